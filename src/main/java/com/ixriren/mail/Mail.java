package com.ixriren.mail;

import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.data.ContentTypeInfo;
import com.ixriren.mail.util.CheckDecode;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

/**
 * mail function을 동작하는 최상위 부모 클래스
 */
public abstract class Mail {
	/** default POP3 protocal */
	public static final String PROTOCAL_POP3 = "pop3";
	/** default IMAP protocal */
	public static final String PROTOCAL_IMAP = "imap";
	/** 주소 타입이 from 일 경우*/
	public static final int ADDRESS_KIND_FROM = 0;
	/** 주소 타입이 to 일 경우*/
	public static final int ADDRESS_KIND_TO = 1;
	/** 주소 타입이 cc 일 경우*/
	public static final int ADDRESS_KIND_CC = 2;
	/** 주소 타입이 bcc 일 경우*/
	public static final int ADDRESS_KIND_BCC = 3;
	/** 메일 bodypart가  없을 경우*/
	public static final int CONTENT_UNKNOWN = 0;
	/** 메일 bodypart의 text/plain 일 경우*/
	public static final int CONTENT_TEXT = 1;
	/** 메일 bodypart의 text/html 일 경우*/
	public static final int CONTENT_HTML = 2;
	/** 메일 bodypart의 multipart/mixed 일 경우*/
	public static final int CONTENT_MULTIPART_MIXED = 3;
	/** 메일 bodypart의 multipart/alternative 일 경우*/
	public static final int CONTENT_MULTIPART_ALTERNATIVE = 4;
	/** 메일 bodypart의 text/calendar; method=REQUEST  일 경우*/
	public static final int CONTENT_CALENDAR_REQUEST = 5;
	/** 메일 bodypart의 text/calendar; method=REPLY  일 경우*/
	public static final int CONTENT_CALENDAR_REPLY = 6;
	
	/** MIME-TYPE 목록 */
	private static final Hashtable<String,String> HM_MIME_TYPE = new Hashtable<String, String>();
	
