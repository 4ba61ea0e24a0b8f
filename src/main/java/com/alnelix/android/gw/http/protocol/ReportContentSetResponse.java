/*
 * Holds the report id returned after a report is created, updated or deleted, bound from the JSON
 * key "report_id" by Jackson through setReportID.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 수시일지,일일일지 생성수정삭제 json
 */
public class ReportContentSetResponse
{
	private static final String TAG = StringUtils.getTag(ReportContentSetResponse.class);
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
