package com.ixriren.android.uc.common.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지 전용 DB 처리 Helper
 * <br>-쪽지 id (mid : 수신전용),uid (주키) 으로 데이타를 관리
 */
public class NoteDBHelper {
	
	/** 로그 TAG */
	public static final String TAG = "NoteDBHelper";
	
	/** TABLE NAME : 쪽지 DB */
	public static final String TABLE_NAME_NOTE = "NOTE_DATA";
	/** FILD(STRING) : 주키(uid) */
	public static final String COLUMN_NOTE_UID = "uId";
	/** FILD(STRING) : 쪽지 id (mid) */
	public static final String COLUMN_NOTE_MID = "mId";
	/** FILD(STRING) : 쪽지 타입 (type : 0 : 받은쪽지, 1 : 보낸쪽지) */
	public static final String COLUMN_NOTE_TYPE = "type";
	/** FILD(STRING) : 쪽지 등록일(sdate) */
	public static final String COLUMN_NOTE_SDATE = "sDate";
	/** FILD(STRING) : 쪽지 등록시간(stime) */
	public static final String COLUMN_NOTE_STIME = "sTime";
	/** FILD(STRING) : 보낸사람 ID(senderid) */
	public static final String COLUMN_NOTE_SENDERID = "senderId";
	/** FILD(STRING) : 보낸사람 이름(person) */
	public static final String COLUMN_NOTE_SENDERNAME = "senderName";
	/** FILD(STRING) : 보낸사람 회사(personcoid) */
	public static final String COLUMN_NOTE_SENDERCOID = "senderCoId";
	/** FILD(STRING) : 보낸사람 부서(persondeptid) */
	public static final String COLUMN_NOTE_SENDERDEPTID = "senderDeptId";
	/** FILD(STRING) : 받는사람 ID(subscriberid) */
	public static final String COLUMN_NOTE_RECEIVERID = "receiverId";
	/** FILD(STRING) : 받는사람 이름(subscriber) */
	public static final String COLUMN_NOTE_RECEIVERNAME = "receiverName";
	/** FILD(STRING) : 받는사람 회사(subscribercoid) */
	public static final String COLUMN_NOTE_RECEIVERCOID = "receiverCoId";
	/** FILD(STRING) : 받는사람 부서(subscriberdeptid) */
	public static final String COLUMN_NOTE_RECEIVERDEPTID = "receiverDeptId";
	/** FILD(STRING) : 받는사람 수(num) */
	public static final String COLUMN_NOTE_NUM = "num";
	/** FILD(STRING) : 쪽지 내용(mtext) */
	public static final String COLUMN_NOTE_MTEXT = "mText";
	/** FILD(STRING) : 파일여부(fileYn) 'Y' 'N' */
	public static final String COLUMN_NOTE_FILE_YN = "fileYn";
	/** FILD(STRING) : 수신확인요청(recYn) 'Y' 'N' */
	public static final String COLUMN_NOTE_FREC_YN = "frecYn";
	/** FILD(STRING) : 기밀여부(secu_Yn) 'Y' 'N' */
	public static final String COLUMN_NOTE_SECU_YN = "secuYn";
	/** FILD(STRING) : 업무연동 여부(docLinkYn) 'Y' 'N' */
	public static final String COLUMN_NOTE_DOC_LINK_YN = "docLinkYn";
	/** FILD(STRING) : 특별 그룹키 값(groupId) */
	public static final String COLUMN_NOTE_GROUPID = "groupId";
	/** FILD(STRING) : 당일 송신메일 임시저장의 메일
	 * <br>하루동안은 송신함에서 보이게 하기 위해 사용하는 키 값(mid)
	 */
	public static final String COLUMN_NOTE_FMID = "fMid";
	/** FILD(STRING) : 당일 송신메일 임시저장의 메일
	 * <br>하루동안은 송신함에서 보이게 하기 위해 사용하는 키 값(did)
	 */
	public static final String COLUMN_NOTE_FDID = "fDid";
	/** FILD(STRING) : 파일을 다운받기 위한 fuid 값 */
	public static final String COLUMN_NOTE_FUID = "fUid";
	/** FILD(STRING) : 수신확인 상세 (revDetail) */
	public static final String COLUMN_NOTE_REVDETAIL = "revDetail";
	/** FILD(STRING) : 읽음(readYn:읽은쪽지:1,미읽은쪽지:0) */
	public static final String COLUMN_NOTE_STATUS = "status";
	/** FILD(int) : 플래그값(flag) */
	public static final String COLUMN_NOTE_FLAG = "flag";
	
	/** TABLE NAME : 쪽지 파일 DB */
	public static final String TABLE_NAME_NFILE = "NOTE_FILE";
	/** FILD(STRING) : 주키(fid) */
	public static final String COLUMN_NFILE_FID = "fId";
	/** FILD(STRING) : 쪽지 uID(uid) */
	public static final String COLUMN_NFILE_UID = "uId";
	/** FILD(STRING) : fInfo */
	public static final String COLUMN_NFILE_FINFO = "fInfo";
	/** FILD(STRING) : fName */
	public static final String COLUMN_NFILE_FNAME = "fName";
	/** FILD(STRING) : fPath */
	public static final String COLUMN_NFILE_FPATH = "fPath";
	/** FILD(STRING) : fType */
	public static final String COLUMN_NFILE_FTYPE = "fType";
	/** FILD(INT) : 관리용 업데이트 날짜(updateDate) */
	public static final String COLUMN_NFILE_UPDATE = "updateDate";
	
	/** TABLE NAME : 쪽지 전용 자주 사용한 연락처 */
	public static final String TABLE_NAME_NRECENT = "NOTE_RECENT_CONTACT";
	/** FILD(STRING) : 수신자 ID */
	public static final String COLUMN_NRECENT_EID = "eid";
	/** FILD(STRING) : 수신자 이름(.(comma) 없이 처리) */
	public static final String COLUMN_NRECENT_ENAME = "eName";
	/** FILD(STRING) : 받은,보낸쪽지 접수상태 업데이트 날짜(14자리 yyyyMMddkkmmss) */
	public static final String COLUMN_NRECENT_UPDATEDATE = "updateDate";
	/** 날짜 포맷 : 자주 사용한 연락처(yyyyMMddkkmmss) */
	public static final String DATE_FORMAT_NRECENT_UPDATEDATE = "yyyyMMddkkmmss";
	
	/** TABLE NAME : 쪽지 전용 그룹 정보 */
	public static final String TABLE_NAME_NOTE_GROUP = "NOTE_GROUP";
	/** FILD(STRING) : 수신자 ID들(| 구분) */
	public static final String COLUMN_NGROUP_EIDS = "eids";
	/** FILD(STRING) : 수신자 이름(.(comma) 없이 처리) */
	public static final String COLUMN_NGROUP_ENAMES = "eNames";
	/** FILD(STRING) : 쪽지 ID(mid) */
	public static final String COLUMN_NGROUP_NOTE_MID = "mid";
	/** FILD(STRING) : 쪽지 정보(mtext) */
	public static final String COLUMN_NGROUP_MTEXT = "mText";
	/** FILD(STRING) : 파일여부(fileyn) 'Y' 'N' */
	public static final String COLUMN_NGROUP_FILE_YN = "fileYn";
	/** FILD(STRING) : 쪽지 상태(type : 0 : 받은쪽지, 1 : 보낸쪽지) */
	public static final String COLUMN_NGROUP_NOTE_TYPE = "type";
	/** FILD(STRING) : 받은,보낸쪽지 접수상태 업데이트 날짜(14자리 yyyyMMddkkmmss) */
	public static final String COLUMN_NGROUP_UPDATEDATE = "updateDate";
	
	/** 쪽지 수신함의 쪽지 */
	public static final String TYPE_MESSAGE_RECEIVE = "0";
	/** 쪽지 송신함의 쪽지 */
	public static final String TYPE_MESSAGE_SEND = "1";
	
	/** 쪽지 자주 사용한 연락처 동기화 받은 쪽지 enum */
	public static final String NRECENT_TYPE_MESSAGE		= "0";
	
