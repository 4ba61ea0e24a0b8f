/*
 * Parses a Content-Type header value into a content type code, a charset and a calendar method.
 * When nothing matches, the type stays Mail.CONTENT_UNKNOWN and the others stay null. The
 * constructor runs parsing once, and a later call to parsing overlays new values on the current
 * ones.
 */
package com.ixriren.mail.data;

import com.ixriren.mail.Mail;
import java.nio.charset.Charset;

public class ContentTypeInfo {
	private final String KEY_CHARSET = "charset=";
	private final String KEY_METHOD = "method=";
	private int type = Mail.CONTENT_UNKNOWN;
	private String encode = null;
	private String method = null;

	public ContentTypeInfo(String str) {
		parsing(str);
	}

	public int getType() {
		return type;
	}

	public String getEncode() {
		return encode;
	}

	public String getMethod() {
		return method;
	}

	public void parsing(String str) {
		if (str == null || str.length() == 0) {
			return;
		}
		// Splits on ';' and lowercases each piece. So text/calendar; method=REQUEST;
		// charset="UTF-8" yields method request, type CONTENT_CALENDAR_REQUEST and charset utf-8
		// with the quotes removed.
		String[] strArr = str.split("\\;");
		boolean isCalendar = false;
		for (int i = 0; i < strArr.length; i++) {
			if (strArr[i] == null || strArr[i].length() == 0) {
				continue;
			}
			String temp = strArr[i].toLowerCase().trim();
			if (temp.indexOf('=') < 0) {
				//내용파싱
				if (temp.startsWith("text/plain")) {
					type = Mail.CONTENT_TEXT;
					isCalendar = false;
				} else if (temp.startsWith("text/html")) {
					type = Mail.CONTENT_HTML;
					isCalendar = false;
				} else if (temp.startsWith("multipart/mixed")) {
					type = Mail.CONTENT_MULTIPART_MIXED;
					isCalendar = false;
				} else if (temp.startsWith("multipart/alternative")) {
					type = Mail.CONTENT_MULTIPART_ALTERNATIVE;
					isCalendar = false;
				} else if (temp.startsWith("text/calendar")) {
					// Leaves type unchanged, because only a later method= parameter sets the
					// calendar type, and that check needs this flag.
					isCalendar = true;
				} else {
					//첨부
					try {
						if (temp.equals("application/octet-stream")) {
							// Leaves the whole loop, so no parameter after this token is read.
							break;
						}

						// encode가 없으면 처음으로 지원되는 charset 값을 사용
						if (encode == null) {
							// An illegal charset name makes isSupported throw, and the empty catch
							// absorbs that exception.
							if (Charset.isSupported(temp.toLowerCase())) {
								encode = temp;
							}
						}
					} catch (Exception e) {
					}
					isCalendar = false;
				}
			} else {
				// charset
				if (temp.startsWith(KEY_CHARSET)) {
					encode = temp.substring(KEY_CHARSET.length()).trim();
					if (encode != null) {
						encode = encode.replaceAll("\"", "");
					}
					// method
				} else if (temp.startsWith(KEY_METHOD)) {
					method = temp.substring(KEY_METHOD.length()).trim();
					if (isCalendar && method.equals("request")) {
						type = Mail.CONTENT_CALENDAR_REQUEST;
					} else if (isCalendar && method.equals("reply")) {
						type = Mail.CONTENT_CALENDAR_REPLY;
					}
				}
			}
		}
	}
}
