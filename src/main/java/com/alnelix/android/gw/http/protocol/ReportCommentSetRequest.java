/*
 * Builds the query string for posting a comment on a report. The report id and comment text fixed
 * at construction are appended after the company code and user id, which are read from the shared
 * GroupwarePreferences instance. The JSON body is empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 일지 의견 등록 API
 */
public class ReportCommentSetRequest extends CommonRequest
{
	/**
	 * Both values are kept exactly as given, so a null one is appended as the text null.
	 */
	private String reportId;
	private String comment;

	public ReportCommentSetRequest(Context context, SessionData session, String reportId, String comment )
	{
		super(context, session);
		this.reportId = reportId;
		this.comment = comment;
	}

	@Override
	public JSONObject getJSONObject()
	{
		return new JSONObject();
	}

	@Override
	public String getUrlParam()
	{
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		StringBuilder orderURL = new StringBuilder();

		orderURL.append("mobileGwid=" + pref.getCompCode());
		orderURL.append('&');
		orderURL.append("userid=" + pref.getId());
		orderURL.append('&');
		orderURL.append("report_id=" + reportId);
		orderURL.append('&');
		orderURL.append("comment=" + this.comment);

		return orderURL.toString();
	}

	@Override
	public String getServiceCode()
	{
		return "P031";
	}

	@Override
	public int getTransferSystem()
	{
		return 2;
	}
}
