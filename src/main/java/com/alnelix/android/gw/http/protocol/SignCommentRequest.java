/*
 * Sends, under service "P021" and transfer system 2, one document's company, department and
 * document ids together with the company code and user id from preferences. Everything goes in the
 * query string, and the JSON body is empty. The three ids are fixed at construction.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignCommentRequest extends CommonRequest {
	
	private String mCompanyId;
	private String mDeptId;
	private String mDocId;
	
	public SignCommentRequest(Context context, SessionData sessionData, String companyId, String deptId, String docId) {
		super(context, sessionData);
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
		GroupwarePreferences pref = new GroupwarePreferences(getContext());

		String mobileGwid = "mobileGwid=" + pref.getCompCode();
		String userid = "userid=" + pref.getId();
		String companyId = "CompanyID=" + mCompanyId;
		String deptId = "DeptID=" + mDeptId;
		// Parameters are joined by '&' in a fixed order. For example, ids "C", "D" and "7" end the
		// string with "&CompanyID=C&DeptID=D&docID=7".
		String docId = "docID=" + mDocId;
		
		StringBuilder sb = new StringBuilder();
		sb
			.append(mobileGwid)
			.append('&')
			.append(userid)
			.append('&')
			.append(companyId)
			.append('&')
			.append(deptId)
			.append('&')
			.append(docId)
			;

		return sb.toString();
	}

	@Override
	public String getServiceCode() {
		return "P021";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
