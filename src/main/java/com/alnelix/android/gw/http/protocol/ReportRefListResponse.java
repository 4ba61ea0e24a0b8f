/*
 * Holds a reference report list response: the JSON key "LIST" fills the list and "report_count" is
 * parsed into an int.
 */
package com.alnelix.android.gw.http.protocol;

import com.alnelix.android.gw.diary.data.ReportListInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 참조 일지 리스트 조회 API
 */
public class ReportRefListResponse
{

	private int unReadReportCount = 0;
	private List<ReportListInfo> list;

	/**
	 * Null, empty or non-numeric text yields 0 while "7" yields 7, and getSize likewise returns 0
	 * when no list was set.
	 */
	@JsonProperty("report_count")
	public void setUnReadReportCount( String count )
	{
		if( count != null
				&& count.length() != 0 )
		{
			try
			{
				unReadReportCount = Integer.parseInt(count);
			}
			catch( Exception e )
			{
				unReadReportCount = 0;
				e.printStackTrace();
			}
		}
		else
		{
			unReadReportCount = 0;
		}
	}
	
	public int getUnReadReportCount()
	{
		return unReadReportCount;
	}

	@JsonProperty("LIST")
	public void setList( List<ReportListInfo> list )
	{
		this.list = list;
	}
	
	public List<ReportListInfo> getList()
	{
		return list;
	}
	
	public int getSize()
	{
		if( this.list == null )
		{
			return 0;
		}
		return this.list.size();
	}
}
