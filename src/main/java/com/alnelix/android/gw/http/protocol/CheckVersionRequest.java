/*
 * Builds a version-check request for CommonRequest with a fixed transfer system and service code.
 * It sends an empty JSON body and carries all its data in a query string. The constructor copies
 * the gateway and user IDs from the session once, and getUrlParam joins them with fixed codes, the
 * package version code and the phone model.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;

import org.apache.http.HttpMessage;
import org.json.JSONObject;

public class CheckVersionRequest extends CommonRequest {

	/**
	 * These default to empty strings, so a null session still gives "userid=&mobileGwid=" instead
	 * of the text "null".
	 */
	private String mobileGwid = "";
	private String userid = "";

	/**
	 * 버전 체크 시 필요한 정보를 전송한다.<br>
	 * @param context 컨텍스트 객체
	 * @param session SessionData 객체
	 */
	public CheckVersionRequest(Context context, SessionData session) {
		super(context, session);

		// The IDs are read only at construction, so a request built before the session changes
		// keeps the old values.
		if( session != null ) {
			mobileGwid = session.getGwID();
			userid = session.getUserID();
		}
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

	@Override
	public String getServiceCode() {
		return "P000";
	}

    /**
     * jSON 객체 정보를 반환한다.<br>
     */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

    /**
     * GET 방식으로 추가되는 파라미터 정보를 반환한다.<br>
     */
	@Override
	public String getUrlParam() {
		// Example: with version code 5 and model "X", the string begins
		// "program_cd=11&menufact=02&vernum=5&modelname=X&".
		StringBuilder builder = new StringBuilder();
		builder.append("program_cd=");
		builder.append("11");
		builder.append("&");
		builder.append("menufact=");
		builder.append("02");
		builder.append("&");
		builder.append("vernum=");
		builder.append(SystemUtils.getPackageVersionCode(getContext()));
		builder.append("&");
		builder.append("modelname=");
		builder.append(SystemUtils.getPhoneModel());
		builder.append("&");
		builder.append("userid=");
		builder.append(userid);
		builder.append("&");
		builder.append("mobileGwid=");
		builder.append(mobileGwid);

		return builder.toString();
	}

    /**
     * HTTP 요청시 별도의 Header 정보를 반환한다.<br>
     */
	@Override
	public HttpMessage getHeaders() {
        return null;
	}
}
