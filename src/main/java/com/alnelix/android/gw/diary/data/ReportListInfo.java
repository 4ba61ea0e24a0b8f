/*
 * Holds one row of a report list that Jackson fills from server JSON through the annotated
 * setters. Flag fields arrive as strings and are turned into booleans, and the type code arrives
 * as a string and is turned into an int that can be compared with REPORT_TYPE_DAILY and
 * REPORT_TYPE_SPOT.
 */
package com.alnelix.android.gw.diary.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReportListInfo {
	
	// 일일보고
	public static final int REPORT_TYPE_DAILY = 1;
	// 돌발보고
	public static final int REPORT_TYPE_SPOT = 4;

	// 필드 정의
	private int reportType;
	private String reportID;
	private String title1;
	private String title2;
	private String title3;
	private boolean bComment;
	private boolean bRead;
	
	// 생성자
	public ReportListInfo() {
	}
	
	public int getReportType() {
		return reportType;
	}
	@JsonProperty("report_tp")
	public void setReportType(String value) {
		// A null, empty or non-numeric value sets the type to 0, which matches neither constant;
		// "4" gives REPORT_TYPE_SPOT.
		if (value == null || value.length() == 0) {
			reportType = 0;
			return;
		}
		
		try {
			reportType = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
			reportType = 0;
		}
	}
	public String getReportID() {
		return reportID;
	}
	@JsonProperty("report_id")
	public void setReportID(String value) {
		reportID = value;
	}
	public String getTitle1() {
		return title1;
	}
	@JsonProperty("item1")
	public void setTitle1(String value) {
		title1 = value;
	}
	public String getTitle2() {
		return title2;
	}
	@JsonProperty("item2")
	public void setTitle2(String value) {
		title2 = value;
	}
	public String getTitle3() {
		return title3;
	}
	@JsonProperty("item3")
	public void setTitle3(String value) {
		title3 = value;
	}
	
	public boolean isComment() {
		return bComment;
	}
	public void setComment(boolean value) {
		bComment = value;
	}
	/**
	 * Only the exact string "Y" sets the flag; "y", "N", "" and null all give false.
	 */
	@JsonProperty("commnet_yn")
	public void setComment(String value) {
		if (value == null || value.length() == 0) {
			bComment = false;
			return;
		}
		if (value.equals("Y"))
			bComment = true;
		else
			bComment = false;
	}
	
	public boolean isRead() {
		return bRead;
	}
	@JsonProperty("review_yn")
	public void setRead(String value) {
		if (value == null || value.length() == 0) {
			bRead = false;
			return;
		}
		if (value.equals("Y"))
			bRead = true;
		else
			bRead = false;
	}
	/**
	 * Plain boolean overload for code that marks a row as read locally.
	 */
	public void setRead(boolean value) {
		bRead = value;
	}
}
