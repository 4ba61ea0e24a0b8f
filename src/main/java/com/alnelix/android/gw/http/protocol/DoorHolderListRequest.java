/*
 * Builds a door-holder list request (P093) that sends the company code and user id as a JSON
 * object. It goes both as the body from getJSONObject and in the query string as "request="
 * followed by that object's text.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class DoorHolderListRequest extends CommonRequest {

	public DoorHolderListRequest(Context context, SessionData session) {
		super(context, session);
	}
	
    /**
     * 연동 시스템 타입 정보를 반환한다.<br>
     */
	@Override
	public int getTransferSystem() {
		return 2;
	}

    /**
     * 서비스 코드를 반환한다.<br>
     */
	@Override
	public String getServiceCode() {
		return "P093";
	}

    /**
     * jSON 객체 정보를 반환한다.<br>
     */
	@Override
	public JSONObject getJSONObject() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		JSONObject jobj = new JSONObject();
		// If a put fails, the error is printed and the partly filled object is still returned.
		try {
			jobj.put("mobileGwid", pref.getCompCode());
			jobj.put("userid",pref.getId());
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jobj;
	}

    /**
     * GET 방식으로 추가되는 파라미터 정보를 반환한다.<br>
     */
	@Override
	public String getUrlParam() {

		String req = "request=";
		// Example: company "C1" and user "u" give request={"mobileGwid":"C1","userid":"u"}, with
		// the key order set by JSONObject.
		String jsonText = getJSONObject().toString();
		
		StringBuilder builder = new StringBuilder();
		builder.append(req);
		builder.append(jsonText);
		
		return builder.toString();
	}

}
