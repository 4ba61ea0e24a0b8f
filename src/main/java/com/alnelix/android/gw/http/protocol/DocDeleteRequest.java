/*
 * Builds a document-delete request (P048) whose data goes only in the query string. getUrlParam
 * reads the company code and user id from GroupwarePreferences when it runs, then appends the
 * document id and mode that were passed to the constructor.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 문서 삭제 요청 클래스
 *
 */
public class DocDeleteRequest extends CommonRequest {
	
	private String docid = null;
	private String mode = null;
	
	public DocDeleteRequest(Context context, SessionData session, String docid, String mode) {
		super(context, session);
		this.docid = docid;
		this.mode = mode;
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
		return "P048";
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
		GroupwarePreferences pref = new GroupwarePreferences(getContext());

		String paramCompCode = "mobileGwid=" + pref.getCompCode();
		String paramUserId = "userid=" + pref.getId();
		// A null docid or mode is appended as the text "null", because string concatenation
		// converts it.
		String paramDocId = "docid=" + docid;
		String paramMode = "mode=" + mode;
	
		// Example: company "C1", user "u", docid "7" and mode "1" give
		// "mobileGwid=C1&userid=u&docid=7&mode=1".
		StringBuilder builder = new StringBuilder();
		builder.append(paramCompCode);
		builder.append("&");
		builder.append(paramUserId);
		builder.append("&");
		builder.append(paramDocId);
		builder.append("&");
		builder.append(paramMode);
		
		return builder.toString();
	}
}
