/*
 * Builds the request for one document's detail within a given box. Everything travels as plain
 * query parameters from getUrlParam, while getJSONObject returns an empty object.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignDetailRequest extends CommonRequest {

	private String mDeptId;
	private String mBoxtype;
	private String mCompanyId;
	private String mDocId;

	public SignDetailRequest(Context context,
							 SessionData session,
							 String companyId,
							 String deptId,
							 String boxtype,
							 String docId) {
		super(context, session);
		mCompanyId = companyId;
		mDeptId = deptId;
		mBoxtype = boxtype;
		mDocId = docId;
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		// Values are concatenated as given, so a null field appears as the text "null". The order
		// is mobileGwid, userid, CompanyID, DeptID, docId, boxtype.
		GroupwarePreferences prefs = new GroupwarePreferences(getContext());
		String url = "";
		url += "mobileGwid=" + prefs.getCompCode();
		url += "&userid=" + prefs.getId();
		url += "&CompanyID=" + mCompanyId;
		url += "&DeptID=" + mDeptId;
		url += "&docId=" + mDocId;
		url += "&boxtype=" + mBoxtype;
		return url;
	}

	@Override
	public String getServiceCode() {
		return "P062";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
