/*
 * Builds the request for a list of fax numbers of one kind under service code P043. It passes the
 * kind, the company code and the user id from preferences as URL parameters and sends an empty
 * JSON body.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 종류별 팩스번호 목록 요청.
 */
public class GetFaxNumberListRequest extends CommonRequest {
	
	/**  검색타입 : 수신팩스번호:1, 명함 팩스번호:2*/
	public final static String KIND_REV_FAX_NUMBER = "1";
	/**
	 * The constructor does not check kind against these two values, so any string it is given is
	 * sent as is.
	 */
	public final static String KIND_BUSINESS_CARD_FAX_NUMBER = "2";
	
	private String kind = "";
	
	/**
	 * 생성자
	 * @param context		: 요청하는 컨텍스트
	 * @param sessionData	: 사용자 세션 정보
	 */
	public GetFaxNumberListRequest(Context context, SessionData sessionData, String kind) {
		super(context, sessionData);
		this.kind = kind;
	}

	@Override
	public String getServiceCode() {
		return "P043";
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
		
		// A null kind is sent as kind=null, since string concatenation turns null into that text.
		String paramFaxKind = "kind=" + kind;
		
		return  sParamCompCode + "&" + sParamUserId + "&" + paramFaxKind;
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
	

}
