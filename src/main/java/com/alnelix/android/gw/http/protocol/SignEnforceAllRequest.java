/*
 * Builds one request that applies to several documents at once. The constructor copies the
 * caller's id list, and getDocId joins it with "|". getJSONObject packs that string, together with
 * the company, department and user values, into the JSON sent as the "request" parameter.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SignEnforceAllRequest extends CommonRequest {

	private String mCompanyId;
	private String mDeptId;
	private ArrayList<String> mDocIdList;

	public SignEnforceAllRequest(Context context, SessionData session, String companyId, String deptId, List<String> docIdList) {
		super(context, session);
		mCompanyId = companyId;
		mDeptId = deptId;
		// The list is copied, so later changes to the caller's list do not affect this request. A
		// null docIdList makes addAll throw here.
		mDocIdList = new ArrayList<String>();
		mDocIdList.addAll(docIdList);
	}

	public String getDocId() {
		// The separator goes only between items: ["A","B","C"] gives "A|B|C", a single id gives
		// "A", and an empty list gives "".
		StringBuilder builder = new StringBuilder();
		Iterator<String> iter = mDocIdList.iterator();
		while ( iter.hasNext() ) {
			builder.append(iter.next());
			if ( iter.hasNext() ) {
				builder.append("|");
			}
		}
		return builder.toString();
	}

	@Override
	public JSONObject getJSONObject() {
		GroupwarePreferences prefs = new GroupwarePreferences(getContext());
		JSONObject object = new JSONObject();
		try {
			object.put("mobileGwid", prefs.getCompCode());
			object.put("userid", prefs.getId());
			object.put("CompanyID", mCompanyId);
			object.put("DeptID", mDeptId);
			object.put("docId", getDocId());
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
		return "P101";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

}
