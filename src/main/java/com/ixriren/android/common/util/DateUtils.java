package com.ixriren.android.common.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public final static String DATE_NORMAL_FORMAT = "yyyyMMdd"; // ex) 20110102 와 같은 형태의 날짜 포맷.
	public final static String DATE_DASH_FORMAT   = "yyyy-MM-dd"; // ex) 2011-01-02 와 같은 형태의 날짜 포맷.
	
	/**
	 * 날짜 문자열로부터 Calendar 를 반환. 
	 * @param dateformat : yyyyMMdd, yyyy-MM-dd 등등의 형식
	 * @param dateStr : 날짜에 해당하는 문자열
	 * @return Calendar
	 */
	public static Calendar getCalendar(String dateformat, String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		Date date = null;		
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		if(date == null) return null;
		
		Calendar today = Calendar.getInstance();
		today.setTime(date);
		return today;
	}	

	/**
	 * 오늘 날짜를 지정된 포맷으로 반환.
	 * @param format : 지정된 포맷, ex) yyyy-MM-dd
	 * @return yyyy-MM-dd 형태로 변환된 오늘 날짜 
	 */
	public static String getTodayByDateFormat(String format) {
		Calendar today = Calendar.getInstance();
		return DateFormat.format(format, today.getTimeInMillis()).toString();
	}
	
	/**
	 * 오늘의 요일을 문자열로 표시
	 * @return 요일 표시 - " Sat"
	 */
	public static String getTodayWeekInEnglish(){
	    Calendar today = Calendar.getInstance();
	    int dayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
	    String[] week = {" Sun", " Mon", " Tue", " Wed", " Thu", " Fri", " Sat"};
	    return week[dayOfWeek];
	}
	
	/**
	 * 오늘부터 지정한 갯수의 날짜를 빼준 날짜를 "yyyyMMdd" 포맷으로 반환해 준다.
	 * @param 빼고자 하는 n개의 일수
	 * @return yyyyMMdd 포맷의 n개 날짜를 뺀 날짜 문자열
	 */
	public static String getTodayBeforDayLowDateStyle(int day) {
		Calendar today = Calendar.getInstance();
		
		int num = day;
		num *= -1;
		today.add(Calendar.DATE, num);
		return DateFormat.format(DATE_NORMAL_FORMAT, today.getTimeInMillis()).toString();
	}
	
	/**
	 * 오늘부터 지정한 갯수의 월을 빼준 날짜를 "yyyyMMdd" 포맷으로 반환해 준다.
	 * @param 빼고자 하는 n개의 월수
	 * @return yyyyMMdd 포맷의 빼고자 하는 n개의 월을 뺀 날짜 문자열
	 */
	public static String getTodayBeforMonthLowDateStyle(int month) {
		Calendar today = Calendar.getInstance();
		
		int num = month;
		num *= -1;
		
		today.add(Calendar.MONTH, num);
		return DateFormat.format(DATE_NORMAL_FORMAT, today.getTimeInMillis()).toString();
	}	
	
	/**
	 * 주어진 포맷의 날짜 문자열을 한글 날짜 식으로 구성. 
	 * @param dateFormat : 주어진 날짜 문자열의 포맷
	 * @param dateStr : 날짜 문자열
	 * @param style : 년, [ 월 , [ 일 ] ] 까지만 형식으로 날짜 문자열을 구성할 지 설정
	 * @return style 에 따른 변환된 날짜 문자열을 반환. ex) (dateFormat : yyyy-MM-dd, dateStr : 2010-12-30, style : 1 ) 반환 값은 2010년 12월 
	 */
	public static String getKoreanDateStyle(String dateFormat, String dateStr, int style) {
		Calendar today = getCalendar(dateFormat, dateStr);
		if(today == null) return dateStr;		
		return getKoreanDateStyle(today, style);		
	}
	
	/**
	 * 주어진 Calendar 객체를 한글 스타일의 날짜 문자열으로 변환. 
	 * @param today : Calendar 객체
	 * @return 한글 스타일의 날짜 문자열
	 */
	public static String getKoreanDateStyle(Calendar today) {
		return getKoreanDateStyle(today, 0);
	}
	
	/**
	 * 주어진 Calendar 객체와 style 에 따라 한글 스타일의 날짜 문자열으로 변환. 
	 * @param today : Calendar 객체
	 * @param style : 년, [ 월 , [ 일 ] ] 까지만 형식으로 날짜 문자열을 구성할 지 설정 - 0 : 년, 월, 일 까지 다표시, 1 : 년, 월만 표시, 2 : 년만 표시
	 * @return style 에 따른 변환된 날짜 문자열을 반환. ex) (today : 2010년 12월 30일, style : 1 ) 반환 값은 2010년 12월 
	 */
	public static String getKoreanDateStyle(Calendar today, int style) {
		
		String dateResult = null;
		String template   = null;
		switch (style) {
		case 0:
			template = "yyyy년 M월 d일";
			break;
		case 1:
			template = "yyyy년 M월";
			break;
		case 2:
			template = "yyyy년";
			break;
		default:
			template = null;
		}
		dateResult = DateFormat.format(template, today.getTimeInMillis()).toString();	

		return dateResult;
	}

	public static String getDateFormat(Calendar today , String template) {
		return DateFormat.format(template, today.getTimeInMillis()).toString();
	}
	/**
	 * yyyyMMdd 형태의 날짜 문자열을 주어진 포맷의 날짜 문자열로 변환. 
	 * @param dateStr    : yyyyMMdd 형태의 날짜 문자열
	 * @param template   : 변환하고자 하는 날짜 문자열의 포맷
	 * @return  변환된 날짜 문자열을 반환. 
	 */	
	public static String getDateFormat(String dateStr, String template) {
		Calendar today = getCalendar(DATE_NORMAL_FORMAT, dateStr);
		if(today == null) return dateStr;
		return getDateFormat(today, template);
	}
	
	/**
	 * milli second 형태의 시간을 주어진 포멧 형태로 변환
	 * @param time : milli second 형태의 시간
	 * @param template : 변환하고자 하는 날짜 문자열의 포맷 - ex) yyyyMMdd
	 * @return milli second 형태의 날짜 문자열의 지정된 포멧의 날짜 문자열 변환
	 */
	public static String getDateFormat(long time, String template) {
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat(template);
		return formatter.format(date);
	}

    /**
     * yyyyMMdd 형태의 날짜 문자열을 yyyy.MM.dd 형태의 문자열을 구성해서 반환.
     * @param dateStr : String
     * @return yyyy.MM.dd
     */
    public static String getCommaDateString(String dateStr){
        if(!StringUtils.isNotNullString(dateStr) || dateStr.length() < 8) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(dateStr.substring(0, 4));
        sb.append(".").append(dateStr.substring(4, 6));
        sb.append(".").append(dateStr.substring(6, 8));
        return sb.toString();
    }

	/**
	 * yyyyMMdd 형태의 날짜 문자열을 mm.dd 형태의 문자열을 구성해서 반환.
	 * @param dateStr : String
	 * @return mm.dd 형태의 문자열을 반환
	 */
	public static String getCommaShortDateString(String dateStr) {
		if(!StringUtils.isNotNullString(dateStr) || dateStr.length() != 8) return null;
		StringBuilder sb = new StringBuilder();
		sb.append(dateStr.substring(4, 6));
		sb.append(".").append(dateStr.substring(6, 8));
		return sb.toString();
	}

    /**
     * specialkey로 날짜를 구분하는 스트링
     * @param dateStr
     * @param key
     * @return
     */
	public static String getSpecialShortDateString(String dateStr,String key) {
		if(!StringUtils.isNotNullString(dateStr) || dateStr.length() != 8) return null;
		StringBuilder sb = new StringBuilder();
		sb.append(dateStr.substring(4, 6));
		sb.append(key).append(dateStr.substring(6, 8));
		return sb.toString();
	}
	
	/**
	 * 현재 시간을 문자열로 반환 - Log 읽기 쉽게 사용하기 위한 함수.
	 * @return yyyy.MM.dd kk:mm:ss 포멧의 현재 날짜 문자열
	 */
	public static String getCurrentDateLog() {
		Calendar todayCalander = Calendar.getInstance();		
        String todayString = "yyyy.MM.dd kk:mm:ss";
        CharSequence today = DateFormat.format(todayString, todayCalander.getTimeInMillis());
        return today.toString();
	}
}
