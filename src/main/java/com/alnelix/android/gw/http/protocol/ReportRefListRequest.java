/*
 * Builds a paged, searchable query for the reference report list. Callers may set the reportFrom
 * and title keywords and the page before getUrlParam runs. It appends the company code and user id
 * from the shared GroupwarePreferences instance, then the keywords, the fixed type 0, and the page
 * number and size.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 참조 일지 리스트 조회 API
 */
public class ReportRefListRequest extends CommonRequest{

	/**
	 * The setters turn null keywords into empty strings, so the query never carries the text null.
	 */
	private String searchKeywordTitle = "";
	private String searchKeywordName = "";
	private int currentPage = 1;
	private int pageRowCount = 30;
	private final int reportType = 0;

	public ReportRefListRequest(Context context, SessionData session)
	{
		super(context, session);
	}
	
	public void setSearchKeywordName( String value )
	{
		searchKeywordName = value;
		if( searchKeywordName == null )
		{
			searchKeywordName = "";
		}
	}
	
	public void setSearchKeywordTitle( String value )
	{
		searchKeywordTitle = value;
		if( searchKeywordTitle == null )
		{
			searchKeywordTitle = "";
		}
	}
	
	/**
	 * Rejects the whole call if either value is below 1, keeping the prior values, so setPage(20,
	 * 0) leaves page 1 with 30 rows.
	 */
	public void setPage( int page_row_count, int current_page )
	{
		if( page_row_count < 1 || current_page < 1 )
		{
			return;
		}
		
		pageRowCount = page_row_count;
		currentPage = current_page;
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
		orderURL.append("reportFrom=" + searchKeywordName );
		orderURL.append('&');
		orderURL.append("title=" + searchKeywordTitle );
		orderURL.append('&');
		orderURL.append("type=" + String.valueOf(reportType) );
		orderURL.append('&');
		orderURL.append("page_no=" + currentPage );
		orderURL.append('&');
		orderURL.append("page_size=" + pageRowCount );
		
		return orderURL.toString();
	}

	@Override
	public String getServiceCode() {
		return "P035";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
}
