/*
 * Holds one reply to a board post, bound by Jackson from JSON keys, with the reply's attached
 * files nested under the FILELIST key as NoticeFileInfo items. Unlike BoardInfo, its Y/N setters
 * accept null and any letter case.
 */
package com.alnelix.android.gw.notice.data;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BoardReplyInfo {
	private String reply_id; //댓글 ID
	private String content; //내용
	private String reg_dt; //작성일
	private String writer; //작성자 정보
	private boolean edit_yn; //수정가능여부
	private boolean del_yn; //삭제가능여부
	private int attach_cnt = 0; //첨부파일갯수
	private List<NoticeFileInfo> filelist; //첨부파일 정보
	
	
	@JsonProperty("writer")
	public void setWriter(String writer) {
		this.writer = writer;
	}
	public String getWriter() {
		return this.writer;
	}

	
	@JsonProperty("reply_id")
	public void setBoardReplyId(String reply_id) {
		this.reply_id = reply_id;
	}
	public String getBoardReplyId() {
		return this.reply_id;
	}
	
	
	@JsonProperty("reg_dt")
	public void setRegistDate(String reg_dt) {
		this.reg_dt = reg_dt;
	}
	public String getRegistDate() {
		return this.reg_dt;
	}

	
	@JsonProperty("content")
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return this.content;
	}
	
	
	@JsonProperty("edit_yn")
	public void setEditable(String edit_yn) {
		// Null becomes false. Other text is upper-cased before the comparison, so "y" and "Y" both
		// give true, while "N" or "" give false.
		if (edit_yn == null) {
			this.edit_yn = false;
		} else {
			this.edit_yn = "Y".equals(edit_yn.toUpperCase());
		}
	}
	public boolean getEditable() {
		return this.edit_yn;
	}
	
	
	@JsonProperty("del_yn")
	public void setDeleteable(String del_yn) {
		if (del_yn == null) {
			this.del_yn = false;
		} else {
			this.del_yn = "Y".equals(del_yn.toUpperCase());
		}
	}
	
	public boolean getDeleteable() {
		return this.del_yn;
	}
	
	@JsonProperty("attach_cnt")
	public void setAttachFileCount(String attach_cnt) {
		// Null or empty stores 0; other text is parsed as an int. attach_cnt is stored separately
		// from filelist, and no code here keeps the two in step.
		if (attach_cnt == null || attach_cnt.length() == 0)
			this.attach_cnt = 0;
		else
			this.attach_cnt = Integer.parseInt(attach_cnt);
	}
	public int getAttachFileCount() {
		return this.attach_cnt;
	}

	
	public List<NoticeFileInfo> getFileList() {
		return this.filelist;
	}
	
	@JsonProperty("FILELIST")
	public void setFileList(List<NoticeFileInfo> filelist) {
		this.filelist = filelist;
	}	
}
