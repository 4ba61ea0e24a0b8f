/*
 * Requests one message's detail under service code P004. It sends the message id and, when
 * setPassword has been given a non-null value, a password.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @Class Name : NoteDetailRequest.java
 * @Description : 쪽지 상세내용 요청 Protocol(P004)
 */
public class NoteDetailRequest extends CommonRequest {
	private String mMsgid = null;
	private String password = null;

	public NoteDetailRequest(Context context, SessionData sessionData, String noteId) {
		super(context, sessionData);
		mMsgid = noteId;
	}
	
	/**
	 * Must be called before getUrlParam to take effect; passing null drops the password parameter
	 * again.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = new GroupwarePreferences(getContext());
		StringBuilder result = new StringBuilder();
		result.append("mobileGwid="+preferences.getCompCode());
		result.append('&');
		result.append("userid="+preferences.getId());
		result.append('&');
		result.append("msgid="+mMsgid);
		
		// Only the password is URL-encoded, through the one-argument URLEncoder.encode with the
		// platform default charset, so characters such as & or spaces stay inside its value.
		if(password != null) {
			result.append('&');
			result.append("password="+URLEncoder.encode(password));
		}
		return result.toString();
	}
	
	@Override
	public String getServiceCode() {
		return "P004";
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
