package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.note.vo.Note;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Class Name : NoteListResponse.java
 * @Description : 쪽지 목록 요청 Protocol(P059)
 */
public class NoteListResponse {
	private static final String TAG = StringUtils.getTag(NoteListResponse.class);
	
	/**
	 * Set from the "LIST" key.
	 */
	List<Note> list;
	String sendlastmid;
	String recivelastmid;

	/**
	 * @return the list
	 */
	public List<Note> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	@JsonProperty("LIST")
	public void setList(List<Note> list) {
		this.list = list;
	}

	/**
	 * @return the sendlastmid
	 */
	public String getSendlastmid() {
		return sendlastmid;
	}

	/**
	 * @param sendlastmid the sendlastmid to set
	 */
	public void setSendlastmid(String sendlastmid) {
		this.sendlastmid = sendlastmid;
	}

	/**
	 * @return the recivelastmid
	 */
	public String getRecivelastmid() {
		return recivelastmid;
	}

	/**
	 * @param recivelastmid the recivelastmid to set
	 */
	public void setRecivelastmid(String recivelastmid) {
		this.recivelastmid = recivelastmid;
	}
}
