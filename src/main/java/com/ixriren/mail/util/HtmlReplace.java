/*
 * Rewrites the charset inside the content attribute of an HTML meta tag. changeHtmlMetaCharset
 * finds a meta tag, splits the text around it and has parsingAttribute turn the tag body into an
 * ordered list of attributes. It then rebuilds the tag, letting changeCharset replace the charset
 * part of the content value. Meta tags without "charset" are re-emitted and the search goes on
 * through the rest of the text.
 */
package com.ixriren.mail.util;

import java.util.LinkedList;

public class HtmlReplace {
	
	/**
	 * Demo: the sample tag comes out as <meta HTTP-EQUIV="Content-Type" CONTENT="text/html;
	 * charset=euc-kr" >, with the space coming from the separator added after each attribute.
	 */
	public static void main(String[] args) {
		String html = "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=ks_c_5601-1987\">";
		
		System.out.println("changeHtmlMetaCharset : " + changeHtmlMetaCharset(html, "euc-kr"));
		
	}
	
	/**
	 * Returns the input unchanged when either argument is null or empty, when there is no "<meta",
	 * or when the tag yields no key=value attribute.
	 */
	public static final String changeHtmlMetaCharset(String htmlData, String newCharset) {
		if(htmlData == null || htmlData.length() == 0) {
			return htmlData;
		}
		
		if(newCharset == null || newCharset.length() == 0) {
			return htmlData;
		}
		
		String low = htmlData.toLowerCase();
		if(low.contains("<meta") == false) {
			return htmlData;
		}

		// Five is the length of "<meta", so tagStr starts right after the tag name. The search is
		// case-insensitive, but the split uses the same indexes on the original text.
		final int searchOffset = 5;
		final int startIdx = low.indexOf("<meta");
		final String beforeTagStr = htmlData.substring(0, startIdx);
		String tagStr = htmlData.substring(startIdx + searchOffset);

		if(tagStr.length() == 0) return htmlData;

		int endIdx = tagStr.indexOf(">");
		String afterTagStr = null;

		// Without a closing '>' the rest of the text stays in tagStr, and afterTagStr stays null.
		if(endIdx >= 0) {
			afterTagStr = tagStr.substring(endIdx + 1);
			tagStr = tagStr.substring(0, endIdx);
		}
		tagStr = tagStr.trim();
		LinkedList<Attibute> attList = new LinkedList<Attibute>();
		parsingAttribute(attList, tagStr);

		if(attList.isEmpty()) return htmlData;

		String s_html = tagStr.toLowerCase();
		// A meta tag with no charset is rebuilt and the remainder is processed recursively, so the
		// first later meta tag that has a charset is the one that gets rewritten.
		if(s_html.contains("charset") == false) {
			StringBuffer sb = new StringBuffer();

			if(startIdx >= 0) {
				sb.append(beforeTagStr);
				sb.append("<meta ");
				sb.append(tagStr);
			}

			if(endIdx >= 0) {
				// A self-closing slash is kept right before '>'; otherwise a space is put in front
				// of it.
				if(sb.toString().endsWith("/")) {
					sb.append(">");
				} else {
					sb.append(" >");
				}
			}

			if(afterTagStr != null) sb.append(changeHtmlMetaCharset(afterTagStr, newCharset));

			return sb.toString();
		}

		// The slash is checked before rebuilding, because parsingAttribute drops a trailing " /"
		// (it has no '=').
		boolean hasTagSlash = tagStr.endsWith("/");
		StringBuffer sb = new StringBuffer();
		sb.append(beforeTagStr);
		sb.append("<meta");
		sb.append(' ');

		// Drains the list in parse order, so attributes keep their original order; attributes with
		// an empty key are left out.
		while(attList.isEmpty() == false) {
			Attibute att = attList.poll();
			if(att == null) continue;
			String key = att.getKey();

			if(key != null && key.length() != 0) {
				changeCharset(att, newCharset);
				sb.append(att.getAttibuteText());
				sb.append(' ');
			}
		}
		
		if(hasTagSlash) sb.append("/");
		
		// Text after a rewritten charset tag is appended as-is, with no further meta search.
		sb.append(">").append(afterTagStr == null ? "" : afterTagStr);

		htmlData = sb.toString();

		return htmlData;
	}

