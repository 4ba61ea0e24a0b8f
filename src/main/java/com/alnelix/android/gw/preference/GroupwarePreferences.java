package com.alnelix.android.gw.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixriren.android.common.util.SecurityUtil;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.c2dm.PushYnData;
import com.alnelix.android.gw.http.protocol.LoginResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupwarePreferences {
	
	private static final String TAG = "GroupwarePreferences";
	
	/**
	 * Renaming this file name makes the app read an empty file, so every saved setting falls back
	 * to its default.
	 */
	private static final String PREFERENCE_NAME = "Ixriren.GW.Setting";

	/**
	 * Starting value for both message IDs. setRevMsgId and setSendMsgId ignore it, and resetMsgId
	 * writes it back.
	 */
	public static final String NOTE_INIT_LAST_ID 				= "0";
	/**
	 * Returned by getLastorderdt when nothing is saved, and written back by resetOrgData.
	 */
	public static final String ORGANIZATION_INIT_LAST_DATE 		= "19700101000000";
	
	/**
	 * These key strings are what is stored on the device. Changing any of them orphans the values
	 * already saved under the old string.
	 */
	private static final String KEY_COMP                        = "login_comp";						// 로그인 시 회사 코드 (codeKey)
	private static final String KEY_ID                          = "login_id";						// 로그인 시 사용자 ID
	private static final String KEY_PASSWORD                    = "login_password";					// 로그인 시 사용자 Password
	private static final String KEY_AUTO_LOGIN                  = "save_id";							// 자동 로그인
	private static final String KEY_SAVE_LOGIN_ID               = "save_Login_id";					// 로그인 ID 저장 여부
	private static final String KEY_SEND_REPORT_ALERT           = "report_alert";					// 보고서 전송 시 알림 여부
	private static final String KEY_SIGN_AUTO_PW                = "sign_auto_pw";					// 전자결재 > 기안 시 비밀번호 자동 확인 여부
	private static final String KEY_SAVE_MY_EID                 = "save_my_eid";						// 로그인 시 로그인 사용자 ID
	private static final String KEY_TEMP_SAVE_WRITE_CONTENT		= "temp_save_write_content";			// 임시 저장 작성 내용
	/**
	 * 임시 저장 작성 내용 저장용 포멧  
	 * {
	 * 	SEPERATOR : #{모듈 구분자},
	 * 	CONTENT : #{각 모듈의 작성 내용},
	 * }
	 */
	public static final String SUB_KEY_TEMP_WRITE_CONTENT 		= "content";
	/** 모듈 구분자 키 */
	public static final String SUB_KEY_TEMP_SEPERATOR 			= "seperator";
	
	private static final String KEY_LAST_ORDERDT            	= "lastorderdt";						// 조직도(즐겨찾기 포함) 업데이트 정보
	private static final String KEY_SQNUM                   	= "sqnum";
	private static final String KEY_DOCID                   	= "docid";
	private static final String KEY_MAILID                  	= "mailid";
	private static final String KEY_SHOUTCUT                	= "shoutcut";							// 설치시 바로가기 등록
	private static final String KEY_SEND_MSGID              	= "send_msgid";
	private static final String KEY_REV_MSGID               	= "msgid";
	
	private static final String KEY_SIGN_COMPANY_ID         	= "sign_company_id";					// 전자결재 회사 ID
	private static final String KEY_SIGN_COMPANY_NAME       	= "sign_company_name";					// 전자결재 회사명
	private static final String KEY_SIGN_DEPT_ID            	= "sign_dept_id";						// 전자결재 부서 ID
	private static final String KEY_SIGN_PASSWORD           	= "sign_password";						// 전자결재 비밀번호
	private static final String KEY_SIGN_DOC_COUNT          	= "sign_doc_count";						// 결재문서 Count 
	
	private static final String KEY_ORGANIZATION_COMPANY_ID 	= "organization_company_id";			// 조직도 회사 ID
	
	private static final String KEY_NOTI_LIGHT              	= "noti_light";							// 조명
	private static final String KEY_NOTI_SOUNG              	= "noti_sound";							// 소리
	private static final String KEY_NOTI_VIBRATION          	= "noti_vibration";						// 진동
	private static final String KEY_NOTI_MAIL               	= "noti_mail";							// 메일
	private static final String KEY_NOTI_NOTE               	= "noti_note";							// 쪽지
	private static final String KEY_NOTI_SIGN               	= "noti_sign";							// 전자결재
	private static final String KEY_NOTI_REPORT             	= "noti_reprot";						// 보고서
	private static final String KEY_NOTI_NOTICE             	= "noti_notice";						// 게시판 > 공지사항
	private static final String KEY_NOTI_BOARD              	= "noti_board";							// 게시판
	
	private static final String KEY_EXT_MAIL_USE_YN         	= "ext_mail_use_yn";					// 외부메일 사용여부
	private static final String KEY_EXT_MAIL_USER_ID        	= "ext_mail_user_id";					// 외부메일 사용자ID
	private static final String KEY_EXT_MAIL_PASSWORD       	= "ext_mail_password";					// 외부메일 사용자PW
	private static final String KEY_EXT_MAIL_IMAP_ADDR      	= "ext_mail_imap_addr";					// 외부메일 IMAP 주소
	private static final String KEY_EXT_MAIL_IMAP_PORT      	= "ext_mail_imap_port";					// 외부메일 IMAP Port번호
	private static final String KEY_EXT_MAIL_SMTP_ADDR      	= "ext_mail_smtp_addr";					// 외부메일 SMTP 주소
	private static final String KEY_EXT_MAIL_SMTP_PORT      	= "ext_mail_smtp_port";					// 외부메일 SMTP Port번호
	
	private static final String KEY_HTML_FILE_VERSION_INFO		= "html_file_info";						// Html 파일 정보
	
	private static final String KEY_CUSTOM_LOGO_DATA			= "custom_logo_data";					// 커스텀 로고 데이터
	
	private static final String KEY_LOGIN_DATA					= "login_data";							// 로그인 정보	

	private static final String KEY_PERMISSION_NOTI_23BELOW		= "key_permission_noti_23below";		// android 6.0 미만 푸쉬 설정 동의
	
	private static final String KEY_PROTOCOL_CHECK_DATA			= "protocol_check_data";				// 약관 동의/거부 여부

	/**
	 * Undo copies of the organization values. setLastorderdt and setSqNum overwrite them on every
	 * write.
	 */
	private static final String KEY_LAST_ORDERDT_TEMPORARY		= "lastorderdt_Temporary";				// 조직도(즐겨찾기 포함) 업데이트 정보(undo 시 이용)
	private static final String KEY_SQNUM_TEMPORARY                   	= "sqnum_Temporary";					// 조직도 업데이트 정보(undo 시 이용)
	
	/**
	 * Used both to encode and to decode the login password. It must stay unchanged for getPassword
	 * to recover what saveAccount or setPassword stored.
	 */
	private static final String SECURITY_KEY = "<SECURITY_KEY>";
	
    private static GroupwarePreferences mInstance;
    
    
    private SharedPreferences mSharedPreferences;
    
    private Context mContext;
    
    /**
     * 그룹웨어 환경설정 클래스 생성자
     * @param context Context 객체
     */
    public GroupwarePreferences(Context context) {
        this.mContext   = context;
        // Every instance reads and writes the same private preferences file named by
        // PREFERENCE_NAME.
        this.mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 그룹웨어 환경설정 객체를 반환하는 함수 (전역적으로 사용)
     * 
     * @param context Context
     * @return GroupwarePreferences
     */
    public static synchronized GroupwarePreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GroupwarePreferences(context);
        }

        return mInstance;
    }

    /**
     * 로그인 정보를 저장 하기 위한 함수
     * 
     * @param comp
     *            회사코드
     * @param id
     *            사용자ID
     * @param password
     *            사용자PW
     * @param isAutoLogin
     *            자동로그인 여부
     * @param isSaveLoginId
     *            로그인 ID 저장 여부
     */
    public void saveAccount(String comp, String id, String password, boolean isAutoLogin, boolean isSaveLoginId) {
        // All five account values are written in one commit. The password is stored in encoded
        // form.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(KEY_COMP, comp);
        edit.putString(KEY_ID, id);
        // If encoding fails, encodePassword returns null, and putting null removes any stored
        // password.
        edit.putString(KEY_PASSWORD, encodePassword(password));
        edit.putBoolean(KEY_AUTO_LOGIN, isAutoLogin);
        edit.putBoolean(KEY_SAVE_LOGIN_ID, isSaveLoginId);
        edit.commit();
    }

    /**
     * 저장된 사용자의 회사코드를 가져오는 함수
     * @return String
     */
    public String getCompCode() {
        return mSharedPreferences.getString(KEY_COMP, null);
    }

    /**
     * 회사 코드를 저장하는 함수
     * @param string 회사 코드
     */
    public void setCompCode(String string) {
        mSharedPreferences.edit().putString(KEY_COMP, string).commit();
    }

    /**
     * 저장된 사용자의 ID를 가져오는 함수
     * @return String
     */
    public String getId() {
        return mSharedPreferences.getString(KEY_ID, null);
    }

    /**
     * 사용자의 ID를 저장하는 함수
     * @param string  사용자 ID
     */
    public void setId(String string) {
        mSharedPreferences.edit().putString(KEY_ID, string).commit();
    }

    /**
     * 저장된 사용자의 PW를 가져오는 함수
     * @return String
     */
    public String getPassword() {
        // Reverses encodePassword with the same SECURITY_KEY. Any of the caught exceptions makes
        // the method return null.
        String encoded = mSharedPreferences.getString(KEY_PASSWORD, null);
        try {
            return SecurityUtil.seedDecodeData(SECURITY_KEY, encoded);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 사용자의 패스워드를 암호화 시켜주는 함수
     * @param string 암호화 할 사용자의 패스워드
     * @return String
     */
    private String encodePassword(String string) {
        // Stays null when seedEncodeData throws one of the caught exceptions, and that null is
        // returned.
        String encoded = null;
        try {
            encoded = SecurityUtil.seedEncodeData(SECURITY_KEY, string);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encoded;
    }

    /**
     * 사용자의 PW를 암호화 시켜 저장하는 함수
     * @param string 사용자의 PW
     */
    public void setPassword(String string) {
        // Goes through encodePassword so that getPassword can decode the stored value. A failed
        // encoding removes the stored password.
        mSharedPreferences.edit().putString(KEY_PASSWORD, encodePassword(string)).commit();
    }

    /**
     * 자동 로그인 여부를 반환하는 함수
     * @return boolean
     */
    public boolean isAutoLogin() {
        return mSharedPreferences.getBoolean(KEY_AUTO_LOGIN, false);
    }

    /**
     * 자동 로그인 여부를 설정하는 함수
     * @param bool 자동 로그인 여부
     */
    public void setAutoLogin(boolean bool) {
        mSharedPreferences.edit().putBoolean(KEY_AUTO_LOGIN, bool).commit();
    }

    /**
     * 로그인 ID 저장 여부를 반환하는 함수
     * @return boolean
     */
    public boolean isSaveLoginId() {
        return mSharedPreferences.getBoolean(KEY_SAVE_LOGIN_ID, false);
    }

    /**
     * 로그인 ID 저장 여부를 설정하는 함수
     * @param bool 로그인 ID 저장 여부
     */
    public void setSaveLoginId(boolean bool) {
        mSharedPreferences.edit().putBoolean(KEY_SAVE_LOGIN_ID, bool).commit();
    }

    /**
	 * 보고서 전송 시 알림 여부를 반환하는 함수
	 * @return boolean
	 */
	public boolean isReportSendAlert() {
		return mSharedPreferences.getBoolean(KEY_SEND_REPORT_ALERT, false);
	}

	/**
	 * 보고서 전송 시 알림 여부를 설정하는 함수
	 * @param bool 보고서 전송 알림
	 */
	public void setReportSendAlertYn(boolean bool) {
		mSharedPreferences.edit().putBoolean(KEY_SEND_REPORT_ALERT, bool).commit();
	}

	/**
	 * 전자결재 > 기안 시 비밀번호 자동 확인 여부를 반환하는 함수
	 * @return boolean
	 */
	public boolean isSignAutoPw() {
		return mSharedPreferences.getBoolean(KEY_SIGN_AUTO_PW, false);
	}

	/**
	 * 전자결재 > 기안 시 비밀번호 자동 확인 여부를 설정하는 함수
	 * @param bool 자동 암호확인
	 */
	public void setSignAutoPwYn(boolean bool) {
		mSharedPreferences.edit().putBoolean(KEY_SIGN_AUTO_PW, bool).commit();
	}

	/**
     * 저장된 사용자의 ID를 가져오는 함수
     * @return String
     */
    public String getMyEid() {
        return mSharedPreferences.getString(KEY_SAVE_MY_EID, null);
    }

    /**
     * 사용자의 ID를 저장하는 함수
     * @param string 사용자 ID
     */
    public void setMyEid(String string) {
        mSharedPreferences.edit().putString(KEY_SAVE_MY_EID, string).commit();
    }
    
    /**
     * 임시 저장 작성 내용 리셋
     */
    public void resetTempWriteContent() {
    	// Putting null into a SharedPreferences editor removes the key, so both
    	// getTempWriteContent methods return null afterwards.
    	mSharedPreferences.edit().putString(KEY_TEMP_SAVE_WRITE_CONTENT, null).commit();
    }

    /**
     * 임시 저장 작성 내용 설정
     * @param seperator 모듈 구분자
     * @param content 작성 내용
     */
    public void setTempWriteContent(String seperator, String content) {
    	// Each call replaces the whole slot, so saving a draft for one module discards any other
    	// module's draft. A null content leaves the key out of the JSON, and the reader then
    	// returns null.
    	JSONObject object = new JSONObject();
    	try {
			object.put(SUB_KEY_TEMP_SEPERATOR, seperator);
			object.put(SUB_KEY_TEMP_WRITE_CONTENT, content);
			mSharedPreferences.edit().putString(KEY_TEMP_SAVE_WRITE_CONTENT, object.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 임시 저장 작성 내용 반환
     * @return json string
     */
    public String getTempWriteContent() {
    	return mSharedPreferences.getString(KEY_TEMP_SAVE_WRITE_CONTENT, null);
    }    
    
    /**
     * 임시 저장 작성 내용 반환
     * @param seperator 모듈 구분자
     * @return 임시 저장되어있던 작성 내용
     */
    public String getTempWriteContent(String seperator) {
    	// Only one draft slot exists for all modules. Content comes back only when the saved
    	// separator equals the one asked for. A draft from another module, a missing separator,
    	// malformed JSON, or empty content all give null.
    	if (seperator == null || seperator.length() == 0) {
    		return null;
    	}
    	
    	String tempData = mSharedPreferences.getString(KEY_TEMP_SAVE_WRITE_CONTENT, null);
		if (tempData == null || tempData.length() == 0) {
			return null;
		}
		
		String content = null;
		
		try {
			JSONObject obj = new JSONObject(tempData);
			if (!obj.has(SUB_KEY_TEMP_SEPERATOR)) {
				return null;
			}
			
			String tempSeperator = obj.getString(SUB_KEY_TEMP_SEPERATOR);
			
			if (!tempSeperator.equals(seperator)) {
				return null;
			}
			
			// A missing content key throws JSONException, which is caught below, so content stays
			// null and the method returns null.
			content = obj.getString(SUB_KEY_TEMP_WRITE_CONTENT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (content == null || content.length() == 0) {
			return null;
		}
		
		return content;
    }
    
    /** 환경설정 데이터를 모두 초기화 */
    public void clear() {
    	// Wipes every key in this file, including account, password, notification and organization
    	// values. Getters then fall back to their defaults, e.g. getRevMsgId gives "0" and
    	// getLastorderdt gives ORGANIZATION_INIT_LAST_DATE.
    	SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
    	editor.commit();
    	
    	UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(mContext);
		// The database is opened only if it was closed, and closed again only in that case. A
		// connection the caller already had open stays open after the deletes.
		boolean opend = dbHelper.isOpen();
		if (!opend) {
			dbHelper.open();
		}
		
		NoteDBHelper.deleteAllNotes(dbHelper.getDatabase());
		NoteDBHelper.deleteAllRecent(dbHelper.getDatabase());
		
		if (!opend) {
			dbHelper.close();
		}
    }
    
	/** 조직도 업데이트 정보 저장 데이터를 초기화 */
	public void resetOrgData() {
		// Both setters also reset their undo copies. After this call both temporary getters return
		// the same values as the main getters: ORGANIZATION_INIT_LAST_DATE and "".
		setLastorderdt(ORGANIZATION_INIT_LAST_DATE);
		setSqNum("");
	}

	/**
     * 마지막으로 업데이트된 정보를 가져오는 함수
     * @return String
     */
    public String getLastorderdt() {
        // Nothing saved yields ORGANIZATION_INIT_LAST_DATE, the same value resetOrgData writes.
        return mSharedPreferences.getString(KEY_LAST_ORDERDT, ORGANIZATION_INIT_LAST_DATE);
    }

    /**
     * 마지막으로 업데이트된 정보를 저장하는 함수
     * @param string 마지막으로 업데이트된 정보
     */
    public void setLastorderdt(String string) {
        mSharedPreferences.edit().putString(KEY_LAST_ORDERDT, string).commit();
        // Every write of the main value also overwrites the undo copy. Any value staged through
        // setTemporaryLastorderdt is lost at this point.
        setTemporaryLastorderdt(string);
    }
    
    /**
     * 업데이트 정보(undo 시 이용)
     * @return String
     */
    public String getTemporaryLastorderdt() {
    	// Falls back to getLastorderdt when the undo copy is missing or empty. Otherwise it
    	// returns the undo copy. setLastorderdt writes both keys, so the two differ only after
    	// setTemporaryLastorderdt is called on its own.
    	String last_orderdt = mSharedPreferences.getString(KEY_LAST_ORDERDT_TEMPORARY, getLastorderdt());
    	if (last_orderdt == null || last_orderdt.length() == 0) {
    		last_orderdt = getLastorderdt();
    		return last_orderdt;
    	}
    	
        return mSharedPreferences.getString(KEY_LAST_ORDERDT_TEMPORARY, getLastorderdt());
    }
    
    /**
     * 업데이트 정보(undo 시 이용)
     * @param string
     */
    public void setTemporaryLastorderdt(String string) {
        mSharedPreferences.edit().putString(KEY_LAST_ORDERDT_TEMPORARY, string).commit();
    }    

    /**
     * 마지막으로 업데이트된 정보를 가져오는 함수
     * @return String
     */
    public String getSqNum() {
        // Defaults to "". resetOrgData also stores "".
        return mSharedPreferences.getString(KEY_SQNUM, "");
    }

    /**
     * 마지막으로 업데이트된 정보를 저장하는 함수
     * @param string 마지막으로 업데이트된 정보
     */
    public void setSqNum(String string) {
        mSharedPreferences.edit().putString(KEY_SQNUM, string).commit();
        // Mirrors setLastorderdt: the undo copy is replaced together with the main sqnum.
        setTemporarySqNum(string);
    }
    
    /**
     * 업데이트 정보(undo 시 이용)
     * @return String
     */
    public String getTemporarySqNum() {
    	// Same fallback as getTemporaryLastorderdt. Because getSqNum itself defaults to "", an
    	// empty undo copy with no saved sqnum still returns "".
    	String sqnum = mSharedPreferences.getString(KEY_SQNUM_TEMPORARY, getSqNum());
    	if (sqnum == null || sqnum.length() == 0) {
    		sqnum = getSqNum();
    		return sqnum;
    	}
    	
        return mSharedPreferences.getString(KEY_SQNUM_TEMPORARY, getSqNum());
    }
    
    /**
     * 업데이트 정보(undo 시 이용)
     * @param string
     */
    public void setTemporarySqNum(String string) {
        mSharedPreferences.edit().putString(KEY_SQNUM_TEMPORARY, string).commit();
    }     
    
    /**
     * 전자결재 문서 ID값을 반환하는 함수
     * @return String
     */
    public String getDoCid() {
        return mSharedPreferences.getString(KEY_DOCID, "");
    }

    /**
     * 전자결재 문서 ID값을 저장하는 함수
     * @param string 전자결재 문서 ID
     */
    public void setDoCid(String string) {
        mSharedPreferences.edit().putString(KEY_DOCID, string).commit();
    }

    /**
     * 메일에서 리스트 호출 시 가장 마지막 메일 ID를 가져오는 함수
     * @return String
     */
    public String getMailId() {
        return mSharedPreferences.getString(KEY_MAILID, "");
    }

    /**
     * 메일에서 리스트 호출 시 가장 마지막 메일 ID를 저장하는 함수
     * @param string 메일에서 리스트 호출 시 가장 마지막 메일 ID
     */
    public void setMailId(String string) {
        mSharedPreferences.edit().putString(KEY_MAILID, string).commit();
    }

    /**
     * 쪽지 업데이트 정보를 리셋시키는 함수
     */
	public void resetMsgId() {
		// Each key is committed by its own editor, so the two resets are separate writes.
		mSharedPreferences.edit().putString(KEY_REV_MSGID, NOTE_INIT_LAST_ID).commit();
		mSharedPreferences.edit().putString(KEY_SEND_MSGID, NOTE_INIT_LAST_ID).commit();
	}

    /**
     * 받은 쪽지에서 리스트 호출 시 가장 마지막 쪽지 ID를 가져오는 함수
     * @return String
     */
    public String getRevMsgId() {
        // Nothing saved yields NOTE_INIT_LAST_ID, matching the state right after resetMsgId.
        return mSharedPreferences.getString(KEY_REV_MSGID, NOTE_INIT_LAST_ID);
    }

    /**
     * 받은 쪽지에서 리스트 호출 시 가장 마지막 쪽지 ID를 저장하는 함수
     * @param string 받은 쪽지에서 리스트 호출 시 가장 마지막 쪽지 ID
     */
    public void setRevMsgId(String string) {
    	// Null or empty IDs are logged and dropped, so the stored value is kept.
    	if (string == null || string.length() == 0) {
    		Log.e(TAG, "setRevMsgId : " + string);
    		return;
    	}
    	
        // "0" is never written here. The stored ID only goes back to NOTE_INIT_LAST_ID through
        // resetMsgId or clear.
        if (string.equals(NOTE_INIT_LAST_ID)) {
            return;
        }

        mSharedPreferences.edit().putString(KEY_REV_MSGID, string).commit();
    }

    /**
     * 보낸 쪽지에서 리스트 호출 시 가장 마지막 쪽지 ID를 가져오는 함수
     * @return String
     */
    public String getSendMsgId() {
        return mSharedPreferences.getString(KEY_SEND_MSGID, NOTE_INIT_LAST_ID);
    }

    /**
     * 보낸 쪽지에서 리스트 호출 시 가장 마지막 쪽지 ID를 저장하는 함수
     * @param string 보낸 쪽지에서 리스트 호출 시 가장 마지막 쪽지 ID
     */
    public void setSendMsgId(String string) {
    	// Same rules as setRevMsgId: null or empty is logged and ignored, and "0" is ignored.
    	if (string == null || string.length() == 0) {
    		Log.e(TAG, "setSendMsgId : " + string);
    		return;
    	}
    	
        if (string.equals(NOTE_INIT_LAST_ID)) {
            return;
        }

        mSharedPreferences.edit().putString(KEY_SEND_MSGID, string).commit();
    }

    /**
     * 설치시 바로가기 등록 여부를 반환하는 함수
     * @return boolean
     */
    public boolean isShoutcut() {
        return mSharedPreferences.getBoolean(KEY_SHOUTCUT, false);
    }

    /**
     * 설치시 바로가기 등록 여부를 설정하는 함수
     * @param bool 설치시 바로가기 등록 여부
     */
    public void setShoutcut(boolean bool) {
        mSharedPreferences.edit().putBoolean(KEY_SHOUTCUT, bool).commit();
    }

    public void setSignInfo(LoginResponse.SignCompanyInfo signInfo) {
        // All three values go into one commit, so they are written together.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(KEY_SIGN_COMPANY_ID, signInfo.getCompanyId());
        edit.putString(KEY_SIGN_COMPANY_NAME, signInfo.getCompanyName());
        edit.putString(KEY_SIGN_DEPT_ID, signInfo.getDeptId());

        edit.commit();
    }
    
    public LoginResponse.SignCompanyInfo getSignInfo() {
    	String companyId = mSharedPreferences.getString(KEY_SIGN_COMPANY_ID, null);
    	
    	// Returns null instead of a partly filled object when no company ID passing
    	// isNotNullString is stored. Name and department are then never read.
    	if (!StringUtils.isNotNullString(companyId)) {
    		return null;
    	}
    	
    	LoginResponse.SignCompanyInfo signCompanyInfo = new LoginResponse.SignCompanyInfo();
    	signCompanyInfo.setCompanyId(companyId);
    	signCompanyInfo.setCompanyName(mSharedPreferences.getString(KEY_SIGN_COMPANY_NAME, null));
    	signCompanyInfo.setDeptId(mSharedPreferences.getString(KEY_SIGN_DEPT_ID, null));
    	
    	return signCompanyInfo;
    }

    /**
     * 전자결재 비밀번호 반환
     *
     */
    public String getSignPassword() {
    	return mSharedPreferences.getString(KEY_SIGN_PASSWORD, null);
    }
    
    /**
     * 전자결재 비밀번호를 저장하는 함수
     * @param string 전자결재 비밀번호
     */
    public void setSignPassword(String string) {
    	mSharedPreferences.edit().putString(KEY_SIGN_PASSWORD, string).commit();
    }

    /**
     * 전자결재 결재 대기문서 카운트를 반환하는 함수
     * @return int
     */
    public int getSignDocCount() {
        return mSharedPreferences.getInt(KEY_SIGN_DOC_COUNT, 0);
    }

    /**
     * 전자결재 결재 대기문서 카운트를 저장하는 함수
     * @param i 전자결재 결재 대기문서 카운트
     */
    public void setSignDocCount(int i) {
        // Negative counts are clamped, e.g. -3 is stored as 0. A missing value also reads as 0.
        if (i < 0) {
            i = 0;
        }
        mSharedPreferences.edit().putInt(KEY_SIGN_DOC_COUNT, i).commit();
    }

    /**
     * 조직도 회사 ID 값을 가져오는 함수
     * @return String
     */
    public String getOrganizationCompanyId() {
        return mSharedPreferences.getString(KEY_ORGANIZATION_COMPANY_ID, null);
    }

    /**
     * 조직도 회사 ID 값을 저장하는 함수
     * @param string 조직도 회사 ID 값
     */
    public void setOrganizationCompanyId(String string) {
        mSharedPreferences.edit().putString(KEY_ORGANIZATION_COMPANY_ID, string).commit();
    }

    /**
     * 환경설정 푸시 설정에 따른 정보를 반환해주는 함수
     * @return NotiInfo
     */
    public NotiInfo getNotiInfo() {
        NotiInfo notiInfo = new NotiInfo();
        
        // Light defaults to off and every other flag to on. Before any setNotiInfo call,
        // checkNotiInfo would therefore turn push on.
        notiInfo.isLight        = mSharedPreferences.getBoolean(KEY_NOTI_LIGHT, false);
        notiInfo.isSound        = mSharedPreferences.getBoolean(KEY_NOTI_SOUNG, true);
        notiInfo.isVibration    = mSharedPreferences.getBoolean(KEY_NOTI_VIBRATION, true);
        notiInfo.isMail         = mSharedPreferences.getBoolean(KEY_NOTI_MAIL, true);
        notiInfo.isNote         = mSharedPreferences.getBoolean(KEY_NOTI_NOTE, true);
        notiInfo.isSign         = mSharedPreferences.getBoolean(KEY_NOTI_SIGN, true);
        notiInfo.isReport       = mSharedPreferences.getBoolean(KEY_NOTI_REPORT, true);
        notiInfo.isNotice       = mSharedPreferences.getBoolean(KEY_NOTI_NOTICE, true);
        notiInfo.isBoard        = mSharedPreferences.getBoolean(KEY_NOTI_BOARD, true);

        return notiInfo;
    }

    /**
     * 환경설정 푸시 설정에 따른 정보를 설정하는 함수
     * @param notiInfo NotiInfo
     */
    public void setNotiInfo(NotiInfo notiInfo) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(KEY_NOTI_LIGHT, notiInfo.isLight);
        edit.putBoolean(KEY_NOTI_SOUNG, notiInfo.isSound);
        edit.putBoolean(KEY_NOTI_VIBRATION, notiInfo.isVibration);
        edit.putBoolean(KEY_NOTI_MAIL, notiInfo.isMail);
        edit.putBoolean(KEY_NOTI_NOTE, notiInfo.isNote);
        edit.putBoolean(KEY_NOTI_SIGN, notiInfo.isSign);
        edit.putBoolean(KEY_NOTI_REPORT, notiInfo.isReport);
        edit.putBoolean(KEY_NOTI_NOTICE, notiInfo.isNotice);
        edit.putBoolean(KEY_NOTI_BOARD, notiInfo.isBoard);

        edit.commit();
        
        // Must run after commit, because checkNotiInfo reads the flags back from preferences to
        // decide the login push state.
        checkNotiInfo();
    }
    
    /**
     * Updates only the six module flags. Light, sound and vibration keep their stored values. A
     * null argument changes nothing and does not re-check the push state.
     */
    public void setNotiInfo(PushYnData pushYnData) {
    	if (pushYnData == null) {
    		return;
    	}
    	
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(KEY_NOTI_MAIL, pushYnData.getMailPushYn());
        edit.putBoolean(KEY_NOTI_NOTE, pushYnData.getNotePushYn());
        edit.putBoolean(KEY_NOTI_SIGN, pushYnData.getApprovalPushYn());
        edit.putBoolean(KEY_NOTI_REPORT, pushYnData.getReportPushYn());
        edit.putBoolean(KEY_NOTI_NOTICE, pushYnData.getNoticePushYn());
        edit.putBoolean(KEY_NOTI_BOARD, pushYnData.getBoardPushYn());

        edit.commit();
        
        checkNotiInfo();
    }
    
    /**
     * Does nothing when no login response is held. Otherwise push is on when any of the six module
     * flags is true. Light, sound and vibration do not count.
     */
    private void checkNotiInfo() {
		LoginResponse loginInfo = GroupwareApp.getLoginResponse();
		if (loginInfo == null) {
			return;
		}
		
		NotiInfo notiInfo = getNotiInfo();
		/*
		 * 메일/쪽지/전자결재/보고서/게시판 > 공지사항 /게시판에서 하나라도 푸쉬가 설정되어있으면 푸쉬 사용으로 설정한다
		 */
		if (notiInfo.isMail || notiInfo.isNote || notiInfo.isSign 
				|| notiInfo.isReport || notiInfo.isNotice || notiInfo.isBoard) {
			loginInfo.setPush(true);
		} else {
			loginInfo.setPush(false);
		}
    }    

    /**
     * 외부메일 사용여부를 반환하는 함수
     * @return boolean
     */
    public boolean getExtEmailUseYn() {
		return mSharedPreferences.getBoolean(KEY_EXT_MAIL_USE_YN,false);
	}

    /**
     * 외부메일 사용여부를 설정하는 함수
     * @param bool 외부메일 사용여부
     */
	public void setExtEmailUseYn(boolean bool) {
		mSharedPreferences.edit().putBoolean(KEY_EXT_MAIL_USE_YN, bool).commit();
	}
	
    /**
     * 외부메일 사용자 ID를 반환하는 함수
     * @return String
     */
	public String getExtEmailID() {
		return mSharedPreferences.getString(KEY_EXT_MAIL_USER_ID, null);
	}
	
    /**
     * 외부메일 사용자 ID를 설정하는 함수
     * @param string 외부메일 사용자 ID
     */
	public void setExtEmailID(String string) {
		mSharedPreferences.edit().putString(KEY_EXT_MAIL_USER_ID, string).commit();
	}
	
    /**
     * 외부메일 사용자 비밀번호를 반환하는 함수
     * @return String
     */
	public String getExtEmailPassword() {
		return mSharedPreferences.getString(KEY_EXT_MAIL_PASSWORD, null);
	}
	
    /**
     * 외부메일 사용자 비밀번호를 설정하는 함수
     * @param string 외부메일 사용자 비밀번호
     */
	public void setExtEmailPassword(String string) {
		mSharedPreferences.edit().putString(KEY_EXT_MAIL_PASSWORD, string).commit();
	}
	
    /**
     * 외부메일 IMAP 주소를 반환하는 함수
     * @return String
     */
	public String getExtIMapAddress() {
		return mSharedPreferences.getString(KEY_EXT_MAIL_IMAP_ADDR, null);
	}
	
    /**
     * 외부메일 IMAP 주소를 설정하는 함수
     * @param string 외부메일 IMAP 주소
     */
	public void setExtIMapAddress(String string) {
		mSharedPreferences.edit().putString(KEY_EXT_MAIL_IMAP_ADDR, string).commit();
	}
	
    /**
     * 외부메일 IMAP 포트를 반환하는 함수
     * @return String
     */
	public String getExtIMapPort() {
		return mSharedPreferences.getString(KEY_EXT_MAIL_IMAP_PORT, null);
	}
	
    /**
     * 외부메일 IMAP 포트를 설정하는 함수
     * @param string 외부메일 IMAP 포트
     */
	public void setExtIMapPort(String string) {
		mSharedPreferences.edit().putString(KEY_EXT_MAIL_IMAP_PORT, string).commit();
	}
	
    /**
     * 외부메일 SMTP 주소를 반환하는 함수
     * @return String
     */
	public String getExtSmtpAddress() {
		return mSharedPreferences.getString(KEY_EXT_MAIL_SMTP_ADDR, null);
	}
	
    /**
     * 외부메일 SMTP 주소를 설정하는 함수
     * @param string 외부메일 SMTP 주소
     */
	public void setExtSmtpAddress(String string) {
		mSharedPreferences.edit().putString(KEY_EXT_MAIL_SMTP_ADDR, string).commit();
	}
	
    /**
     * 외부메일 SMTP 포트를 반환하는 함수
     * @return String
     */
	public String getExtSmtpPort() {
		return mSharedPreferences.getString(KEY_EXT_MAIL_SMTP_PORT, null);
	}
	
    /**
     * 외부메일 SMTP 포트를 설정하는 함수
     * @param string 외부메일 SMTP 포트
     */
	public void setExtSmtpPort(String string) {
		mSharedPreferences.edit().putString(KEY_EXT_MAIL_SMTP_PORT, string).commit();
	}
	
    /**
     * HTML 파일 버전 정보를 반환하는 함수
     * @return String
     */
	public String getHtmlFileVersionInfo() {
		return mSharedPreferences.getString(KEY_HTML_FILE_VERSION_INFO, null);
	}
	
    /**
     * HTML 파일 버전 정보를 설정하는 함수
     * @param string HTML 파일 버전 정보
     */
	public void setHtmlFileVersionInfo(String string) {
		mSharedPreferences.edit().putString(KEY_HTML_FILE_VERSION_INFO, string).commit();
	}
	
    /**
     * 커스텀 로고 데이터(이미지 정보)를 설정하는 함수
     * @param string 커스텀 로고 데이터
     */
	public void setKeyCustomLogoData(String string) {
		mSharedPreferences.edit().putString(KEY_CUSTOM_LOGO_DATA, string).commit();
	}

    /**
     * 커스텀 로고 데이터(이미지 정보)를 반환하는 함수
     * @return String
     */
	public String getKeyCustomLogoData() {
		return mSharedPreferences.getString(KEY_CUSTOM_LOGO_DATA, null);
	}
	
    /**
     * 로그인 정보를 설정해주는 함수
     * @param string 로그인 정보
     */
	public void setLoginData(String string) {
		mSharedPreferences.edit().putString(KEY_LOGIN_DATA, string).commit();
	}
	
    /**
     * 로그인 정보를 반환해주는 함수
     * @return String
     */
	public String getLoginData() {
		return mSharedPreferences.getString(KEY_LOGIN_DATA, null);
	}
	
	// 약관 동의/거부 여부
	public void setProtocolCheckData(String string) {
		mSharedPreferences.edit().putString(KEY_PROTOCOL_CHECK_DATA, string).commit();
	}
	
	// 약관 동의/거부 여부
	public String getProtocolCheckData() {
		return mSharedPreferences.getString(KEY_PROTOCOL_CHECK_DATA, null);
	}	
	
	public void setPermissionNoti_23below(boolean enable) {
		mSharedPreferences.edit().putBoolean(KEY_PERMISSION_NOTI_23BELOW, enable).commit();
	}
	
	public boolean getPermissionNoti_23below() {
		return mSharedPreferences.getBoolean(KEY_PERMISSION_NOTI_23BELOW, false);
	}

    /**
     * Plain holder with one field per KEY_NOTI_* key. Real defaults come from getNotiInfo. A new
     * instance has every field false.
     */
    public static class NotiInfo {

        public boolean isLight;

        public boolean isSound;

        public boolean isVibration;

        public boolean isMail;

        public boolean isNote;

        public boolean isSign;

        public boolean isReport;

        public boolean isNotice;

        public boolean isBoard;

    }

}
