/*
 * Builds the query string for a my-group request: the company code and user id are read from a new
 * GroupwarePreferences on each call. The sqnum value is the stored one, or left empty when the
 * request was built with the refresh flag. The JSON body is always an empty object.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 내그룹 변경 API
 */
public class OrganizationMyGroupRequest extends CommonRequest {

	/**
	 * When true, getUrlParam sends an empty sqnum instead of the stored value, so the query ends
	 * with "sqnum=".
	 */
	private boolean isReflash = false;

	public OrganizationMyGroupRequest(Context context, SessionData session, boolean reflash) {
		super(context, session);
		this.isReflash = reflash;
    }

	public OrganizationMyGroupRequest(Context context, SessionData session) {
		this(context, session, false);
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {

		GroupwarePreferences gwPreferences = new GroupwarePreferences(getContext());

		StringBuilder orderURL = new StringBuilder();

		orderURL.append("mobileGwid=" + gwPreferences.getCompCode());
		orderURL.append('&');
		orderURL.append("userid=" + gwPreferences.getId());
		orderURL.append('&');
		orderURL.append("sqnum=" + (isReflash ? "" : gwPreferences.getSqNum()));

		return orderURL.toString();
	}

	@Override
	public String getServiceCode() {
		return "P015";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
