/*
 * Builds a document-detail request (P046) with an empty JSON body and all data in the query
 * string. getUrlParam reads the company code and user id from GroupwarePreferences at call time,
 * then appends the box type, document id and sequence taken by the constructor.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 문서 상세 호출 클래스
 *
 */
public class DocDetailRequest extends CommonRequest {
	
	private String docId = null;
	private String docType = null;
	private String seq = null;
	
	/**
	 * The parameters come as docType then docid, unlike the field order, so callers must pass the
	 * box type first.
	 */
	public DocDetailRequest(Context context, SessionData session, String docType, String docid, String seq) {
		super(context, session);
		this.docId = docid;
		this.docType = docType;
		this.seq = seq;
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
		return "P046";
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
		String type = "boxtype=" + docType;
		// These locals shadow the fields docId and seq, so this.docId and this.seq are needed to
		// reach the stored values.
		String docId = "docid=" + this.docId;
		String seq = "seq=" + this.seq;
	
		// Example: box "A", doc "9" and seq "2" end the string with "&boxtype=A&docid=9&seq=2".
		StringBuilder builder = new StringBuilder();
		builder.append(paramCompCode);
		builder.append("&");
		builder.append(paramUserId);
		builder.append("&");
		builder.append(type);
		builder.append("&");
		builder.append(docId);
		builder.append("&");
		builder.append(seq);
		
		return builder.toString();
	}
}
