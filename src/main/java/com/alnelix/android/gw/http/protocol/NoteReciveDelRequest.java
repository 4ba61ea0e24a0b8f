/*
 * Builds the P009 request that names one received message by id. The user id and company code are
 * taken from preferences each time getUrlParam runs.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 수신 쪽지 한 건 삭제 요청 Protocol(P009)
 */
public class NoteReciveDelRequest extends CommonRequest {
	private String msgid;

	public NoteReciveDelRequest(Context context, SessionData sessionData, String msgid) {
		super(context, sessionData);
		this.msgid = msgid;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	/**
	 * Parameters come out in the order userid, msgid, mobileGwid, e.g.
	 * "userid=<id>&msgid=<msgid>&mobileGwid=<comp>"; a null msgid is sent as the text "null", and
	 * no value is URL-encoded.
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = new GroupwarePreferences(getContext());
		StringBuilder result = new StringBuilder();
		result.append("userid="+preferences.getId()).append('&');
		result.append("msgid="+msgid).append('&');
		result.append("mobileGwid="+preferences.getCompCode());
		return result.toString();
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P009";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
