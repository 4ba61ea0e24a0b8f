/*
 * Builds query parameters that switch push on or off for the current user under service "P018" and
 * transfer system 2, with an empty JSON body. Company code and user id come from a
 * GroupwarePreferences created for this call.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 모바일 서비스 ON/OFF
 */
public class SetPushRequest extends CommonRequest {

	private boolean mIsPush;

	public SetPushRequest(Context context, SessionData sessionData, boolean isPush) {
		super(context, sessionData);
		mIsPush = isPush;
	}

	@Override
	public JSONObject getJSONObject() {

		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = new GroupwarePreferences(getContext());

		// Each piece except the last carries its own trailing '&', so the pieces are appended
		// without separators.
		String mobileGwid = "mobileGwid=" + pref.getCompCode() + '&';
		String userid = "userid=" + pref.getId() + '&';
		String ostype = "ostype=" + "02" + '&';
		// True is sent as "1" and false as "0". This gives, for example,
		// "mobileGwid=C&userid=U&ostype=02&pushyn=1".
		String pushyn = "pushyn=" + (mIsPush ? "1" : "0");

		StringBuilder sb = new StringBuilder();
		sb
		.append(mobileGwid)
		.append(userid)
		.append(ostype)
		.append(pushyn)
		;

		return sb.toString();
	}

	@Override
	public String getServiceCode() {
		return "P018";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
