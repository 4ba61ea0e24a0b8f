/*
 * Builds the request for the number of faxes in each fax box under service code P037. It sends an
 * empty JSON body and puts the company code and user id from the stored preferences into the URL
 * parameters.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 팩스함별 개수 요청
 */
public class GetFaxBoxCountRequest extends CommonRequest {
	
	/**
	 * 생성자
	 * @param context		: 요청하는 컨텍스트
	 * @param sessionData	: 사용자 세션 정보
	 */
	public GetFaxBoxCountRequest(Context context, SessionData sessionData) {
		super(context, sessionData);
	}

	@Override
	public String getServiceCode() {
		return "P037";
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		String sParamCompCode = "mobileGwid=" + pref.getCompCode();
		String sParamUserId = "userid=" + pref.getId();
		
		// Gives mobileGwid=<company code>&userid=<user id>, with both values read again from
		// preferences on each call.
		return sParamCompCode + "&" + sParamUserId;
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
	
}
