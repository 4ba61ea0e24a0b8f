/*
 * Builds a door-open command (P094) that carries the company code, user id, device MAC address and
 * an mt2Num value in one JSON object. getJSONObject builds that object from GroupwarePreferences
 * and the fields set by the constructor. getUrlParam sends the same object again as text after
 * "request=".
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorHolderCommandOpenRequest extends CommonRequest {

	private String macAddress = null;
	private String mt2Num = null;
	
	public DoorHolderCommandOpenRequest(Context context, SessionData session, String mt2Num) {
		super(context, session);
		// The MAC address is URL-encoded once here, so the JSON holds the encoded form.
		this.macAddress = URLEncoder.encode(SystemUtils.getMacAddress(getContext()));
		this.mt2Num = mt2Num;
		if(this.macAddress == null) {
			this.macAddress = "";
		}
		// A null mt2Num becomes an empty string so the JSON always has an "mt2Num" key, because
		// JSONObject.put with a null value removes the key.
		if(this.mt2Num == null) {
			this.mt2Num = "";
		}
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
		return "P094";
	}

    /**
     * jSON 객체 정보를 반환한다.<br>
     */
	@Override
	public JSONObject getJSONObject() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("mobileGwid", pref.getCompCode());
			jobj.put("userid",pref.getId());
			jobj.put("macAddr", macAddress);
			jobj.put("mt2Num", mt2Num);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj;
	}

    /**
     * GET 방식으로 추가되는 파라미터 정보를 반환한다.<br>
     */
	@Override
	public String getUrlParam() {

		GroupwarePreferences.getInstance(getContext());

		String requestParam = "request=";
		// Each call builds the JSON object anew and reads the preferences again.
		String jsonText = getJSONObject().toString();
		
		StringBuilder builder = new StringBuilder();
		builder.append(requestParam);
		builder.append(jsonText);
		
		return builder.toString();
	}
}