	static {
		//mime-type : 문서파일
		HM_MIME_TYPE.put("doc",       "application/msword");
		HM_MIME_TYPE.put("docx",      "application/msword");
		HM_MIME_TYPE.put("pdf",       "application/pdf");
		HM_MIME_TYPE.put("rss",       "application/rss+xml");
		HM_MIME_TYPE.put("kml",       "application/vnd.google-earth.kml+xml");
		HM_MIME_TYPE.put("kmz",       "application/vnd.google-earth.kmz");
		HM_MIME_TYPE.put("xls",       "application/vnd.ms-excel");
		HM_MIME_TYPE.put("xlsx",      "application/vnd.ms-excel");
		HM_MIME_TYPE.put("pptx",      "application/vnd.ms-powerpoint");
		HM_MIME_TYPE.put("pps",       "application/vnd.ms-powerpoint");
		HM_MIME_TYPE.put("ppt",       "application/vnd.ms-powerpoint");
		HM_MIME_TYPE.put("odp",       "application/vnd.oasis.opendocument.presentation");
		HM_MIME_TYPE.put("ods",       "application/vnd.oasis.opendocument.spreadsheet");
		HM_MIME_TYPE.put("odt",       "application/vnd.oasis.opendocument.text");
		HM_MIME_TYPE.put("sxc",       "application/vnd.sun.xml.calc");
		HM_MIME_TYPE.put("sxw",       "application/vnd.sun.xml.writer");
		HM_MIME_TYPE.put("gzip",      "application/x-gzip");
		HM_MIME_TYPE.put("zip",       "application/zip");
		
		// mime-type : 오디오 파일
		HM_MIME_TYPE.put("au",        "audio/basic");
		HM_MIME_TYPE.put("snd",       "audio/basic");
		HM_MIME_TYPE.put("flac",      "audio/flac");
		HM_MIME_TYPE.put("mid",       "audio/mid");
		HM_MIME_TYPE.put("rmi",       "audio/mid");
		HM_MIME_TYPE.put("m4a",       "audio/mp4");
		HM_MIME_TYPE.put("mp3",       "audio/mpeg");
		HM_MIME_TYPE.put("oga",       "audio/ogg");
		HM_MIME_TYPE.put("ogg",       "audio/ogg");
		HM_MIME_TYPE.put("aif",       "audio/x-aiff");
		HM_MIME_TYPE.put("aifc",      "audio/x-aiff");
		HM_MIME_TYPE.put("aiff",      "audio/x-aiff");
		HM_MIME_TYPE.put("wav",       "audio/x-wav");
		
		// mime-type : 그림파일
		HM_MIME_TYPE.put("gif",       "image/gif");
		HM_MIME_TYPE.put("jpeg",      "image/jpeg");
		HM_MIME_TYPE.put("jpe",      "image/jpeg");
		HM_MIME_TYPE.put("jpg",      "image/jpeg");
		HM_MIME_TYPE.put("png",       "image/png");
		HM_MIME_TYPE.put("tiff",       "image/tiff");
		HM_MIME_TYPE.put("tif",       "image/tiff");
		HM_MIME_TYPE.put("wbmp",      "image/vnd.wap.wbmp");
		HM_MIME_TYPE.put("bmp",   "image/x-ms-bmp");
		
		// mime-type : 텍스트 파일
		HM_MIME_TYPE.put("ics",       "text/calendar");
		HM_MIME_TYPE.put("csv",       "text/comma-separated-values");
		HM_MIME_TYPE.put("css",       "text/css");
		HM_MIME_TYPE.put("htm",       "text/html");
		HM_MIME_TYPE.put("html",      "text/html");
		HM_MIME_TYPE.put("text",      "text/plain");
		HM_MIME_TYPE.put("txt",      "text/plain");
		HM_MIME_TYPE.put("asc",      "text/plain");
		HM_MIME_TYPE.put("diff",      "text/plain");
		HM_MIME_TYPE.put("pot",       "text/plain");
		HM_MIME_TYPE.put("vcf",       "text/x-vcard");
		
		// mime-type : 동영상 파일
		HM_MIME_TYPE.put("mp4",       "video/mp4");
		HM_MIME_TYPE.put("mpeg",       "video/mpeg");
		HM_MIME_TYPE.put("mpg",       "video/mpeg");
		HM_MIME_TYPE.put("mpe",       "video/mpeg");
		HM_MIME_TYPE.put("ogv",       "video/ogg");
		HM_MIME_TYPE.put("qt",       "video/quicktime");
		HM_MIME_TYPE.put("mov",       "video/quicktime");
		HM_MIME_TYPE.put("avi",       "video/x-msvideo");
	}
	
	/**
     * 파일 확장자를 가지고 mime type을 리턴함
     * @param extend
     * @return
     */
    public static String getMimeType(String extend) {
    	// Keys are lowercase and have no leading dot. "JPG" finds "jpg", but ".jpg" finds nothing.
    	// Null, empty or unknown extensions return null.
    	if (extend == null || extend.length() == 0) {
    		return null;
    	}
    	
    	return HM_MIME_TYPE.get(extend.toLowerCase());
    }

	/**
	 * euc-kr 로 인코딩 되어 있다면 이를 디코드 하여 반환한다.
	 * @param source 인코딩 되어 있을 수도 있는 문자열
	 * @param encode
	 * @return
	 */
	public static String decode(String source, String encode) {
		if (source == null) return null;

		// When source starts with the encode prefix, it is treated as an encoded word and decoded
		// by MimeUtility.
		if (source.startsWith(encode)) {
			try {
				String des = MimeUtility.decodeText(source);

				// If the decoded text still starts with the prefix, decoding did not take. The
				// charset name is the text between the prefix and the next '?'. For example,
				// encode "=?" and des "=?UTF-8?B?..." give "UTF-8". source's bytes in that charset
				// are then re-read as euc-kr.
				if (des.startsWith(encode)) {
					String encodeingType = des.substring(encode.length());

					int index = encodeingType.indexOf('?');
					// With no '?' after the prefix, there is no charset name, so source is
					// returned unchanged.
					if (index == -1)
						return source;

					encodeingType = encodeingType.substring(0, index);

					des = new String(source.getBytes(encodeingType), "euc-kr");

				}
				return des;
			} catch (Exception e) {
				// After an exception, control falls through to return source.
				e.printStackTrace();
			}
		} else {
			try {
				// Otherwise source is re-read as euc-kr bytes that had been taken as ISO-8859-1,
				// and the better of the two strings is kept.
				String des = new String(source.getBytes("ISO-8859-1"), "euc-kr");

				CheckDecode desCheckDecode = new CheckDecode(des);
				CheckDecode sourceCheckDecode = new CheckDecode(source);

				// source wins only when des has strictly more unknown characters. A tie returns des.
				int desUnknownCount = desCheckDecode.getUnknownCount();
				int sourceUnknownCount = sourceCheckDecode.getUnknownCount();

				if (desUnknownCount > sourceUnknownCount)
					return source;

				return des;
			} catch (Exception e) {
				return source;
			}
		}
		return source;
	}
	
