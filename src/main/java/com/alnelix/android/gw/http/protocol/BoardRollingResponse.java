/*
 * Holds the "LIST" array of a JSON response, which Jackson fills through the annotated setter and
 * callers read back with getList.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.notice.data.BoardRollingInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("unused")
public class BoardRollingResponse {

	private static final String TAG = StringUtils.getTag(BoardRollingResponse.class);

	/**
	 * Stays null until Jackson calls setList, so a response without "LIST" gives null from
	 * getList.
	 */
	List<BoardRollingInfo> list;

	/**
	 * 리스트를 반환한다.<br>
	 * @return 리스트
	 */
	public List<BoardRollingInfo> getList() {
		return list;
	}

	/**
	 * 리스트를 설정한다.<br>
	 * @param list 리스트
	 */
	@JsonProperty("LIST")
	public void setList(List<BoardRollingInfo> list) {
		this.list = list;
	}
}
