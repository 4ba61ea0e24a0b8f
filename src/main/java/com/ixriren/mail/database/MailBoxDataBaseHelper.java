/*
 * Keeps a local SQLite cache of mail for one or more accounts. The MAILBOX_DATA table holds one
 * row per message, with addresses, content and attachments stored as JSON text, and the
 * MAILBOX_FOLDER table holds each folder with its parent's name. The single shared instance must
 * be opened with open() before use; while it is closed, mDb is null and the execSQL, insertSQL and
 * rawQuery wrappers return false, -1 or null. Rows are keyed by URL-encoded strings joined with
 * '|', built by the two primary-key helpers, and most SQL is assembled as text with single quotes
 * doubled by escapeSearchWord. After each successful message insert the folder is trimmed to
 * eachMailBoxLimitCount rows, ordered by numeric UID when mailProtocalType is "imap" and by the
 * stored date text otherwise. Reads rebuild MailContentInfo objects from rows by parsing the JSON
 * columns back.
 */
package com.ixriren.mail.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixriren.mail.Mail;
import com.ixriren.mail.ReadMail;
import com.ixriren.mail.data.AddressInfo;
import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.data.FolderInfo;
import com.ixriren.mail.data.MailContentInfo;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; every account shares one database file and
 * one connection, and rows are told apart by the user mail address column.
 */
public class MailBoxDataBaseHelper {
	
	/**
	 * Log tag, used by the date-length check in deleteDateConditionMailBoxData and by onUpgrade.
	 */
	final private static String TAG = "MailDataBaseHelper";

	/**
	 * The file name and version are handed to SQLiteOpenHelper; a stored version lower than
	 * DATABASE_VERSION makes it call onUpgrade on open.
	 */
	public static final String DATABASE_NAME = "mail.db";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Fourteen-character pattern (4+2+2+2+2+2) with kk as the 1-24 hour field. insertMailBoxData
	 * writes d_date with it through android DateFormat, and getCalendar reads it back with
	 * SimpleDateFormat. deleteDateConditionMailBoxData rejects any condition whose length differs
	 * from this pattern's length.
	 */
	public static final String DATE_FORMAT = "yyyyMMddkkmmss";
	/**
	 * Column aliases for the min() and count(*) queries; the readers look the result up by these
	 * names with getColumnIndex, so the SQL and the lookup must use the same constant.
	 */
	public static final String CUSTOM_MIN = "c_min";
	public static final String CUSTOM_COUNT = "c_count";
	
	/**
	 * Keys of the content JSON object stored in d_content, written by getJSONMailContent and read
	 * by parsingMailContent.
	 */
	public static final String JSON_KEY_CONTENT_TYPE_TEXT = "text";
	public static final String JSON_KEY_CONTENT_TYPE_HTML = "html";
	
	/**
	 * Keys of each address JSON object stored in d_from, d_to, d_cc and d_bcc.
	 */
	public static final String JSON_KEY_EMAIL_ADDRESS = "addr";
	public static final String JSON_KEY_EMAIL_NAME = "name";

	/**
	 * Keys of each attachment JSON object in d_attachfile; parsingAttachInfo needs filename,
	 * fileid and filesize, and treats localfilepath as optional.
	 */
	public static final String JSON_KEY_FILEID = "fileid";
	public static final String JSON_KEY_FILENAME = "filename";
	public static final String JSON_KEY_FILESIZE = "filesize";
	public static final String JSON_KEY_LOCAL_FILEPATH = "localfilepath";
	
	/**
	 * Values of d_read; on reading, only an exact "Y" counts as read, and any other value, null or
	 * empty counts as unread.
	 */
	public static final String MAIL_READ = "Y";
	public static final String MAIL_NOT_READ = "N";
	
	/**
	 * Values of d_delete, a separate column from d_read; soft deletes set "Y", and the count,
	 * last-mail and search queries keep only "N" rows unless told otherwise.
	 */
	public static final String MAIL_DELETE = "Y";
	public static final String MAIL_NOT_DELETE = "N";

	/**
	 * Search modes for searchMailBoxData; MAIL_SEARCH_NONE and any code not in the switch add no
	 * text filter.
	 */
	public static final int MAIL_SEARCH_NONE = 10;//검색조건 없음
	public static final int MAIL_SEARCH_SUBJECT = 11;//제목에서만 검색
	public static final int MAIL_SEARCH_FROM_ADDRESS = 12;//보낸사람에서만 검색
	public static final int MAIL_SEARCH_TO_ADDRESS = 13;//받는사람에서만 검색
	public static final int MAIL_SEARCH_ALL = 14;//제목/보낸사람/받는사람 모두 검색

	public static final String MAILBOX_DATA_TABLE_NAME = "MAILBOX_DATA";
	/**
	 * Holds the string from getMailBoxDataPrimaryKey; updates, single deletes and single lookups
	 * match rows by this column alone or together with address and folder.
	 */
	public static final String MAILBOX_DATA_COLUMN_KEY = "d_key";//column primarykey(uid & usermailaddress & foldername) : 기본키
	public static final String MAILBOX_DATA_COLUMN_UID = "d_uid";//column uid
	public static final String MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS = "d_usermailaddress";//유저 이메일주소
	public static final String MAILBOX_DATA_COLUMN_FOLDERNAME = "d_foldername";//column folder name
	/**
	 * d_from holds a single JSON object, while d_to, d_cc and d_bcc hold JSON arrays; an empty
	 * string means no addresses.
	 */
	public static final String MAILBOX_DATA_COLUMN_FROM = "d_from";//보낸사람(이메일 주소 및 이름)
	public static final String MAILBOX_DATA_COLUMN_TO = "d_to";//받는사람(이메일 주소 및 이름)
	public static final String MAILBOX_DATA_COLUMN_CC = "d_cc";//참조(이메일 주소 및 이름)
	public static final String MAILBOX_DATA_COLUMN_BCC = "d_bcc";//숨은참조(이메일 주소 및 이름)
	public static final String MAILBOX_DATA_COLUMN_SUBJECT = "d_subject";//제목
	public static final String MAILBOX_DATA_COLUMN_CONTENT = "d_content";//내용
	public static final String MAILBOX_DATA_COLUMN_ATTACHFILE = "d_attachfile";//첨부파일
	/**
	 * Text in DATE_FORMAT, or an empty string when the message date is not positive; POP3 ordering
	 * and trimming compare this text directly.
	 */
	public static final String MAILBOX_DATA_COLUMN_DATE = "d_date";//날짜
	public static final String MAILBOX_DATA_COLUMN_READ = "d_read";//읽음 표시
	public static final String MAILBOX_DATA_COLUMN_DELETE = "d_delete";//삭제 표시
	
	/**
	 * Folder rows; top-level folders store an empty parent name, and getChildMailFolderNames
	 * treats empty and null parents alike.
	 */
	public static final String MAILBOX_FOLDER_TABLE_NAME = "MAILBOX_FOLDER";
	public static final String MAILBOX_FOLDER_COLUMN_KEY = "f_key";//column primarykey : 기본키
	public static final String MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS = "f_usermailaddress";//유저 이메일주소
	public static final String MAILBOX_FOLDER_COLUMN_FOLDERNAME = "f_foldername";//column folder name
	public static final String MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME = "f_parentfoldername";//column parent folder name
	
	//db관련 인덱스
	private static final String INDEX_MAILBOX_TABLE_USEREMAILADDRESS = "INDEX_MAILBOX_USEREMAILADDRESS";//유저 이메일주소
	/**
	 * Used only by onCreate to index MAILBOX_DATA by address, folder name and date.
	 */
	private static final String INDEX_MAILBOX_TABLE_FOLDERNAME = "INDEX_MAILBOX_FOLDERNAME";//폴더명
	private static final String INDEX_MAILBOX_TABLE_DATE = "INDEX_MAILBOX_DATE";//날짜
	
	//instance
	private MailSQLiteOpenHelper mOpenHelper;
	/**
	 * Null whenever the helper is closed; open() sets it and close() clears it.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Kept only to build the SQLiteOpenHelper in open().
	 */
	private Context context;
	
	//isOpen
	private boolean isOpen = false;
	
	/**
	 * Created on the first getInstance call and never replaced, so the Context from that first
	 * call is the one kept.
	 */
	private static MailBoxDataBaseHelper helper = null;
	
	/**
	 * Path separator used only by getFolderUnReadMailCount to match sub-folders by name prefix.
	 */
	private String folderSeperator = "/";
	
	//mailbox data가 폴더별로 최대 100개까지만 저장한다.
	private int eachMailBoxLimitCount = 100;
	/**
	 * "imap" selects numeric UID ordering and UID-based trimming; any other value is handled as
	 * POP3, with ordering and trimming on d_date text.
	 */
	private String mailProtocalType = "imap";
	
	/**
	 * Lazily creates the shared instance without locking; later calls return the same object and
	 * ignore their context argument.
	 */
	public static MailBoxDataBaseHelper getInstance(Context context) {
		if(helper == null){
			helper = new MailBoxDataBaseHelper(context);
		}
		return helper;
	}
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private MailBoxDataBaseHelper(Context context){
		super();
		this.context = context;
	}
	
	/** 메일서버 프로토콜 셋팅 */
	public void setMailProtocalType(String mailProtocalType){
		this.mailProtocalType = mailProtocalType;
	}
	
	/**
	 * Changing the separator affects only later sub-folder unread counts; stored folder names are
	 * not touched.
	 */
	public void setFolderSperator(String folderSeperator){
		this.folderSeperator = folderSeperator;
	}
	
	/**
	 * A negative value turns trimming off in processLimitMailBox and drops the limit clause in the
	 * min query. The new value is applied on the next message insert, not to rows already stored.
	 */
	public void setEachMailBoxLimitCount(int eachMailBoxLimitCount){
		this.eachMailBoxLimitCount = eachMailBoxLimitCount;
	}
	
	public int getEachMailBoxLimitCount() {
		return eachMailBoxLimitCount;
	}
	
	/**
	 * Synchronized and idempotent: a second call while open returns at once. getWritableDatabase
	 * creates the file and runs onCreate on first use, or onUpgrade on a version rise, and may
	 * throw SQLException.
	 */
	public synchronized MailBoxDataBaseHelper open() throws SQLException{
		if(this.isOpen) return this;
		
		mOpenHelper = new MailSQLiteOpenHelper(context);
		mDb = mOpenHelper.getWritableDatabase(); 
		this.isOpen = true;
		return this;
	}
	
	/** DB Close */
	public synchronized void close() {
		// Closing an already-closed helper does nothing; afterwards every wrapper sees mDb as null
		// until open() is called again.
		if(!this.isOpen) return;
		
		if(this.mOpenHelper != null){
			mOpenHelper.close();
			mOpenHelper = null;
			mDb = null;
		}
		this.isOpen = false;
	}
	
