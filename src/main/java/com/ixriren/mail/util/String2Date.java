/*
 * Parses a mail-style date such as "Day, d Mon yyyy hh:mm[:ss] +hhmm" into public fields, and
 * getDate turns those fields into a Date. The constructor walks the string with indexOf, field by
 * field. getDateString can first cut the date part out of a longer header value.
 */
package com.ixriren.mail.util;

import java.util.Calendar;
import java.util.Date;

public class String2Date {
	public int day;
	public int mon;
	public int year;
	public int hour;
	public int min;
	public int sec;
	public int gmtHour=0;
	public int gmtMin=0;
	public boolean positive=true;
	/**
	 * Index order matches Calendar's zero-based months; getMonth returns -1 for names not in this
	 * list.
	 */
	final String[] mons = { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	public String2Date(String dateString) {
		// Collapses double spaces so every field is separated by a single space.
		dateString = dateString.replace("  ", " ");
		// A comma is taken to mean there is a leading day-of-week, which is skipped up to the
		// first space.
		boolean isContainDayOfWeek = dateString.indexOf(',') != -1;
		int currentIdx = 0;
		
		if(isContainDayOfWeek) {
			currentIdx = dateString.indexOf(' ') + 1;
		}
		int tempIdx = dateString.indexOf(' ', currentIdx);
		day = Integer.parseInt(dateString.substring(currentIdx, tempIdx));
		currentIdx = tempIdx + 1;
		tempIdx = dateString.indexOf(' ', currentIdx);
		mon = getMonth(dateString.substring(currentIdx, tempIdx));
		currentIdx = tempIdx + 1;
		tempIdx = dateString.indexOf(' ', currentIdx);
		year = Integer.parseInt(dateString.substring(currentIdx, tempIdx));
		currentIdx = tempIdx + 1;
		tempIdx = dateString.indexOf(':', currentIdx);
		hour = Integer.parseInt(dateString.substring(currentIdx, tempIdx));
		currentIdx = tempIdx + 1;
		// Seconds are optional: they are parsed only if another ':' follows the minutes. The time
		// must be followed by a space and one more character, or substring or charAt throws.
		if(dateString.indexOf(':', currentIdx) != -1) {
			tempIdx = dateString.indexOf(':', currentIdx);
			min = Integer.parseInt(dateString.substring(currentIdx, tempIdx));
			currentIdx = tempIdx + 1;
			tempIdx = dateString.indexOf(' ', currentIdx);
			sec = Integer.parseInt(dateString.substring(currentIdx, tempIdx));
		} else {
			tempIdx = dateString.indexOf(' ', currentIdx);
			min = Integer.parseInt(dateString.substring(currentIdx, tempIdx));
		}
		
		currentIdx = tempIdx + 1;
		
		boolean isContainGMTOffset = false;
		// With no sign here (for example a zone name), the offset stays +0000.
		if(dateString.charAt(currentIdx) == '+') {
			positive = true;
			isContainGMTOffset = true;
		} else if(dateString.charAt(currentIdx) == '-') {
			positive = false;
			isContainGMTOffset = true;
		}
		
		if(isContainGMTOffset) {
			currentIdx += 1;
			// The offset is read as exactly two hour digits and then two minute digits.
			gmtHour = Integer.parseInt(dateString.substring(currentIdx, currentIdx+2));
			gmtMin = Integer.parseInt(dateString.substring(currentIdx+2, currentIdx+4));
		}
		
	}

	/**
	 * Returns the text starting at the last occurrence of the first day name found, checked in
	 * Mon..Sun order. Otherwise it returns the text after the first "; ", or null if there is
	 * none.
	 */
	public static String getDateString(String str) {
		String[] days = new String[] { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
		
		int index = -1;
		
		for(int i = 0; i < days.length; i++) {
			index = str.lastIndexOf(days[i]);
			if(index != -1) {
				break;
			}
		}
		
		if(index == -1) {
			if((index = str.indexOf("; ")) != -1) {
				return str.substring(index + 2);
			} else {
				return null;
			}
		} else {
			return str.substring(index);
		}
	}

	public int getMonth(String str) {
		for(int i = 0;i < mons.length; i++) {
			if(mons[i].equals(str)) return i;
		}
		return -1;
	}
	
	public Date getDate() {
		// Shifts the wall time to a +09:00 clock. For an offset of +0900 the shift is 0h; for
		// -0500 it is 9+5 = 14h; for +0530 it is 4h and -30min.
		int changeHour = 9 - (gmtHour * (positive?1:-1));
		int changeMin = (gmtMin * (positive?1:-1)) * -1;
		
		Calendar cal = Calendar.getInstance();
		// The fields are set in the default time zone, and Calendar normalises any overflow from
		// the later add calls.
		cal.set(year, mon, day, hour, min, sec);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.HOUR, changeHour);
		cal.add(Calendar.MINUTE, changeMin);
		return cal.getTime();
	}
}
