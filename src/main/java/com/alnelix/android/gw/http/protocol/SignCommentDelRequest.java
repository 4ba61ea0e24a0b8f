/*
 * Sends a delete for one comment on a document under service "P098" and transfer system 2. All
 * four identifiers are set at construction and merged with the company code and user id from
 * preferences into a JSON object. getUrlParam sends that object's text as the single "request"
 * parameter.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignCommentDelRequest extends CommonRequest {
	
	private String mCompanyId;
	private String mDeptId;
	private String mDocId;
	private String mCmtId;
	
	public SignCommentDelRequest(Context context, SessionData sessionData, String companyId, String deptId, String docId, String cmtId) {
		super(context, sessionData);
		mCompanyId = companyId;
		mDeptId = deptId;
		mDocId = docId;
		mCmtId = cmtId;
	}

	@Override
	public JSONObject getJSONObject() {
		GroupwarePreferences pref = new GroupwarePreferences(getContext());
		
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("mobileGwid", pref.getCompCode());
			jsonObject.put("userid", pref.getId());
			jsonObject.put("CompanyID", mCompanyId);
			jsonObject.put("DeptID", mDeptId);
			// The key here is "docID" with capital letters, while the cancel request uses "docId",
			// so keep the exact casing when editing.
			jsonObject.put("docID", mDocId);
			// A null id is dropped by put rather than sent as null.
			jsonObject.put("cmtId", mCmtId);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public String getUrlParam() {
		return "request=" + getJSONObject().toString();
	}

	@Override
	public String getServiceCode() {
		return "P098";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
