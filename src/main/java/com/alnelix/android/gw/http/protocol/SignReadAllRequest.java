/*
 * Builds the request that marks a batch of documents as read in one call. The constructor copies
 * the caller's id list, and getDocId joins those ids into one string. getJSONObject adds that
 * string to the company code and user id read from GroupwarePreferences and to the company and
 * department ids given at construction. getUrlParam sends the result as a single request parameter
 * under service code P102.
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

/**
 * 일괄 읽음 요청
 */

public class SignReadAllRequest extends CommonRequest {

	private String mCompanyId;
	private String mDeptId;
	
	/**
	 * Holds its own copy of the caller's list, so later changes to that list do not alter this
	 * request; a null list makes the constructor throw.
	 */
	private ArrayList<String> mDocIdList;

	public SignReadAllRequest(Context context, SessionData sessionData, String companyId, String deptId, List<String> docIdList) {
		super(context, sessionData);
		this.mCompanyId = companyId;
		this.mDeptId = deptId;
		this.mDocIdList = new ArrayList<String>();
		this.mDocIdList.addAll(docIdList);
	}
	
	/**
	 * 문서 아이디 목록을 "|" 구분자로 연결
	 * 
	 * @return 연결된 문서 아이디 문자열
	 */
	public String getDocId() {
	    // Puts "|" only between ids: ["D1","D2","D3"] gives "D1|D2|D3", one id gives just that id,
	    // and an empty list gives an empty string.
	    StringBuilder builder = new StringBuilder();
	    Iterator<String> it = this.mDocIdList.iterator();
	    while(it.hasNext()) {
	    	builder.append(it.next());
	    	if(it.hasNext()) {
	    		builder.append("|");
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
			
			obj.put("docId", getDocId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public String getUrlParam() {
		// The JSON is rebuilt and the preferences are reread on every call, and its text is
		// appended with no URL encoding in this method.
		return "request=" + getJSONObject().toString();
	}

	@Override
	public String getServiceCode() {
		return "P102";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
