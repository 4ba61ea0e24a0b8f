/*
 * Builds the P014 organization chart request from preferences alone: the company code, the user id
 * and the stored LastUp_dt value.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * @Class Name : OrganizationChartRequest.java
 * @Description : 조직도 정보 요청 protocol(P014)
 */
public class OrganizationChartRequest extends CommonRequest {

	public OrganizationChartRequest(Context context, SessionData sessionData) {
		super(context, sessionData);
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		// Always an empty object; everything this request sends is in getUrlParam.
		return new JSONObject();
	}
	
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = new GroupwarePreferences(getContext());
		StringBuilder result = new StringBuilder();
		result.append("mobileGwid="+preferences.getCompCode());
		result.append('&');
		result.append("userid="+preferences.getId());
		result.append('&');
		// LastUp_dt is read from preferences.getLastorderdt() at call time and appended without
		// encoding; if it returns null, the text "null" is sent.
		result.append("LastUp_dt="+preferences.getLastorderdt());
		return result.toString();
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P014";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
