package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Class Name : NoteAttachFileResponse.java
 * @Description : 전자우편 첨부파일 업로드 기능 Protocol(P023)
 */
public class NoteAttachFileResponse {
	
	private static final String TAG = StringUtils.getTag(NoteAttachFileResponse.class);
	/**
	 * Both values stay as strings as the server sends them, and stay null when the key is absent
	 * from the response.
	 */
	String filenum;
	String partnum;
	/**
	 * @param filenum the filenum to set
	 */
	@JsonProperty("filenum")
	public void setFilenum(String filenum) {
		this.filenum = filenum;
	}
	/**
	 * @param partnum the partnum to set
	 */
	@JsonProperty("partnum")
	public void setPartnum(String partnum) {
		this.partnum = partnum;
	}
	/**
	 * @return the filenum
	 */
	public String getFilenum() {
		return filenum;
	}
	/**
	 * @return the partnum
	 */
	public String getPartnum() {
		return partnum;
	}
	
	
	
	

}
