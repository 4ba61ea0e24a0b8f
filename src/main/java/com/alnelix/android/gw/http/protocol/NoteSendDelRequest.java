/*
 * Builds the P008 request that names one sent message by id, with the user id from preferences and
 * the group id taken from the session.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 발신쪽지 삭제 요청 Protocol(P008)
 */
public class NoteSendDelRequest extends CommonRequest {
	private String msgid;
	/**
	 * Copied from sessionData.getGwID() in the constructor, where the other requests here read the
	 * company code from preferences.
	 */
	private String mobileGwid;
	
	public NoteSendDelRequest(Context context, SessionData sessionData, String msgid) {
		super(context, sessionData);
		this.msgid = msgid;
		// sessionData must not be null here; a later change in what the session returns does not
		// alter the stored value.
		this.mobileGwid = sessionData.getGwID();
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	/**
	 * Order is userid, msgid, mobileGwid, all appended without URL encoding.
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = new GroupwarePreferences(getContext());
		StringBuilder result = new StringBuilder();
		result.append("userid="+preferences.getId()).append('&');
		result.append("msgid="+msgid).append('&');
		result.append("mobileGwid="+mobileGwid);
		return result.toString();
	}
	
	@Override
	public String getServiceCode() {
		return "P008";
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