	/**
	 * 첨부파일의 part를 찾는다.
	 * @param message
	 * @param afi
	 * @return
	 * @throws Exception
	 */
	public static Part findAttachFilePart(Message message, AttachFileInfo afi) throws Exception {
		if (message == null) {
			return null;
		}
		
		return findAttachFilePart((Part) message, afi);
	}
	
	/**
	 * 첨부파일의 part를 찾는다.
	 * @param part
	 * @param afi
	 * @return
	 * @throws Exception
	 */
	public static Part findAttachFilePart(Part part, AttachFileInfo afi) throws Exception {
		if (part == null || afi == null) {
			return null;
		}
		
		ArrayList<Part> parts = new ArrayList<Part>();
		
		findAttachFilePart(part, parts);
		
		if (parts.isEmpty()) {
			return null;
		}
		
		for (Part p: parts) {
			if (p == null) {
				continue;
			}
			
			// Each candidate is rebuilt with afi's uid and compared by equals. The first match in
			// depth-first order is returned.
			AttachFileInfo partInfo = AttachFileInfo.getAttachFileInfo(afi.getUid(), p);
			
			if (partInfo != null && partInfo.equals(afi)) {
				return p;
			}
		}
		
		return null;
	}
	
	/**
	 * 첨부파일을 리스트로 리턴함
	 * @param message
	 * @param parts
	 * @throws Exception
	 */
	public static void findAttachFilePart(Message message, ArrayList<Part> parts) throws Exception {
		if (message == null) {
			return;
		}
		
		findAttachFilePart((Part) message, parts);
	}
	
	/**
	 * 첨부파일을 리스트로 리턴함 
	 * @param part
	 * @param parts
	 * @throws Exception
	 */
	public static synchronized void findAttachFilePart(Part part, ArrayList<Part> parts) throws Exception {
		// This is static synchronized, so all traversals share the Mail.class lock. The lock is
		// reentrant, so the recursive calls do not block. Parts are appended depth-first in
		// message order.
		Object content = part.getContent();

		if (content instanceof Multipart) {
			Multipart multipart = (Multipart)content;

			int countPart = multipart.getCount();

			for( int j=0; j < countPart; j++ ) {
				Part bodyPart = multipart.getBodyPart(j);
				findAttachFilePart(bodyPart, parts);
			}
		} else {
			String disposition = part.getDisposition();
			String contentType = part.getContentType();
	        
			// disposition 이 없는 것중에서 content type 이 text/plain, text/html, calendar 일경우는 제외함
			if (disposition == null) {
				// A part without a disposition counts as an attachment unless it is a plain text,
				// HTML or calendar body.
				int type = new ContentTypeInfo(contentType).getType();
				
				if (type != CONTENT_TEXT && type != CONTENT_HTML
						&& type != CONTENT_CALENDAR_REQUEST
						&& type != CONTENT_CALENDAR_REPLY) {
					if (part.getContent() instanceof Multipart) {
						findAttachFilePart(part, parts);						
					} else {
						// A null list is allowed. The tree is still walked, but nothing is
						// collected.
						if (parts != null) {
							parts.add(part);
						}
					}
	        	}
			} else if (disposition.equalsIgnoreCase(Part.ATTACHMENT)
					|| disposition.equalsIgnoreCase(Part.INLINE)) {
				if (parts != null) {
					parts.add(part);
				}
			}
		}
	}
}
