/*
 * Asks for the box list of one company and department under service "P010" and transfer system 2.
 * mobileGwid, userid, CompanyID and DeptID go in the query string, and the JSON body is empty. The
 * company and department ids are fixed at construction and can be read back through getters.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignBoxRequest extends CommonRequest {
	
	private String mCompanyId;
	private String mDeptId;
	
	public SignBoxRequest(Context context, SessionData sessionData, String companyId, String deptId) {
		super(context, sessionData);
		mCompanyId = companyId;
		mDeptId = deptId;
	}
	
	public String getCompanyId() {
		return mCompanyId;
	}
	
	public String getDeptId() {
		return mDeptId;
	}

	@Override
	public JSONObject getJSONObject() {
		
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = new GroupwarePreferences(getContext());
		
		String mobileGwid = "mobileGwid=" + pref.getCompCode();
		String userid = "userid=" + pref.getId();
		// With ids "C1" and "D2", the string ends with "&CompanyID=C1&DeptID=D2", and a null id is
		// sent as the text "null".
		String companyId = "CompanyID=" + mCompanyId;
		String deptId = "DeptID=" + mDeptId;

		StringBuilder sb = new StringBuilder();
		sb
			.append(mobileGwid)
			.append('&')
			.append(userid)
			.append('&')
			.append(companyId)
			.append('&')
			.append(deptId);

		return sb.toString();
	}

	@Override
	public String getServiceCode() {
		return "P010";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
