/*
 * Holds the LIST array of a board-list reply as BoardInfo items. The Jackson setter stores the
 * list as given, unsorted, and getList returns that same list, or null before it is set.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.notice.data.BoardInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 알림보드 리스트 응답.
 *
 */
public class BoardListResponse {

	private static final String TAG = StringUtils.getTag(BoardListResponse.class);
	
	List<BoardInfo> list;

	public List<BoardInfo> getList() {
		return list;
	}

	@JsonProperty("LIST")
	public void setList(List<BoardInfo> list) {
		this.list = list;
	}
}
