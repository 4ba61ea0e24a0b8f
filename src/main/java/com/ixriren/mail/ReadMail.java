package com.ixriren.mail;

import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.data.MailContentInfo;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.pop3.POP3Folder;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;
import javax.mail.event.FolderEvent;
import javax.mail.event.FolderListener;
import javax.mail.event.StoreEvent;
import javax.mail.event.StoreListener;

/**
 * Base for the mail readers, one per protocol. Call connect() before any folder or message method,
 * since they use rootFolder.
 */
public abstract class ReadMail extends Mail {

	protected Session		  session				= null;	// javax.mail.Session
	protected Store			  store					= null;	// javax.mail.Store
	protected Folder		  rootFolder			= null;	// javax.mail.Folder
	protected String		  storeProtocol			= null;	// pop3 or imap
	protected String		  userMailAddress		= null;	// 사용자 Email 주소

	private String			  userId				= null;
	private String			  userPwd				= null;
	private String			  server				= null;
	private Properties		  props					= null;

	protected ReadMailBoxListener   readMailBoxListener			= null; // 메일 목록 읽기 진행 상황 Listener
	protected AttachFileDownloadListener attachFileListener			= null;

	/**
	 * Each ReadMail instance holds its own listener objects.
	 */
	private ConnectionListener connectionListener = null;
	private StoreListener	  storeListener		 = null;
	private FolderListener	  folderListener	 = null;

	/**
	 * Static, so setting it on any instance changes the callbacks for every instance.
	 */
	private static ReadMailStatusListenerAdapter readMailStatusListenerAdapter = null;

	private boolean isSearchSubscribed	= false; // 구독된 메일 목록만을 대상으로 설정한다. 

	protected boolean debug = false;

	// 메일 읽기 진행상황 alert 용 Listener
	public static interface ReadMailBoxListener{

		/**
		 * 메일 리스트를 읽기를 시작함.
		 * @param folderName
		 */
		public void readBoxStart(String folderName);
		
		/**
		 * 메일 리스트에서 한개씩 읽을 때마다 호출됨
		 * @param uid
		 * @param messageInfo
		 * @throws Exception
		 */
		public boolean readBoxMessageListInfo(String uid, Message messageInfo, int totalCount, int index )throws Exception;
		
		/**
		 * 메일 목록 읽기 종료 함
		 * @param folderName
		 * @param totalMsgCount
		 */
		public void readBoxEnd(String folderName, int totalMsgCount);
		
		/**
		 * readBoxStart() 부터 readBoxEnd() 구간에서 에러 발생시 호출됨
		 * @param e
		 */
		public void readBoxError(Exception e);
	}

	public static interface AttachFileDownloadListener {
		public void downloadStart(File attachFile);
		/**
		 * 
		 * @param attachFile
		 * @param maxVolume
		 * @param downloadedVolume
		 * @throws Exception
		 */
		public void downloadding(File attachFile, int maxVolume, int downloadedVolume) throws Exception;
		
		/**
		 * 정상 종료 되었을 경우 호출됨
		 * @param attachFile
		 */
		public void downloadEnd(File attachFile);

		/**
		 * 에러로 중단되었을 경우 호출됨
		 * @param attachFile
		 */
		public void downloadError(Exception e, File attachFile);
	}

