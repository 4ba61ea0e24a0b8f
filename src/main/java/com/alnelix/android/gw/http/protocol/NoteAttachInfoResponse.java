package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Class Name : NoteAttachInfoResponse.java
 * @Description : 전자우편 첨부파일 정보 요청 Protocol(P032)
 */
public class NoteAttachInfoResponse {
	
	private static final String TAG = StringUtils.getTag(NoteAttachInfoResponse.class);
	
	/**
	 * Jackson 1.x fills these through the annotated setters. Any key missing from the response
	 * leaves its field null.
	 */
	String uid;
	String mid;
	String did;
	/**
	 * Kept as the server's string. It is not parsed to a number here.
	 */
	String blocksize;
	String filenum;
	String partnum;
	/**
	 * @param uid the uid to set
	 */
	@JsonProperty("uid")
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @param mid the mid to set
	 */
	@JsonProperty("mid")
	public void setMid(String mid) {
		this.mid = mid;
	}
	/**
	 * @param did the did to set
	 */
	@JsonProperty("did")
	public void setDid(String did) {
		this.did = did;
	}
	/**
	 * @param blocksize the blocksize to set
	 */
	@JsonProperty("blocksize")
	public void setBlocksize(String blocksize) {
		this.blocksize = blocksize;
	}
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
	 * @return the blocksize
	 */
	public String getBlocksize() {
		return blocksize;
	}
	
	
	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * @return the mid
	 */
	public String getMid() {
		return mid;
	}
	/**
	 * @return the did
	 */
	public String getDid() {
		return did;
	}
	/**
	 * One "name : value" pair per line, covering every field, for logging a response.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("uid : ").append(uid).append("\n");
		sb.append("mid : ").append(mid).append("\n");
		sb.append("did : ").append(did).append("\n");
		sb.append("blocksize : ").append(blocksize).append("\n");
		sb.append("filenum : ").append(filenum).append("\n");
		sb.append("partnum : ").append(partnum).append("\n");
		return sb.toString();
	}
	
	
	
	
}
