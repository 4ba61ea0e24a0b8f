/*
 * Builds the request for the list of mail boxes. It has an empty JSON body, a fixed service code
 * and transfer system, and a query string with the company code and user id from
 * GroupwarePreferences.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class MailBoxListRequest extends CommonRequest {

	public MailBoxListRequest(Context context, SessionData sessionData) {
		super(context, sessionData);
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getServiceCode() {
		return "P077";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

	@Override
	public String getUrlParam() {
		// Preferences are read again on each call, so the string uses whatever values are stored
		// at that moment. Neither value is URL-encoded.
		GroupwarePreferences gPrefs = new GroupwarePreferences(getContext());
		StringBuilder builder = new StringBuilder();
		
		builder.append("mobileGwid=");
		builder.append(gPrefs.getCompCode());

		builder.append('&');
		builder.append("userid=");
		builder.append(gPrefs.getId());

		return builder.toString();
	}
	
}
