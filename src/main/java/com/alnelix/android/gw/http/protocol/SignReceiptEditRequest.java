/*
 * Builds the request that replaces a document's whole receiver list in one call. The constructor
 * copies the given NotePerson list, and getUserIds joins each person's getValue() with commas.
 * getJSONObject adds that string, the document id and the company and department ids to the
 * company code and user id read from GroupwarePreferences. getUrlParam sends the JSON as one
 * request parameter under service code P104.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 수신안함 데이터 변경 요청 (수정 통째로)
 */

public class SignReceiptEditRequest extends CommonRequest {

	private String mCompanyId;
	private String mDeptId;
	private String mDocId;
	
	private ArrayList<NotePerson> mUserList;

	public SignReceiptEditRequest(Context context, SessionData sessionData, String companyId, String deptId, String docId, List<NotePerson> userList) {
		super(context, sessionData);
		this.mCompanyId = companyId;
		this.mDeptId = deptId;
		this.mDocId = docId;
		
		this.mUserList = new ArrayList<NotePerson>();
		this.mUserList.addAll(userList);
	}
	
	/**
	 * Puts commas only between entries: two people whose values are "u1" and "u2" give "u1,u2". An
	 * empty list gives an empty string, which is sent as an empty userIdList.
	 */
	private String getUserIds() {
	    StringBuilder builder = new StringBuilder();
	    Iterator<NotePerson> it = this.mUserList.iterator();
	    while(it.hasNext()) {
	    	builder.append(it.next().getValue());
	    	if(it.hasNext()) {
	    		builder.append(",");
	    	}
	    }
	    
	    return builder.toString();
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
			
			obj.put("docID", mDocId);
			obj.put("userIdList", getUserIds());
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
		return "P104";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
