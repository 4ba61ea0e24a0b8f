/*
 * Sends three identifiers, Mid, Did and Uid, under service "P041" and transfer system 2. They go
 * in the query string with the company code and user id, and the JSON body is empty. All three
 * identifiers are fixed at construction.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SetUserImageRequest extends CommonRequest {

	private String Mid;
	private String Did;
	private String Uid;

	public SetUserImageRequest(Context context, SessionData sessionData, String mid, String did, String uid) {
		super(context, sessionData);
		Mid = mid;
		Did = did;
		Uid = uid;
	}

	@Override
	public JSONObject getJSONObject() {

		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());

		String mobileGwid = "mobileGwid=" + pref.getCompCode();
		String userid = "userid=" + pref.getId();
		// Values are appended as they are, so a null identifier is sent as the text "null", for
		// example "Mid=null".
		String mid = "Mid=" + Mid;
		String did = "Did=" + Did;
		String uid = "Uid=" + Uid;

		StringBuilder sb = new StringBuilder();
		sb
		.append(mobileGwid).append('&')
		.append(userid).append('&')
		.append(mid).append('&')
		.append(did).append('&')
		.append(uid)
		;

		return sb.toString();
	}

	@Override
	public String getServiceCode() {
		return "P041";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
