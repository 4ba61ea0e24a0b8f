/*
 * Holds the fields of one outgoing mail and turns them into a UTF-8 URL-encoded parameter string
 * for service code P081. The constructor sets recipients, subject and body with plain-mail and
 * no-save defaults. The setters then change reply mode, attachment ids, save mode, forward key,
 * temp index and extra info, and getUrlParam reads every field when it is called. getJSONObject
 * carries none of these fields, so getUrlParam is the only place the request content is built.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MailSendRequest extends CommonRequest{
	
	/**
	 * Values for the remail parameter; SEND_FW_NOTE_ATTACHFILE is instead written to tempSave by
	 * setNoteAttachFile.
	 */
	public static String NORMAL_MAIL = "0"; 
	public static String REPLY_MAIL  = "1"; 
	public static String SEND_FW_NOTE_ATTACHFILE  = "2";
    /**
     * 기본 발송 (저장안함)
     */
    public static String SEND_NORMAL  = "0";
    /**
     * 저장 모드 (정해진 메일 폴더에 저장)
     */
    public static String SEND_SAVE_TEMP  = "1";
    private String mTo = null;
    private String mCc = null;
    private String mSubject = null;
    private String mContents = null;
    private String mReMail = null;

    /**
     * Attachment ids start as "0", "0" and empty, and clearAttachFile restores exactly these
     * values.
     */
    private String mMid = "0";
    private String mDid = "0";
    private String mUid = "";
    
    /**
     * 수정시  수정 전 메일의 MailKey, 일반 메일
     */
    private String mForwardMailKey = "";
    /**
     * 임시보관함으로 메일 작성 저장 모드
     */
    private String mTmpMailIdx = "";
    /**
     * 정해진 메일 폴더에 저장 모드
     */
    private String mTempSave   = "0";
    /**
     * 기타 메일 정보 (코드|index|sequence)
     */
    private String mAddContents   = "";

	public MailSendRequest(Context context, SessionData session, String toList, String ccList, String subject, String content) {
		super(context, session);
		mTo = toList;
		// A null or empty cc becomes "", so mail_cc encodes as empty rather than as the text null
		// that String.valueOf gives for a null reference; mTo, mSubject and mContents get no such
		// check.
		if(ccList != null && ccList.length() != 0)
			mCc = ccList;
		else
			mCc = "";
		
		mSubject = subject;
		mContents = content;
		
		mReMail    = NORMAL_MAIL;
		mTempSave = SEND_NORMAL;
	}
	
	/**
	 * Also resets tempSave to SEND_NORMAL, undoing an earlier setMailSave or setNoteAttachFile, so
	 * those must be called after this method to take effect.
	 */
	public void clearAttachFile(){
		mMid = "0";
	    mDid = "0";
	    mUid = "";
	    mTempSave = SEND_NORMAL;
	}
	
	public void setAttachFile(String mid, String did, String uid) {
		mMid = mid;
	    mDid = did;
	    mUid = uid;
	}
	
	/**
	 * Unlike setAttachFile, this leaves the uid as it was and switches tempSave to "2"; a later
	 * setMailSave or clearAttachFile overwrites that mode.
	 */
	public void setNoteAttachFile(String mid, String did) {
		mMid = mid;
	    mDid = did;
	    mTempSave = SEND_FW_NOTE_ATTACHFILE;
	}
	/**
     * 수정시  수정 전 메일의 MailKey, 일반 메일
     * @param excludeMailKey 메일 키
     */
    public void setForwardMail(String excludeMailKey) {
        mForwardMailKey = excludeMailKey;
    }
    /**
     * @param mail 메일의 코드, index, sequence 값을 저장한다
     */
    public void addMailContent(MailMessageInfo mail) {
        // A null mail keeps whatever value was stored before.
        if (mail == null) {
            return;
        }
        // For example, code A, index 3 and sequence 15 give "A|3|15".
        mAddContents  = mail.getCode() + "|" + mail.getIndex() + "|" + mail.getSequence();
    }
    
    public void setReplyMail() {
    	mReMail = REPLY_MAIL;
    }
    
    public void setNormalMail() {
    	mReMail = NORMAL_MAIL;    	
    }

    public void setMailSave() {
    	mTempSave = SEND_SAVE_TEMP;     	
    }
    /**
     * 두 값을 '|'로 연결하여 임시 메일 인덱스로 사용한다
     */
    public void setTempMail(String mailFloderCode, String mailFloderName) {
        // For example, "10" and "Temp" give "10|Temp"; a null part appears as the text null.
        mTmpMailIdx = mailFloderCode + "|" + mailFloderName;
    }
    
	@Override
	public org.json.JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getServiceCode() {
		return "P081";
	}

	@Override
	public String getUrlParam() {
		// Company code and user id are read from preferences on each call, not when the request is
		// constructed.
		final GroupwarePreferences pref = new GroupwarePreferences(getContext());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobileGwid", String.valueOf(pref.getCompCode())));
		params.add(new BasicNameValuePair("userid", String.valueOf(pref.getId())));
		params.add(new BasicNameValuePair("mail_to", String.valueOf(mTo)));
		params.add(new BasicNameValuePair("mail_cc", String.valueOf(mCc)));
		params.add(new BasicNameValuePair("mail_subject", String.valueOf(mSubject)));
		params.add(new BasicNameValuePair("mail_contents", String.valueOf(mContents)));
		params.add(new BasicNameValuePair("remail", String.valueOf(mReMail)));  //NORMAL_MAIL 일반 메일 REPLY_MAIL 답장(회신) 메일
		params.add(new BasicNameValuePair("attachMid", String.valueOf(mMid)));
		params.add(new BasicNameValuePair("attachDid", String.valueOf(mDid)));
		params.add(new BasicNameValuePair("attachUid", String.valueOf(mUid)));
		params.add(new BasicNameValuePair("mail_key", String.valueOf(mForwardMailKey)));
		params.add(new BasicNameValuePair("temp_sIdx", String.valueOf(mTmpMailIdx)));
		params.add(new BasicNameValuePair("tempSave", String.valueOf(mTempSave)));   //0: 일반, 1: 저장, 2: 쪽지 첨부파일 전달
		params.add(new BasicNameValuePair("addContents", String.valueOf(mAddContents)));

		// Pairs are joined as name=value with '&' in the order added, each value percent-encoded
		// as UTF-8 with spaces as '+'; a subject "Hi there" becomes mail_subject=Hi+there.
		return URLEncodedUtils.format(params, "UTF-8");
	}
	@Override
	public int getTransferSystem() {
		return 2;
	}



}
