/*
 * Builds the P004 query that names one message by id, together with the company code and user id
 * read from GroupwarePreferences.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 쪽지 삭제 요청 Protocol(P004)
 */
public class NoteDeleteRequest extends CommonRequest {
	private String mMsgid;
	
	public NoteDeleteRequest(Context context, SessionData sessionData, String userid, String noteId) {
		super(context, sessionData);
		mMsgid = noteId;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		// The body object is always empty; this request's fields travel only in the query from
		// getUrlParam.
		return new JSONObject();
	}
	
	/**
	 * Produces "mobileGwid=<comp>&userid=<id>&msgid=<noteId>", with each value appended as given
	 * and no URL encoding.
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = new GroupwarePreferences(getContext());
		StringBuilder result = new StringBuilder();
		result.append("mobileGwid="+preferences.getCompCode());
		
		result.append('&');
		result.append("userid="+preferences.getId());
		
		result.append('&');
		result.append("msgid="+mMsgid);
		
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
