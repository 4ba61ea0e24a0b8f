/*
 * Builds the request that fetches the receivers of one document. It sends the document id, the
 * company and department ids, and the stored company code and user id as a single JSON request
 * parameter under service code P103.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 문서별 수신자 목록 조회 요청
 */

public class SignReceiptSearchRequest extends CommonRequest {

	private String mCompanyId;
	private String mDeptId;
	private String mDocId;

	public SignReceiptSearchRequest(Context context, SessionData sessionData, String companyId, String deptId, String docId) {
		super(context, sessionData);
		this.mCompanyId = companyId;
		this.mDeptId = deptId;
		this.mDocId = docId;
	}
	
	@Override
	public JSONObject getJSONObject() {
		GroupwarePreferences pref = new GroupwarePreferences(getContext());
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobileGwid", pref.getCompCode());
			obj.put("userid", pref.getId());
			
			obj.put("CompanyID", mCompanyId);
			obj.put("DeptID", mDeptId);
			
			// org.json removes a key whose value is null, so a null docId sends no docID key at
			// all.
			obj.put("docID", mDocId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public String getUrlParam() {
		return "request=" + getJSONObject().toString();
	}

	@Override
	public String getServiceCode() {
		return "P103";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
