/*
 * Builds the P005 request for one message id, sending it with the company code and user id from
 * the shared GroupwarePreferences instance.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * @Class Name : NoteReceiptRequest.java
 * @Description : 쪽지 읽음 처리 Protocol(P005)
 */
public class NoteReceiptRequest extends CommonRequest {
	
	private String mMsgId;

	public NoteReceiptRequest(Context context, SessionData sessionData, String msgId) {
		super(context, sessionData);
		this.mMsgId = msgId;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		// Returns a new empty object on each call; all parameters are in getUrlParam.
		return new JSONObject();
	} 
	
	/**
	 * Result has the form "mobileGwid=<comp>&userid=<id>&msgid=<msgId>"; msgId is appended as
	 * given, and a null id is sent as the text "null".
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences =  GroupwarePreferences.getInstance(getContext());
		StringBuilder builder = new StringBuilder();
		builder.append("mobileGwid=" + preferences.getCompCode());
		builder.append('&');
		builder.append("userid=" + preferences.getId());
		builder.append('&');
		builder.append("msgid=" + mMsgId);
		return builder.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P005";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
