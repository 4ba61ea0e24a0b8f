/*
 * Builds the same outgoing-mail request as the plain send request, plus recipient id lists, for
 * service code P085. Setters fill the fields, getJSONObject collects all of them into one JSON
 * object, and getUrlParam serializes that object into the single URL-encoded parameter SendMail.
 * Because getUrlParam calls getJSONObject, preference values and fields are read again on every
 * call. clearAttachFile resets the save mode as well as the attachment ids, so setMailSave or
 * setNoteAttachFile must come after it.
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
import org.json.JSONException;
import org.json.JSONObject;

public class MailSendRequest2 extends CommonRequest{
	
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
    /**
     * Id lists sent as mail_to_ids and mail_cc_ids next to the address lists.
     */
    private String mToIds = null;
    private String mCcIds = null;
    private String mSubject = null;
    private String mContents = null;
    private String mReMail = null;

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

	public MailSendRequest2(Context context, SessionData session, String toList, String ccList, String toIds, String ccIds, String subject, String content) {
		super(context, session);
		mTo = toList;
		// cc and both id lists become "" when null or empty, so their keys are always present in
		// the JSON, since org.json drops a key whose value is put as null; mTo gets no such check,
		// so a null to-list leaves mail_to out.
		if(ccList != null && ccList.length() != 0)
			mCc = ccList;
		else
			mCc = "";
		if(toIds != null && toIds.length() != 0)
			mToIds = toIds;
		else
			mToIds = "";
		if(ccIds != null && ccIds.length() != 0)
			mCcIds = ccIds;
		else
			mCcIds = "";
		
		mSubject = subject;
		mContents = content;
		
		mReMail    = NORMAL_MAIL;
		mTempSave = SEND_NORMAL;
	}
	
	/**
	 * Also resets tempSave to SEND_NORMAL, undoing an earlier setMailSave or setNoteAttachFile.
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
	 * Leaves the uid unchanged and switches tempSave to "2"; a later setMailSave or
	 * clearAttachFile overwrites that mode.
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
        // A null mail keeps the previous value; otherwise code A, index 3 and sequence 15 give
        // "A|3|15".
        if (mail == null) {
            return;
        }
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
        // For example, "10" and "Temp" give "10|Temp".
        mTmpMailIdx = mailFloderCode + "|" + mailFloderName;
    }
    
    public void addReciverFromNotePerson() {
	}
    
	@Override
	public org.json.JSONObject getJSONObject() {
		final GroupwarePreferences pref = new GroupwarePreferences(getContext());
		JSONObject params = new JSONObject();
		// A JSONException stops filling at the failing key; it is only printed, and the partly
		// filled object is still returned.
		try{
			params.put("mobileGwid", pref.getCompCode());
			params.put("userid", pref.getId());
			params.put("mail_to", mTo);
	        params.put("mail_cc", mCc);
	        params.put("mail_to_ids", mToIds);
	        params.put("mail_cc_ids", mCcIds);
	        params.put("mail_subject", mSubject);
	        params.put("mail_contents", mContents);
	        params.put("remail", mReMail);  //NORMAL_MAIL 일반 메일 REPLY_MAIL 답장(회신) 메일
	        params.put("attachMid", mMid);
	        params.put("attachDid", mDid);
	        params.put("attachUid", mUid);
	        params.put("mail_key", mForwardMailKey);
	        params.put("temp_sIdx", mTmpMailIdx);
	        params.put("tempSave", mTempSave);   //0: 일반, 1: 저장, 2: 쪽지 첨부파일 전달
	        params.put("addContents", mAddContents);
	        
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return params;
	}

	@Override
	public String getServiceCode() {
		return "P085";
	}

	@Override
	public String getUrlParam() {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SendMail",this.getJSONObject().toString()));
		return URLEncodedUtils.format(params, "UTF-8");
	}
	@Override
	public int getTransferSystem() {
		return 2;
	}



}
