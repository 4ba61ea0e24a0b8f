/*
 * Builds the paged, searchable list request for a box of documents. After construction,
 * setPageInfo and setSearchKeyword fill in the paging and search fields. getUrlParam then writes
 * all the fields as plain query parameters, while getJSONObject returns an empty object.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignListRequest extends CommonRequest {

	/**
	 * These constants are the intended values for the kind argument of setSearchKeyword, though
	 * the setter accepts any string.
	 */
	public static final String SEARCH_KIND_SUBCON = "subcon";
	public static final String SEARCH_KIND_CONTENTS = "contents";
	public static final String SEARCH_KIND_ALL = "all";

	private String mBoxType;
	private String mCompanyId;
	private String mDeptId;
	private int mListStartNo;
	private int mListCount;
	private String mSKind;
	private String mSearchWord;

	public SignListRequest(Context context, SessionData session, String companyId, String deptId, String boxType) {
		super(context, session);
		mBoxType = boxType;
		mCompanyId = companyId;
		mDeptId = deptId;
	}

	/**
	 * The paging fields default to 0, so without this call both ListStartNo and ListCount are sent
	 * as 0.
	 */
	public void setPageInfo(int listStartNo, int listCount) {
		mListStartNo = listStartNo;
		mListCount = listCount;
	}

	/**
	 * Without this call both search fields stay null and appear as the text "null" in the query
	 * parameters.
	 */
	public void setSearchKeyword(String kind, String word) {
		mSKind = kind;
		mSearchWord = word;
	}

    public String getCompanyId() { return mCompanyId; }

    public String getDeptId() { return mDeptId; }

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
		url += "&BoxType=" + mBoxType;
		url += "&CompanyID=" + mCompanyId;
		url += "&DeptID=" + mDeptId;
		// The int fields are appended in decimal. For example, setPageInfo(20, 10) adds
		// "&ListStartNo=20&ListCount=10".
		url += "&ListStartNo=" + mListStartNo;
		url += "&ListCount=" + mListCount;
		url += "&Skind=" + mSKind;
		url += "&SearchWord=" + mSearchWord;
		return url;
	}

	@Override
	public String getServiceCode() {
		return "P011";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