	/**
	 * Throws IllegalArgumentException for an unknown protocol or an empty address, so the
	 * listeners are created only for valid input.
	 */
	public ReadMail(String storeProtocol, String userMailAddress) {
		setStoreProtocol(storeProtocol);
		setUserEmailAddress(userMailAddress);

		connectionListener = new ConnectionListener() {
			@Override
			public void opened(ConnectionEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.connectionOpened(e);
				}
			}
			@Override
			public void disconnected(ConnectionEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.connectionDisconnected(e);
				}
				// A server-side disconnect clears store, session and rootFolder, so isConnection()
				// turns false and reConnection() builds a new session.
				disconnect();
			}
			@Override
			public void closed(ConnectionEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.connectionClosed(e);
				}
			}
		};
		storeListener = new StoreListener() {
			@Override
			public void notification(StoreEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.storeNotification(e);
				}
			}
		};
		folderListener = new FolderListener() {
			@Override
			public void folderRenamed(FolderEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.folderRenamed(e);
				}
			}
			@Override
			public void folderDeleted(FolderEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.folderDeleted(e);
				}
			}
			@Override
			public void folderCreated(FolderEvent e) {
				if( readMailStatusListenerAdapter != null ) {
					readMailStatusListenerAdapter.folderCreated(e);
				}
			}
		};
	}

	/*============================================================
	 * 전용 메소드 영역 Start
	============================================================*/
	public void setSearchSubscribed(boolean isSearchSubscribed) {
		// Changes folder listing from list() to listSubscribed() for every later folder call.
		this.isSearchSubscribed = isSearchSubscribed;
	}

	/**
	 * 메일 프로토콜을 설정함. (pop3 or imap)
	 * @param storeProtocol
	 */
	public void setStoreProtocol(String storeProtocol) {

		if( storeProtocol == null ) {
			throw new IllegalArgumentException("storeProtocal not Define");
		}

		// The match is exact and case-sensitive, so "IMAP" or "POP3" is rejected.
		if(	   !storeProtocol.equals("pop3") 
			&& !storeProtocol.equals("imap") ) {
				throw new IllegalArgumentException("storeProtocal is wrong (" + storeProtocol +")");
		}

		this.storeProtocol = storeProtocol;
	}

	/**
	 * 메일 사용자 이메일 주소 설정함
	 * @param userMailAddress
	 */
	public void setUserEmailAddress(String userMailAddress) {
		if( userMailAddress == null || userMailAddress.length() == 0 ) {
			throw new IllegalArgumentException("userMailAddress not Define");
		}
		this.userMailAddress = userMailAddress;
	}
	public String getStoreProtocol() {
		return storeProtocol;
	}
	public String getUserMailAddress() {
		return this.userMailAddress;
	}

	public void setReadMailStatusListenerAdapter(ReadMailStatusListenerAdapter readMailStatusListenerAdapter) {
		ReadMail.readMailStatusListenerAdapter = readMailStatusListenerAdapter;
	}
	public void setAttachFileDownloadListener(AttachFileDownloadListener attachFileListener) {
		this.attachFileListener = attachFileListener;
	}
	public void setReadMailBoxListener(ReadMailBoxListener readMailBoxListener) {
		this.readMailBoxListener = readMailBoxListener;
	}
	/*============================================================
	 * 전용 메소드 영역 End
	============================================================*/


	/*============================================================
	 * 메일 읽기 전처리 Start
	============================================================*/

	/**
	 * Server에 접속하여 접속 Test를 수행함
	 * @param props
	 * @param server
	 * @return
	 * @throws Exception
	 */
	public boolean tryToConnect(Properties props, String server, String userId, String userPwd) throws Exception {

		Session mSession = Session.getInstance(props);
		if( mSession == null ) {
			return false;
		}

		Store mStore = mSession.getStore(storeProtocol);
		if( mStore == null ) {
			return false;
		}

		try {
			mStore.connect(server, userId, userPwd);
		} finally {
			if( mStore.isConnected() ) {
				mStore.close();
			}
		}
		return true;
	}

	/**
	 * 
	 * @param props
	 * @param server
	 * @param userId
	 * @param userPwd
	 * @return
	 * @throws Exception
	 */
	public boolean connect(Properties props, String server, String userId, String userPwd) throws Exception {

		if( this.storeProtocol == null ) {
			throw new IllegalArgumentException("storeProtocal not Define");
		}

		// When already connected, only rootFolder is refreshed. The new props, server and
		// credentials are ignored and not stored.
		if( store != null && store.isConnected() ) {
			rootFolder = store.getDefaultFolder();
			if( rootFolder == null ) {
				throw new NullPointerException("No default folder");
			}
			return true;
		}

		// Stored before connecting so reConnection() can repeat the same login later.
		this.props  = props;
		this.server = server;
		this.userId   = userId;
		this.userPwd  = userPwd;

		session = Session.getInstance(props);
		store = session.getStore(this.storeProtocol);
		if( store == null ) {
			return false;
		}
		// The listeners are attached before connect(), so the opened event from this connection
		// reaches the adapter.
		store.addConnectionListener(connectionListener);
		store.addStoreListener(storeListener);
		store.addFolderListener(folderListener);
		store.connect(server, userId, userPwd);

		rootFolder = store.getDefaultFolder();
		if( rootFolder == null ) {
			throw new Exception("No default folder");
		}
		return true;
	}

	/**
	 * Works only after an earlier connect() has stored props, server and credentials.
	 */
	public boolean reConnection() throws Exception {
		if( isConnection() ) {
			return true;
		}
		return connect(this.props, this.server, this.userId, this.userPwd);
	}
	/**
	 * Can be called repeatedly because each field is null-checked. Close errors are ignored, and
	 * the fields always end up null.
	 */
	public void disconnect() {

		System.out.println("===================================");
		System.out.println("ReadMail.disconnect() call!!");
		System.out.println("===================================");

		if( rootFolder != null && rootFolder.isOpen() ) {
			try {
				// false means messages flagged as deleted are not expunged on close.
				rootFolder.close(false);
			} catch (MessagingException me) {
			}
		}
		rootFolder = null;

		if( store != null ) {
			// The listeners are removed before close(), so the events from this close do not reach
			// the adapter.
			store.removeConnectionListener(connectionListener);
			store.removeFolderListener(folderListener);
			store.removeStoreListener(storeListener);
			if( store.isConnected() ) {
				try {
					store.close();
				} catch (MessagingException me) {
				}
			}
		}
		store = null;
		session = null;
	}
	public boolean isConnection() {
		return store != null && store.isConnected();
	}

	/**
	 * 서버에 RootFolder를 포함한 모든 Folder명을 가져옴
	 * @return HashMap<String, String>	Key	: 폴더FullName
	 * 									Value: 폴더의 Parent의 FullName
	 * 								만약 폴더를 찾지 못했을 경우 null을 return함
	 * @throws Exception
	 */
	public HashMap<String, String> getAllFolderNames() throws Exception {
		// Without connect(), rootFolder is null and this returns null.
		return getChildAllFolderNames(rootFolder);
	}

	/**
	 * Parent Folder를 제외한 하위의 모든 폴더명을 가져옴
	 * @param parentFolder
	 * @return HashMap<String, String>	Key	: 폴더FullName
	 * 									Value: 폴더의 Parent의 FullName
	 * @throws Exception
	 */
	public HashMap<String, String> getChildAllFolderNames(Folder parentFolder) throws Exception {
		HashMap<String, String> hmFolderName = new HashMap<String, String>();
		inputChildFolderName(hmFolderName, parentFolder);
		// An empty result comes back as null, not as an empty map, so callers must check for null.
		if( hmFolderName.isEmpty() ) {
			return null;
		}
		return hmFolderName;
	}

	/**
	 * 
	 * @param hmMap			: 입력된 결과값을 저장하기 위한 Map객체
	 * @param currentFolder	: hmMap에 추가할 대상 Folder
	 * @throws Exception
	 */
	private void inputChildFolderName(HashMap<String, String> hmMap, Folder currentFolder) throws Exception {
		if( hmMap == null || currentFolder == null ) {
			return;
		}

		// 하위 폴더 목록 가져옴
		// 단 Root 폴더 대상의 경우는 폴더명은 추가되지 않도록 함
		if( !isRootFolder(currentFolder) ) {
			String folderFullName = currentFolder.getFullName();
			Folder parentFolder = currentFolder.getParent();
			// Top-level folders map to null. With '/' as separator, "INBOX/Work" maps to "INBOX"
			// and "INBOX" maps to null.
			String parentFolderFullName = (isRootFolder(parentFolder)) ? null : parentFolder.getFullName();

			// A folder with no name is skipped along with all of its children.
			if( folderFullName == null || folderFullName.length() == 0 ) {
				return;
			}

			// The first parent recorded for a name is kept.
			if( !hmMap.containsKey(folderFullName) ) {
				hmMap.put(folderFullName, parentFolderFullName);
			}
		}

		Folder[] childFolderLists = null;
		if( isSearchSubscribed ) {
			if( !isRootFolder(currentFolder) && !currentFolder.isSubscribed() ) {
				return;
			}
			// Only subscribed children are visited in this mode.
			childFolderLists = currentFolder.listSubscribed();
		} else {
			childFolderLists = currentFolder.list();
		}
		if( childFolderLists == null || childFolderLists.length == 0 ) {
			return;
		}

		for(int i = 0; i < childFolderLists.length; i ++ ) {
			inputChildFolderName(hmMap, childFolderLists[i]);
		}
	}

	/**
	 * Matches by full name only. rootFolder must already be set by connect().
	 */
	public boolean isRootFolder(Folder targetFolder) {
		if( targetFolder == null || targetFolder.getFullName() == null ) {
			return false;
		}
		return rootFolder.getFullName().equals(targetFolder.getFullName());
	}

	public Folder[] getRootFolderLists() throws Exception {
		return getChildFolderLists(rootFolder);
	}

	/**
	 * 
	 * @param parentFolder
	 * @return
	 * @throws Exception
	 */
	public Folder[] getChildFolderLists(Folder parentFolder) throws Exception {
		// A null parent gives null, not an empty array.
		if( parentFolder == null ) {
			return null;
		}
		return	(isSearchSubscribed)
				?
					parentFolder.listSubscribed()
				:
					parentFolder.list();

	}


	/**
	 * 메일 폴더를 구함
	 * @param folderName
	 * @return
	 * @throws Exception
	 */
	public Folder getFolder(String folderName) throws Exception {
		// A null or empty name gives null. Other names resolve relative to the default folder
		// whether or not they exist yet.
		if( folderName == null || folderName.length() == 0 ) {
			return null;
		}
		return rootFolder.getFolder(folderName);
	}
	/*============================================================
	 * 메일 읽기 전처리 End
	============================================================*/

	/*============================================================
	 * 메일 읽기 Start
	============================================================*/

	/**
	 * UIDFolder Interface를 상속받기 때문에 Message 객체를 받아와서 {@code UIDFolder.getUID(Message m)} 하면 UID를 통해 메일 본문을 찾을 수 있다. 
	 * @param message
	 * @param storeProtocol
	 * @param folder
	 * @return 
	 * @throws Exception
	 */
	@SuppressWarnings("null")
	public String getUid(Message message, String storeProtocol, Folder folder) throws Exception {
		
		// This parameter, not the field, picks the branch. The folder must be of the matching
		// class, or the cast throws.
		if( storeProtocol.equals("pop3") ) {
			POP3Folder pf = (POP3Folder) folder;
			return pf.getUID(message);
		}
		if( storeProtocol.equals("imap") ) {
			IMAPFolder imapFolder = (IMAPFolder) folder;
			// The IMAP UID is a long turned into decimal text, so 1234 becomes "1234".
			return String.valueOf(imapFolder.getUID(message));
		}
		// Any protocol other than "pop3" or "imap" yields null.
		return null;
	}

	/**
	 * readMailBox(folderName, null, -1)과 동일
	 * @param folderName	: 읽을 대상 폴더
	 */
	public int readMailBox(String folderName) throws Exception {
		// null type and -1 terms are passed through to the subclass, which decides what they mean.
		return readMailBox(folderName, null, -1);
	}

	/**
	 * 
	 * @param folderName : 읽을 대상 폴더
	 * @param type : type 정의
	 * 						"R" - All Read Mail
	 * 						"N" - All UnRead Mail
	 * 						"A" - All Mail
	 * 						"D" - Deleted All Mail
	 * 						"T" - Search From Server
	 * @param terms : return할 메일 리스트의 개수
	 * @return int	: message_list 개수
	 * @throws Exception
	 */
	public abstract int readMailBox(String folderName, String type, int terms) throws Exception;

	/**
	 * MessageID에 해당하는 메일 내용을 가져옴
	 * @param folderName	: 읽을 대상 폴더
	 * @param messageID		: 읽을 대상 메일 ID (messageID = UID)
	 * @param isGetAttach	: 첨부파일을 포함하여 읽을지 여부
	 * @param saveAttach	: 임시 파일로 저장해둘 지 여부
	 * @return MailContentInfo
	 * @throws Exception
	 */
	public abstract MailContentInfo getMessageContent(String folderName, String messageID, boolean isGetAttach, boolean saveAttach) throws Exception;


	/**
	 * Message 객체에 해당하는 메일 내용을 가져옴
	 * @param folderName	: 읽을 대상 폴더
	 * @param msg			: 가져올 Message 객체
	 * @param isGetAttach	: 첨부파일을 포함하여 읽을지 여부
	 * @param saveAttach	: 임시 파일로 저장해둘 지 여부
	 * @return MailContentInfo	: 가져온 Message객체의 정보를 담은 MailContentInfo객체
	 * @throws Exception
	 */
	public abstract MailContentInfo getMessageContent(String folderName, Message msg, boolean isGetAttach, boolean saveAttach) throws Exception;

	/**
	 * MessageID에 대한 Reply용 메일 내용을 가져옴
	 * @param folderName	: 읽을 대상 폴더
	 * @param messageID		: 읽을 대상 메일 ID (messageID = UID)
	 * @param replyAll		: true일 경우 전체답장, false일경우 보낸사람에게 답장으로 읽음
	 * @return	: Message
	 * @throws Exception
	 */
	public abstract Message getReplyMessage(String folderName, String messageID, boolean replyAll) throws Exception;
	/*============================================================
	 * 메일 읽기 End
	============================================================*/


	/*============================================================
	 * 메일 삭제 Start
	============================================================*/

	/**
	 * 메일 삭제 기능
	 * @param folderName	: 처리 대상 폴더
	 * @param messageID		: 삭제 대상 메일 ID
	 * @return boolean, true(정상), false
	 */
	public abstract boolean deleteMessage(String folderName, String messageID) throws Exception;

	/**
	 * 메일 삭제 기능
	 * @param folderName	: 처리 대상 폴더
	 * @param messageID		: 삭제 대상 메일 ID
	 * @return int, 삭제 성공개수
	 */
	public abstract int deleteMessage(String folderName, String[] messageID) throws Exception;

	/*============================================================
	 * 메일 삭제 End
	============================================================*/

	/*============================================================
	 * 메일 이동 Start
	============================================================*/

	/**
	 * 메일 이동 기능
	 * @param sourceFolderName	: Original Folder
	 * @param legacyMessageID	: Original Message ID
	 * @param targetFolderName	: 이동될 Target Folder명
	 * @return String[]
	 */
	public abstract String[] moveMessage(String sourceFolderName, String[] legacyMessageID, String targetFolderName) throws Exception;

	/**
	 * 메일 이동 기능
	 * @param sourceFolderName	: Original Folder
	 * @param legacyMsg			: 이동할 Message 객체
	 * @param targetFolderName	: 이동될 Target Folder명
	 * @return boolean
	 */
	public abstract boolean moveMessage(String sourceFolderName, Message[] legacyMsg, String targetFolderName) throws Exception;

	/*============================================================
	 * 메일 이동 End
	============================================================*/

	/*============================================================
	 * 첨부 파일 처리 Start
	============================================================*/


	/**
	 * 첨부 파일을 특정 File에 Write함.
	 * @param folderName		: 처리 대상 폴더
	 * @param attachFileInfo	: 읽을 대상 첨부파일 정보
	 * @param targetFile		: 첨부 파일을 저장할 File 객체
	 */
	public abstract boolean writeAttachFile(String folderName, AttachFileInfo attachFileInfo, File targetFile) throws Exception;
	/*============================================================
	 * 첨부 파일 처리 End
	============================================================*/
}
