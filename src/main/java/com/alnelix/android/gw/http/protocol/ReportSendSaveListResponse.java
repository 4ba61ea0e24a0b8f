/*
 * Holds a decoded report-list reply, which has the "LIST" array of ReportListInfo entries and a
 * "report_count" text turned into an int. The JSON mapper fills both through the annotated
 * setters, and callers then read the list, its size and the count.
 */
package com.alnelix.android.gw.http.protocol;

import com.alnelix.android.gw.diary.data.ReportListInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReportSendSaveListResponse {
	private List<ReportListInfo> list;
	private int unReadReportCount = 0;
	
	@JsonProperty("report_count")
	public void setUnReadReportCount(String reportCount) {
		// Null, empty or non-numeric text leaves the count at 0. For example, "7" gives 7, while
		// "7a" is caught and gives 0.
		if(reportCount != null && reportCount.length() != 0) {
			try {
				unReadReportCount = Integer.parseInt(reportCount);
			} catch (Exception e) {
				e.printStackTrace();
				unReadReportCount = 0;
			}
			return;
		}
		unReadReportCount = 0;
	}
	
	public int getUnReadReportCount() {
		return unReadReportCount;
	}
	
	@JsonProperty("LIST")
	public void setList(List<ReportListInfo> list) {
		this.list = list;
	}
	
	public List<ReportListInfo> getList() {
		return list;
	}
	
	public int getSize() {
		// A reply without "LIST" reports size 0 instead of failing.
		if(list == null) {
			return 0;
		}
		return list.size();
	}
}
