/*
 * Builds the query string that adds, updates or deletes a report. The constructor fixes the state,
 * setReportData supplies the report and, except for ADD, its id, and setRecipterId sets the
 * recipient. getUrlParam then reads every field from the report, so setReportData must be called
 * first, since the report is null until then. A daily report sends four content sections, and any
 * other kind sends the report text and the specific report.
 */
package com.alnelix.android.gw.http.protocol;

import com.alnelix.android.gw.diary.data.ReportListInfo;
import android.content.Context;
import android.text.format.DateFormat;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.diary.data.ReportDetail;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.Date;

import org.json.JSONObject;

public class ReportContentSetRequest extends CommonRequest{
	/**
	 * Each state carries the one-letter code sent as the state parameter: I, U or D.
	 */
	public enum REQUST_STATE
	{
		ADD("I")
		, UPDATE("U")
		, DELETE("D");

		private String value;

		REQUST_STATE(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	/**
	 * Both ids default to "0", which also replaces a null or empty value in setRecipterId and
	 * setReportData.
	 */
	private String recipter_id = "0";
	private String report_id = "0";
	private REQUST_STATE state;
	private ReportDetail mReportData = null;
	
	public ReportContentSetRequest(Context context, SessionData session, REQUST_STATE state )
	{
		super(context, session);
		this.state = state;
		if( state == REQUST_STATE.ADD )
		{
			report_id = "0";
		}
	}
	
	public void setReportData( ReportDetail data )
	{
		mReportData = data;
		// ADD keeps report id "0"; UPDATE and DELETE take the id from the report data.
		if( state != REQUST_STATE.ADD )
		{
			report_id = mReportData.getReportId();
			if( report_id == null
					|| report_id.length() == 0 )
			{
				report_id = "0";
			}
		}
	}
	
	public void setRecipterId( String id )
	{
		recipter_id = id;
		if( recipter_id == null
				|| recipter_id.length() == 0 )
		{
			recipter_id = "0";
		}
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
		orderURL.append("state=" + state.getValue());
		orderURL.append('&');
		orderURL.append("kind=" + mReportData.getReportKind());
		orderURL.append('&');
		orderURL.append("recive_id=" + recipter_id);
		orderURL.append('&');
		orderURL.append("report_id=" + report_id);
		orderURL.append('&');
		orderURL.append("report_sts=" + mReportData.getDocType());
		orderURL.append('&');
		orderURL.append("report_ref=" + mReportData.getReportRefers());
		// The report date is wrapped in a Date and formatted with the yyyyMMdd pattern, giving an
		// eight-digit year, month and day string.
		Date date = new Date(mReportData.getReportDate());
		orderURL.append('&');
		orderURL.append("report_dt=" + DateFormat.format("yyyyMMdd", date ).toString());
		orderURL.append('&');
		orderURL.append("title=" + mReportData.getSubject());

		// kind 1: daily report with four content sections
		if ( mReportData.getReportKind() == ReportListInfo.REPORT_TYPE_DAILY )
		{
			orderURL.append('&');
			orderURL.append("contents1=" + mReportData.getMainSchedule());
			orderURL.append('&');
			orderURL.append("contents2=" + mReportData.getMainBusiness());
			orderURL.append('&');
			orderURL.append("contents3=" + mReportData.getOldBusiness());
			orderURL.append('&');
			orderURL.append("contents4=" + mReportData.getSpecificReport());
		}
		else
		{
			orderURL.append('&');
			orderURL.append("contents1=" + mReportData.getReportText());
			orderURL.append('&');
			orderURL.append("contents2=" + mReportData.getSpecificReport());
		}
		return orderURL.toString();
	}

	@Override
	public String getServiceCode()
	{
		return "P030";
	}

	@Override
	public int getTransferSystem()
	{
		return 2;
	}
}
