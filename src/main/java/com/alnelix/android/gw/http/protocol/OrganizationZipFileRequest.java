/*
 * Builds the query string for a request that sends the company code, user id and stored
 * last-update value, all read from a new GroupwarePreferences on each call, with an empty JSON
 * body.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class OrganizationZipFileRequest extends CommonRequest {

	public OrganizationZipFileRequest(Context context, SessionData session) {
		super(context, session);
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {

		GroupwarePreferences pref = new GroupwarePreferences(getContext());
		StringBuilder orderURL = new StringBuilder();
		orderURL.append("mobileGwid=" + pref.getCompCode());
		orderURL.append('&');
		orderURL.append("userid=" + pref.getId());
		orderURL.append('&');
		// The stored last-update value is concatenated directly, so the server receives whatever
		// preferences return.
		orderURL.append("LastUp_dt=" + pref.getLastorderdt());

		return orderURL.toString();
	}

	@Override
	public String getServiceCode() {
		return "P036";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
