package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Counts read from "NOTE_CNT", "APPROVAL_CNT" and "MAIL_CNT". A missing key leaves its count at
 * the int default of 0.
 */
public class MainResponse {
	
	private final static String TAG = StringUtils.getTag(MainResponse.class);
	
	int noteCnt;
	int approvalCnt;
	int mailCnt;
	/**
	 * @return the approvalCnt
	 */
	public int getApprovalCnt() {
		return approvalCnt;
	}
	/**
	 * @param approvalCnt the approvalCnt to set
	 */
	@JsonProperty(value = "APPROVAL_CNT")
	public void setApprovalCnt(int approvalCnt) {
		this.approvalCnt = approvalCnt;
	}
	/**
	 * @return the mailCnt
	 */
	public int getMailCnt() {
		return mailCnt;
	}
	/**
	 * @param mailCnt the mailCnt to set
	 */
	@JsonProperty(value = "MAIL_CNT")
	public void setMailCnt(int mailCnt) {
		this.mailCnt = mailCnt;
	}
	/**
	 * @return the noteCnt
	 */
	public int getNoteCnt() {
		return noteCnt;
	}
	/**
	 * @param noteCnt the noteCnt to set
	 */
	@JsonProperty(value = "NOTE_CNT")
	public void setNoteCnt(int noteCnt) {
		this.noteCnt = noteCnt;
	}
}
