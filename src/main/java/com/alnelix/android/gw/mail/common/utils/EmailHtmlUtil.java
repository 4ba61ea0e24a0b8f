package com.alnelix.android.gw.mail.common.utils;

import com.ixriren.mail.util.HtmlReplace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 메일 본문을 WebView 에 보일 HTML 문서로 만든다.
 */
public class EmailHtmlUtil {
	/** A tag of common HTML markup; plain text such as "a < b" or "<name@host>" does not match. */
	private static final Pattern HTML_TAG = Pattern.compile(
			"<\\s*/?\\s*(html|head|body|meta|style|div|p|br|hr|span|font|table|tr|td|th|a|img|b|i|u|strong|em|pre|ul|ol|li|h[1-6]|center|blockquote)(\\s[^>]*)?/?>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern HTML_START = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
	private static final Pattern HEAD_START = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
	private static final Pattern BODY_START = Pattern.compile("<body(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
	private static final Pattern BODY_END = Pattern.compile("</body\\s*>", Pattern.CASE_INSENSITIVE);
	/** An '&' that does not start a character reference such as &amp;amp; or &amp;#44032; */
	private static final Pattern BARE_AMPERSAND = Pattern.compile("&(?!#?\\w+;)");

	/**
	 * 내용을 charset 을 선언한 HTML 문서로 만든다.
	 * 태그가 없는 텍스트는 HTML 로 바꾸고(줄바꿈은 &lt;br&gt;), meta charset 이 있으면 charset 만 바꾸고,
	 * 없으면 meta 를 넣는다. null 은 빈 내용으로 본다.
	 * @param charset	선언할 charset (예: "utf-8")
	 * @param content	본문(HTML 또는 텍스트)
	 * @return HTML 문서, null 이 아니다.
	 */
	public static String setEncodingDataToHtml(String charset, String content) {
		String html = content == null ? "" : content;
		String meta = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">";

		if (!HTML_TAG.matcher(html).find()) {
			return "<html><head>" + meta + "</head><body>" + textToHtml(html) + "</body></html>";
		}

		String low = html.toLowerCase();
		if (low.contains("<meta") && low.contains("charset")) {
			return HtmlReplace.changeHtmlMetaCharset(html, charset);
		}

		Matcher matcher = HEAD_START.matcher(html);
		if (matcher.find()) {
			return insert(html, matcher.end(), meta);
		}
		matcher = HTML_START.matcher(html);
		if (matcher.find()) {
			return insert(html, matcher.end(), "<head>" + meta + "</head>");
		}
		return "<html><head>" + meta + "</head><body>" + html + "</body></html>";
	}

	/**
	 * HTML 에서 문자 참조로 시작하지 않는 '&amp;' 를 "&amp;amp;" 로 바꾼다. 태그는 그대로 둔다.
	 * @param html
	 * @return 바꾼 HTML, null 이면 null
	 */
	public static String escapeCharacterToHtml(String html) {
		if (html == null) {
			return null;
		}
		return BARE_AMPERSAND.matcher(html).replaceAll("&amp;");
	}

	/**
	 * HTML 에 text 를 넣는다.
	 * @param where	1 이면 &lt;body&gt; 바로 뒤(없으면 맨 앞), 그 밖에는 &lt;/body&gt; 바로 앞(없으면 맨 뒤)
	 * @param html	원본 HTML
	 * @param text	넣을 내용(HTML)
	 * @return text 를 넣은 HTML
	 */
	public static String insertTextToHtml(byte where, String html, String text) {
		if (html == null) {
			html = "";
		}
		if (text == null) {
			return html;
		}
		if (where == 1) {
			Matcher matcher = BODY_START.matcher(html);
			return matcher.find() ? insert(html, matcher.end(), text) : text + html;
		}
		Matcher matcher = BODY_END.matcher(html);
		return matcher.find() ? insert(html, matcher.start(), text) : html + text;
	}

	private static String insert(String src, int index, String text) {
		return src.substring(0, index) + text + src.substring(index);
	}

	private static String textToHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\r\n", "\n").replace("\n", "<br>");
	}
}
