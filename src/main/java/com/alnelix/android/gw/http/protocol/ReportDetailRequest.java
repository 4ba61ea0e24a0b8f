/*
 * Builds the query string that asks for one report's details. It appends the report id and report
 * kind given to the constructor after the company code and user id from the shared
 * GroupwarePreferences instance.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 일지 상세 정보 조회 API
 */
public class ReportDetailRequest extends CommonRequest
{
	/**
	 * SEND, REV, REF and SAVED map to 1 through 4, and toString returns that number as text, so
	 * String.valueOf(REV) gives "2".
	 */
	public enum REPORT_KIND
	{
		SEND(1)
		, REV(2)
		, REF(3)
		, SAVED(4);

		private int value;

		REPORT_KIND(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return Integer.toString(this.value);
		}
	}

	/**
	 * The kind is kept as a string and appended exactly as given.
	 */
	private String reportKind;
	private String reportId;

	public ReportDetailRequest(Context context, SessionData session, String reportKind, String reportId)
	{
		super(context, session);
		this.reportKind = reportKind;
		this.reportId = reportId;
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
		orderURL.append("report_kind=" + this.reportKind);

		return orderURL.toString();
	}

	@Override
	public String getServiceCode()
	{
		return "P029";
	}

	@Override
	public int getTransferSystem()
	{
		return 2;
	}
}