	/**
	 * Returns true only when the attribute is content and its value contains "charset". That value
	 * is rebuilt, with each ';' part trimmed and a charset part replaced, e.g. "text/html;
	 * charset=x" becomes "text/html; charset=<newCharset>".
	 */
	private static boolean changeCharset(Attibute att, String newCharset) {
		if(att == null) return false;
		if(newCharset == null || newCharset.length() == 0) {
			return false;
		}

		String key = att.getKey();
		String value = att.getValue();

		if(key == null || key.length() == 0) return false;
		if(value == null || value.length() == 0) return false;

		key = key.toLowerCase();
		// The whole value is lowercased here, so the rebuilt content value loses any upper case in
		// its other parts too.
		value = value.toLowerCase();

		if(key.equals("content") == false) {
			return false;
		}

		if(value.contains("charset") == false) {
			return false;
		}

		String[] contents = value.split("\\;");
		
		if(contents == null || contents.length == 0) return false;
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < contents.length; i++) {
			String content = contents[i].toLowerCase().trim();
			if(content.startsWith("charset")) {
				sb.append("charset=");
				sb.append(newCharset);
			} else {
				sb.append(content);
			}
			
			if(i < contents.length - 1) {
				sb.append("; ");
			}
		}
		
		String newValue = sb.toString();
		if(newValue == null || newValue.length() == 0) {
			return false;
		}
		
		att.setValue(newValue);

		return true;
	}

	/**
	 * Recursively parses key=value pairs into result. The key is everything before the first '=',
	 * trimmed. The value is read by a small state machine: status 0 means the value has not
	 * started yet, and 1 means it is being read. A quoted value ends at the closing quote and
	 * keeps its spaces; an unquoted value ends at the first space.
	 */
	private static final void parsingAttribute(LinkedList<Attibute> result, String tagStr) {
		if(result == null || tagStr == null) return;

		tagStr = tagStr.trim();
		if(tagStr.length() == 0) return;

		int eqIdx = -1;
		eqIdx = tagStr.indexOf("=");
		if(eqIdx < 0) {
			return;
		}
		
		int tagIdx = 0;
		String key = tagStr.substring(0, eqIdx).trim();
		String value = tagStr.substring(eqIdx + 1);

		if(value == null || value.length() == 0) {
			return;
		}

		char[] valuechars = value.toCharArray();
		StringBuffer valueBuf = new StringBuffer();
		int status = 0;
		boolean isDoubleQuotationMark = false;

		while(tagIdx < valuechars.length) {
			// " 처리
			if(valuechars[tagIdx] == '"') {
				if(status == 0) {
					// 속성 값의 시작
					status = 1;
					isDoubleQuotationMark = true;
				} else if(isDoubleQuotationMark) {
					// " 로 감싼 속성 값의 끝
					if(status != 0) break;
				}
			} else if(valuechars[tagIdx] == ' ') {
				// 공백 처리: " 로 감싼 값이면 값에 포함, 아니면 값의 끝
				if(status != 0) {
					if(!isDoubleQuotationMark) {
						// 속성 값의 끝
						if(status != 0) break;
					} else {
						valueBuf.append(valuechars[tagIdx]);
					}
				}
			} else {
				// Reaching this point with a quoted value means the opening quote was already
				// seen, so status is already 1.
				if(!isDoubleQuotationMark && status == 0) {
					// 속성 값의 시작
					status = 1;
				}

				valueBuf.append(valuechars[tagIdx]);
			}

			tagIdx++;
		}

		// When the loop runs off the end without a break, tagIdx is pulled back to the last index,
		// so the recursive substring below gets "" instead of throwing.
		if(tagIdx == valuechars.length) {
			tagIdx = valuechars.length - 1;
		}

		String attValue = valueBuf.toString().trim();
		// An empty value stops all parsing, so attributes after it are also dropped.
		if(attValue.length() == 0 ) return;

		result.add(new Attibute(isDoubleQuotationMark, key, attValue));

		parsingAttribute(result, value.substring(tagIdx + 1));
	}
}
