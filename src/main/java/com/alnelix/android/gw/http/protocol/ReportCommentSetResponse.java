/*
 * Holds the report id returned after a comment is posted, bound from the JSON key "report_id" by
 * Jackson through setReportID.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 일지 의견 등록 API Response
 */
public class ReportCommentSetResponse
{
	private static final String TAG = StringUtils.getTag(ReportCommentSetResponse.class);
	String report_id;

	@JsonProperty("report_id")
	public void setReportID(String reportId)
	{
		this.report_id = reportId;
	}
	
	public String getReportID()
	{
		return report_id;
	}
}
