/*
 * Builds the send-fax request under service code P040. The SendFax given to the constructor is
 * kept, and at getUrlParam time JSONUtils turns it into JSON text that is sent as the SendFax URL
 * parameter next to the company code and user id. The JSON body stays empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.json.JSONUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.fax.data.SendFax;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * Fax 보내는 요청
 */
public class GetFaxSendRequest extends CommonRequest {
	
	private SendFax sendFax; // 보낼 팩스 내용
	
	/**
	 * 생성자
	 * @param context		: 요청하는 컨텍스트
	 * @param sessionData	: 사용자 세션 정보
	 */
	public GetFaxSendRequest(Context context, SessionData sessionData, SendFax send) {
		super(context, sessionData);
		this.sendFax = send;
	}

	@Override
	public String getServiceCode() {
		return "P040";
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
		
		// Serializes the SendFax again on each call, and the same object reference is kept, so
		// changes made to it after construction are included.
		String paramSendFax = "SendFax=" + JSONUtils.toJsonString(sendFax); // 사용자가 요청한 보낼 FAX 내용
		
		return sParamCompCode + "&" + sParamUserId + "&" + paramSendFax;
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
