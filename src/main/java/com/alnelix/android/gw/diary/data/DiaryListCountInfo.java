/*
 * Per-day diary count record filled from JSON by Jackson through the field annotations. The year,
 * month and day strings are combined into a Date lazily, on the first call to getDate or
 * getDateString, and the result is cached in mDate.
 */
package com.alnelix.android.gw.diary.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 날짜별 일정 개수 정보
 */
public class DiaryListCountInfo
{
	private static final String DATE_FORMAT = "yyyyMMdd";

	@JsonProperty("pims_schedule_day")
	private String mDay;
	
	@JsonProperty("pims_schedule_month")
	private String mMonth;

	@JsonProperty("pims_schedule_year")
	private String mYear;
	
	@JsonProperty("pims_schedule_count")
	private String mCount;
	
	@JsonProperty("pims_schedule_rest_count")
	private String mHolidayCount;
	
	private Date mDate = null;
	
	public DiaryListCountInfo()
	{
		
	}

	public String getDateString()
	{
		if(mDate == null)
			makeDate();
		
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		return format.format(mDate);
	}
	
	public Date getDate()
	{
		if(mDate == null)
			makeDate();
		
		return mDate;
	}
	
    /**
     * Concatenates year, month and day and parses the result with the yyyyMMdd pattern. On a parse
     * error the trace is printed and mDate stays null.
     */
    private void makeDate()
	{
    	StringBuilder sb = new StringBuilder();
    	sb.append(mYear).append(mMonth).append(mDay);

    	SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try
		{
			mDate = format.parse(sb.toString());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

    /**
     * A missing count reads as 0. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getDiaryCount()
    {
    	if(mCount == null)
    		return 0;
        return Integer.parseInt(mCount);
    }
    
    /**
     * Same rule as getDiaryCount, applied to the holiday count.
     */
    public int getDiaryHolidayCountCount()
    {
    	if(mHolidayCount == null)
    		return 0;
    	return Integer.parseInt(mHolidayCount);
    }
}
