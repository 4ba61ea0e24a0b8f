/*
 * Holds the LIST array of a reply-list response as BoardReplyInfo items. The Jackson setter stores
 * the list as given, without sorting, and getList returns that same list, or null before it is
 * set.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.notice.data.BoardReplyInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 알림보드 답글 목록 응답.
 *
 */
public class BoardReplyListResponse {

  
	private static final String	TAG = StringUtils.getTag(BoardReplyListResponse.class);
	
	
	List<BoardReplyInfo>			list;
	
	
	public List<BoardReplyInfo> getList() {
		return list;
	}

	@JsonProperty("LIST")
	public void setList(List<BoardReplyInfo> list) {
		this.list = list;
	}
}
