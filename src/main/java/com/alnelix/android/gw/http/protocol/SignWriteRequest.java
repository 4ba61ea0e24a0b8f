/*
 * Builds the request that performs one approval action on a single document, such as approve,
 * reject or hold, signed with the user's password. The constructor fixes the document and the
 * action, and setCommentInfo adds the comment kind and text. getUrlParam form-encodes every value
 * as UTF-8 name=value pairs under service code P074. Unlike the other requests here, the payload
 * travels in these parameters, and getJSONObject returns an empty object.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 결재 처리 요청
 */

public class SignWriteRequest extends CommonRequest {

	private String mSignPassword;  // 서명자 인증 비밀번호
	private String mCompanyId;  // 회사 코드
	private String mDeptId;  // 부서 코드
	private String mDocID;  // 문서 아이디
	private String mBoxtype;  // 문서함 분류 코드
	/**
	 * Sent as its decimal string; for example, SIGN_TYPE_NO becomes "4".
	 */
	private int mOktype;  // 결재 타입
	private int mNoteKind;  // 코멘트 - 전달사항 구분
	private String mComment;  // 코멘트 - 전달(반송) 사유
	
	
	public static final int SIGN_TYPE_OK = 1; // 승인
	public static final int SIGN_TYPE_DECIDE = 2; // 협조
	public static final int SIGN_TYPE_POST = 3; // 후결
	public static final int SIGN_TYPE_NO = 4; // 반려
	public static final int SIGN_TYPE_PRE = 5; // 전결
	public static final int SIGN_TYPE_HOLD = 8; // 보류
	
	/**
	 * Values for the noteKind argument of setCommentInfo.
	 */
	public static final int SIGN_COMMENT_OK = 1; // 전달
	public static final int SIGN_COMMENT_NO = 2; // 반송
	


	public SignWriteRequest(Context context, SessionData sessionData, 
			String signPassword, String companyId, String deptId, String docId, String boxtype, int okType) {
		super(context, sessionData);
		this.mSignPassword = signPassword;
		this.mCompanyId = companyId;
		this.mDeptId = deptId;
		this.mDocID = docId;
		this.mBoxtype = boxtype;
		this.mOktype = okType;
		
		// For a hold, the comment fields get 0 and an empty string here. For other types they stay
		// 0 and null until setCommentInfo runs, so call it before getUrlParam to send a comment.
		if(SIGN_TYPE_HOLD == mOktype) {
			// 보류 타입인 경우 기본값 삽입 필요...
			this.mNoteKind = 0;
			this.mComment = "";
		}
	}
	
	public void setCommentInfo(int noteKind, String comment) { 
		this.mNoteKind = noteKind;
		this.mComment = comment;
	};
	
	@Override
	public JSONObject getJSONObject() {
		
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = new GroupwarePreferences(getContext());
		
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("mobileGwid", pref.getCompCode()));
		values.add(new BasicNameValuePair("password", mSignPassword));
		values.add(new BasicNameValuePair("userid", pref.getId()));
		values.add(new BasicNameValuePair("CompanyID", mCompanyId));
		values.add(new BasicNameValuePair("DeptID", mDeptId));
		values.add(new BasicNameValuePair("docID", mDocID));
		values.add(new BasicNameValuePair("boxtype", mBoxtype));
		values.add(new BasicNameValuePair("oktype", Integer.toString(mOktype)));
		values.add(new BasicNameValuePair("noteKind", Integer.toString(mNoteKind)));
		values.add(new BasicNameValuePair("comment", mComment));
		
		// Each pair becomes name=value with reserved characters percent-encoded as UTF-8, and the
		// pairs are joined by "&".
		return URLEncodedUtils.format(values, "UTF-8");
	}

	@Override
	public String getServiceCode() {
		return "P074";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
