/*
 * Builds the query string for a paged report-list request under service code "P028" and transfer
 * system 2, and the JSON body is always empty. Company code and user id are read from
 * GroupwarePreferences each time getUrlParam runs. The name and title filters and the paging come
 * from the setters, so these must be called before getUrlParam for their values to be sent.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SendReportListRequest extends CommonRequest {

	/**
	 * Fixed at 0 by the constructor and sent as the "type" parameter.
	 */
	private final int reportType; //0
	private String searchKeywordName = "";
	private String searchKeywordTitle = "";
	/**
	 * Fixed at 0 by the constructor and sent as the "readyn" parameter.
	 */
	private final int reportReadState; //0
	private int currentPage = 1;
	private int pageRowCount = 30;

	public SendReportListRequest(Context context, SessionData sessionData) {
		super(context, sessionData);

		reportType = 0;
		reportReadState = 0;
	}

	public void setSearchKeywordName(String keyword) {
		this.searchKeywordName = keyword;
		// Null becomes "" so the parameter goes out as "reportTo=" rather than "reportTo=null".
		if(this.searchKeywordName == null) {
			this.searchKeywordName = "";
		}
	}

	public void setSearchKeywordTitle(String keyword) {
		this.searchKeywordTitle = keyword;
		// Null becomes "" for the same reason, so the "title=" parameter is never the text "null".
		if(this.searchKeywordTitle == null) {
			this.searchKeywordTitle = "";
		}
	}

	public void setPage(int pageRowCount, int currentPage) {
		// If either argument is below 1, the whole call is dropped and both previous values are
		// kept. For example, setPage(20, 0) leaves 30 rows and page 1.
		if(pageRowCount < 1 || currentPage < 1) {
			return;
		}
		this.pageRowCount = pageRowCount;
		this.currentPage = currentPage;
	}

	@Override
	public JSONObject getJSONObject() {

		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());

		// Parameters are joined by '&' in a fixed order. With the defaults, the string ends with
		// "&type=0&readyn=0&page_no=1&page_size=30".
		String mobileGwid = "mobileGwid=" + pref.getCompCode();
		String userId = "userid=" + pref.getId();
		String reportTo = "reportTo=" + searchKeywordName;
		String title = "title=" + searchKeywordTitle;
		String type = "type=" + String.valueOf(reportType);
		String readyn = "readyn=" + String.valueOf(reportReadState);
		String page_no = "page_no=" + currentPage;
		String page_size = "page_size=" + pageRowCount;

		StringBuilder sb = new StringBuilder();
		sb
		.append(mobileGwid).append('&')
		.append(userId).append('&')
		.append(reportTo).append('&')
		.append(title).append('&')
		.append(type).append('&')
		.append(readyn).append('&')
		.append(page_no).append('&')
		.append(page_size)
		;

		return sb.toString();
	}

	@Override
	public String getServiceCode() {
		return "P028";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
