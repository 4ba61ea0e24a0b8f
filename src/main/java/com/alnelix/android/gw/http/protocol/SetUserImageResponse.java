/*
 * Holds a reply of fax details: an id, a date, sender and receiver numbers, a note, and a
 * "URL_LIST" of FaxUrls entries. The JSON mapper fills each field through its annotated setter,
 * and the getters return the stored values.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SetUserImageResponse  {
	
	private static final String TAG = StringUtils.getTag(SetUserImageResponse.class);
	
	String faxid = null;
	String fax_dt = null;
	String send_num = null;
	String receive_num = null;
	String note = null;
	List<FaxUrls> list = null;
	
	@JsonProperty("URL_LIST")
	public void setList(List<FaxUrls> list) {
		this.list = list;
	}
	
	/**
	 * Throws a plain Exception when no URL_LIST was set, so callers must catch it rather than
	 * check for null. An empty list is returned normally.
	 */
	public List<FaxUrls> getUrlList() throws Exception {
		if(list == null) {
			throw new Exception("List<FaxUrls> list read Fail");
		}
		return list;
	}


	@JsonProperty("note")
	public void setFaxNote(String note) {
		this.note = note;
	}
	
	public String getFaxNote() {
		return note;
	}

	@JsonProperty("receive_num")
	public void setReceiveNum(String receiveNum) {
		this.receive_num = receiveNum;
	}
	
	public String getReceiveNum() { 
		return this.receive_num;
	}
	
	@JsonProperty("send_num")
	public void setSendNum(String sendNum) {
		this.send_num = sendNum;
	}
	
	public String getSendNum() {
		return this.send_num;
	}
	
	@JsonProperty("fax_dt")
	public void setFaxDate(String faxDate) {
		// A null or empty date is ignored, so fax_dt keeps its earlier value, which is null by
		// default.
		if(faxDate != null && faxDate.length() > 0) {
			this.fax_dt = faxDate;
		}
	}
	
	public String getFaxDate() { 
		return this.fax_dt;
	}
	
	@JsonProperty("faxid")
	public void setFaxId(String faxId) {
		this.faxid = faxId;
	}
	
	public String getFaxId() { 
		return this.faxid;
	}
	
	/**
	 * One URL entry from URL_LIST. toString returns the raw faxurl, or null if it was never set.
	 */
	public static class FaxUrls {
		String faxurl;
		
		@JsonProperty("faxurl")
		public void setFaxUrl(String url) {
			this.faxurl = url;
		}
		
		@Override
		public String toString() {
			return faxurl;
		}
	}
}