	/* DB 업그레이드 정보관련 헬퍼 */
	/** DB Upgrade : 쪽지 테이블 정보 upgrade */
	public void chageNoteTable(SQLiteDatabase db,int oldVersion, int newVersion){
		/* DB Version 업그레이드에 따라 변경될 경우 version 별로 구분해서 처리한다. */
		if(oldVersion <= 2){
			// These checks are cumulative, not else-if, so a database several versions behind gets
			// every missing column in one pass. The bounds must stay aligned with createTable,
			// which already includes these columns, because SQLite rejects adding a column that
			// already exists.
			db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NAME_NOTE)
					.append(" ").append("ADD COLUMN ").append(COLUMN_NOTE_SECU_YN).append(" ").append("TEXT DEFAULT 'N';").toString());
		}
		if(oldVersion <= 5){
			db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NAME_NOTE)
					.append(" ").append("ADD COLUMN ").append(COLUMN_NOTE_FUID).append(" ").append("TEXT DEFAULT '';").toString());
		}
		if (oldVersion <=6) {
			db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NAME_NOTE)
					.append(" ").append("ADD COLUMN ").append(COLUMN_NOTE_DOC_LINK_YN).append(" ").append("TEXT DEFAULT 'N';").toString());
		}
	}
	
	/**
	 * DROP TABLE SQL 구문
	 * @param db : SQLiteDatabase 변수
	 */
	public void dropTable(SQLiteDatabase db){
    	// SQLite drops a table's indexes and triggers together with the table, so the later DROP
    	// INDEX and DROP TRIGGER lines often find nothing. IF EXISTS keeps them from failing.
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_NOTE);
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_NFILE);
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_NRECENT);
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_NOTE_GROUP);
    	db.execSQL("DROP INDEX IF EXISTS " + TABLE_NAME_NOTE + "_index");
    	db.execSQL("DROP INDEX IF EXISTS " + TABLE_NAME_NOTE +"_" + COLUMN_NOTE_GROUPID+ "_index");
    	
    	db.execSQL("DROP INDEX IF EXISTS " + TABLE_NAME_NFILE + "_index");
    	db.execSQL("DROP TRIGGER IF EXISTS " + TABLE_NAME_NFILE + "_trigger");
	}
	
    /**
     * CREATE TABLE SQL 구문
     * @param db : SQLiteDatabase 변수
     */
    public void createTable(SQLiteDatabase db){
    	StringBuffer mSQL = new StringBuffer();
		// 쪽지 테이블 생성
		mSQL.append("CREATE TABLE ").append(TABLE_NAME_NOTE).append('(')
		// 주키(uid)
		.append(COLUMN_NOTE_UID).append(" INTEGER PRIMARY KEY,")
		// 쪽지 id (mid)
		.append(COLUMN_NOTE_MID).append(" TEXT NOT NULL,")
		// 쪽지 상태(type : 0 : 받은쪽지, 1 : 보낸쪽지)
		.append(COLUMN_NOTE_TYPE).append(" TEXT NOT NULL,")
		// 쪽지(메일) 등록일(sdate)
		.append(COLUMN_NOTE_SDATE).append(" TEXT,")
		// 쪽지(메일) 등록시간(stime)
		.append(COLUMN_NOTE_STIME).append(" TEXT,")
		// 보낸사람 Id(senderid)
		.append(COLUMN_NOTE_SENDERID).append(" TEXT,")
		// 보낸사람 이름(person)
		.append(COLUMN_NOTE_SENDERNAME).append(" TEXT,")
		// 보낸사람 회사(personcoid)
		.append(COLUMN_NOTE_SENDERCOID).append(" TEXT,")
		// 보낸사람 부서(persondeptid)
		.append(COLUMN_NOTE_SENDERDEPTID).append(" TEXT,")
		// 받는사람 id(subscriberid)
		.append(COLUMN_NOTE_RECEIVERID).append(" TEXT,")
		// 받는사람 이름(subscriber)
		.append(COLUMN_NOTE_RECEIVERNAME).append(" TEXT,")
		// 받는사람 회사(subscribercoid)
		.append(COLUMN_NOTE_RECEIVERCOID).append(" TEXT,")
		// 받는사람 부서(subscriberdeptid)
		.append(COLUMN_NOTE_RECEIVERDEPTID).append(" TEXT,")
		// 받는사람 수(num)
		.append(COLUMN_NOTE_NUM).append(" TEXT DEFAULT '0',")
		// 쪽지 내용(mtext)
		.append(COLUMN_NOTE_MTEXT).append(" TEXT DEFAULT 'N',")
		// 파일여부(fileYn)
		.append(COLUMN_NOTE_FILE_YN).append(" TEXT DEFAULT 'N',")
		// 수신확인요청(recYn)
		.append(COLUMN_NOTE_FREC_YN).append(" TEXT DEFAULT 'N',")
		// 기밀여부(secu_Yn)
		.append(COLUMN_NOTE_SECU_YN).append(" TEXT DEFAULT 'N',")
		// 특별 그룹키 값(groupId)
		.append(COLUMN_NOTE_GROUPID).append(" TEXT,")
		// 당일 송신메일 임시저장의 메일
		// :: 하루동안은 송신함에서 보이게 하기 위해 사용하는 키 값(mid)
		.append(COLUMN_NOTE_FMID).append(" TEXT DEFAULT '0',")
		// 당일 송신메일 임시저장의 메일
		// :: 하루동안은 송신함에서 보이게 하기 위해 사용하는 키 값(did)
		.append(COLUMN_NOTE_FDID).append(" TEXT DEFAULT '0',")
		// 당일 보낸메일 파일전송에 필요한 fuid
		.append(COLUMN_NOTE_FUID).append(" TEXT DEFAULT '',")
		// 쪽지 수신확인 상세정보
		.append(COLUMN_NOTE_REVDETAIL).append(" TEXT DEFAULT '0',")
		// 쪽지 수신정보(readYn:읽은쪽지:1,미읽은쪽지:0)
		.append(COLUMN_NOTE_STATUS).append(" TEXT DEFAULT '0',")
		// 플래그값(DB:flag,0:초기값)
		.append(COLUMN_NOTE_FLAG).append(" INTEGER DEFAULT 0,")
		// 업무연동 여부 코드(docLinkYn) 'Y' 'N' 
		.append(COLUMN_NOTE_DOC_LINK_YN).append(" TEXT DEFAULT 'N'")
		// Close
		.append(");");
		// execSQL runs one statement at a time, so each statement is sent separately and the
		// buffer is cleared before it is reused.
		db.execSQL(mSQL.toString());
		mSQL.delete(0, mSQL.length());
		
		// 파일 테이블 생성
		mSQL.append("CREATE TABLE ").append(TABLE_NAME_NFILE).append('(')
		// 주키(fid)
		.append(COLUMN_NFILE_FID).append(" INTEGER PRIMARY KEY,")
		// 쪽지 uId(uid)
		.append(COLUMN_NFILE_UID).append(" INTEGER NOT NULL,")
		// fInfo
		.append(COLUMN_NFILE_FINFO).append(" TEXT,")
		// fName
		.append(COLUMN_NFILE_FNAME).append(" TEXT,")
		// fPath
		.append(COLUMN_NFILE_FPATH).append(" TEXT,")
		// fType
		.append(COLUMN_NFILE_FTYPE).append(" TEXT,")
		// 관리용 업데이트 날짜(updateDate)
		.append(COLUMN_NFILE_UPDATE).append(" INTEGER CHECK(").append(COLUMN_NFILE_UPDATE).append("!=0)")
		// Close
		.append(");");
		// The CHECK rejects only 0. A NULL updateDate passes the check, and NULL is what
		// insertNoteFile leaves in the column.
		db.execSQL(mSQL.toString());
		mSQL.delete(0, mSQL.length());
		
		// 인덱스 생성
		mSQL.append("CREATE INDEX IF NOT EXISTS ").append(TABLE_NAME_NOTE).append("_index on ").append(TABLE_NAME_NOTE)
		.append('(').append(COLUMN_NOTE_MID).append(");");
		db.execSQL(mSQL.toString());
		mSQL.delete(0, mSQL.length());
		
		mSQL.append("CREATE INDEX IF NOT EXISTS ").append(TABLE_NAME_NFILE).append("_index on ").append(TABLE_NAME_NFILE)
		.append('(').append(COLUMN_NFILE_UID).append(");");
		db.execSQL(mSQL.toString());
		// The buffer must be empty here because the trigger statement below is appended to the
		// same buffer. The trigger deletes the NOTE_FILE rows whose uId matches a deleted NOTE
		// row, so deleteNote, deleteNoteGroup and deleteAllNotes also remove attachment rows.
		mSQL.delete(0, mSQL.length());
		
		/////////// TRIGGER ///////////
		db.execSQL(mSQL.append("CREATE TRIGGER IF NOT EXISTS ").append(TABLE_NAME_NFILE).append("_trigger").append(" ").append("DELETE ON ")
				.append(TABLE_NAME_NOTE).append(" ").append("BEGIN ").append(" DELETE FROM ").append(TABLE_NAME_NFILE)
				.append(" WHERE ").append(COLUMN_NFILE_UID).append(" = old.").append(COLUMN_NOTE_UID).append(";")
				.append("END").toString());
		
		/////////// 자주사용한 연락처 ///////////
		createRecentContactTable(db);
		
		/////////// 그룹 관리 테이블 ///////////
		createNoteGroupTable(db);
		createNoteGroupIdIndexTable(db);
    }
    
    /**
     * 쪽지 그룹의 groupid 필드가 추가된 테이블과 인덱스를 업데이트 하는 기능
     *
     * @param db : SQLiteDatabase 변수
     */
    public void alterNoteGroupId(SQLiteDatabase db) {
    	// The column is added with no default, so existing notes get a NULL groupId and match no
    	// group query.
    	db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NAME_NOTE)
				.append(" ").append("ADD COLUMN ").append(COLUMN_NOTE_GROUPID).append(" ").append("TEXT;").toString());
    	
    	// The index uses IF NOT EXISTS, so this call does nothing when createTable already built
    	// it.
    	createNoteGroupIdIndexTable(db);
    }
    
    /**
     * 쪽지의 그룹 아이디 키값으로 인덱스 생성하는 기능
     * 
     * @param db : SQLiteDatabase 변수
     */
	private void createNoteGroupIdIndexTable(SQLiteDatabase db) {
    	// 인덱스 생성
		db.execSQL(new StringBuffer("CREATE INDEX IF NOT EXISTS ").append(TABLE_NAME_NOTE).append("_")
				.append(COLUMN_NOTE_GROUPID).append("_index on ").append(TABLE_NAME_NOTE)
				.append('(').append(COLUMN_NOTE_GROUPID).append(");").toString());
	}
    
    /**
     * 쪽지 그룹 구성을 위해서 테이블 구성
     *
     * @param db
     */
    public void createNoteGroupTable(SQLiteDatabase db) {
    	// 쪽지 그룹 테이블 생성
    	db.execSQL(new StringBuffer("CREATE TABLE ").append(TABLE_NAME_NOTE_GROUP).append('(')
    	// 수신자 ID들(| 구분)
    	.append(COLUMN_NGROUP_EIDS).append(" TEXT PRIMARY KEY,")
    	// 수신자 이름(.(comma) 없이 처리)
    	.append(COLUMN_NGROUP_ENAMES).append(" TEXT NOT NULL,")
    	// 쪽지 ID(mid)
    	.append(COLUMN_NGROUP_NOTE_MID).append(" TEXT NOT NULL,")
    	// 쪽지 정보(mtext)
    	.append(COLUMN_NGROUP_MTEXT).append(" TEXT,")
    	// 파일여부(fileyn) 'Y' 'N'
    	.append(COLUMN_NGROUP_FILE_YN).append(" TEXT DEFAULT 'N',")
    	// 쪽지 상태(type : 0 : 받은쪽지, 1 : 보낸쪽지)
    	.append(COLUMN_NGROUP_NOTE_TYPE).append(" TEXT NOT NULL,")
    	// 받은,보낸쪽지 접수상태 업데이트 날짜(14자리 yyyyMMddkkmmss)
    	.append(COLUMN_NGROUP_UPDATEDATE).append(" TEXT NOT NULL")
    	// Close
    	.append(");").toString());
	}
    
    /**
     * 자주 사용한 연락처 테이블 생성
     *
     * @param db
     */
    public void createRecentContactTable(SQLiteDatabase db) {
		db.execSQL(new StringBuffer("CREATE TABLE ").append(TABLE_NAME_NRECENT).append('(')
				// 수신자 ID
				.append(COLUMN_NRECENT_EID).append(" TEXT PRIMARY KEY,")
				// 수신자 이름
				.append(COLUMN_NRECENT_ENAME).append(" TEXT NOT NULL,")
				// 받은,보낸쪽지 접수상태 업데이트 날짜(14자리 yyyyMMddkkmmss)
				.append(COLUMN_NRECENT_UPDATEDATE).append(" TEXT NOT NULL")
				// Close
				.append(");").toString());
		
	}
    
	/**
	 * 자주 사용한 연락처 정보를 조회한다
	 * 
	 * @param db : SQLiteDatabase 변수
	 * @param order 날짜 정렬 기준(true 내림차순, false 오름차순)
	 * @return Cursor
	 */
	public static Cursor searchRecenteContact(SQLiteDatabase db, boolean order) {
		return searchRecenteContact(db, null, order);
	}
    
	/**
	 * 자주 사용한 연락처 정보를 조회한다
	 * 
	 * @param db SQLiteDatabase
	 * @param subscriberid 수신자 아이디(null 이면 전체)
	 * @param order 날짜 정렬 기준(true 내림차순, false 오름차순)
	 * @return Cursor
	 */
	public static Cursor searchRecenteContact(SQLiteDatabase db, String subscriberid, boolean order) {
		// A null id leaves the WHERE clause empty and returns every row.
		String selectString = subscriberid==null?null:(COLUMN_NRECENT_EID+"=?");
		String[] selectionArgs = subscriberid==null?null:new String[]{subscriberid};
		// updateDate is a fixed-width digit string, so text order equals time order.
		String orderByString = order?(COLUMN_NRECENT_UPDATEDATE+" desc"):(COLUMN_NRECENT_UPDATEDATE+" asc");
		return db.query(TABLE_NAME_NRECENT, null, selectString, selectionArgs, null, null, orderByString);
	}
	
	/**
	 * 쪽지 그룹정보를 가져온다. 업데이트 날짜 기준 정렬
	 * 
	 * @param db SQLiteDatabase
	 * @param order 날짜 정렬 기준(true 내림차순, false 오름차순)
	 * @return Cursor
	 */
	public static Cursor searchNoteGroup(SQLiteDatabase db, boolean order) {
		return searchNoteGroup(db, null, order, null);
	}
	
	/**
	 * 쪽지 그룹정보를 가져온다. 업데이트 날짜 기준 정렬
	 * 
	 * @param db SQLiteDatabase
	 * @param eids 쪽지 그룹의 키값 eids(null 이면 전체)
	 * @param order 날짜 정렬 기준(true 내림차순, false 오름차순)
	 * @return Cursor
	 */
	public static Cursor searchNoteGroup(SQLiteDatabase db, String eids, boolean order) {
		return searchNoteGroup(db, eids, order, null);
	}
	
	/**
	 * 쪽지 그룹정보를 가져온다. 업데이트 날짜 기준 정렬
	 * 
	 * @param db SQLiteDatabase
	 * @param eids 쪽지 그룹의 키값 eids(null 이면 전체)
	 * @param order 날짜 정렬 기준(true 내림차순, false 오름차순)
	 * @param limitCount 리턴되는 커서의 로우 갯수
	 * @return Cursor
	 */
	public static Cursor searchNoteGroup(SQLiteDatabase db, String eids, boolean order, String limitCount) {
		String selectString = eids==null?null:(COLUMN_NGROUP_EIDS+"=?");
		String[] selectionArgs = eids==null?null:new String[]{eids};
		String orderByString = order?(COLUMN_NGROUP_UPDATEDATE+" desc"):(COLUMN_NGROUP_UPDATEDATE+" asc");
		// limitCount goes in as SQL LIMIT text, and null means no limit.
		return db.query(TABLE_NAME_NOTE_GROUP, null, selectString, selectionArgs, null, null, orderByString, limitCount);
	}
	
	/**
	 * 자주 사용한 연락처 정보를 조회한다.
	 * @param db SQLiteDatabase
	 * @param subscriberid 수신자 Id
	 * @return boolean(조회된 로우가 있는지 Count:boolean) 
	 */
	public static boolean isSearchRecenteContact(SQLiteDatabase db, String subscriberid) {
		Cursor cursor = searchRecenteContact(db, subscriberid, true);
		int recordCount = 0;
		// 정상적일경우
		if(cursor != null && cursor.moveToFirst()){
			recordCount = cursor.getCount();
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		return (recordCount > 0)? true : false;
	}
    
	/**
	 * 쪽지 그룹정보에서 검색한다.
	 *
	 * @param db SQLiteDatabase
	 * @param eids 쪽지 그룹의 키값 eids
	 * @return boolean(조회된 로우가 있는지 Count:boolean) 
	 */
	public static boolean isSearchNoteGroup(SQLiteDatabase db, String eids) {
		Cursor cursor = searchNoteGroup(db, eids, true);
		int recordCount = 0;
		// 정상적일경우
		if(cursor != null && cursor.moveToFirst()){
			recordCount = cursor.getCount();
		}
		if(cursor != null){
			cursor.close();
			cursor = null;
		}
		return (recordCount > 0)? true : false;
	}
	
	/**
	 * 그룹형으로 쪽지를 구성하는데에 필요한 데이타를 처리하는 기능
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param myMail 내 메일 아이디
	 * @param jsonObject 쪽지 데이타가 들어있는 json object 객체
	 * @param recentLimit 최신 자주 사용한 연락처에 담을 수 있는 최대 row 수
	 * @param groupLimitPerUser 한 쪽지에 받을 수 있는 대표 사용자의 최대 숫자
	 * @return GroupKeyInfo(자주사용한연락처용 데이타 해쉬와, 그룹정보키 객체) : null 일경우 에러
	 */
	public static GroupKeyInfo groupDataInsertProcess(Context context, SQLiteDatabase db, String myMail, JSONObject jsonObject, int recentLimit, int groupLimitPerUser) {
		if(context != null && db != null){
			GroupKeyInfo groupKeyInfo = new GroupKeyInfo();
			try {
				// type 0: 받은, 1:보낸
				String type = jsonObject.getString("type");
				// mid 필요
				String mid = jsonObject.getString("mid");
				// 보낸사람 아이디
				String sendid = jsonObject.getString("senderid");
				// 보낸사람 이름
				String sendname = jsonObject.getString("person");
				// 받은사람 아이디 목록
				String receivedid = jsonObject.getString("subscriberid");
				// 받은사람 이름 목록
				String receivedname = jsonObject.getString("subscriber");
				
				// Any type other than "1" counts as received.
				boolean isReceive = type.equals(TYPE_MESSAGE_SEND) ? false : true;
				
				// 보낸사람 아이디|받은사람 아이디 목록
				String key = sendid +"|"+ receivedid;
				// 보낸사람 이름|받은사람 이름 목록
				String value = sendname +"|"+ receivedname;
				
				// key puts the sender first, and the received branch keeps the sender in the map
				// unless it is myMail. Example: sender c,
				// receivers "b|me", names "C|B|Me", myMail me, no limit. The map is {c:C, b:B},
				// the group eids are "|b|c|" and the names are "|C|B|", with the sender's name
				// first.
				groupKeyInfo.setMid(mid);
				groupKeyInfo.setMtext(jsonObject.getString("mtext"));
				groupKeyInfo.setFileYn(jsonObject.getString("fileYn"));
				groupKeyInfo.setType(jsonObject.getString("type"));
				
				
				// 데이타 처리
				// 받는 쪽일경우 보낸사람을 최신데이타에 추가(recent)
				if(isReceive){
					// 자주사용한 연락처용
					groupKeyInfo.addRecentData(sendid, sendname);

					// 그룹처리용 - 한 쪽지에 받을수 있는 대표 사용자는 groupLimitPerUser 갯수로 제한한다.
					HashMap<String, String> hmap = getHashMapParsingKey(myMail, key, value);
					// :: 대표 사용자 최대인원 초과일 경우에는 보낸사람 키로 쪽지 그룹을 구성한다.
					if(groupLimitPerUser > 0 && hmap.size() > groupLimitPerUser){
						groupKeyInfo.setGroupEids(sendid);
						groupKeyInfo.setGroupEnames(sendname);
					}
					// :: 대표 사용자 최대인원 이하일 경우에는 전용의 데이타로 처리하도록 한다.
					else{
						// sendid is passed in the myMail slot so that the sender's name leads the
						// group name list.
						String groupKeyArr[] = getStringParsingKey(hmap, sendid, groupLimitPerUser);
						if(groupKeyArr != null && groupKeyArr.length > 0){
							groupKeyInfo.setGroupEids(groupKeyArr[0]);
							groupKeyInfo.setGroupEnames(groupKeyArr[1]);
						}
					}
				}
				// 보내는 쪽일경우 로그인자의 ID를 제외한 나머지를 최신데이타에 추가, 그룹키에 추가(recent)
				else{
					// 자주사용한 연락처용
					// :: 대표 사용자 최대인원 수 정해진 범위 내
					HashMap<String, String> hmap = getHashMapParsingKey(myMail, key, value);
					// When the recipients exceed recentLimit, no recent contact is written for
					// this note at all. The group key below still uses every recipient.
					if(hmap.size() <= recentLimit)
						groupKeyInfo.setRecentData(hmap);
					// :: 대표 사용자 최대인원 수 초과일 경우
					else
						groupKeyInfo.setRecentData(null);
					
					// 그룹처리용
					String groupKeyArr[] = getStringParsingKey(hmap, sendid);
					if(groupKeyArr != null && groupKeyArr.length > 0){
						groupKeyInfo.setGroupEids(groupKeyArr[0]);
						groupKeyInfo.setGroupEnames(groupKeyArr[1]);
					}
				}
				// 업데이트날짜(오는 정보:sdate,stime)
				String jsonSdate = jsonObject.getString("sdate");
				String jsonStime = jsonObject.getString("stime");
				// 현재 시간의 날짜정보 yyyyMMdd
				String mDate = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
				String mTime = DateFormat.format("kkmmss", System.currentTimeMillis()).toString();
				// 8 chars of sdate plus 6 chars of stime give the 14-char yyyyMMddkkmmss form. The
				// string comparisons in updateRecentContact and updateNoteGroup depend on that
				// fixed width. Each half falls back to the clock on its own, so the result can mix
				// a received date with a local time.
				groupKeyInfo.setUpdateDate(  ( (jsonSdate==null || jsonSdate.length() != 8)? mDate : jsonSdate ) + ((jsonStime==null || jsonStime.length() != 6)? mTime : jsonStime)  );
				
				// 자주 사용한 연락처 추가
				insertRecentContact(context, db, groupKeyInfo.getRecentData(), groupKeyInfo.getUpdateDate());
				// 쪽지 그룹정보를 구성한다.
				long groupResult = insertNoteGroup(context, db, groupKeyInfo.getGroupEids(), groupKeyInfo.getGroupEnames(), groupKeyInfo.getMid(), groupKeyInfo.getMtext(), groupKeyInfo.getFileYn(), groupKeyInfo.getType(), groupKeyInfo.getUpdateDate());
				// 그룹 실패한 경우
				if(groupResult < 0){
					// The recent contacts are already written at this point and stay. The caller
					// then inserts the note without a groupId.
					return null;
				}
			} catch (JSONException e) {
				Log.e(TAG, "json : "+(jsonObject==null?"null":jsonObject.toString()));
				e.printStackTrace();
				// Every key is read before any table is touched, so a missing key writes nothing.
				// The caller then inserts the note with groupId left NULL.
				groupKeyInfo = null;
			}
			return groupKeyInfo;
		}
		return null;
	}
	 
	/**
	 * 받은,보낸 쪽지중 자주사용한 연락처 업데이트/생성 일괄 처리
	 * @param context
	 * @param db
	 * @param hmSubscriberData : key = 수신자 아이디, value = 수신자 이름
	 * @param updateDate 업데이트 날짜 14자리의 yyyyMMddkkmmss 형태여야 함!!
	 */
	public static void insertRecentContact(Context context, SQLiteDatabase db, HashMap<String, String> hmSubscriberData, String updateDate){
		if(context != null && db != null && hmSubscriberData != null && !hmSubscriberData.isEmpty()){
			for (String eid : hmSubscriberData.keySet()) {
				// eName
				String eName = hmSubscriberData.get(eid);
				
				// insert
				insertRecentContact(context, db, eid, eName, updateDate);
			}
		}
	}
	 
	/**
	 * 받은,보낸쪽지의 자주 사용한 연락처 정보를 업데이트/생성한다.
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param subscriberid 수신자 ID
	 * @param subscriberName 수신자 이름
	 * @param updateDate 업데이트 날짜 14자리의 yyyyMMddkkmmss 형태여야 함!!
	 * @return long(삽입된 row values:int 또는 -1(조건에서 걸렸거나 에러), 0(업데이트 성공))
	 */
	public static long insertRecentContact(Context context, SQLiteDatabase db, String subscriberid, String subscriberName, String updateDate){
		// -1 means no id, no db or a skipped update. 0 means an existing row was updated. Any
		// other value is the id of the new row.
		long returnVal = -1;
		if(context != null && db != null) {
			if(subscriberid != null && subscriberid.length() != 0){
				// 자주 사용한 연락처중 하나의 ID를 가지고 조회함.
				Cursor cursor = searchRecenteContact(db, subscriberid, true);
				// 자주 사용한 연락처중 마지막에 접속한 기록과 비교하여 최신 데이타만 업데이트
				if(cursor != null && cursor.moveToFirst()){
					// update
					if(updateRecentContact(context, db, cursor, updateDate)){
						// 업데이트 되었음을 표시함
						returnVal = 0;
					}
				}
				else{
					ContentValues values = new ContentValues();
					values.put(NoteDBHelper.COLUMN_NRECENT_EID, subscriberid);
					values.put(NoteDBHelper.COLUMN_NRECENT_ENAME, subscriberName);
					values.put(NoteDBHelper.COLUMN_NRECENT_UPDATEDATE, updateDate);
					// An insert happens only when the id has no row yet. An existing row changes
					// only through the date check in updateRecentContact.
					returnVal = db.insert(TABLE_NAME_NRECENT, null, values);
				}
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return returnVal;
	}
	
	 /**
	 * 쪽지 그룹정보를 업데이트/생성한다. 그룹키 정보 객체의 값으로 처리한다.
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param eids 사용하지 않음
	 * @param eNames 사용하지 않음
	 * @param groupKeyInfo 그룹키 정보
	 * @return long(삽입된 row values:int 또는 -1(조건에서 걸렸거나 에러), 0(기존 그룹 처리))
	 */
	 public static long insertNoteGroup(Context context, SQLiteDatabase db, String eids, String eNames, GroupKeyInfo groupKeyInfo){
		if(groupKeyInfo == null) return -1;
		return insertNoteGroup(context, db, groupKeyInfo.getGroupEids(), groupKeyInfo.getGroupEnames(), groupKeyInfo.getMid(), groupKeyInfo.getMtext(), groupKeyInfo.getFileYn(), groupKeyInfo.getType(), groupKeyInfo.getUpdateDate()); 
	 }
	 
	/**
	 * 쪽지 그룹정보를 업데이트/생성한다. 업데이트의 경우 비교하여 1건만 업데이트 된다.
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param eids 쪽지 그룹의 키값 eids
	 * @param eNames 이름 형식
	 * @param mid 쪽지 아이디
	 * @param mtext 쪽지 내용
	 * @param fileYn 파일여부
	 * @param type 쪽지 타입
	 * @param updateDate 업데이트 날짜 14자리의 yyyyMMddkkmmss 형태여야 함!!
	 * @return long(삽입된 row values:int 또는 -1(조건에서 걸렸거나 에러), 0(기존 그룹 처리))
	 */
	public static long insertNoteGroup(Context context, SQLiteDatabase db, String eids, String eNames, String mid, String mtext, String fileYn, String type, String updateDate){
		long returnVal = -1;
		if(context != null && db != null) {
			if(eids != null && eids.length() != 0){
				// 그룹 정보를 조회함.
				Cursor cursor = searchNoteGroup(db, eids, true, "1");
				// An existing group returns 0 whether or not the update was applied. -1 means
				// empty eids, no db or a failed insert. Any other value is the new row id.
				returnVal = 0;
				// 이전 접속한 기록과 비교하여 최신 데이타만 업데이트
				if(cursor != null && cursor.moveToFirst()){
					// update (결과와 관계없이 0 리턴)
					updateNoteGroup(context, db, cursor, eNames, mid, mtext, fileYn, type, updateDate);
				}
				else{
					// 50자리의 내용으로 제한하여 처리해야 한다.
					String resultMtext = GroupKeyInfo.getLimitMtext(mtext);
					// The date must be 14 chars because updateNoteGroup compares it as a string.
					String resultUpdateDate = (updateDate != null && updateDate.length() == 14)?updateDate:DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
					ContentValues values = new ContentValues();
					values.put(NoteDBHelper.COLUMN_NGROUP_EIDS, eids);
					values.put(NoteDBHelper.COLUMN_NGROUP_ENAMES, eNames);
					values.put(NoteDBHelper.COLUMN_NGROUP_NOTE_MID, mid);
					values.put(NoteDBHelper.COLUMN_NGROUP_MTEXT, resultMtext);
					values.put(NoteDBHelper.COLUMN_NGROUP_FILE_YN, fileYn);
					values.put(NoteDBHelper.COLUMN_NGROUP_NOTE_TYPE, type);
					values.put(NoteDBHelper.COLUMN_NGROUP_UPDATEDATE, resultUpdateDate);
					returnVal = db.insert(TABLE_NAME_NOTE_GROUP, null, values);
				}
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return returnVal;
	}
	
	/**
	 * 받은,보낸 쪽지중 자주사용한 연락처 업데이트
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param cursor Cursor형 자주사용한 연락처 데이타 쿼리 결과
	 * @param updateDate 업데이트 날짜 14자리의 yyyyMMddkkmmss 형태여야 함!!
	 * @return boolean(업데이트 성공 여부), 인자의 날짜가 기존 날짜보다 오래되었다면 업데이트 되지 않는다.
	 */
	 public static boolean updateRecentContact(Context context, SQLiteDatabase db, Cursor cursor, String updateDate){
		 if(context != null && db != null && cursor != null && cursor.getCount() != 0){
				String subscriberids = null;
				// 커서의 수신자 ID와 업데이트 날짜를 구함.
				String curUpdateDate = null;
				if(cursor != null && cursor.moveToFirst()){
					subscriberids = cursor.getString(cursor.getColumnIndex(NoteDBHelper.COLUMN_NRECENT_EID));
					curUpdateDate = cursor.getString(cursor.getColumnIndex(NoteDBHelper.COLUMN_NRECENT_UPDATEDATE));
				}
				
				// 날짜 형식이 아니면 안드로이드 현재 시간 정보를 업데이트 날짜로 처리한다.
				String resultUpdateDate = (updateDate==null || updateDate.length() != 14)?DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString():updateDate;
				// 커서의 업데이트 날짜와 비교하여 최신데이타 일경우 업데이트를 진행하도록 한다.
				if(curUpdateDate != null && curUpdateDate.length() > 0 && curUpdateDate.compareTo(resultUpdateDate) > 0){
					return false;
				}
				// 업데이트 데이타 구성
				ContentValues values = new ContentValues();
				// Only updateDate is rewritten. The stored name is kept.
				values.put(NoteDBHelper.COLUMN_NRECENT_UPDATEDATE, resultUpdateDate);
				// update
				return updateRecentContact(context, db, subscriberids, values);
		 }
		 return false;
	}
	 
	/**
	 * 받은,보낸 쪽지중 자주사용한 연락처 업데이트
	 * 
	 * @param context
	 * @param db
	 * @param subscriberids 수신자 Id
	 * @param values 업데이트 데이타 ContentValues 형식
	 * @return boolean(업데이트 진행여부)
	 */
	 public static boolean updateRecentContact(Context context, SQLiteDatabase db, String subscriberids, ContentValues values){
		 if(context != null && db != null){
			 if(subscriberids == null || subscriberids.length() == 0){
				 if(subscriberids == null)
					 Log.e(TAG, "(updateRecentContact)subscriberids : "+subscriberids);
				 else
					 Log.e(TAG, "(updateRecentContact)subscriberids.length() : "+subscriberids.length());
				 return false;
			 }
			 if(values == null || values.size() == 0){
				 if(values == null)
					 Log.e(TAG, "(updateRecentContact)values : "+values);
				 else
					 Log.e(TAG, "(updateRecentContact)values.size() : "+values.size());
				 return false;
			 }
			 
			 // DB close 상태 체크
             UcDataBaseHelper udbh = UcDataBaseHelper.getInstance(context);
             // The shared helper is opened only if it was closed, and it is closed again
             // afterwards, leaving its state as found. The update itself runs on the db passed in.
             boolean dbOpen = udbh.isOpen();
             
             // DB가 close 상태이면 open
             if(!dbOpen){
            	 udbh.open();
             }
            
            // DB 업데이트    
			int updatecount = db.update(NoteDBHelper.TABLE_NAME_NRECENT, values, NoteDBHelper.COLUMN_NRECENT_EID+"=?", new String[]{subscriberids});
            
			// 처음 열었던 DB가 close 였으면 close
			if(!dbOpen){
				udbh.close();
				udbh = null;
			}
			return (updatecount > 0);
		 }
		 else{
			 Log.e(TAG, "(updateRecentContact)context : "+context+", db : "+db);
			 return false;
		 }
	 }
	 
	 /**
	 * 쪽지 그룹중 1개의 리스트 업데이트
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param cursor 업데이트 기준정보(그룹 아이디:eids)
	 * @param eNames 이름
	 * @param mid 쪽지 아이디
	 * @param mtext 쪽지 내용
	 * @param fileYn 파일여부
	 * @param type 쪽지 타입
	 * @param updateDate 업데이트날짜(yyyyMMddkkmmss)
	 * @return boolean 업데이트 여부
	 */
	 public static boolean updateNoteGroup(Context context, SQLiteDatabase db, Cursor cursor, String eNames, String mid, String mtext, String fileYn, String type, String updateDate){
		 if(context != null && db != null){
			 if(cursor == null || cursor.getCount() == 0){
				 if(cursor == null)
					 Log.e(TAG, "(updateNoteGroup)cursor : "+cursor);
				 else
					 Log.e(TAG, "(updateNoteGroup)cursor.getCount() : "+cursor.getCount());
				 return false;
			 }
			 
			 String eids = null;
			 // A mid that is not a number throws NumberFormatException here, and this method does
			 // not catch it.
			 long updateMid = (mid == null || mid.length() == 0)?-1:Long.parseLong(mid);
			 long curMid = -1;
			 String curUpdateDate = null;
			 if(cursor != null && cursor.moveToFirst()){
				 curMid = cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COLUMN_NGROUP_NOTE_MID));
				 eids = cursor.getString(cursor.getColumnIndex(NoteDBHelper.COLUMN_NGROUP_EIDS));
				 curUpdateDate = cursor.getString(cursor.getColumnIndex(NoteDBHelper.COLUMN_NGROUP_UPDATEDATE));
			 }
			 
			 // 날짜 형식이 아니면 안드로이드 현재 시간 정보를 업데이트 날짜로 처리한다.
			 String resultUpdateDate = (updateDate==null || updateDate.length() != 14)?DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString():updateDate;
			 // 커서의 업데이트 날짜, 쪽지 아이디와 비교하여 최신데이타 일경우 업데이트를 진행하도록 한다.
			 if(curUpdateDate != null && curUpdateDate.length() > 0 && curUpdateDate.compareTo(resultUpdateDate) > 0 || curMid > updateMid){
				 return false;
			 }
			 // 업데이트 데이타 구성
			 String resultMtext = GroupKeyInfo.getLimitMtext(mtext);
			 // The eNames column is NOT NULL, so null becomes an empty string.
			 String resultENames = (eNames==null)?"":eNames;
			 ContentValues values = new ContentValues();
			 values.put(NoteDBHelper.COLUMN_NGROUP_ENAMES, resultENames);
			 values.put(NoteDBHelper.COLUMN_NGROUP_NOTE_MID, mid);
			 values.put(NoteDBHelper.COLUMN_NGROUP_MTEXT, resultMtext);
			 values.put(NoteDBHelper.COLUMN_NGROUP_FILE_YN, fileYn);
			 values.put(NoteDBHelper.COLUMN_NGROUP_NOTE_TYPE, type);
			 values.put(NoteDBHelper.COLUMN_NGROUP_UPDATEDATE, resultUpdateDate);
			 // update
			 return updateNoteGroup(context, db, eids, values);
		 }
		 else{
			 Log.e(TAG, "(updateNoteGroup)context : "+context+", db : "+db);
			 return false;
		 }
	 }
	 
	 /**
	 * 쪽지 그룹 업데이트
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param subscriberids 그룹 아이디(eids)
	 * @param values 업데이트 데이타 ContentValues 형식
	 * @return boolean(업데이트 진행여부)
	 */
	 public static boolean updateNoteGroup(Context context, SQLiteDatabase db, String eids, ContentValues values){
		 if(context != null && db != null){
			 if(eids == null || eids.length() == 0){
				 if(eids == null)
					 Log.e(TAG, "(updateNoteGroup)eids : "+eids);
				 else
					 Log.e(TAG, "(updateNoteGroup)eids.length() : "+eids.length());
				 return false;
			 }
			 if(values == null || values.size() == 0){
				 if(values == null)
					 Log.e(TAG, "values : "+values);
				 else
					 Log.e(TAG, "values.size() : "+values.size());
				 return false;
			 }
			 
			 // DB close 상태 체크
             UcDataBaseHelper udbh = UcDataBaseHelper.getInstance(context);
             // The helper's open state is handled as in updateRecentContact.
             boolean dbOpen = udbh.isOpen();
             
             // DB가 close 상태이면 open
             if(!dbOpen){
            	 udbh.open();
             }
            
            // DB 업데이트    
			int updatecount = db.update(NoteDBHelper.TABLE_NAME_NOTE_GROUP, values, NoteDBHelper.COLUMN_NGROUP_EIDS+"=?", new String[]{eids});
            
			// 처음 열었던 DB가 close 였으면 close
			if(!dbOpen){
				udbh.close();
				udbh = null;
			}
			return (updatecount > 0);
		 }
		 else{
			 Log.e(TAG, "(updateNoteGroup)context : "+context+", db : "+db);
			 return false;
		 }
	 }
	 
	 /**
	 * 쪽지 그룹정보용 eids, 이름 정보 Key 값 파싱 기능 호출
	 * 
	 * @param myMail 내 메일 아이디
	 * @param eids | 구분 아이디 목록
	 * @param eNames 이름 형식
	 */
	public static HashMap<String, String> getHashMapParsingKey(String myMail, String eids, String eNames){
		return getHashMapParsingKey(myMail, eids, eNames, 0);
	}
	
	/**
	 * 쪽지 그룹정보용 eids, 이름 정보 Key 값 파싱 기능. 내부에 들어가는 eids, eNames 문자열은 | 구분자를 기준으로 어레이화 된다.
	 * 
	 * @param myMail 내 메일 아이디(2명 이상일 때 제외됨)
	 * @param eids | 구분 아이디 목록
	 * @param eNames 이름 형식
	 * @param limitCnt 리턴되는 데이타 갯수 제한(0 이하면 전부)
	 * @return 아이디를 키, 이름을 값으로 하는 HashMap (아이디가 없으면 null)
	 */
	public static HashMap<String, String> getHashMapParsingKey(String myMail, String eids, String eNames, int limitCnt){
		// eids : |정보| 구성이며, eNames 는 | 또는 , 구분이 가능하며 ,(콤마)를 |기준으로 변환한다.
		HashMap<String, String> hmap = new HashMap<String, String>();
		String[] eidArr = null;
		String[] enamesArr = null;
		
		// 앞뒤 구분자를 제거한다.
		if(eids != null && eids.length() > 0){
			// Only one leading and one trailing '|' are removed, so a doubled separator still
			// leaves an empty id after the split.
			if(eids.startsWith("|"))
				eids = eids.substring(1);
			if(eids.endsWith("|"))
				eids = eids.substring(0, eids.length()-1);
		}
		
		if(eNames != null && eNames.length() > 0){
			// Commas in names become separators, so a name list may mix ',' and '|'. Ids are split
			// on '|' only.
			eNames = eNames.replace(',', '|');
			if(eNames.startsWith("|"))
				eNames = eNames.substring(1);
			if(eNames.endsWith("|"))
				eNames = eNames.substring(0, eNames.length()-1);
		}
		
		
		if(eids != null && eids.length() != 0)
			eidArr = eids.split("\\|");
		if(eNames != null && eNames.length() != 0)
			enamesArr = eNames.split("\\|");
		
		// There are no ids, so the result is null, not an empty map.
		if(eidArr == null || eidArr.length == 0)
			return null;
		
		// 받는사람과 보내는사람이 동일한지 체크하여 1건만 걸리도록 데이타를 재구성한다.
		if(eidArr.length == 2 && eidArr[0] != null && eidArr[0].equals(eidArr[1])){
			eidArr = new String[]{eidArr[0]};
			enamesArr = new String[]{enamesArr[0]};
		}
		
		// The limit counts only entries that pass the filter and stops the scan, so ids are kept
		// in the order given. A repeated id overwrites its name but still counts toward limitCnt.
		for(int i=0,hashCount=0;i<eidArr.length&&(limitCnt<=0?true:hashCount<limitCnt);i++){
			// myMail is dropped only when there are two or more ids, so a list holding only the
			// user still yields one entry.
			if(eidArr[i] != null && (eidArr.length <= 1 || myMail == null || !myMail.equals(eidArr[i]))){
				// Names pair with ids by position. A missing name becomes "", and when there is no
				// name list at all every value is null.
				hmap.put(eidArr[i], (enamesArr!=null?((enamesArr.length-1<i)?"":enamesArr[i]):null));
				hashCount++;
			}
		}
		return hmap;
	}
	 
	 /**
	 * 쪽지 그룹정보용 eids, 이름 정보 키 데이타 파싱 기능
	 * 
	 * @param hmNoteData : 아이디를 키, 이름을 값으로 하는 HashMap
	 * @param myMail 이름을 맨 앞에 둘 아이디
	 * @return String[] 배열 형식(0=>eids, 1=>eNames)
	 */
	public static String[] getStringParsingKey(HashMap<String, String> hmNoteData, String myMail) {
		return getStringParsingKey(hmNoteData, myMail, 0);
	}
	
	/**
	 * 쪽지 그룹정보용 eids, 이름 정보 키 데이타 파싱 기능
	 * 
	 * @param hmNoteData : 아이디를 키, 이름을 값으로 하는 HashMap
	 * @param myMail 이름을 맨 앞에 둘 아이디
	 * @param limitCnt 리턴되는 데이타 갯수 제한(0 이하면 전부)
	 * @return String[] 배열 형식(0=>eids, 1=>eNames)
	 */
	 public static String[] getStringParsingKey(HashMap<String, String> hmNoteData, final String myMail, int limitCnt) {
		if(hmNoteData == null)
			return null;
		
		// 결과 문자열은 항상 | 구분값으로 시작하고 끝난다.
		StringBuffer eids_sb = new StringBuffer();
		// An empty map still yields "|" for both strings.
		eids_sb.append('|');
		StringBuffer enames_sb = new StringBuffer();
		enames_sb.append('|');
		
		// 해쉬맵의 아이디를 기준으로 정렬시킴. 
		Set<String> keys = hmNoteData.keySet();
		String[] keyTempArr = keys.toArray(new String[keys.size()]);
		// Sorting makes the eids string depend only on the set of ids, not on their order.
		// NOTE_GROUP uses this string as its primary key and NOTE.groupId is matched against it.
		// Example: {a:A, b:B} with myMail "b" gives "|a|b|" and "|B|A|".
		Arrays.sort(keyTempArr, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				lhs = (lhs==null)?null:lhs;
				rhs = (rhs==null)?null:rhs;
				return (lhs==null || rhs==null)?1:lhs.compareTo(rhs);
			}
		});
		// The limit applies after sorting, so it keeps the lowest ids in sort order, not the first
		// ones received.
		for(int j=0;j<keyTempArr.length&&(limitCnt<=0?true:j<limitCnt);j++){
			eids_sb.append(keyTempArr[j]).append('|');
			// key가 myMail 일경우 이름은 이름목록의 맨 앞에 들어가도록 한다.
			if(myMail != null && keyTempArr[j].equals(myMail)){
				// Inserting at index 1, right after the leading '|', puts this name first while
				// the eids stay sorted. A null name is written as the text "null", here and in the
				// append below.
				enames_sb.insert(1, hmNoteData.get(myMail)+"|");
			}
			else{
				enames_sb.append(hmNoteData.get(keyTempArr[j])).append('|');
			}
		}

		return new String[]{eids_sb.toString(), enames_sb.toString()};
	}
	
	 /**
	 * 입력된 값에 의해서 쪽지 내용을 추가함..
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param myMail 내 메일 아이디
	 * @param jsonObject 쪽지 데이타가 들어있는 json object 객체
	 * @param recentLimit 최신 자주 사용한 연락처에 담을 수 있는 최대 row 수
	 * @param groupLimitPerUser 한 쪽지에 받을 수 있는 대표 사용자의 최대 숫자
	 * @param boolSendData 송신여부(readYn 이 없을 때 읽음 상태로 처리)
	 * @return long ( 삽입된 row의 ID 또는 -1) 
	 */
	public static long insertCompleteNoteData(Context context, SQLiteDatabase db, String myMail, JSONObject jsonObject, int recentLimit, int groupLimitPerUser, boolean boolSendData) throws JSONException {
		// 쪽지(메일)아이디
		ContentValues mValues = new ContentValues();
		// Unlike insertNoteListData, this method makes no duplicate check, and mid is stored as
		// the given text.
		mValues.put(NoteDBHelper.COLUMN_NOTE_MID, jsonObject.getString("mid"));

		// 쪽지 상태(type : 0 : 받은쪽지, 1 : 보낸쪽지)
		if (jsonObject.has("type")) {
			String type = jsonObject.getString("type");
			mValues.put(NoteDBHelper.COLUMN_NOTE_TYPE, type);
			// A sent note forces boolSendData, so status defaults to read when readYn is absent.
			if (TYPE_MESSAGE_SEND.equals(type)) {
				boolSendData = true;
			}
		}
		
		// 작성날짜
		if (jsonObject.has("sdate")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SDATE, jsonObject.getString("sdate"));
		}
		
		// 작성시간
		if (jsonObject.has("stime")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_STIME, jsonObject.getString("stime"));
		}
		
		// 보낸사람 아이디
		if (jsonObject.has("senderid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERID, jsonObject.getString("senderid"));
		}
		
		// 보낸사람 이름
		if (jsonObject.has("person")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERNAME, jsonObject.getString("person"));
		}
		
		// 보낸사람 회사
		if (jsonObject.has("personcoid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERCOID, jsonObject.getString("personcoid"));
		}
		
		// 보낸사람 부서
		if (jsonObject.has("persondeptid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERDEPTID, jsonObject.getString("persondeptid"));
		}
		
		// 받는사람 아이디
		if (jsonObject.has("subscriberid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERID, jsonObject.getString("subscriberid"));
		}
		
		// 받는사람 이름
		if (jsonObject.has("subscriber")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERNAME, jsonObject.getString("subscriber"));
		}
		
		// 받는사람 회사
		if (jsonObject.has("subscribercoid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERCOID, jsonObject.getString("subscribercoid"));
		}
		
		// 받는사람 부서
		if (jsonObject.has("subscriberdeptid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERDEPTID, jsonObject.getString("subscriberdeptid"));
		}
		
		// 받는사람 수
		if (jsonObject.has("num")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_NUM, jsonObject.getString("num"));
		}
		
		// 쪽지 내용(mtext)
		if (jsonObject.has("mtext")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_MTEXT, jsonObject.getString("mtext"));
		}
		// 파일유무
		if (jsonObject.has("fileYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FILE_YN, jsonObject.getString("fileYn"));
		}
		
		// 수신확인요청
		if (jsonObject.has("recYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FREC_YN, jsonObject.getString("recYn"));
		}

		// 기밀여부
		if (jsonObject.has("secu_Yn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SECU_YN, jsonObject.getString("secu_Yn"));
		}
		
		// 쪽지 임시 fmid
		if (jsonObject.has("fmid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FMID, jsonObject.getString("fmid"));
		}
		// 쪽지 임시 fdid
		if (jsonObject.has("fdid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FDID, jsonObject.getString("fdid"));
		}
		
		// 쪽지 임시 fuid
		if (jsonObject.has("fuid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FUID, jsonObject.getString("fuid"));
		}

		// json 에 readYn 있으면 값을 대입, 없으면 송신여부로 status 초기화
		if (jsonObject.has("readYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_STATUS, jsonObject.getString("readYn"));
		} else {
			mValues.put(NoteDBHelper.COLUMN_NOTE_STATUS, boolSendData?"1":"0");
		}
		
		// 수신확인한 상세 정보(revDetail)
		if (jsonObject.has("revDetail")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_REVDETAIL, jsonObject.getString("revDetail"));
		}
		
		if (jsonObject.has("flag")) {
			// The column's INTEGER affinity stores a numeric string as an integer.
			mValues.put(NoteDBHelper.COLUMN_NOTE_FLAG, jsonObject.getString("flag"));
		}

		// 업무 연동용 필드
		if (jsonObject.has("docLinkYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_DOC_LINK_YN, jsonObject.getString("docLinkYn"));
		}
		
		// 그룹처리
		GroupKeyInfo groupKeyInfo = groupDataInsertProcess(context, db, myMail, jsonObject, recentLimit, groupLimitPerUser);
		// groupDataInsertProcess has already written the recent-contact and group tables. Those
		// rows remain if the insert below fails. A null result leaves groupId NULL.
		if(groupKeyInfo != null)
			mValues.put(NoteDBHelper.COLUMN_NOTE_GROUPID, groupKeyInfo.getGroupEids());
			
		return db.insert(TABLE_NAME_NOTE, null, mValues);
	}
	
	/**
	 * 쪽지 리스트 통합 mid 쪽지 중복체크, - 쪽지 타입 (type : 0 : 수신, 1 : 발신)
	 * @param db
	 * @param mid 쪽지 아이디
	 * @param type 쪽지 타입 (type : 0 : 수신, 1 : 발신)
	 * @return boolean(중복여부)
	 */
	public static boolean isNote(SQLiteDatabase db, int mid, String type) {
		// 쪽지 테이블 SELECT ( COLUMN_NOTE_MID + "=" + mid 으로 데이터 존재 체크)
		Cursor c = db.query(TABLE_NAME_NOTE,
			new String[]{COLUMN_NOTE_MID},
			new StringBuffer(COLUMN_NOTE_MID)
			.append("=").append(mid)
			.append(" and ")
			.append(COLUMN_NOTE_TYPE)
			.append("=?")
			.toString(),
			new String[]{type},null,null,null);
		// mid is written into the SQL as an integer literal. Against the TEXT affinity of mId it
		// is compared as text, so it matches "42" for 42 but not "042".
		boolean isNote = false;
		try{
			// 데이터 존재 체크
			if (c.moveToFirst()) {
				isNote = true;
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return isNote;
	}
	
	/**
	 * 입력된 값에 의해서 쪽지 리스트를 추가함..
	 * 
	 * @param context 컨텍스트
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param myMail 내 메일 아이디
	 * @param jsonObject 쪽지 데이타가 들어있는 json object 객체
	 * @param recentLimit 최신 자주 사용한 연락처에 담을 수 있는 최대 row 수
	 * @param groupLimitPerUser 한 쪽지에 받을 수 있는 대표 사용자의 최대 숫자
	 * @param boolSendData 송신여부(readYn 이 없을 때 읽음 상태로 처리)
	 * @return long ( 삽입된 row의 ID 또는 -1) 
	 */
	public static long insertNoteListData(Context context, SQLiteDatabase db, String myMail, JSONObject jsonObject, int recentLimit, int groupLimitPerUser, boolean boolSendData) throws JSONException {
		// mid and type are required. getInt and getString throw JSONException when either is
		// missing, and getInt also accepts a numeric string.
		String type = null;
		// 쪽지(메일)아이디(mid)
		int mid = jsonObject.getInt("mid");
		// 쪽지[보낸,받은] 구분(type) 0 : 받기, 1 : 보내기
		type = jsonObject.getString("type");
		
		// mid 가 0의 의미는 삽입하고자하는 데이터 없음
		if(mid == 0 || isNote(db, mid, type)) return -1;
		
		// 쪽지 상태(type : 0 : 받은쪽지, 1 : 보낸쪽지)
		if (TYPE_MESSAGE_SEND.equals(type)) {
			// A sent note forces boolSendData, so status defaults to read ('1') when readYn is
			// absent.
			boolSendData = true;
		}

		// The duplicate and zero-mid check above runs before any write, so a rejected note touches
		// neither the group table nor the recent-contact table.
		ContentValues mValues = new ContentValues();
		// mid
		mValues.put(NoteDBHelper.COLUMN_NOTE_MID, mid);
		// type
		if (jsonObject.has("type")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_TYPE, type);
		}
		
		if (jsonObject.has("sdate")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SDATE, jsonObject.getString("sdate"));
		}
		
		if (jsonObject.has("stime")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_STIME, jsonObject.getString("stime"));
		}
		
		if (jsonObject.has("senderid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERID, jsonObject.getString("senderid"));
		}
		
		if (jsonObject.has("person")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERNAME, jsonObject.getString("person"));
		}
		
		if (jsonObject.has("personcoid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERCOID, jsonObject.getString("personcoid"));
		}
		
		if (jsonObject.has("persondeptid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SENDERDEPTID, jsonObject.getString("persondeptid"));
		}
		
		if (jsonObject.has("subscriberid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERID, jsonObject.getString("subscriberid"));
		}
		
		if (jsonObject.has("subscriber")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERNAME, jsonObject.getString("subscriber"));
		}
		
		if (jsonObject.has("subscribercoid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERCOID, jsonObject.getString("subscribercoid"));
		}
		
		if (jsonObject.has("subscriberdeptid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_RECEIVERDEPTID, jsonObject.getString("subscriberdeptid"));
		}
		
		if (jsonObject.has("num")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_NUM, jsonObject.getString("num"));
		}
		
		if (jsonObject.has("mtext")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_MTEXT, jsonObject.getString("mtext"));
		}
		
		if (jsonObject.has("fileYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FILE_YN, jsonObject.getString("fileYn"));
		}
		
		if (jsonObject.has("recYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FREC_YN, jsonObject.getString("recYn"));
		}
		
		// 기밀여부
		if (jsonObject.has("secu_Yn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_SECU_YN, jsonObject.getString("secu_Yn"));
		}
		
		// fmid
		if (jsonObject.has("fmid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FMID, jsonObject.getString("fmid"));
		}
		
		// fdid
		if (jsonObject.has("fdid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FDID, jsonObject.getString("fdid"));
		}
		// fuid
		if (jsonObject.has("fuid")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FUID, jsonObject.getString("fuid"));
		}
		
		if (jsonObject.has("readYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_STATUS, jsonObject.getString("readYn"));
		} else {
			mValues.put(NoteDBHelper.COLUMN_NOTE_STATUS, boolSendData?"1":"0");
		}
		
		if (jsonObject.has("revDetail")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_REVDETAIL, jsonObject.getString("revDetail"));
		}

		if (jsonObject.has("flag")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_FLAG, jsonObject.getString("flag"));
		}

		// 업무 연동용 필드
		if (jsonObject.has("docLinkYn")) {
			mValues.put(NoteDBHelper.COLUMN_NOTE_DOC_LINK_YN, jsonObject.getString("docLinkYn"));
		}
		
		// 그룹처리
		GroupKeyInfo groupKeyInfo = groupDataInsertProcess(context, db, myMail, jsonObject, recentLimit, groupLimitPerUser);
		// Same as in insertCompleteNoteData: the group and recent-contact rows are already
		// written, and a null result leaves groupId NULL.
		if(groupKeyInfo != null)
			mValues.put(NoteDBHelper.COLUMN_NOTE_GROUPID, groupKeyInfo.getGroupEids());

		return db.insert(TABLE_NAME_NOTE, null, mValues);
	}
	
	/**
	 * 쪽지 리스트 조회
	 * @param db
	 * @param type : 받은쪽지 처리 기준 : 0, 보낸쪽지 처리 기준 : 1
	 * @param keyWord : 검색어 (내용, 보낸사람/받는사람 이름에 Like % 검색)
	 * @return
	 */
	public static Cursor searchNoteList(SQLiteDatabase db, final String type, final String keyWord) {

		// 쿼리 생성 쪽지[보낸,받은] 구분 & 검색 필드별 keyWord
		StringBuffer sb = new StringBuffer();
		String[] selectionArgs = null;
	
		// type is written unquoted, and against the TEXT column it is compared as text, so "0" and
		// "1" both match. keyWord is bound, but '%' and '_' inside it still act as LIKE wildcards.
		sb.append(NoteDBHelper.COLUMN_NOTE_TYPE).append("=").append(type);
		if (keyWord != null && keyWord.length() > 0) {
			String likeArg = "%" + keyWord + "%";
			sb.append(" and(").append(COLUMN_NOTE_MTEXT).append(" like ?");
			// 받은쪽지 키워드 처리 기준 : 보낸사람 , 보낸쪽지 키워드 처리 기준 : 수신인
			if (type.equals(TYPE_MESSAGE_RECEIVE)) {
				sb.append(" or ").append(COLUMN_NOTE_SENDERNAME).append(" like ?");
				selectionArgs = new String[]{likeArg, likeArg};
			} else if (type.equals(TYPE_MESSAGE_SEND)) {
				sb.append(" or ").append(COLUMN_NOTE_RECEIVERNAME).append(" like ?");
				selectionArgs = new String[]{likeArg, likeArg};
			} else {
				// Any other type searches the message text only.
				selectionArgs = new String[]{likeArg};
			}

			sb.append(")");
		}

		// Text ordering on sDate and sTime matches time order only while both stay fixed-width.
		return db.query(TABLE_NAME_NOTE, null, sb.toString(), selectionArgs, null, null, "sDate desc,sTime desc");
	}
	
	/**
	 * 미확인 쪽지 조회
	 * @param db
	 * @return
	 */
	public static Cursor searchUnReadNoteList(SQLiteDatabase db) {

		StringBuffer sb = new StringBuffer();
		// 필드값 0 : 미확인쪽지 1 : 확인된 쪽지
		sb.append(NoteDBHelper.COLUMN_NOTE_STATUS).append("=").append("'").append("0").append("'");
		
		return db.query(TABLE_NAME_NOTE, null, sb.toString(), null, null, null, null);
	}

    /**
     * 특정 쪽지의 첨부파일 리스트를 구한다.
     * @param db
     * @return 해당 쪽지의 첨부파일 리스트(0 or more)
     */
    public static Cursor searchNoteFileList(SQLiteDatabase db, long uId) {
        return db.query(TABLE_NAME_NFILE, null,
        		NoteDBHelper.COLUMN_NFILE_UID + "=" + uId, null, null, null, NoteDBHelper.COLUMN_NFILE_FNAME + " desc");
    }
    
    /**
     * 쪽지 읽음 여부 업데이트 (읽음 : 1)
     *
     * @param context
     * @param uid 수정하고자 하는 쪽지의 데이터베이스 전용 고유 ID
     * @param readyn 수정할 상태값 ('1':읽음, '0':읽지않았음)
     */
	public static void updateNoteStatus(Context context, final long uid, final String readyn) {
		
		// DB close 상태 체크
        UcDataBaseHelper udbh = UcDataBaseHelper.getInstance(context);
        boolean dbOpen = udbh.isOpen();
        
        // DB가 close 상태이면 open
        if(!dbOpen){
        	udbh.open();
        }
        
		// This writes through the helper's own database rather than a passed one, and restores the
		// helper's open state afterwards.
		ContentValues mValues = new ContentValues();
        // 쪽지 읽음 처리를 위한 status 업데이트
        mValues.put(NoteDBHelper.COLUMN_NOTE_STATUS, readyn);
        // 쪽지 테이블 업데이트
        updateNoteData(udbh.getDatabase(), mValues, uid);
        
		// 처음 열었던 DB가 close 였으면 close
		if(!dbOpen){
			udbh.close();
			udbh = null;
		}
        
	}
    
    /**
     * 쪽지 업데이트
     *
     * @param db : open 된 SQLiteDatabase
     * @param values : 업데이트 데이터
     * @param uId : 업데이트 조건
     * @return
     */
    public static boolean updateNoteData(SQLiteDatabase db, ContentValues values, long uId) {
        int updateRows =  db.update(TABLE_NAME_NOTE, values, NoteDBHelper.COLUMN_NOTE_UID + "=" + uId, null);
        return updateRows>0?true:false;
    }
    
    /**
     * 쪽지 업데이트
     * 
     * @param db : open 된 SQLiteDatabase			- 필수
     * @param values : 업데이트 데이터						- 필수
     * @param whereArr IN 구문에 들어갈 쪽지 리스트 in (mid, mid, mid...)	- 필수
     * @return 업데이트된 Row 수 (-1 : 조건 없음)
     */
    public static int updateNoteData(SQLiteDatabase db, ContentValues values, String[] whereArr) {
		if(whereArr == null || whereArr.length == 0) return -1;
		StringBuffer sb = new StringBuffer();
		sb.append(NoteDBHelper.COLUMN_NOTE_MID).append(" IN (");
		 
		for (int i=0;i<whereArr.length;i++) {
			if (i > 0) sb.append(",");
			// Entries are written unquoted, so each must be a number literal. They are matched
			// against mId text by the same affinity rule as in isNote.
			sb.append(whereArr[i]);
		}
		sb.append(")");
		return db.update(NoteDBHelper.TABLE_NAME_NOTE, values, sb.toString(), null);
	}

	/**
	 * 자주 사용한 연락처 데이터 업데이트
	 * @param db
	 * @param values
	 * @param eid : 사용자 이메일 아이디
	 * @return
	 */
    public static boolean updateRecentContactData(SQLiteDatabase db, ContentValues values, String eid) {
    	int updateRows =  db.update(TABLE_NAME_NRECENT, values, NoteDBHelper.COLUMN_NRECENT_EID + "=?", new String[]{eid});
        
        return (updateRows>0);
    }
    
    /**
     * 쪽지 첨부파일 업데이트
     *
     * @param db : open 된 SQLiteDatabase
     * @param values : 업데이트 데이터
     * @param fId : 업데이트 조건
     * @return
     */
    public static boolean updateNoteFile(SQLiteDatabase db, ContentValues values, long fId) {
        int updateRows =  db.update(TABLE_NAME_NFILE, values, NoteDBHelper.COLUMN_NFILE_FID + "=" + fId, null);
        return updateRows>0?true:false;
    }
    
	/**
	 * 쪽지 첨부파일 전부 삭제
	 * @param db
	 * @param uid 데이터베이스용 고유 쪽지 Id
	 * @return 삭제된 Row 수
	 */
	public static int deleteAllNoteFile(SQLiteDatabase db, long uid) {
	    return db.delete(TABLE_NAME_NFILE, NoteDBHelper.COLUMN_NFILE_UID + "=" + uid, null);
	}

	/**
	 * 쪽지 삭제
	 * @param db
	 * @param uid 데이터베이스용 고유 쪽지 Id
	 * @return 삭제된 Row 수
	 */
	public static int deleteNote(SQLiteDatabase db, long uid) {
		return db.delete(TABLE_NAME_NOTE, NoteDBHelper.COLUMN_NOTE_UID + "=" + uid, null);
	}
    
	/**
	 * 쪽지 삭제
	 * @param db
	 * @param arrUid 데이터베이스용 고유 쪽지 Id의 배열
	 * @return 삭제된 Row 수
	 */
	public static int deleteNote(SQLiteDatabase db, Long[] arrUid) {
		if(arrUid == null || arrUid.length == 0) return -1;
        StringBuffer sb = new StringBuffer();
        sb.append(NoteDBHelper.COLUMN_NOTE_UID).append(" IN (");
        
        for (int i=0;i<arrUid.length;i++) {
            if (i > 0) sb.append(",");
            sb.append(arrUid[i]);
        }
        sb.append(")");
        return db.delete(NoteDBHelper.TABLE_NAME_NOTE, sb.toString(), null);
	}
	
	/**
	 * 쪽지 그룹삭제 - 1 건만 삭제되어야 되고, 해당 쪽지의 데이타를 삭제한다.
	 * @param db
	 * @param eids 그룹아이디
	 * @return 삭제된 Row 수
	 */
	public static int deleteNoteGroup(SQLiteDatabase db, String eids) {
		if(eids == null || eids.length() == 0) return -1;
		
		// 그룹테이블의 데이타를 1건 삭제한다.
		int dropCnt = db.delete(NoteDBHelper.TABLE_NAME_NOTE_GROUP, NoteDBHelper.COLUMN_NGROUP_EIDS+"=?", new String[]{eids});
		// Notes are deleted only when the group row existed. The return value is then the number
		// of notes deleted, which can be 0.
		if(dropCnt <=0) return dropCnt;
		
		// 그룹키의 데이타를 삭제함.
		return db.delete(TABLE_NAME_NOTE, NoteDBHelper.COLUMN_NOTE_GROUPID+"=?", new String[]{eids});
	}
	
	/**
	 * 쪽지 전부 삭제
	 * @param db
	 * @return 삭제된 Row 수
	 */
	public static int deleteAllNotes(SQLiteDatabase db) {
		
		int deleteCnt = -1;
		db.beginTransaction();
		try{
			deleteCnt = db.delete(NoteDBHelper.TABLE_NAME_NOTE, null, null);
			// deleteCnt is replaced here, so the result is the number of group rows removed, or -1
			// if either delete threw. Recent contacts are kept. The trigger clears attachments for
			// each deleted note.
			deleteCnt = db.delete(NoteDBHelper.TABLE_NAME_NOTE_GROUP, null, null);
			
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		return deleteCnt;
	}
    
	/**
	 * 자주 사용한 연락처 전부 삭제
	 * @param db
	 * @return 삭제된 Row 수
	 */
	public static int deleteAllRecent(SQLiteDatabase db) {
        return db.delete(NoteDBHelper.TABLE_NAME_NRECENT, null, null);
	}
    
    /**
     * 쪽지 첨부파일 리스트 데이터 생성
     * @param db
     * @param jsonObject 첨부파일 데이터가 들어있는 json object 객체
     * @param uid 해당 첨부파일의 쪽지 uId
     * @return 생성된 데이터의 row Id (-1 또는 int)
     */
    public static long insertNoteFile(SQLiteDatabase db, JSONObject jsonObject, long uid) throws JSONException {
        ContentValues fValues = new ContentValues();
        fValues.put(NoteDBHelper.COLUMN_NFILE_UID, uid);
        fValues.put(NoteDBHelper.COLUMN_NFILE_FINFO, jsonObject.getString("finfo"));
        fValues.put(NoteDBHelper.COLUMN_NFILE_FNAME, jsonObject.getString("fname"));
        fValues.put(NoteDBHelper.COLUMN_NFILE_FPATH, jsonObject.getString("fpath"));
        fValues.put(NoteDBHelper.COLUMN_NFILE_FTYPE, jsonObject.getString("ftype"));
        // updateDate is never set here, so it stays NULL, which the table's CHECK allows.
        return db.insert(NoteDBHelper.TABLE_NAME_NFILE, null, fValues);
    }
    
	/**
	 * 
	 * 쪽지 정보를 DB 컨버터 형태로 처리 한다.
	 * 
	 * @param context 컨텍스트
	 * @param myEmail 내 메일 아이디
	 * @param noteList 쪽지 정보가 있는 jsonarray 형태의 데이터
	 * @param boolSendData 송신여부
	 * @param recentCount 최신 자주 사용한 연락처에 담을 수 있는 최대 row 수
	 * @param groupCount 한 쪽지에 받을 수 있는 대표 사용자의 최대 숫자
	 * @param listener DB insert 정보획득 인터페이스 클래스
	 */
	public static void processNoteDbConverter(Context context, String myEmail, JSONArray noteList, boolean boolSendData, int recentCount, int groupCount, UcDbInsertConverter.UcDbInsertConverterListener listener){
		UcDataBaseHelper mUcDataBaseHelper = UcDataBaseHelper.getInstance(context);
		// 쪽지 DB 컨버터 처리
		if(noteList == null || noteList.length() < 1){
			// A null or empty list returns before dbInsertStart, so the listener gets no callbacks
			// at all.
			return;
		}
		
		int arrSize = noteList.length();

		// DB 콜백
		if(listener != null)
			listener.dbInsertStart(arrSize);
		
		boolean dbOpen = mUcDataBaseHelper.isOpen();
    	if(!dbOpen){
    		mUcDataBaseHelper.open();
    	}
		// 트랜잭션으로 일괄 처리
		mUcDataBaseHelper.beginTransaction();
		JSONObject ojson = null;
		// ojson is not cleared for each row. If getJSONObject throws, rowInsertError receives the
		// previous row's object, or null on the first row.
		for(int i=0;i<arrSize;i++){
			try {
				// Json Array 형태의 쪽지 데이타 삽입
				ojson = noteList.getJSONObject(i);
				if(ojson != null){
					long dbResult = insertNoteListData(context, mUcDataBaseHelper.getDatabase(), myEmail, ojson, recentCount, groupCount, boolSendData);
					// 콜백
					if(listener != null){
						// A duplicate or a mid of 0 makes insertNoteListData return -1, so it is
						// reported here as not inserted rather than as an error.
						listener.rowInsertting((dbResult>=1)?true:false, ojson, i, arrSize);
					}
				}
			} catch (Exception e) {
				if(listener != null){
					listener.rowInsertError(e, ojson);
				}
				e.printStackTrace();
			}
		}
		// Exceptions are caught per row inside the loop, so the transaction is always committed. A
		// row that failed is simply absent and has already been reported through rowInsertError.
		mUcDataBaseHelper.setTransactionSuccessful();
		mUcDataBaseHelper.endTransaction();
		
		if(!dbOpen){
			mUcDataBaseHelper.close();
		}
		
		// DB 종료 콜백
		if(listener != null)
			listener.dbInsertEnd();
	}
	
	/**
	 * 쪽지수 조회
	 * @param c 컨텍스트
	 * @param type 쪽지 구분값
	 * @param status 읽음 여부(null 이면 전체)
	 * @return 쪽지 숫자 리턴
	 */
    public static int getNoteCount(Context c, String type, String status) {
	    UcDataBaseHelper mUcDataBaseHelper = UcDataBaseHelper.getInstance(c);

	    boolean bOpen = mUcDataBaseHelper.isOpen();
        if(!bOpen){
        	mUcDataBaseHelper.open();
        }
        
	    int rt = 0;
	    StringBuilder sb = new StringBuilder();
	    sb.append("select count(*) ");
	    sb.append(" from ").append(NoteDBHelper.TABLE_NAME_NOTE);
	    // type and status go in unquoted as literals. A null status counts every row of that type.
	    sb.append(" where ").append(NoteDBHelper.COLUMN_NOTE_TYPE).append("=")
	        .append(type);

	    if (status != null) {
	    	sb.append(" and ").append(NoteDBHelper.COLUMN_NOTE_STATUS).append("=")
	        .append(status);
	    }

	    Cursor cr = null;
	    try {
	        cr = mUcDataBaseHelper.rawQuery(sb.toString());
	        if (cr != null && cr.moveToFirst()) {
	        	rt = cr.getInt(0);
	        }
	    } finally {
	        if (cr != null) {
		        cr.close();
		        cr = null;
			}
	    }

		if (!bOpen) {
			mUcDataBaseHelper.close();
		}
		
		return rt;
    }
    
	/**
	 * 쪽지 그룹의 필드 내용을 가지는 객체 클래스
	 *
	 */
	public static class GroupKeyInfo {
		// 자주사용한 연락처 데이타 (날짜 비교를 해서 처리하므로 해시 데이타가 필요함)
		private HashMap<String, String> hmRecentData = null;
		// 그룹 아이디
		private String groupEids; // |아이디|아이디|
		// 그룹 이름 그룹정보의 수신자
		private String groupEnames;
		
		// 쪽지 아이디
		private String mid;
		// 쪽지 정보
		private String mText;
		// 파일 정보
		private String fileYn;
		// 쪽지 타입
		private String type;
		
		// 업데이트날짜(오는 정보:sdate,stime)
		private String updateDate; // yyyyMMddkkmmss
		
		
		public HashMap<String, String> getRecentData() {
			return hmRecentData;
		}
		
		public void setRecentData(HashMap<String, String> recentData) {
			hmRecentData = recentData;
		}
		
		/**
		 * The map is created on first use, and a repeated id replaces its name.
		 */
		public void addRecentData(String id, String name) {
			if(hmRecentData == null)
				hmRecentData =  new HashMap<String, String>();
			hmRecentData.put(id, name);
		}

		public int getRecentDataCount() {
			if(hmRecentData == null || hmRecentData.isEmpty()) return 0;
			return hmRecentData.size();
		}
		
		public String getRecentName(String id){
			if(hmRecentData == null || hmRecentData.isEmpty()) return null;
			return hmRecentData.get(id);
		}
		
		public String getGroupEids() {
			return groupEids;
		}
		
		/**
		 * Example: "a|b" becomes "|a|b|". Null or empty is stored as it is.
		 */
		public void setGroupEids(String grExternalPK) {
			groupEids = grExternalPK;
			// 앞뒤에 | 구분자를 붙인다.
			if(groupEids != null && groupEids.length() != 0){
				if(!groupEids.startsWith("|"))
					groupEids = "|"+groupEids;
				if(!groupEids.endsWith("|"))
					groupEids = groupEids+"|";
			}
		}
		
		public String getGroupEnames() {
			return groupEnames;
		}
		
		public void setGroupEnames(String grEnames) {
			groupEnames = grEnames;
			// 앞뒤에 | 구분자를 붙인다.
			if(groupEnames != null && groupEnames.length() != 0){
				if(!groupEnames.startsWith("|"))
					groupEnames = "|"+groupEnames;
				if(!groupEnames.endsWith("|"))
					groupEnames = groupEnames+"|";
			}
		}
		
		/**
		 * When the stored date is unset or malformed, every call reads the clock again, so two
		 * calls can return different values.
		 */
		public String getUpdateDate() {
			// 14자리 날짜 형식이 아니면 현재 시간을 리턴한다.
			if(updateDate == null || updateDate.length() != 14)
				return DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
			return updateDate;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getMtext() {
			return mText;
		}

		public void setMtext(String mtext) {
			if(mtext==null) mText = "";
			mText = getLimitMtext(mtext);
		}

		/**
		 * Any case of 'y' counts as yes and is returned as stored, so "y" stays lowercase.
		 * Anything else, null included, reads as "N".
		 */
		public String getFileYn() {
			// 대소문자 구분 없이 Y 인지 체크하도록 처리한다.
			if(fileYn != null && fileYn.toUpperCase().equals("Y"))
				return fileYn;
			return "N";
		}

		public void setFileYn(String fileyn) {
			if(fileyn == null || fileyn.length() == 0){
				fileyn = "N";
			}
			fileYn = fileyn; 
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getType() {
			return this.type;
		}
		
		private static int LIMIT_MTEXT_LENGH = 50;
		/**
		 * The cut counts UTF-16 chars, not code points. A 60-char text keeps its first 50, and
		 * shorter text, null aside, is returned as it is.
		 */
		public static String getLimitMtext(String mtext){
			if(mtext == null) return "";
			// 50자리의 내용으로 제한하여 처리해야 한다.
			if(mtext.length() > LIMIT_MTEXT_LENGH){
				char arrChar[] = mtext.toCharArray();
				StringBuffer mtextSb = new StringBuffer();
				for(int j=0;j<LIMIT_MTEXT_LENGH;j++){
					mtextSb.append(arrChar[j]);
				}
				mtext = mtextSb.toString();
			}
			return mtext;
		}
	}
	
	/**
	 * Note 형식의 데이타에서 특정 groupId 데이타를 조회해서 쪽지 데이타를 전체적으로 뽑아낸다.
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param groupId 그룹아이디 키값
	 * @param noteOrder 쪽지 정렬 기준(작성날짜,작성시간 true 내림차순, false 오름차순)
	 * @return Cursor형식의 데이타 셋 리턴
	 */
	public static Cursor searchNoteInGroupId(SQLiteDatabase db, String groupId, boolean noteOrder){
		return searchNoteInGroupId(db, groupId, noteOrder, null);
	}
	
	/**
	 * Note 형식의 데이타에서 특정 groupId 데이타를 조회해서 쪽지 데이타를 전체적으로 뽑아낸다.
	 * @param db 오픈된 상태의 SQLiteDatabase
	 * @param groupId 그룹아이디 키값
	 * @param noteOrder 쪽지 정렬 기준(작성날짜,작성시간 true 내림차순, false 오름차순)
	 * @param limitCount 리턴되는 커서의 로우 갯수
	 * @return Cursor형식의 데이타 셋 리턴
	 */
	public static Cursor searchNoteInGroupId(SQLiteDatabase db, String groupId, boolean noteOrder, String limitCount) {
		if(db == null) return null;
        StringBuilder sb = new StringBuilder();
        // 그룹키 데이타만 같은 것을 조회함.
        sb.append(NoteDBHelper.COLUMN_NOTE_GROUPID).append("=?");

        StringBuilder sbOrder = new StringBuilder();
        // 정렬기준(작성날짜)
        sbOrder.append(NoteDBHelper.COLUMN_NOTE_SDATE);
        if(noteOrder)
        	sbOrder.append(" desc");
        else
        	sbOrder.append(" asc");
        sbOrder.append(',');
        // 정렬기준(작성시간)
        sbOrder.append(NoteDBHelper.COLUMN_NOTE_STIME);
        if(noteOrder)
        	sbOrder.append(" desc");
        else
        	sbOrder.append(" asc");
        
        // String.valueOf turns a null groupId into the text "null", so it never matches notes
        // whose groupId is NULL.
        return db.query(NoteDBHelper.TABLE_NAME_NOTE, null, sb.toString(), new String[]{String.valueOf(groupId)}, null, null, sbOrder.toString(), limitCount);
    }
    
    /**
     * 그룹키 정보에 해당하는 미확인 상태의 쪽지만 리턴한다.
     * @param db 오픈된 상태의 SQLiteDatabase
     * @param groupId 그룹아이디 키값
     * @return Cursor formatted data (미확인 상태의 쪽지들)
     */
    public static Cursor searchUnReadNoteInGroupId(SQLiteDatabase db, String groupId) { 
        if(db == null) return null;
        StringBuilder sb = new StringBuilder();
        // 그룹아이디 기준
        sb.append(NoteDBHelper.COLUMN_NOTE_GROUPID).append("=? and ");
        // 미확인 상태의 쪽지
        sb.append(NoteDBHelper.COLUMN_NOTE_STATUS).append("='").append("0").append("'");
        // As in searchNoteInGroupId, a null groupId becomes the text "null" and matches no NULL
        // groupId.
        return db.query(NoteDBHelper.TABLE_NAME_NOTE, null, sb.toString(), new String[]{String.valueOf(groupId)}, null, null, null, null);
    }
}
