/*
 * Builds the P059 message list query. searchKeyword optionally sets a search kind and keyword, and
 * getUrlParam adds them to the company code, user id and the receive and send message ids stored
 * in GroupwarePreferences. Without a search call, the request uses kind SEARCH_TOTAL with empty
 * text.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * @Class Name : NoteListRequest.java
 * @Description : 쪽지 목록 요청 Protocol(P059)
 */
public class NoteListRequest extends CommonRequest {
	
	/**
	 * Values meant for the kind parameter passed to searchKeyword.
	 */
	public static final String SEARCH_TOTAL ="a01";
	public static final String SEARCH_NAME ="a02";
	public static final String SEARCH_CONTENT ="a03";
	
	private String mKind;
	private String mText;

	public NoteListRequest(Context context, SessionData sessionData) {
		super(context, sessionData);
	}
	
	/**
	 * Call before getUrlParam; nothing resets these fields, so the same object keeps the last kind
	 * and keyword.
	 */
	public void searchKeyword(String searchKind, String keyword) {
		mKind = searchKind;
		mText = keyword;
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
		GroupwarePreferences preferences =  GroupwarePreferences.getInstance(getContext());
		
		StringBuilder result = new StringBuilder();
		result.append("mobileGwid="+preferences.getCompCode());
		result.append('&');
		result.append("userid="+preferences.getId());
		result.append('&');
		// Kind falls back to SEARCH_TOTAL when StringUtils.isNotNullString rejects mKind, and a
		// null keyword becomes empty text, giving "kind=a01&text=" for a plain list; the keyword
		// is not URL-encoded.
		result.append("kind="+(StringUtils.isNotNullString(mKind) ? mKind : SEARCH_TOTAL));
		result.append('&');
		result.append("text="+(mText == null ? "" : mText));
		result.append('&');
		// Both ids are read from preferences at call time, so the values stored there last decide
		// them.
		result.append("recieveMsgid="+preferences.getRevMsgId());
		result.append('&');
		result.append("sendMsgid="+preferences.getSendMsgId());
		
		return result.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P059";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
