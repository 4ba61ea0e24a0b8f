/*
 * Holds the reply to a fax send request in the same shape as the fax detail reply. The faxid,
 * fax_dt, send_num, receive_num and note keys map to string fields, and URL_LIST maps to FaxUrls
 * items, each wrapping one faxurl.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Fax 보내기 요청처리 
 */
public class GetFaxSendResponse {
	static private final String TAG = StringUtils.getTag(GetFaxSendResponse.class);
		
	String  				faxid 		= null;
	String  				fax_dt 		= null;
	String  				send_num 	= null;
	String  				receive_num = null;
	String  				note 		= null;
	List<FaxUrls> 			list		= null;
	
	@JsonProperty("URL_LIST") public void setList(List<FaxUrls> data) { list = data; }
	
	/**
	 * Throws a plain Exception when URL_LIST was not in the reply, so a missing list never reaches
	 * callers as null.
	 */
	public List<FaxUrls> getUrlList() throws Exception {
		if (list==null) { 
			throw new Exception("List<FaxUrls> list read Fail");
		}
		return list;
	}
	
	@JsonProperty("note") public void setFaxNote(String data) {
		note = data;
	}
	public String getFaxNote() {
		return note;
	}
	
	@JsonProperty("receive_num") public void setReceiveNum(String data) {
		receive_num = data;
	}
	public String getReceiveNum() {
		return receive_num;
	}
	
	@JsonProperty("send_num") public void setSendNum(String data) {
		send_num = data;
	}
	public String getSendNum() {
		return send_num;
	}
	
	@JsonProperty("fax_dt") public void setFaxDate(String data) {
		// Skips a null or empty date, leaving the earlier value in place, or null on a fresh
		// object.
		if (data!=null && data.length()>0) fax_dt = data;
	}
	public String getFaxDate() {
		return fax_dt;
	}
	
	@JsonProperty("faxid") public void setFaxId(String data) {
		faxid = data;
	}
	public String getFaxId() {
		return faxid;
	}
	
	public static class FaxUrls {
		String faxurl;
		@JsonProperty("faxurl") public void setFaxUrl(String data){	faxurl = data;	}
		
		/**
		 * Returns the raw faxurl, or null if the element had no faxurl key.
		 */
		public String toString() {
			return faxurl;
		}
	}
}
