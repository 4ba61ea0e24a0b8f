/*
 * Switches push notifications for one function area under service "P096" and transfer system 2.
 * getJSONObject collects the company code and user id from preferences, the fixed ostype "02" and
 * program_cd "11", the enum's text as funcCd and the flag as pushyn. getUrlParam sends that
 * object's text as the single "request" parameter.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPushYnRequest extends CommonRequest {

	private FunctionType mFunctionType;
	private boolean mIsPush;

	/**
	 * Push알림 Fucntion
	 *
	 */
	public enum FunctionType {
		PUCH_FT_ALL("all"), // 전체기능
		PUSH_FT_MAIL("mail"), // 메일
		PUSH_FT_NOTE("note"), // 쪽지
		PUSH_FT_APPROVAL("approval"), // 전자결재
		PUSH_FT_REPORT("report"), // 일보
		PUSH_FT_NOTICE("notice"), // 공지
		PUSH_FT_FREE("free"), // 자유게시판
		;

		/**
		 * Wire text sent as funcCd. For example, PUSH_FT_MAIL sends "mail".
		 */
		private String val;

		private FunctionType(String val) {
			this.val = val;
		}

		public String getValue() {
			return val;
		}
	}

	public SetPushYnRequest(Context context, SessionData sessionData, FunctionType functionType, boolean isPush) {
		super(context, sessionData);
		mFunctionType = functionType;
		mIsPush = isPush;
	}

	@Override
	public JSONObject getJSONObject() {
		GroupwarePreferences pref = new GroupwarePreferences(getContext());

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobileGwid", pref.getCompCode());
			jsonObject.put("userid", pref.getId());
			jsonObject.put("ostype", "02");
			jsonObject.put("program_cd", "11");
			// mFunctionType must not be null, because a NullPointerException here is not caught by
			// the JSONException handler.
			jsonObject.put("funcCd", mFunctionType.getValue());
			jsonObject.put("pushyn", mIsPush ? "1" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public String getUrlParam() {
		// Each call builds a fresh JSON object, so preferences are read again every time.
		return "request=" + getJSONObject().toString();
	}

	@Override
	public String getServiceCode() {
		return "P096";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
