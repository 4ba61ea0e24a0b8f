/*
 * Builds the request that applies one approval action to many documents at once. The constructor
 * copies the document ids and stores the action as an ApprovalType, and getDocId joins the ids
 * with "|". getJSONObject adds the password, box type, company and department ids, the stored
 * company code and user id, and the action's code string. getUrlParam sends that JSON as one
 * request parameter under service code P099.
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
 * 일괄 처리 : 승인, 전결, 후결, 협조, 보류
 */

public class SignlLineAllRequest extends CommonRequest {

	private String mCompanyId;  // 회사 코드
	private String mDeptId;  // 부서 코드
	private String mPassword;  // 비밀번호
	private String mBoxType;  // 문서함 분류 코드
	
	private ArrayList<String> mDocIdList;
	private ApprovalType mOkType;  // 결재 타입
	
	/**
	 * 승인 종류
	 */
	public enum ApprovalType {
		APPROVAL_NORMAL("1"), // 승인
		APPROVAL_ALL("2"), // 전결
		APPROVAL_POST("3"), // 후결
		APPROVAL_DECIDE("4"), // 협조
		APPROVAL_WAIT("8"); // 보류
		
		private String val;
		
		ApprovalType(String value) {
			this.val = value;
		}
		
		public String getValue() {
			return val;
		}
	}

	public SignlLineAllRequest(Context context, SessionData sessionData, 
			String companyId, String deptId, String password, String boxType, List<String> docIdList, ApprovalType aprType) {
		super(context, sessionData);
		
		this.mCompanyId = companyId;
		this.mDeptId = deptId;
		this.mPassword = password;
		this.mBoxType = boxType;
		
		// Copies the caller's list so later changes to it do not alter this request; a null list
		// throws here.
		this.mDocIdList = new ArrayList<String>();
		this.mDocIdList.addAll(docIdList);
		
		this.mOkType = aprType;
	}
	
	/**
	 * 문서 아이디 목록을 "|" 구분자로 연결
	 * 
	 * @return 연결된 문서 아이디 문자열
	 */
	public String getDocId() {
	    // Puts "|" only between ids: ["D1","D2"] gives "D1|D2", and an empty list gives an empty
	    // string.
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
			obj.put("password", mPassword);
			obj.put("boxType", mBoxType);
			obj.put("docId", getDocId());
			
			// A null aprType makes this line throw. The catch below prints the error and returns
			// the object without okType, keeping every key added before it.
			obj.put("okType", mOkType.getValue());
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
		return "P099";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
