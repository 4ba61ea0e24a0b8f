/*
 * Builds the plain query-parameter request for one file, identified by its id within a company and
 * department. getJSONObject returns an empty object, so all the data travels through getUrlParam.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignExpensionFileRequest extends CommonRequest {

	private String mCompanyId;
	private String mDeptId;
	private String mFileId;

	public SignExpensionFileRequest(Context context, SessionData session, String companyId, String deptId, String fileId) {
		super(context, session);
		mCompanyId = companyId;
		mDeptId = deptId;
		mFileId = fileId;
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
		url += "&CompanyID=" + mCompanyId;
		url += "&DeptID=" + mDeptId;
		// The file id is sent under the key "key", not under a file-specific name.
		url += "&key=" + mFileId;
		return url;
	}

	@Override
	public String getServiceCode() {
		return "P061";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
