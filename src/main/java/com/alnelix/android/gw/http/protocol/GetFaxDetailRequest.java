/*
 * Builds the request for one fax's details under service code P039. The fax id and box type given
 * to the constructor are kept and sent as URL parameters, together with the company code and user
 * id from preferences, while the JSON body stays empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * Fax Detail
 */
public class GetFaxDetailRequest extends CommonRequest {
	
	private String faxId;
	private String faxType;
	
	/**
	 * 생성자
	 * @param context		: 요청하는 컨텍스트
	 * @param sessionData	: 사용자 세션 정보
	 */
	public GetFaxDetailRequest(Context context, SessionData sessionData, String fax_type, String fax_id) {
		super(context, sessionData);
		faxId = fax_id;
		faxType = fax_type;
	}

	@Override
	public String getServiceCode() {
		return "P039";
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	
	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		String sParamCompCode = "mobileGwid=" + pref.getCompCode(); // 회사코드
		String sParamUserId = "userid=" + pref.getId();
		
		String paramFaxId = "faxid=" + faxId;  // faxid
		String paramFaxType = "boxtype=" + faxType; // 팩스종류 boxtype
		
		// Produces mobileGwid=...&userid=...&faxid=...&boxtype=... and appends a null fax id or
		// type as the text "null", since string concatenation turns null into that text.
		return  sParamCompCode + "&" + sParamUserId + "&" + paramFaxId + "&" + paramFaxType;
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
	
}
