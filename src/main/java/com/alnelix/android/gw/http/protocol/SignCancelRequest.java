/*
 * Sends a cancel request for one document under service "P095" and transfer system 2.
 * getJSONObject gathers the company code and user id from preferences, plus the company,
 * department and document ids and an optional comment. getUrlParam sends that object's text as the
 * single "request" parameter. setComment must be called before getUrlParam for the comment to be
 * included.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignCancelRequest extends CommonRequest {
	
	private String mCompanyId;
	private String mDeptId;
	private String mDocId;
	private String mContent;
	
	public SignCancelRequest(Context context, SessionData sessionData, String companyId, String deptId, String docId) {
		super(context, sessionData);
		mCompanyId = companyId;
		mDeptId = deptId;
		mDocId = docId;
	}
	
	public void setComment(String comment) {
		mContent = comment;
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
			jsonObject.put("docId", mDocId);
			// A comment that was never set is null. org.json's put removes the key for a null
			// value, so "content" is then left out.
			jsonObject.put("content", mContent);
		} catch (Exception e) {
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
		return "P095";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
