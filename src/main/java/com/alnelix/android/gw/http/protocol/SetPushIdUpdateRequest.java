/*
 * Sends a push registration id under service "P084" and transfer system 2. The id goes in the
 * query string next to the company code and user id, and the JSON body is empty. The id given to
 * the constructor can be replaced through setUpdatePushId, and getUrlParam reads whichever value
 * is current.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SetPushIdUpdateRequest extends CommonRequest {
	
	private String updatePushId;
	
	public SetPushIdUpdateRequest(Context context, SessionData sessionData, String updatePushId) {
		super(context, sessionData);
		this.updatePushId = updatePushId;
	}
	
	public void setUpdatePushId(String pushId) {
		this.updatePushId = pushId;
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
		String Phone_RegID = "Phone_RegID=";
		String pushId = updatePushId;
		// A null id is sent as an empty value, giving "Phone_RegID=", instead of the text "null".
		// An empty id stays empty.
		if(pushId == null || pushId.length() == 0) {
			pushId = "";
		}
		Phone_RegID += pushId;
		
		StringBuilder sb = new StringBuilder();
		sb
			.append(mobileGwid).append('&')
			.append(userid).append('&')
			.append(Phone_RegID)
			;

		return sb.toString();
	}

	@Override
	public String getServiceCode() {
		return "P084";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
