/*
 * Builds the request that saves a comment on a document. The constructor fixes the company,
 * department and document, and setData chooses the comment id and the text. getUrlParam then sends
 * everything as one JSON object in the "request" parameter. setData must be called before sending,
 * or cmtId and content stay null.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignCommentUpdateRequest extends CommonRequest {

	private String mCompanyId;
	private String mDeptId;
	private String mDocId;
	private String mCmtId;
	private String mContent;

	public SignCommentUpdateRequest(Context context, SessionData session, String companyId, String deptId, String docId) {
		super(context, session);
		mCompanyId = companyId;
		mDeptId = deptId;
		mDocId = docId;
	}

	public void setData(String content) {
		// This form always sends cmtId "0". The two-argument form below sends an id chosen by the
		// caller.
		mCmtId = "0";
		mContent = content;
	}

	public void setData(String cmtId, String content) {
		mCmtId = cmtId;
		mContent = content;
	}

	@Override
	public JSONObject getJSONObject() {
		// The company code and user id are read from GroupwarePreferences on each call, not from
		// the session passed to the constructor.
		GroupwarePreferences prefs = new GroupwarePreferences(getContext());
		JSONObject object = new JSONObject();
		try {
			object.put("mobileGwid", prefs.getCompCode());
			object.put("userid", prefs.getId());
			object.put("CompanyID", mCompanyId);
			object.put("DeptID", mDeptId);
			object.put("docID", mDocId);
			object.put("cmtId", mCmtId);
			object.put("content", mContent);
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String getUrlParam() {
		return "request=" + getJSONObject().toString();
	}

	@Override
	public String getServiceCode() {
		return "P097";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
