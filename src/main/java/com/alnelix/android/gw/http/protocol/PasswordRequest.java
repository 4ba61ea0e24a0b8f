/*
 * Builds the query string for a password change. The old and new passwords given to the
 * constructor are URL-encoded, while the group id and user id are copied from the session once, at
 * construction.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 비밀번호 변경 API
 */
public class PasswordRequest extends CommonRequest {

	String oldpasswd;
	String newpasswd;

	/**
	 * These stay empty strings when the session is null, so the query then carries empty userid
	 * and mobileGwid values.
	 */
	private String mobileGwid = "";
	private String userid = "";

	public PasswordRequest(Context context, String oldpassword, String newpassword, SessionData session) {
		super(context, session);
		this.oldpasswd = oldpassword;
		this.newpasswd = newpassword;

		if (session != null) {
			mobileGwid = session.getGwID();
			userid = session.getUserID();
		}
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		StringBuilder orderURL = new StringBuilder();
		// Only the two passwords go through URLEncoder; userid and mobileGwid are appended without
		// encoding.
		orderURL.append("oldpasswd=" + URLEncoder.encode(oldpasswd));
		orderURL.append('&');
		orderURL.append("newpasswd=" + URLEncoder.encode(newpasswd));
		orderURL.append('&');
		orderURL.append("userid=" + userid);
		orderURL.append('&');
		orderURL.append("mobileGwid=" + mobileGwid);

		return orderURL.toString();
	}

	@Override
	public String getServiceCode() {
		return "P019";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
