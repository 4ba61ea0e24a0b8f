/*
 * Builds a document-writing request (P047) with an empty body. getUrlParam joins the company code
 * and user id from GroupwarePreferences with the SendDoc serialized to JSON text by JSONUtils.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.json.JSONUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.doc.data.SendDoc;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 전자결재 문서 작성 요청 클래스
 *
 */
public class DocSendRequest extends CommonRequest {

	/**
	 * The constructor stores this reference, and it is serialized only when getUrlParam runs, so
	 * changes made to the SendDoc after construction still go out with the request.
	 */
	private SendDoc sendDoc;
	
	public DocSendRequest(Context context, SessionData session,	SendDoc data) {
		super(context, session);
		this.sendDoc = data;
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
		return "P047";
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
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());

		String paramCompCode = "mobileGwid=" + pref.getCompCode();
		String paramUserId = "userid=" + pref.getId();
		String senddoc = "SendDoc=" + JSONUtils.toJsonString(sendDoc);
	
		StringBuilder builder = new StringBuilder();
		builder.append(paramCompCode);
		builder.append("&");
		builder.append(paramUserId);
		builder.append("&");
		// The JSON text goes last and is appended exactly as JSONUtils produced it.
		builder.append(senddoc);
		
		return builder.toString();
	}
}