	/**
	 * These wrappers do nothing while closed. Work between begin and end is rolled back by
	 * endTransaction unless setTransactionSuccessful was called first. They and the queries take
	 * no lock of their own: SQLiteDatabase serialises its connection, and a lock held while waiting
	 * for it would deadlock against another thread's open transaction.
	 */
	public void beginTransaction() {
		if(mDb == null) return;
		
		mDb.beginTransaction();
	}
	
	public void endTransaction() {
		if(mDb == null) return;
		
		mDb.endTransaction();
	}
	
	public void setTransactionSuccessful() {
		if(mDb == null) return;
		
		mDb.setTransactionSuccessful();
	}
	
	/** DB명령어실행(INSERT, UPDATE, DELETE) */
	public boolean execSQL(String sql, Object... bindArgs){
		// bindArgs fill the ? placeholders in order; any exception is printed and reported as
		// false, so callers cannot tell a closed database from an SQL error.
		if(mDb == null) return false;
		
		try {
			mDb.execSQL(sql, bindArgs);
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the new rowid, or -1 when closed or on error; SQLiteDatabase.insert reports a
	 * constraint conflict, such as a duplicate primary key, by returning -1 rather than throwing.
	 */
	private long insertSQL(String table, ContentValues initialValues){
		try {
			if(mDb == null) return -1;
			
			return mDb.insert(table, null, initialValues);
		} catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}
	
	/** DB명령어실행(SELECT) */
	public Cursor rawQuery(String sql, String... selectionArgs){
		// The returned cursor belongs to the caller, who must close it; null means the database is
		// closed or the query failed.
		if(mDb == null) return null;
		
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, selectionArgs);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return cursor;
	}
	
	/** DB가 오픈 상태인지 상태반환 */
	public synchronized boolean isOpen(){
		return this.isOpen;
	}
	
	/** 이동처리 */
	public boolean moveMailBoxMessage(String userMailAddress, ReadMail mail, String srcFolderName, String[] uid, String destFolderName) throws Exception{
		// The server move happens first through ReadMail.moveMessage, and only the UIDs it returns
		// are removed from the cached source folder; no rows are written for the destination
		// folder here. Exceptions from the move propagate to the caller.
		if(mail == null) return false;
		
		//이동
		String[] moveUIDs = null;
		moveUIDs = mail.moveMessage(srcFolderName, uid, destFolderName);
		if(moveUIDs == null || moveUIDs.length == 0) return false;
		
		// Builds a quoted IN list with quotes doubled, e.g. UIDs 5 and 7 become '5','7'.
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<moveUIDs.length; i++){
			if(i > 0)sb.append(',');
			sb.append('\'');
			sb.append(escapeSearchWord(moveUIDs[i]));
			sb.append('\'');
		}
		String condiUID = sb.toString();
		
		//이동처리한 mail정보 삭제
		StringBuffer delUserMail = new StringBuffer();
		delUserMail.append("delete from ");
		delUserMail.append(MAILBOX_DATA_TABLE_NAME);
		delUserMail.append(" where ");
		delUserMail.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		delUserMail.append("='");
		delUserMail.append(escapeSearchWord(userMailAddress));
		delUserMail.append("'");
		delUserMail.append(" and ");
		delUserMail.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		delUserMail.append("=?");
		delUserMail.append(" and ");
		delUserMail.append(MAILBOX_DATA_COLUMN_UID);
		delUserMail.append(" in (");
		delUserMail.append(condiUID);
		delUserMail.append(")");
		
		// The source folder is bound as the single argument; true means the statement ran, even if
		// no row matched.
		return execSQL(delUserMail.toString(), srcFolderName);
	}
	
	
	/** GET MailBoxData PrimaryKey */
	synchronized public String getMailBoxDataPrimaryKey(String userMailAddress, String folderName, String uid){
		// Returns null if any argument is null or empty; otherwise it joins the three arguments in
		// the order given with '|' and URL-encodes the result, e.g. ("x","y","12") becomes
		// "x|y|12" and then "x%7Cy%7C12". The callers in this class pass uid, address and folder
		// in that order, so a new caller must keep that order for its keys to match stored rows.
		// URL encoding turns any single quote into %27, which is why the key is inlined into
		// quoted SQL without escaping.
		if(folderName == null || folderName.length() == 0 
				|| userMailAddress == null || userMailAddress.length() == 0 
				|| uid == null || uid.length() == 0){
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(folderName);
		sb.append('|');
		sb.append(userMailAddress);
		sb.append('|');
		sb.append(uid);
		
		return URLEncoder.encode(sb.toString());
	}
	
	/** Get MailBoxFolder PrimaryKey */
	synchronized public String getMailBoxFolderPrimaryKey(String folderName, String userMailAddress){
		if(folderName == null || folderName.length() == 0 
				|| userMailAddress == null || userMailAddress.length() == 0){
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(userMailAddress);
		sb.append('|');
		sb.append(folderName);

		return URLEncoder.encode(sb.toString());
	}
	
	/** 등록된 폴더가 있는지 확인 */
	public boolean isMailBoxFolderExsit(String userMailAddress){
		// Counts this address's folder rows grouped by folder name and reads only the first
		// group's count; false when the address is blank, the database is closed or no folder row
		// exists.
		if(userMailAddress == null || userMailAddress.length() == 0) return false;
		
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select");
		sqlBuffer.append(" count(*)");
		sqlBuffer.append(" from ");
		sqlBuffer.append(MAILBOX_FOLDER_TABLE_NAME);
		sqlBuffer.append(" where ");
		sqlBuffer.append(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS);
		sqlBuffer.append("='");
		sqlBuffer.append(escapeSearchWord(userMailAddress));
		sqlBuffer.append("'");
		sqlBuffer.append(" group by ");
		sqlBuffer.append(MAILBOX_FOLDER_COLUMN_FOLDERNAME);
	
		Cursor cursor = rawQuery(sqlBuffer.toString());
		boolean isExsit = false;
		if(cursor != null && cursor.moveToFirst()){
			isExsit = (cursor.getInt(0) > 0);
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		return isExsit;
	}
	
	
	/** 메일폴더 동기화처리해주는 함수 */
	public boolean syncMailBoxFolder(String userMailAddress, HashMap<String, String> hmFolderNames){
		// hmFolderNames maps each folder name on the server to its parent name. Stored names are
		// read first, missing folders are inserted, and then any stored folder absent from the map
		// is removed together with its cached mail. Returns false only for blank input.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| hmFolderNames == null || hmFolderNames.isEmpty()) return false;
		
		//등록되어있는 폴더와 등록되어있지 않은 폴더를 간추린다.
		ArrayList<String> totalFolderNames = getAllFolderNames(userMailAddress);
		
		//등록되지 않은 폴더 등록
		insertMailBoxFolders(userMailAddress, hmFolderNames, totalFolderNames);
		
		//등록되어 있어도 server상에는 사라진 폴더정리
		if(totalFolderNames != null){
			// Removals run in one transaction; deleteMailFolder also deletes that folder's
			// MAILBOX_DATA rows, so a folder dropped on the server leaves no cached messages
			// behind.
			beginTransaction();
			for(String folderName : totalFolderNames){
				if(folderName == null) continue;
				if(hmFolderNames.containsKey(folderName)) continue;
				
				deleteMailFolder(userMailAddress, folderName);
			}
			setTransactionSuccessful();
			endTransaction();
		}
		
		return true;
	}
	
	/** 메일서버의 폴더와 모든 하위폴더정보를 저장해주는 함수 */
	public void insertChildAllMailBoxFolder(String userMailAddress, ReadMail mail, Folder folder, boolean isSubscribed){
		// Walks the server folder tree depth-first, storing each folder that is not yet stored and
		// then recursing into its children.
		if(mail == null || folder == null) return;
		
		//부모폴더명과 폴더명을 구한다.
		String folderName = null, parentFolderName = null;
		// A root folder is stored with a null parent, which insertMailBoxFolder turns into "".
		boolean isRootFolder = mail.isRootFolder(folder);
		if(isRootFolder == true){
			parentFolderName = null;
			folderName = folder.getFullName();
		} else {
			try {
				parentFolderName = folder.getParent().getFullName();
				folderName = folder.getFullName();
			} catch(MessagingException e){
				e.printStackTrace();
				// If the parent cannot be read, this folder is neither stored nor descended into.
				return;
			}
		}
		
		//폴더를 DB상에 저장한다.
		if(folderName != null && folderName.length() != 0 ){
			// Checks before inserting so that an existing row, and its parent value, is left
			// unchanged.
			if(!isExsitMailFolderName(userMailAddress, folderName)){
				insertMailBoxFolder(userMailAddress, folderName, parentFolderName);
			}
			
			Folder[] folders = null;
			// isSubscribed picks listSubscribed over list; a listing error leaves folders null,
			// which ends the recursion at this folder.
			if(isSubscribed){
				try {
					folders = folder.listSubscribed();
				} catch (MessagingException e){
					e.printStackTrace();
				}
			} else {
				try {
					folders = folder.list();
				} catch (MessagingException e){
					e.printStackTrace();
				}
			}
			if(folders == null || folders.length == 0) return;
			
			for(int i=0; i<folders.length; i++){
				insertChildAllMailBoxFolder(userMailAddress, mail, folders[i], isSubscribed);
			}
		}
	}
	
	/** 메일서버의 폴더정보를 부모폴더명과 함께 저장해주는 함수 */
	public long insertMailBoxFolder(String userMailAddress, ReadMail mail, Folder folder){
		// Resolves the parent name the same way as insertChildAllMailBoxFolder and stores this one
		// folder only; returns the rowid, or -1 when the parent lookup fails or the insert fails.
		if(mail == null || folder == null) return -1;
		
		String folderName = null, parentFolderName = null;
		boolean isRootFolder = mail.isRootFolder(folder);
		if(isRootFolder == true){
			parentFolderName = null;
			folderName = folder.getFullName();
		} else {
			try {
				parentFolderName = folder.getParent().getFullName();
				folderName = folder.getFullName();
			} catch(MessagingException e){
				e.printStackTrace();
				return -1;
			}
		}
		
		return insertMailBoxFolder(userMailAddress, folderName, parentFolderName);
	}
	
	/** 메일폴더를 DB에 등록해주는 함수(이미등록한것도 있고 없는것도 있음) */
	public boolean insertMailBoxFolders(String userMailAddress, HashMap<String, String> hmFolderNames, ArrayList<String> totalFolderNames){
		// Inserts every named folder not already in totalFolderNames, inside one transaction;
		// hmFolderNames supplies each folder's parent. It returns true even if single inserts
		// fail, and a duplicate key only yields -1 from that insert.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| hmFolderNames == null || hmFolderNames.isEmpty()) return false;
		
		//등록되지 않은 폴더 등록
		beginTransaction();
		Set<String> folderNameKey = hmFolderNames.keySet();
		for(String folderName : folderNameKey){
			if(folderName == null || folderName.length() == 0) continue;
			if(totalFolderNames != null && totalFolderNames.contains(folderName)) continue;
			
			insertMailBoxFolder(userMailAddress, folderName, hmFolderNames.get(folderName));
		}
		setTransactionSuccessful();
		endTransaction();
		
		return true;
	}
	
	/** 메일폴더를 DB에 등록하는 함수 */
	public long insertMailBoxFolder(String userMailAddress, String folderName, String parentFolderName){
		// Returns -1 for a blank address or folder name, when the key cannot be built, or when the
		// insert fails, for example because the key already exists.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return -1;
		
		// Stores "" rather than NULL for top-level folders; the root lookups accept either.
		if(parentFolderName == null) parentFolderName = "";
		String primaryKey = getMailBoxFolderPrimaryKey(folderName, userMailAddress);
		
		if(primaryKey == null) return -1;
		
		long insertRetValue = -1;
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(MAILBOX_FOLDER_COLUMN_KEY, primaryKey);//folder name primaryKey
		initialValues.put(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS, userMailAddress);//유저이메일 주소
		initialValues.put(MAILBOX_FOLDER_COLUMN_FOLDERNAME, folderName);//folder name
		initialValues.put(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME, parentFolderName);//parent folder name
		
		insertRetValue = insertSQL(MAILBOX_FOLDER_TABLE_NAME, initialValues);
		
		return insertRetValue;
	}
	
	/** 메일정보를 DB에 등록해주는 함수(Message -> MailContentInfo) */
	public long insertMailBoxData(String userMailAddress, ReadMail mail, Message message, boolean includeAttach){
		// Converts a javax.mail Message into MailContentInfo through ReadMail and stores it. The
		// folder name comes from the message's own folder, and any exception while getting the UID
		// or content is printed and ends in -1.
		if(mail == null) return -1;
		
		Folder folder = message.getFolder();
		if(folder == null) return -1;
		
		String folderName = folder.getFullName();
		if(folderName == null || folderName.length() == 0) return -1;
		
		String storeProtocal = mail.getStoreProtocol();
		if(storeProtocal == null) return -1;
		
		MailContentInfo mailContent = null;
		try {
			String uid = mail.getUid(message, storeProtocal, folder);
			mailContent = mail.getMessageContent(uid, message, includeAttach, false);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		if(mailContent == null) return -1;
		
		return insertMailBoxData(mailContent);
	}
	
	/** 메일정보를 DB에 등록해주는 함수 */
	public long insertMailBoxData(MailContentInfo mail){
		// Stores one message and then trims its folder. Returns -1 when the UID, address or folder
		// is blank, the key cannot be built or the insert fails, including on a duplicate key;
		// otherwise it returns the new rowid.
		if(mail == null) return -1;
		
		String uid = mail.getUid();
		String userMailAddress = mail.getUserMailAddress();
		String folderName = mail.getMailBoxFolderName();
		
		if(uid == null || uid.length() == 0 
				|| userMailAddress == null || userMailAddress.length() == 0
				|| folderName == null || folderName.length() == 0){
			return -1;
		}
		
		String primaryKey = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);
		if(primaryKey == null) return -1;
		
		long insertRetValue = -1;
		
		//#1.mailFrom string로 변경(0:보낸사람)
		JSONObject fromJson = null;
		// Only the first FROM address is kept, as a single JSON object rather than an array;
		// parsingMailAddressInfo reads FROM back as an object.
		ArrayList<AddressInfo> fromArray = mail.getMailAddressInfo(Mail.ADDRESS_KIND_FROM);
		if(fromArray != null && !fromArray.isEmpty()){
			AddressInfo fromInfo = fromArray.get(0);
			if(fromInfo != null && fromInfo.getMailAddress() != null){
				JSONObject jsonObject = new JSONObject();
				try {
					String addr = fromInfo.getMailAddress();
					String name = fromInfo.getName() == null ? "" : fromInfo.getName();
					
					jsonObject.put(JSON_KEY_EMAIL_ADDRESS, addr);
					jsonObject.put(JSON_KEY_EMAIL_NAME, name);
					fromJson = jsonObject;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		//#2.mailTo string로 변경
		JSONArray toJson = getJSONAddressInfo(mail.getMailAddressInfo(Mail.ADDRESS_KIND_TO));
		//#3.mailCc string로 변경
		JSONArray ccJson = getJSONAddressInfo(mail.getMailAddressInfo(Mail.ADDRESS_KIND_CC));
		//#4.mailBcc string로 변경
		JSONArray bccJson = getJSONAddressInfo(mail.getMailAddressInfo(Mail.ADDRESS_KIND_BCC));
		//#5.mailSubject string로 변경
		String subject = mail.getMailSubject();
		//#6.mailContent json array로 변경
		JSONObject contentJson = getJSONMailContent(mail.getHmContent());
		//#7.attachfile json array로 변경
		JSONArray attachJson = getJSONAttachFile(mail.getAttachFiles());
				
		//#8.date
		String date = "";
		// Formats the epoch milliseconds in local time with DATE_FORMAT; a value of 0 or below
		// leaves the column "".
		long dateValue = mail.getDate();
		if(dateValue > 0) date = DateFormat.format(DATE_FORMAT, dateValue).toString();
		//#9.read flag
		String readFlg = mail.isRead() ? MAIL_READ : MAIL_NOT_READ;
		
		//#10.컬럼값 문자열 변환
		String fromString = fromJson == null ? "" : fromJson.toString();
		String toString = toJson == null ? "" : toJson.toString();
		String ccString = ccJson == null ? "" : ccJson.toString();
		String bccString = bccJson == null ? "" : bccJson.toString();
		String contentString = contentJson == null ? "" : contentJson.toString();
		String attachString = attachJson == null ? "" : attachJson.toString();
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(MAILBOX_DATA_COLUMN_KEY, primaryKey);
		initialValues.put(MAILBOX_DATA_COLUMN_UID, uid);
		initialValues.put(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS, userMailAddress);
		initialValues.put(MAILBOX_DATA_COLUMN_FOLDERNAME, folderName);
		initialValues.put(MAILBOX_DATA_COLUMN_FROM, fromString);
		initialValues.put(MAILBOX_DATA_COLUMN_TO, toString);
		initialValues.put(MAILBOX_DATA_COLUMN_CC, ccString);
		initialValues.put(MAILBOX_DATA_COLUMN_BCC, bccString);
		initialValues.put(MAILBOX_DATA_COLUMN_SUBJECT, subject);
		initialValues.put(MAILBOX_DATA_COLUMN_CONTENT, contentString);
		initialValues.put(MAILBOX_DATA_COLUMN_ATTACHFILE, attachString);
		initialValues.put(MAILBOX_DATA_COLUMN_DATE, date);
		initialValues.put(MAILBOX_DATA_COLUMN_READ, readFlg);
		initialValues.put(MAILBOX_DATA_COLUMN_DELETE, MAIL_NOT_DELETE);
		
		insertRetValue = insertSQL(MAILBOX_DATA_TABLE_NAME, initialValues);
		
		// On a failed insert the folder is not trimmed.
		boolean isInsert = insertRetValue < 0 ? false : true;
		if(!isInsert) return insertRetValue;

		//저장 후 폴더별 최대 개수를 초과한 오래된 메일정리
		processLimitMailBox(userMailAddress, folderName);
		
		return insertRetValue;
	}
	
	/** MailBoxData가 각 메일폴더별로 지정한 limitCount이상을 초과했을시에 오래된 Mail Data는 삭제처리한다. */
	public boolean processLimitMailBox(String userMailAddress, String folderName){
		// Trims a folder to eachMailBoxLimitCount non-deleted rows by hard-deleting the older
		// ones. Returns false when trimming is off, nothing exceeds the limit or no boundary value
		// is found; otherwise it returns the delete result.
		if(eachMailBoxLimitCount < 0) return false;
		
		//#1.limitCount보다 현재mailboxdata의 데이터가 작으면 그냥 리턴
		//일단 현재mailboxdata의 데이터 개수를 구함
		int dataCount = getMailBoxCount(userMailAddress, folderName, false);
		
		// A count equal to the limit is still kept; trimming starts only once the count is above
		// it.
		if(eachMailBoxLimitCount >= dataCount) return false;
		
		//#2.limitCount보다 현재mailboxdata의 데이터가 크다면 우선 select limit을 이용하여 최소값을 구함
		String condition = getEachMailFolderLimitMinValueMailBoxData(userMailAddress, folderName, false);
		
		if(condition == null || condition.length() == 0) return false;
		
		//#3.Mail Data를 삭제처리함(서버타입별로 다름)
		boolean result = false;
		// For IMAP with limit 3 and UIDs 10 to 14, the newest three are 14, 13 and 12, the minimum
		// is 12, and the strict "less than" delete removes 10 and 11. For POP3, rows whose date
		// text equals the boundary survive, so a tie can leave more than the limit.
		if(mailProtocalType.equals("imap")){
			result = deleteUIDConditionMailBoxData(userMailAddress, folderName, condition, false, false);
		} else {//pop3
			result = deleteDateConditionMailBoxData(userMailAddress, folderName, condition, false, false);
		}
		
		return result;
	}
	
	/** 메일폴더안에 메일Data(MailBoxData)가 몇개있는지 가져오는 함수 */
	public int getMailBoxCount(String userMailAddress, String folderName, boolean ignoreDeleteFlag){
		// Returns 0 for a blank address or folder, a closed database or a failed query. Unless
		// ignoreDeleteFlag is set, rows flagged as deleted are not counted.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return 0;
		
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		sb.append(" count(*) as ");
		sb.append(CUSTOM_COUNT);
		sb.append(" from ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		sb.append(" where ");
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		sb.append(" and ");
		sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		sb.append("='");
		sb.append(escapeSearchWord(folderName));
		sb.append("'");
		if(!ignoreDeleteFlag){
			sb.append(" and ");
			sb.append(MAILBOX_DATA_COLUMN_DELETE);
			sb.append("='");
			sb.append(MAIL_NOT_DELETE);
			sb.append("'");
		}
		
		int countValue = 0;
		Cursor cursor = rawQuery(sb.toString());
		if(cursor != null && cursor.moveToFirst()){
			countValue = cursor.getInt(cursor.getColumnIndex(CUSTOM_COUNT));
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		return countValue;
	}
	
	/** 
	 * MailBoxData가 각폴더별로 최대로 저장해야하는 메일의 기준이 되는 IMAP UID, POP3 메일 수신일자 반환 함수 
	 * */
	public String getEachMailFolderLimitMinValueMailBoxData(String userMailAddress, String folderName, boolean ignoreDeleteFlag){
		// Builds a query of the form "select min(MinTable.col) as c_min from (select col from
		// MAILBOX_DATA where ... order by col desc limit N) as MinTable". It yields the oldest key
		// among the newest N rows, the boundary processLimitMailBox deletes below.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return null;
		
		//usermail과 foldername에 해당하는 uid의 정렬한후 limit만큼 가져와 min값을 추출
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		// UIDs are stored as text, so they are cast to integer; as text "9" would sort after "10".
		if(mailProtocalType.equals("imap")){
			sb.append(" min(cast(");
			sb.append(MinKeyTableName);
			sb.append('.');
			sb.append(MAILBOX_DATA_COLUMN_UID);
			sb.append(" as integer)) as ");
			sb.append(CUSTOM_MIN);
		} else {
			sb.append(" min(");
			sb.append(MinKeyTableName);
			sb.append('.');
			sb.append(MAILBOX_DATA_COLUMN_DATE);
			sb.append(") as ");
			sb.append(CUSTOM_MIN);
		}
		sb.append(" from (select");
		if(mailProtocalType.equals("imap")){
			sb.append(" \t");
			sb.append(MAILBOX_DATA_COLUMN_UID);
		} else {
			sb.append(" \t");
			sb.append(MAILBOX_DATA_COLUMN_DATE);
		}
		sb.append(" \tfrom ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		sb.append(" \twhere ");
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		sb.append(" \tand ");
		sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		sb.append("='");
		sb.append(escapeSearchWord(folderName));
		sb.append("'");
		if(!ignoreDeleteFlag){
			sb.append(" \tand ");
			sb.append(MAILBOX_DATA_COLUMN_DELETE);
			sb.append("='");
			sb.append(MAIL_NOT_DELETE);
			sb.append("'");
		}
		if(mailProtocalType.equals("imap")){
			sb.append(" \torder by cast(");
			sb.append(MAILBOX_DATA_COLUMN_UID);
			sb.append(" as integer) desc");
		} else {
			sb.append(" \torder by ");
			sb.append(MAILBOX_DATA_COLUMN_DATE);
			sb.append(" desc");
		}
		// With a negative limit the inner query keeps every row, so the result is simply the
		// folder's smallest key.
		if(eachMailBoxLimitCount >= 0){
			sb.append(" \tlimit ");
			sb.append(eachMailBoxLimitCount);
		}
		sb.append("\t) as ");
		sb.append(MinKeyTableName);
		
		String minValue = null;
		Cursor cursor = rawQuery(sb.toString());
		
		if(cursor != null && cursor.moveToFirst()){
			// The minimum is read back as text, e.g. "12" for IMAP or a 14-character date for
			// POP3; when the inner query has no rows, min() gives NULL and this returns null.
			minValue = cursor.getString(cursor.getColumnIndex(CUSTOM_MIN));
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		return minValue;
	}
	
	/**
	 * Alias given to the subquery in getEachMailFolderLimitMinValueMailBoxData; it is a
	 * compile-time constant, so it holds its value even though it is declared after the method
	 * that uses it.
	 */
	final private String MinKeyTableName = "MinTable";
	/** 첨부파일 목록 -> JSONArray로 변경해주는 함수 */
	private JSONArray getJSONAttachFile(ArrayList<AttachFileInfo> attachList){
		// Skips null entries and entries without a file name; returns null when nothing remains,
		// so callers store "".
		if(attachList == null || attachList.isEmpty()) return null;
		
		JSONArray ret = new JSONArray();
		
		Iterator<AttachFileInfo> iterator = attachList.iterator();
		while(iterator.hasNext()){
			AttachFileInfo attach = iterator.next();
			if(attach == null) continue;
			
			if(attach.getAttachFileName() == null || attach.getAttachFileName().length() == 0) continue;
			
			JSONObject jsonObject = new JSONObject();
			
			String fileId = attach.getAttachFileId();
			String fileName = attach.getAttachFileName();
			int fileSize = attach.getAttachFileSize();
			String localFilePath = attach.getAttachDownloadPath();
			try {
				// org.json leaves a key out when put gets a null value, so a null download path
				// yields no localfilepath key, which parsingAttachInfo checks for with has().
				jsonObject.put(JSON_KEY_FILEID, fileId);
				jsonObject.put(JSON_KEY_FILENAME, fileName);
				jsonObject.put(JSON_KEY_FILESIZE, fileSize);
				jsonObject.put(JSON_KEY_LOCAL_FILEPATH, localFilePath);
				ret.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(ret.length() == 0) return null;
		
		return ret;
	}
	
	/** 메일내용(text/html) -> JSONObject로 변경해주는 함수 */
	private JSONObject getJSONMailContent(HashMap<Integer, String> hmContent){
		// Returns null only for a null or empty map; otherwise both "text" and "html" keys are
		// present, with "" for a missing part.
		if(hmContent == null || hmContent.isEmpty()) return null;
		
		JSONObject jsonObj = null;
		String text = hmContent.get(Mail.CONTENT_TEXT);//text 내용
		String html = hmContent.get(Mail.CONTENT_HTML);//html 내용
		
		if(text == null) text = "";
		
		try {
			if(html == null) html = "";
			
			JSONObject contentObj = new JSONObject();
			contentObj.put(JSON_KEY_CONTENT_TYPE_TEXT, text);
			contentObj.put(JSON_KEY_CONTENT_TYPE_HTML, html);
			jsonObj = contentObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
	/** 주소 목록 -> JSONArray로 변경해주는 함수 */
	private JSONArray getJSONAddressInfo(ArrayList<AddressInfo> infoList){
		// Drops null entries and entries without an address, uses "" for a missing name, and
		// returns null when no entry remains.
		if(infoList == null || infoList.isEmpty()) return null;
		
		JSONArray jsonArr = new JSONArray();
		
		Iterator<AddressInfo> iterator = infoList.iterator();
		while(iterator.hasNext()){
			AddressInfo info = iterator.next();
			if(info == null) continue;
			if(info.getMailAddress() == null) continue;
			
			JSONObject jsonObject = new JSONObject();
			
			try {
				String addr = info.getMailAddress();
				String name = info.getName() == null ? "" : info.getName();
			
				jsonObject.put(JSON_KEY_EMAIL_ADDRESS, addr);
				jsonObject.put(JSON_KEY_EMAIL_NAME, name);
				jsonArr.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(jsonArr.length() == 0) return null;
		
		return jsonArr;
	}
	
	/** 메일 읽음/읽지않음 처리 */
	public boolean upateMailBoxDataReadFlag(MailContentInfo mail){
		// Delegates with the row's UID, address and folder and its current read state.
		if(mail == null) return false;
		
		return upateMailBoxDataReadFlag(mail.getUid(), mail.getUserMailAddress(), mail.getMailBoxFolderName(), mail.isRead());
	}
	
	/** 메일 읽음/읽지않음 처리 */
	public boolean upateMailBoxDataReadFlag(String uid, String userMailAddress, String folderName, boolean isRead){
		// Sets d_read on the row with this key through a compiled statement; returns false when
		// closed or when the key cannot be built. A result of -1 from executeInsert is taken as
		// failure and any other value as success.
		if(mDb == null) return false;
		
		//pk구하기
		String pk = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);
		
		if(pk == null) return false;
		
		//반환값 미리 변수로 생성
		boolean isUpdate = false;
		
		//read flag
		String readFlg = isRead ? MAIL_READ : MAIL_NOT_READ;
		
		// Produces "update MAILBOX_DATA set d_read=? where d_key=?"; both values are bound, so
		// neither needs quote escaping.
		StringBuffer upsql = new StringBuffer();
		upsql.append("update ");
		upsql.append(MAILBOX_DATA_TABLE_NAME);
		upsql.append(" set ");
		upsql.append(MAILBOX_DATA_COLUMN_READ).append("=?");
		
		upsql.append(" where ");
		upsql.append(MAILBOX_DATA_COLUMN_KEY).append("=?");
	
		SQLiteStatement statement = mDb.compileStatement(upsql.toString());
		statement.bindString(1, readFlg);//read flag
		
		statement.bindString(2, pk);//where primarykey
		
		long updateRet = statement.executeInsert();
		
		statement.close();
		
		isUpdate = (updateRet == -1) ? false : true;
		
		return isUpdate;
	}
	
	/** Mail data change(content) update */
	public boolean updateMailBoxDataContent(MailContentInfo mailContent){
		// Delegates with the row's key parts and its content map.
		if(mailContent == null) return false;
		
		return updateMailBoxDataContent(mailContent.getUid(), mailContent.getUserMailAddress(), mailContent.getMailBoxFolderName(), mailContent.getHmContent());
	}
	
	/** Mail data change(content) update */
	public boolean updateMailBoxDataContent(String uid, String userMailAddress, String folderName, HashMap<Integer, String> hmContent){
		//pk구하기
		String pk = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);
		
		if(pk == null) return false;
		
		//반환값 미리 변수로 생성
		boolean isUpdate = false;
		
		//mail content(text/html)
		JSONObject contentJson = getJSONMailContent(hmContent);
		String value = contentJson == null ? "" : contentJson.toString();
		
		StringBuffer upsql = new StringBuffer();
		upsql.append("update ");
		upsql.append(MAILBOX_DATA_TABLE_NAME);
		upsql.append(" set ");
		upsql.append(MAILBOX_DATA_COLUMN_CONTENT).append("=?");
		
		upsql.append(" where ");
		upsql.append(MAILBOX_DATA_COLUMN_KEY).append("=?");
	
		SQLiteStatement statement = mDb.compileStatement(upsql.toString());
		statement.bindString(1, value);//mail content(text/html)
		
		statement.bindString(2, pk);//where primarykey
		
		long updateRet = statement.executeInsert();
		
		statement.close();
		
		isUpdate = (updateRet == -1) ? false : true;
		
		return isUpdate;
	}
	
	/** Mail data change(attach) update */
	public boolean updateMailBoxDataAttachFileInfo(MailContentInfo mailContent){
		// Delegates with the row's key parts and its attachment list.
		if(mailContent == null) return false;
		
		return updateMailBoxDataAttachFileInfo(mailContent.getUid(), mailContent.getUserMailAddress(), mailContent.getMailBoxFolderName(), mailContent.getAttachFiles());
	}
	
	/** Mail data change(attach) update */
	public boolean updateMailBoxDataAttachFileInfo(String uid, String userMailAddress, String folderName, ArrayList<AttachFileInfo> attachFiles){
		//pk구하기
		String pk = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);
		
		if(pk == null) return false;
		
		//반환값 미리 변수로 생성
		boolean isUpdate = false;
		
		//mail attach file info
		JSONArray attachJson = getJSONAttachFile(attachFiles);
		String value = attachJson == null ? "" : attachJson.toString();
		
		StringBuffer upsql = new StringBuffer();
		upsql.append("update ");
		upsql.append(MAILBOX_DATA_TABLE_NAME);
		upsql.append(" set ");
		upsql.append(MAILBOX_DATA_COLUMN_ATTACHFILE).append("=?");
		
		upsql.append(" where ");
		upsql.append(MAILBOX_DATA_COLUMN_KEY).append("=?");
	
		SQLiteStatement statement = mDb.compileStatement(upsql.toString());
		statement.bindString(1, value);//mail attach file info
		
		statement.bindString(2, pk);//where primarykey
		
		long updateRet = statement.executeInsert();
		
		statement.close();
		
		isUpdate = (updateRet == -1) ? false : true;
		
		return isUpdate;
	}
	
	/** 메일 정보 삭제 처리 */
	public boolean deleteAllMailData(String userMailAddress){
		// Hard-deletes every cached message of one address across all folders.
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append(MAILBOX_DATA_TABLE_NAME);
		sql.append(" where ");
		sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sql.append(" = '");
		sql.append(escapeSearchWord(userMailAddress));
		sql.append("'");
		return execSQL(sql.toString());
	}
	
	/** 메일폴더 전부 삭제 처리 */
	public boolean deleteAllMailFolder(String userMailAddress){
		// Removes all of the address's folder rows, then its message rows.
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append(MAILBOX_FOLDER_TABLE_NAME);
		sql.append(" where ");
		sql.append(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS);
		sql.append(" = '");
		sql.append(escapeSearchWord(userMailAddress));
		sql.append("'");
		
		boolean isDeleteSuccess = execSQL(sql.toString());
		
		// Message rows are deleted only after the folder delete succeeds, and the return value
		// reflects the folder delete alone.
		if(isDeleteSuccess){
			//폴더명과 연결되어 있는 메일정보삭제
			deleteAllMailData(userMailAddress);
		}
		
		return isDeleteSuccess;
	}
	
	/** 메일폴더 삭제 처리(삭제하면서 동시에 삭제하려는 폴더와 연결되어 있는 모든 메일정보 삭제) */
	public boolean deleteMailFolder(String userMailAddress, String folderName){
		// Deletes the folder row by its encoded key, then hard-deletes that folder's messages;
		// child folder rows are left in place.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return false;
		
		String pk = getMailBoxFolderPrimaryKey(folderName, userMailAddress);
		
		if(pk == null) return false;
		
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append(MAILBOX_FOLDER_TABLE_NAME);
		sql.append(" where ");
		sql.append(MAILBOX_FOLDER_COLUMN_KEY);
		sql.append(" = '");
		sql.append(pk);
		sql.append("'");
		
		boolean isDeleteSuccess = execSQL(sql.toString());
		
		if(isDeleteSuccess){
			//폴더명과 연결되어 있는 메일정보삭제
			deleteMailBoxDataFolderName(userMailAddress, folderName, false);
		}
		
		return isDeleteSuccess;
	}
	
	/** 특정폴더의 메일데이터 전부삭제 처리 */
	public boolean deleteMailBoxDataFolderName(String userMailAddress, String folderName, boolean onlyDeleteFlagChange){
		// With onlyDeleteFlagChange the folder's rows are only marked "Y" and stay in the table;
		// otherwise they are removed.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return false;

		StringBuffer sql = new StringBuffer();
		
		// The flag path binds address and folder as arguments, while the delete path inlines them
		// with quotes doubled.
		if(onlyDeleteFlagChange){
			sql.append("update ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" set ");
			sql.append(MAILBOX_DATA_COLUMN_DELETE);
			sql.append("='");
			sql.append(MAIL_DELETE);
			sql.append("'");
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sql.append(" = ?");
			sql.append(" and ");
			sql.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sql.append(" = ?");
			
			SQLiteStatement statement = mDb.compileStatement(sql.toString());
			statement.bindString(1, userMailAddress);//user mail address
			statement.bindString(2, folderName);//user mail foldername
			
			long deleteRet = statement.executeInsert();
			
			statement.close();
			
			return (deleteRet == -1) ? false : true;
		} else {
			sql.append("delete from ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sql.append(" = '");
			sql.append(escapeSearchWord(userMailAddress));
			sql.append("'");
			sql.append(" and ");
			sql.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sql.append(" = '");
			sql.append(escapeSearchWord(folderName));
			sql.append("'");
			
			return execSQL(sql.toString());
		}
	}
	
	/** 메일 정보 삭제 처리 */
	public boolean deleteMailBoxData(MailContentInfo mail, boolean onlyDeleteFlagChange){
		// Delegates with the row's UID, address and folder.
		if(mail == null) return false;
		
		return deleteMailBoxData(mail.getUid(), mail.getUserMailAddress(), mail.getMailBoxFolderName(), onlyDeleteFlagChange);
	}
	
	/** 메일 정보 삭제 처리 */
	public boolean deleteMailBoxData(String uid, String userMailAddress, String folderName, boolean onlyDeleteFlagChange){
		// Blank folder names are not checked here, but they make getMailBoxDataPrimaryKey return
		// null, so the method returns false.
		if(userMailAddress == null || uid == null || uid.length() == 0) return false;
		
		String pk = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);
		
		if(pk == null) return false;
		
		StringBuffer sql = new StringBuffer();
		if(onlyDeleteFlagChange){
			sql.append("update ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" set ");
			sql.append(MAILBOX_DATA_COLUMN_DELETE);
			sql.append("='");
			sql.append(MAIL_DELETE);
			sql.append("'");
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_KEY);
			sql.append("=?");
			
			SQLiteStatement statement = mDb.compileStatement(sql.toString());
			statement.bindString(1, pk);//where primarykey
			
			long deleteRet = statement.executeInsert();
			
			statement.close();
			
			return (deleteRet == -1) ? false : true;
		} else {
			sql.append("delete from ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_KEY);
			sql.append("='");
			sql.append(pk);
			sql.append("'");
			
			return execSQL(sql.toString());
		}
	}
	
	/** MailBoxData중 date가 conditionDate보다 큰(최신날짜)/작은(오래된날짜) 데이터들에 대해 삭제처리(실제삭제 또는 삭제플레그 조정) */
	public boolean deleteDateConditionMailBoxData(String userMailAddress, String folderName, String conditionDate, boolean isNewDate, boolean onlyDeleteFlagChange){
		// Removes or flags rows dated after conditionDate when isNewDate is set and before it
		// otherwise; rows dated exactly at conditionDate are kept in both cases.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| conditionDate == null || conditionDate.length() == 0) return false;
		
		//date format 길이여부 체크
		if(conditionDate.length() != DATE_FORMAT.length()){
			Log.e(TAG, "conditionDate.length() : " + conditionDate.length() + ", DATE_FORMAT.length() : " + DATE_FORMAT.length());
			return false;
		}
		
		StringBuffer sql = new StringBuffer();
		if(onlyDeleteFlagChange){
			sql.append("update ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" set ");
			sql.append(MAILBOX_DATA_COLUMN_DELETE);
			sql.append("='");
			sql.append(MAIL_DELETE);
			sql.append("'");
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sql.append("=?");
			
			sql.append(" and ");
			sql.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sql.append("=?");
			
			if(isNewDate){
				sql.append(" and ");
				sql.append(MAILBOX_DATA_COLUMN_DATE);
				sql.append(">?");
			} else {
				sql.append(" and ");
				sql.append(MAILBOX_DATA_COLUMN_DATE);
				sql.append("<?");
			}
			
			SQLiteStatement statement = mDb.compileStatement(sql.toString());
			statement.bindString(1, userMailAddress);//where userMailAddress
			statement.bindString(2, folderName);//where folderName
			statement.bindString(3, conditionDate);//where date(기준날짜)
			
			long deleteRet = statement.executeInsert();
			
			statement.close();
			
			return (deleteRet == -1) ? false : true;
		} else {
			sql.append("delete from ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sql.append("='");
			sql.append(escapeSearchWord(userMailAddress));
			sql.append("'");
			
			sql.append(" and ");
			sql.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sql.append("='");
			sql.append(escapeSearchWord(folderName));
			sql.append("'");
			if(isNewDate){
				sql.append(" and ");
				sql.append(MAILBOX_DATA_COLUMN_DATE);
				sql.append(">'");
				sql.append(escapeSearchWord(conditionDate));
				sql.append("'");
			} else {
				sql.append(" and ");
				sql.append(MAILBOX_DATA_COLUMN_DATE);
				sql.append("<'");
				sql.append(escapeSearchWord(conditionDate));
				sql.append("'");
			}
			
			return execSQL(sql.toString());
		}
	}
	
	/** MailBoxData중 uid가 conditionUID보다 큰/작은 데이터들에 대해 삭제처리(실제삭제 또는 삭제플레그 조정) */
	public boolean deleteUIDConditionMailBoxData(String userMailAddress, String folderName, String conditionUID, boolean isNewUID, boolean onlyDeleteFlagChange) {
		// Throws IllegalArgumentException unless the protocol is "imap"; POP3 callers use the date
		// variant, as processLimitMailBox does.
		if(!mailProtocalType.equals("imap")){
			throw new IllegalArgumentException("mailProtocalType is not IMAP (mailProtocalType:" + mailProtocalType + ")");
		}
		
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| conditionUID == null || conditionUID.length() == 0) return false;
		
		StringBuffer sql = new StringBuffer();
		if(onlyDeleteFlagChange){
			sql.append("update ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" set ");
			sql.append(MAILBOX_DATA_COLUMN_DELETE);
			sql.append("='");
			sql.append(MAIL_DELETE);
			sql.append("'");
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sql.append("=?");
			
			sql.append(" and ");
			sql.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sql.append("=?");
			
			if(isNewUID){
				sql.append(" and cast(");
				sql.append(MAILBOX_DATA_COLUMN_UID);
				sql.append(" as integer) > ?");
			} else {
				sql.append(" and cast(");
				sql.append(MAILBOX_DATA_COLUMN_UID);
				sql.append(" as integer) < ?");
			}
			
			SQLiteStatement statement = mDb.compileStatement(sql.toString());
			statement.bindString(1, userMailAddress);//where userMailAddress
			statement.bindString(2, folderName);//where folderName
			// Long.parseLong throws NumberFormatException for a non-numeric UID, and nothing here
			// catches it.
			statement.bindLong(3, Long.parseLong(conditionUID));//where uid(기준uid)
			
			long deleteRet = statement.executeInsert();
			
			statement.close();
			
			return (deleteRet == -1) ? false : true;
		} else {
			sql.append("delete from ");
			sql.append(MAILBOX_DATA_TABLE_NAME);
			sql.append(" where ");
			sql.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sql.append("='");
			sql.append(escapeSearchWord(userMailAddress));
			sql.append("'");
			
			sql.append(" and ");
			sql.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sql.append("='");
			sql.append(escapeSearchWord(folderName));
			sql.append("'");
			
			// Strict comparisons keep the row whose UID equals conditionUID.
			if(isNewUID){
				sql.append(" and cast(");
				sql.append(MAILBOX_DATA_COLUMN_UID);
				sql.append(" as integer) > ");
				sql.append(conditionUID);
			} else {
				sql.append(" and cast(");
				sql.append(MAILBOX_DATA_COLUMN_UID);
				sql.append(" as integer) <");
				sql.append(conditionUID);
			}
			
			return execSQL(sql.toString());
		}
	}
	
	/** 모든 폴더명 반환 */
	public ArrayList<String> getAllFolderNames(String userMailAddress){
		// Returns the distinct stored folder names for an address, or null when there are none,
		// the address is blank or the query fails.
		if(userMailAddress == null || userMailAddress.length() == 0) return null;
		
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select");
		sqlBuffer.append(" ");
		sqlBuffer.append(MAILBOX_FOLDER_COLUMN_FOLDERNAME);
		sqlBuffer.append(" from ");
		sqlBuffer.append(MAILBOX_FOLDER_TABLE_NAME);
		sqlBuffer.append(" where ");
		sqlBuffer.append(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS);
		sqlBuffer.append("='");
		sqlBuffer.append(escapeSearchWord(userMailAddress));
		sqlBuffer.append("'");
		sqlBuffer.append(" group by ");
		sqlBuffer.append(MAILBOX_FOLDER_COLUMN_FOLDERNAME);
	
		Cursor cursor = rawQuery(sqlBuffer.toString());
		ArrayList<String> array = null;
		if(cursor != null && cursor.moveToFirst()){
			array = new ArrayList<String>();
			do {
				String folderName = cursor.getString(cursor.getColumnIndex(MAILBOX_FOLDER_COLUMN_FOLDERNAME));
				if(folderName == null || folderName.length() == 0) continue;
				if(array.contains(folderName)) continue;
				
				array.add(folderName);
			} while(cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		if(array != null && array.isEmpty()) return null;
		
		return array;
	}
	
	
	/** 폴더명이 저장되어있는지 확인하는 함수 */
	public boolean isExsitMailFolderName(String userMailAddress, String folderName){
		// True when a folder row with this address and name exists; false for blank input or a
		// closed database.
		Cursor cursor = searchMailFolder(userMailAddress, folderName);
		
		boolean isExsit = false;
		if(cursor != null && cursor.moveToFirst()){
			isExsit = true;
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		return isExsit;
	}
	
	/** 메일폴더명 검색(FolderInfo형태로 wrapping해야함) */
	public Cursor searchMailFolder(String userMailAddress, String folderName){
		// Looks the folder up by its encoded key; the caller must close the returned cursor, and
		// null means blank input or a failed query.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return null;
		
		String pk = getMailBoxFolderPrimaryKey(folderName, userMailAddress);
		if(pk == null) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		sb.append(" *");
		sb.append(" from ");
		sb.append(MAILBOX_FOLDER_TABLE_NAME);
		sb.append(" where ");
		sb.append(MAILBOX_FOLDER_COLUMN_KEY);
		sb.append("='");
		sb.append(pk);
		sb.append("'");
		
		return rawQuery(sb.toString());
	}
	
	/** 해당폴더의 읽지않은메일의 갯수 반환 */
	public int getFolderUnReadMailCount(String userMailAddress, String folderName, boolean containSubFolder){
		// Counts unread messages for one folder or, with containSubFolder, for the folder and
		// every name that starts with folder plus separator.
		StringBuffer sb = new StringBuffer();
		String[] subFolderArgs = new String[0];
		
		sb.append("select");
		sb.append(" count(*)");
		sb.append(" from ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		sb.append(" where ");
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");

		// For folder "INBOX" and separator "/" the filter becomes d_foldername = 'INBOX' or
		// d_foldername like 'INBOX' || '/' || '%' escape '#', which also counts "INBOX/Sub" and
		// "INBOX/Sub/Deep".
		if(containSubFolder){
			String search = escapeSearchWord(folderName);
			/* search LIKE 처리시 folderName안에 특수문자(%)가 들어있을 경우 대비*/
			if(search != null) search = search.replaceAll("%", "#%");
			// Binds the folder name for the = test and the separator for the LIKE, each with %
			// escaped by '#'.
			subFolderArgs = new String[]{folderName, folderSeperator.replaceAll("%", "#%")};
			
			sb.append(" and (");
			sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sb.append("=? or ");
			sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sb.append(" like '");
			sb.append(search);
			sb.append("' || ? || '%' escape '#')");
		} else {
			sb.append(" and ");
			sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sb.append("='");
			sb.append(escapeSearchWord(folderName));
			sb.append("'");
		}
		
		sb.append(" and ");
		sb.append(MAILBOX_DATA_COLUMN_READ);
		sb.append("='");
		sb.append(MAIL_NOT_READ);
		sb.append("'");
		
		// When containSubFolder is false the SQL has no placeholders and the empty argument array
		// is passed.
		Cursor cursor = rawQuery(sb.toString(), subFolderArgs);
		
		int unReadMailCount = 0;
		if(cursor != null && cursor.moveToFirst()){
			unReadMailCount = cursor.getInt(0);
		}
		
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		return unReadMailCount;
	}
	
	/** 최상위 폴더명리스트 반환(FolderInfo형태로 wrapping불필요) */
	public ArrayList<FolderInfo> getRootMailBoxFolderNames(String userMailAddress, boolean containSubFolder){
		// A null parent name selects folders whose parent is null or empty.
		return getChildMailFolderNames(userMailAddress, null, containSubFolder);
	}
	
	/** 부모폴더명과 연결되어있는 폴더명리스트 반환(FolderInfo형태로 wrapping불필요) */
	public ArrayList<FolderInfo> getChildMailFolderNames(String userMailAddress, String parentFolderName, boolean containSubFolder){
		// Returns FolderInfo objects for one level of the tree, each with its unread count, or
		// null when nothing matches.
		if(userMailAddress == null || userMailAddress.length() == 0) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		sb.append(" *");
		sb.append(" from ");
		sb.append(MAILBOX_FOLDER_TABLE_NAME);
		sb.append(" where ");
		sb.append(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		// Top-level folders are stored with "" as parent, but NULL is matched too.
		if(parentFolderName == null || parentFolderName.length() == 0){
			sb.append(" and (");
			sb.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME);
			sb.append(" is null or length(");
			sb.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME);
			sb.append(") = 0) ");
		} else {
			sb.append(" and ");
			sb.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME);
			sb.append("='");
			sb.append(escapeSearchWord(parentFolderName));
			sb.append("'");
		}
		
		Cursor cursor = rawQuery(sb.toString());
		
		ArrayList<FolderInfo> folders = null;
		if(cursor != null && cursor.moveToFirst()){
			folders = new ArrayList<FolderInfo>();
			do {
				String folderName = cursor.getString(cursor.getColumnIndex(MAILBOX_FOLDER_COLUMN_FOLDERNAME));
				String parentfolderName = cursor.getString(cursor.getColumnIndex(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME));
				
				if(folderName == null || folderName.length() == 0) continue;
				
				// Runs one extra count query per folder row; with containSubFolder the count also
				// covers descendant folders.
				int unReadMailCount = getFolderUnReadMailCount(userMailAddress, folderName, containSubFolder);
				
				folders.add(new FolderInfo(folderName, parentfolderName, unReadMailCount));
			} while(cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		if(folders != null && folders.isEmpty()) return null;
		
		return folders;
	}
	
	/** 부모폴더명과 연결되어있는 폴더명리스트 반환(FolderInfo형태로 wrapping해야함) */
	public Cursor searchChildMailFolderNames(String userMailAddress, String parentFolderName){
		// Same filter as getChildMailFolderNames, but returns the raw cursor with no unread
		// counts; the caller must close it.
		if(userMailAddress == null || userMailAddress.length() == 0) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		sb.append(" *");
		sb.append(" from ");
		sb.append(MAILBOX_FOLDER_TABLE_NAME);
		sb.append(" where ");
		sb.append(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		if(parentFolderName == null || parentFolderName.length() == 0){
			sb.append(" and (");
			sb.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME);
			sb.append(" is null or length(");
			sb.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME);
			sb.append(") = 0) ");
		} else {
			sb.append(" and ");
			sb.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME);
			sb.append("='");
			sb.append(escapeSearchWord(parentFolderName));
			sb.append("'");
		}
		
		return rawQuery(sb.toString());
	}
	
	/** Mail Data 데이터 반환(해당폴더의 가장 최근 메일 반환) */
	public MailContentInfo getLastMailBoxData(String userMailAddress, String folderName, boolean searchDeleteFlagChecked){
		// Returns the newest message of a folder as MailContentInfo, or null when there is none.
		Cursor cursor = searchLastMailBoxData(userMailAddress, folderName, searchDeleteFlagChecked);
		 
		MailContentInfo recentMessage = null;
		if(cursor != null && cursor.moveToFirst()){
			recentMessage = parsingMailContentInfo(cursor);
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		return recentMessage;
	}
	
	/** Mail Data 검색(해당폴더의 가장 최근 메일 반환) */
	public Cursor searchLastMailBoxData(String userMailAddress, String folderName, boolean searchDeleteFlagChecked){
		// Orders by numeric UID for IMAP or by date text otherwise, newest first, and keeps one
		// row; soft-deleted rows are skipped unless searchDeleteFlagChecked is set.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		sb.append(" *");
		sb.append(" from ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		
		sb.append(" where (");
		
		//주요쿼리 진행
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		sb.append(" and ");
		sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		sb.append("='");
		sb.append(escapeSearchWord(folderName));
		sb.append("'");
		// Both branches close the parenthesis opened after "where".
		if(!searchDeleteFlagChecked){
			sb.append(" and ");
			sb.append(MAILBOX_DATA_COLUMN_DELETE);
			sb.append("='");
			sb.append(MAIL_NOT_DELETE);
			sb.append("')");
		} else {
			sb.append(")");
		}
		
		//메일서버 타입별 정렬처리
		if(mailProtocalType.equals("imap")){
			sb.append(" order by cast(");
			sb.append(MAILBOX_DATA_COLUMN_UID);
			sb.append(" as integer) desc");
		} else {
			sb.append(" order by ");
			sb.append(MAILBOX_DATA_COLUMN_DATE);
			sb.append(" desc");
		}
		
		//개수 제한 처리
		sb.append(" limit 1");
		
		return rawQuery(sb.toString());
	}
	
	/** Mail Data 삭제여부 반환(데이터가 없으면 삭제된 것으로 간주) */
	public boolean isDeleteMailBoxData(String userMailAddress, String folderName, String uid){
		// Returns true for blank input, an unbuildable key, a closed database, a missing row or a
		// row flagged "Y"; it returns false only when the row exists with another flag.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return true;
		
		String pk = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);

		if(pk == null) return true;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("select");
		sb.append(" ");
		sb.append(MAILBOX_DATA_COLUMN_DELETE);
		sb.append(" from ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		
		sb.append(" where (");
		
		//주요쿼리 진행
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		
		sb.append(" and ");
		
		sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		sb.append("='");
		sb.append(escapeSearchWord(folderName));
		sb.append("'");
		
		sb.append(" and ");
		
		sb.append(MAILBOX_DATA_COLUMN_KEY);
		sb.append("='");
		sb.append(pk);
		sb.append("')");
		
		Cursor cursor = rawQuery(sb.toString());
		
		boolean ret = true;
		
		if(cursor != null && cursor.moveToFirst()){
			String deleteFlg = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_DELETE));
			
			ret = (deleteFlg != null && deleteFlg.equals(MAIL_DELETE)) ? true : false;
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		return ret;
	}
	
	/** Mail Data 데이터 반환 */
	public MailContentInfo getMailData(String userMailAddress, String folderName, String uid){
		// Returns one stored message as MailContentInfo, or null when it is not found.
		Cursor cursor = searchMailData(userMailAddress, folderName, uid);
		 
		MailContentInfo recentMessage = null;
		if(cursor != null && cursor.moveToFirst()){
			recentMessage = parsingMailContentInfo(cursor);
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		
		return recentMessage;
	}
	
	/** Mail Data 검색 */
	public Cursor searchMailData(String userMailAddress, String folderName, String uid){
		// Matches address, folder and encoded key together; the caller must close the returned
		// cursor.
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return null;
		
		String pk = getMailBoxDataPrimaryKey(uid, userMailAddress, folderName);
		
		if(pk == null) return null;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("select");
		sb.append(" *");
		sb.append(" from ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		
		sb.append(" where (");
		
		//주요쿼리 진행
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		
		sb.append(" and ");
		
		sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		sb.append("='");
		sb.append(escapeSearchWord(folderName));
		sb.append("'");
		
		sb.append(" and ");
		
		sb.append(MAILBOX_DATA_COLUMN_KEY);
		sb.append("='");
		sb.append(pk);
		sb.append("')");
		
		return rawQuery(sb.toString());
	}
	
	/** 폴더명의 해당하는 Mail Data 검색 */
	public Cursor searchMailBoxData(String userMailAddress, String folderName) {
		// Defaults: no text search, offset 0, limit -1 (no limit), soft-deleted rows excluded and
		// newest first.
		return searchMailBoxData(userMailAddress, folderName, MAIL_SEARCH_NONE, null, 0, -1, false, true);
	}

	/** 폴더명의 해당하는 Mail Data 검색 */
	public Cursor searchMailBoxData(String userMailAddress, String folderName, int offset, int limit) {
		return searchMailBoxData(userMailAddress, folderName, MAIL_SEARCH_NONE, null, offset, limit, false, true);
	}
	
	/** 폴더명의 해당하는 Mail Data 검색 */
	public Cursor searchMailBoxData(String userMailAddress, String folderName, int offset, int limit, boolean isDescOrder) {
		return searchMailBoxData(userMailAddress, folderName, MAIL_SEARCH_NONE, null, offset, limit, false, isDescOrder);
	}
	
	/** 폴더명의 해당하는 Mail Data 검색 */
	public Cursor searchMailBoxData(String userMailAddress, String folderName, int offset, int limit, boolean searchDeleteFlagChecked, boolean isDescOrder) {
		return searchMailBoxData(userMailAddress, folderName, MAIL_SEARCH_NONE, null, offset, limit, searchDeleteFlagChecked, isDescOrder);
	}
	
	/** 폴더명의 해당하는 Mail Data 검색 */
	public Cursor searchMailBoxData(String userMailAddress, String folderName, int searchCondition, String search, int offset, int limit, boolean searchDeleteFlagChecked, boolean isDescOrder){
		
		// Quotes are doubled and % becomes #% so that the term matches literally inside '%...%'
		// with escape '#'; an empty term becomes null and adds no filter.
		search = escapeSearchWord(search);
		/* search LIKE 처리시 검색어안에 특수문자(%)가 들어있을 경우 대비*/
		if(search != null && search.length() != 0) search = search.replaceAll("%", "#%");
		else search = null;
				
		if(userMailAddress == null || userMailAddress.length() == 0 
				|| folderName == null || folderName.length() == 0) return null;
		
		//offset value가 0보다 작으면 default 0
		if(offset < 0) offset = 0;
		
		StringBuffer sb = new StringBuffer();
		sb.append("select");
		sb.append(" *");
		sb.append(" from ");
		sb.append(MAILBOX_DATA_TABLE_NAME);
		//주요쿼리 진행
		sb.append(" where ");
		sb.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
		sb.append("='");
		sb.append(escapeSearchWord(userMailAddress));
		sb.append("'");
		
		sb.append(" and ");
		sb.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
		sb.append("='");
		sb.append(escapeSearchWord(folderName));
		sb.append("'");
		
		if(!searchDeleteFlagChecked){
			sb.append(" and ");
			sb.append(MAILBOX_DATA_COLUMN_DELETE);
			sb.append("='");
			sb.append(MAIL_NOT_DELETE);
			sb.append("'");
		}
		
		// FROM and TO matches run against the stored JSON text, so a term can hit either a name or
		// an address.
		if(search != null){
			switch(searchCondition){
			case MAIL_SEARCH_ALL:
				sb.append(" and (");
				sb.append(MAILBOX_DATA_COLUMN_SUBJECT);
				sb.append(" like '%");
				sb.append(search);
				sb.append("%' escape '#'");
				
				sb.append(" or ");
				sb.append(MAILBOX_DATA_COLUMN_FROM);
				sb.append(" like '%");
				sb.append(search);
				sb.append("%' escape '#'");
				
				sb.append(" or ");
				sb.append(MAILBOX_DATA_COLUMN_TO);
				sb.append(" like '%");
				sb.append(search);
				sb.append("%' escape '#')");
				break;
			
			case MAIL_SEARCH_SUBJECT:
				sb.append(" and ");
				sb.append(MAILBOX_DATA_COLUMN_SUBJECT);
				sb.append(" like '%");
				sb.append(search);
				sb.append("%' escape '#'");
				break;
				
			case MAIL_SEARCH_FROM_ADDRESS:
				sb.append(" and ");
				sb.append(MAILBOX_DATA_COLUMN_FROM);
				sb.append(" like '%");
				sb.append(search);
				sb.append("%' escape '#'");
				break;
				
			case MAIL_SEARCH_TO_ADDRESS:
				sb.append(" and ");
				sb.append(MAILBOX_DATA_COLUMN_TO);
				sb.append(" like '%");
				sb.append(search);
				sb.append("%' escape '#'");
				break;
			}
		}
		
		//메일서버 타입별 정렬처리
		if(isDescOrder) {
			if(mailProtocalType.equals("imap")){
				sb.append(" order by cast(");
				sb.append(MAILBOX_DATA_COLUMN_UID);
				sb.append(" as integer) desc");
			} else {
				sb.append(" order by ");
				sb.append(MAILBOX_DATA_COLUMN_DATE);
				sb.append(" desc");
			}
		} else {
			if(mailProtocalType.equals("imap")){
				sb.append(" order by cast(");
				sb.append(MAILBOX_DATA_COLUMN_UID);
				sb.append(" as integer) asc");
			} else {
				sb.append(" order by ");
				sb.append(MAILBOX_DATA_COLUMN_DATE);
				sb.append(" asc");
			}
		}
		//offset & limit 처리
		if(limit >= 0) {
			if(offset == 0){
				sb.append(" limit ");
				sb.append(limit);
			} else {
				sb.append(" limit ");
				sb.append(limit);
				sb.append(" offset ");
				sb.append(offset);
			}
		}
		
		return rawQuery(sb.toString());
	}
	
	/** DB Data -> MailContentInfo형식으로 변환 */
	public MailContentInfo parsingMailContentInfo(Cursor cursor){
		// Reads the row the cursor is on, so the caller must position it first; it needs every
		// data column, as the select * queries here provide. Returns null for a null or closed
		// cursor.
		if(cursor == null || cursor.isClosed()) return null;
		
		cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_KEY));
		String uid = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_UID));
		String userMailAddress = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS));
		String folderName = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_FOLDERNAME));
		String fromAddress = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_FROM));
		String toAddress = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_TO));
		String ccAddress = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_CC));
		String bccAddress = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_BCC));
		String subject = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_SUBJECT));
		String content = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_CONTENT));
		String attachFile = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_ATTACHFILE));
		String date = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_DATE));
		String read = cursor.getString(cursor.getColumnIndex(MAILBOX_DATA_COLUMN_READ));
		
		//0:보낸사람, 1:받는사람, 2:참조, 3:숨은참조
		HashMap<Integer, ArrayList<AddressInfo>> hmAddress = new HashMap<Integer, ArrayList<AddressInfo>>();
		// Each address kind is parsed in its own try block, so a malformed column drops only that
		// kind.
		try {
			parsingMailAddressInfo(Mail.ADDRESS_KIND_FROM, hmAddress, fromAddress);
		} catch(Exception e){
			e.printStackTrace();
		}
		try {
			parsingMailAddressInfo(Mail.ADDRESS_KIND_TO, hmAddress, toAddress);
		} catch(Exception e){
			e.printStackTrace();
		}
		try {
			parsingMailAddressInfo(Mail.ADDRESS_KIND_CC, hmAddress, ccAddress);
		} catch(Exception e){
			e.printStackTrace();
		}
		try {
			parsingMailAddressInfo(Mail.ADDRESS_KIND_BCC, hmAddress, bccAddress);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		HashMap<Integer, String> hmContent = null;
		if(content != null && content.length() > 0){
			try {
				hmContent = parsingMailContent(content);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		ArrayList<AttachFileInfo> attachFiles = null;
		if(attachFile != null && attachFile.length() > 0){
			try {
				attachFiles = parsingAttachInfo(uid, attachFile);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// An empty or unparsable date gives a null Calendar, and the date becomes -1.
		Calendar cal = getCalendar(DATE_FORMAT, date);
		
		boolean isRead = false;
		if(read != null && read.length() > 0){
			isRead = read.equals(MAIL_READ) ? true : false;
		}
		
		MailContentInfo mail = new MailContentInfo(uid, userMailAddress, folderName);
		
		mail.setHmAddress(hmAddress);
		mail.setAttachFiles(attachFiles);
		mail.setMailSubject(subject);
		mail.setHmContent(hmContent);
		mail.setDate(cal == null ? -1 : cal.getTimeInMillis());
		mail.setRead(isRead);
		
		return mail;
	}
	
	/** parsing mail address info */
	private void parsingMailAddressInfo(int type, HashMap<Integer, ArrayList<AddressInfo>> hmAddress, String address) throws Exception{
		// FROM is parsed as one JSON object and TO, CC and BCC as arrays; bad JSON throws to the
		// caller.
		if(hmAddress == null) return;//nullpointer error
		if(address == null || address.length() == 0) return;//basic string parsing error
		
		switch(type){
		case Mail.ADDRESS_KIND_FROM:{//보낸사람
			JSONObject jsonObject = new JSONObject(address);
			ArrayList<AddressInfo> addresses = new ArrayList<AddressInfo>();
			
			if(jsonObject.has(JSON_KEY_EMAIL_ADDRESS)){
				String addr = jsonObject.getString(JSON_KEY_EMAIL_ADDRESS);
				// getString throws if "name" is missing; the writers in this class always include
				// it, using "" when the name is null.
				String name = jsonObject.getString(JSON_KEY_EMAIL_NAME);
				
				if(addr != null && addr.length() > 0){
					addresses.add(new AddressInfo(type, addr, name));
				}
			}
			
			// A kind is put into the map only when it has an address, so absent kinds stay out of
			// hmAddress.
			if(!addresses.isEmpty()) hmAddress.put(type, addresses);
		}
			break;
			
		case Mail.ADDRESS_KIND_TO://받는사람
		case Mail.ADDRESS_KIND_CC://참조
		case Mail.ADDRESS_KIND_BCC:{//숨은참조
			JSONArray jsonArr = new JSONArray(address);
			
			if(jsonArr.length() > 0){
				ArrayList<AddressInfo> addresses = new ArrayList<AddressInfo>();
				for(int i=0; i<jsonArr.length(); i++){
					JSONObject jsonObject = jsonArr.getJSONObject(i);
					if(jsonObject.has(JSON_KEY_EMAIL_ADDRESS)){
						String addr = jsonObject.getString(JSON_KEY_EMAIL_ADDRESS);
						String name = jsonObject.getString(JSON_KEY_EMAIL_NAME);
						
						if(addr != null && addr.length() > 0){
							addresses.add(new AddressInfo(type, addr, name));
						}
					}
				}
				
				if(!addresses.isEmpty()) hmAddress.put(type, addresses);
			}
		}
			break;
		}//switch
	}//parsingMailAddressInfo
	
	/** parsing mail content */
	private HashMap<Integer, String> parsingMailContent(String content) throws Exception{
		// Maps "text" and "html" back to Mail.CONTENT_TEXT and Mail.CONTENT_HTML; returns null
		// when neither key exists.
		if(content == null || content.length() == 0) return null;//basic string parsing error
		
		HashMap<Integer, String> hmContent = new HashMap<Integer, String>();
		JSONObject jsonObject = new JSONObject(content);
		
		if(jsonObject.has(JSON_KEY_CONTENT_TYPE_TEXT)){
			hmContent.put(Mail.CONTENT_TEXT, jsonObject.getString(JSON_KEY_CONTENT_TYPE_TEXT));
		}
		if(jsonObject.has(JSON_KEY_CONTENT_TYPE_HTML)){
			hmContent.put(Mail.CONTENT_HTML, jsonObject.getString(JSON_KEY_CONTENT_TYPE_HTML));
		}
		
		return hmContent.isEmpty() ? null : hmContent;
	}//parsingMailContent
	
	/** parsing attach info */
	private ArrayList<AttachFileInfo> parsingAttachInfo(String uid, String attachFile) throws Exception{
		// Rebuilds attachments tagged with the row's UID.
		if(attachFile == null || attachFile.length() == 0) return null;//basic string parsing error
		
		ArrayList<AttachFileInfo> attachFiles = null;
		JSONArray jsonArr = new JSONArray(attachFile);
		
		if(jsonArr.length() > 0){
			attachFiles = new ArrayList<AttachFileInfo>();
			for(int i=0; i<jsonArr.length(); i++){
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				// Entries without a filename are skipped; fileid and filesize are read with
				// getString and getInt, which throw when absent, while localfilepath may be
				// missing and becomes null.
				if(jsonObject.has(JSON_KEY_FILENAME)){
					String fileId = jsonObject.getString(JSON_KEY_FILEID);
					String fileName = jsonObject.getString(JSON_KEY_FILENAME);
					int fileSize = jsonObject.getInt(JSON_KEY_FILESIZE);
					String localFilePath = jsonObject.has(JSON_KEY_LOCAL_FILEPATH) ? jsonObject.getString(JSON_KEY_LOCAL_FILEPATH) : null;
					
					attachFiles.add(new AttachFileInfo(uid, fileId, fileName, fileSize, localFilePath));
				}
			}
		}
		
		return (attachFiles == null || attachFiles.isEmpty()) ? null : attachFiles;
	}//parsingAttachInfo
	
	/** 날자 변환 */
	public Calendar getCalendar(String pattern, String dateStr){
		// Parses with the default locale and time zone, matching the local time used by
		// DateFormat.format on write; returns null for blank input or a parse failure.
		if(pattern == null || pattern.length() == 0 
				|| dateStr == null || dateStr.length() == 0) return null;
		
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
		
		if(date == null) return null;
		
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(date);
		
		return cal;
	}
	
	/** DB검색어(작은따옴표 escape) */
	public String escapeSearchWord(String search){
		// Doubles single quotes so the value can sit inside a '...' SQL literal, e.g. O'Neil
		// becomes O''Neil; null and empty strings come back unchanged. It does not escape LIKE
		// wildcards.
		if(search != null && search.length() != 0){
			search = search.replaceAll("'", "''");
		}
		return search;
	}
	
	
	/**
	 * Creates the schema on the connection that open() requests.
	 */
	private class MailSQLiteOpenHelper extends SQLiteOpenHelper {
		
		MailSQLiteOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	
		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("CREATE TABLE ");
			sqlBuffer.append(MAILBOX_DATA_TABLE_NAME);
			sqlBuffer.append('(');
			sqlBuffer.append(MAILBOX_DATA_COLUMN_KEY).append(' ').append("TEXT PRIMARY KEY").append(',');//primarykey
			sqlBuffer.append(MAILBOX_DATA_COLUMN_UID).append(' ').append("TEXT NOT NULL").append(',');//uid
			sqlBuffer.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS).append(' ').append("TEXT NOT NULL").append(',');//user mail address
			sqlBuffer.append(MAILBOX_DATA_COLUMN_FOLDERNAME).append(' ').append("TEXT NOT NULL").append(',');//foldername
			sqlBuffer.append(MAILBOX_DATA_COLUMN_FROM).append(' ').append("TEXT NOT NULL").append(',');//보낸사람(이메일 주소 및 이름)
			sqlBuffer.append(MAILBOX_DATA_COLUMN_TO).append(' ').append("TEXT NOT NULL").append(',');//받는사람(이메일 주소 및 이름)
			sqlBuffer.append(MAILBOX_DATA_COLUMN_CC).append(' ').append("TEXT").append(',');//참조(이메일 주소 및 이름)
			sqlBuffer.append(MAILBOX_DATA_COLUMN_BCC).append(' ').append("TEXT").append(',');//숨은참조(이메일 주소 및 이름)
			sqlBuffer.append(MAILBOX_DATA_COLUMN_SUBJECT).append(' ').append("TEXT").append(',');//제목
			sqlBuffer.append(MAILBOX_DATA_COLUMN_CONTENT).append(' ').append("TEXT").append(',');//내용
			sqlBuffer.append(MAILBOX_DATA_COLUMN_ATTACHFILE).append(' ').append("TEXT").append(',');//첨부파일정보
			sqlBuffer.append(MAILBOX_DATA_COLUMN_DATE).append(' ').append("TEXT").append(',');//메일 수신 날짜
			// New rows default to not deleted and unread, although insertMailBoxData also sets
			// both columns explicitly.
			sqlBuffer.append(MAILBOX_DATA_COLUMN_DELETE).append(' ').append("TEXT NOT NULL DEFAULT ").append("'").append(MAIL_NOT_DELETE).append("'").append(',');//메일 삭제여부
			sqlBuffer.append(MAILBOX_DATA_COLUMN_READ).append(' ').append("TEXT NOT NULL DEFAULT ").append("'").append(MAIL_NOT_READ).append("'");//메일 읽음여부
			sqlBuffer.append(')');
			db.execSQL(sqlBuffer.toString());
			
			sqlBuffer = new StringBuffer();//초기화
			
			// Indexes the columns used in most WHERE and ORDER BY clauses: the address, the folder
			// name and the date.
			sqlBuffer.append("Create Index ");
			sqlBuffer.append(INDEX_MAILBOX_TABLE_USEREMAILADDRESS);
			sqlBuffer.append(" ON ");
			sqlBuffer.append(MAILBOX_DATA_TABLE_NAME);
			sqlBuffer.append("(");
			sqlBuffer.append(MAILBOX_DATA_COLUMN_USER_MAIL_ADDRESS);
			sqlBuffer.append(");");
			
			db.execSQL(sqlBuffer.toString());
			
			sqlBuffer = new StringBuffer();//초기화
			
			sqlBuffer.append("Create Index ");
			sqlBuffer.append(INDEX_MAILBOX_TABLE_FOLDERNAME);
			sqlBuffer.append(" ON ");
			sqlBuffer.append(MAILBOX_DATA_TABLE_NAME);
			sqlBuffer.append("(");
			sqlBuffer.append(MAILBOX_DATA_COLUMN_FOLDERNAME);
			sqlBuffer.append(");");
			
			db.execSQL(sqlBuffer.toString());
			
			sqlBuffer = new StringBuffer();//초기화
			
			sqlBuffer.append("Create Index ");
			sqlBuffer.append(INDEX_MAILBOX_TABLE_DATE);
			sqlBuffer.append(" ON ");
			sqlBuffer.append(MAILBOX_DATA_TABLE_NAME);
			sqlBuffer.append("(");
			sqlBuffer.append(MAILBOX_DATA_COLUMN_DATE);
			sqlBuffer.append(");");
			
			db.execSQL(sqlBuffer.toString());
			
			sqlBuffer = new StringBuffer();//초기화
			
			// Folder key, address and name are required, and the parent may be NULL.
			sqlBuffer.append("CREATE TABLE ");
			sqlBuffer.append(MAILBOX_FOLDER_TABLE_NAME);
			sqlBuffer.append('(');
			sqlBuffer.append(MAILBOX_FOLDER_COLUMN_KEY).append(' ').append("TEXT PRIMARY KEY").append(',');
			sqlBuffer.append(MAILBOX_FOLDER_COLUMN_USER_MAIL_ADDRESS).append(' ').append("TEXT NOT NULL").append(',');
			sqlBuffer.append(MAILBOX_FOLDER_COLUMN_FOLDERNAME).append(' ').append("TEXT NOT NULL").append(',');
			sqlBuffer.append(MAILBOX_FOLDER_COLUMN_PARENT_FOLDERNAME).append(' ').append("TEXT");
			sqlBuffer.append(')');
			db.execSQL(sqlBuffer.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + MAILBOX_DATA_TABLE_NAME);
		}
	}
}
