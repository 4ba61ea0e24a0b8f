/*
 * Builds the P016 request for one user's profile picture, identified by the userId passed to the
 * constructor.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * @Class Name : OrganizationImageRequest.java
 * @Description : 조직도관련 사용자 프로파일 사진 요청 Protocol(P016)
 */
public class OrganizationImageRequest extends CommonRequest {
	/**
	 * The user whose picture is wanted; it is sent as user_id and need not be the signed-in user.
	 */
	private String mUserId;
	public OrganizationImageRequest(Context context, SessionData sessionData, String userId) {
		super(context, sessionData);
		mUserId = userId;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	/**
	 * Sends only the company code and user_id, e.g. "mobileGwid=<comp>&user_id=<userId>"; unlike
	 * the other requests here, there is no userid of the signed-in user, and a null userId is sent
	 * as "null".
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = new GroupwarePreferences(getContext());
		StringBuilder result = new StringBuilder();
		result.append("mobileGwid="+preferences.getCompCode());
		result.append('&');
		result.append("user_id="+mUserId);
		
		return result.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P016";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
