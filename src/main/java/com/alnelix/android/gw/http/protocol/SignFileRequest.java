/*
 * Builds the plain query-parameter request for the files of one document in a given box.
 * getJSONObject returns an empty object, so all the data travels through getUrlParam.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignFileRequest extends CommonRequest {

	private String mBoxType;
	private String mCompanyId;
	private String mDeptId;
	private String mDocId;

	public SignFileRequest(Context context, SessionData session, String companyId, String deptId, String boxType, String docId) {
		super(context, session);
		mBoxType = boxType;
		mCompanyId = companyId;
		mDeptId = deptId;
		mDocId = docId;
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences prefs = new GroupwarePreferences(getContext());
		String url = "";
		url += "mobileGwid=" + prefs.getCompCode();
		url += "&userid=" + prefs.getId();
		// Here the box type comes before the company and department, and the document key is
		// spelled "docID", unlike the "docId" used in SignDetailRequest.
		url += "&boxtype=" + mBoxType;
		url += "&CompanyID=" + mCompanyId;
		url += "&DeptID=" + mDeptId;
		url += "&docID=" + mDocId;
		return url;
	}

	@Override
	public String getServiceCode() {
		return "P020";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
