/*
 * Holds the LIST array of a box-list reply as NoticeInfo items and keeps them ordered by step. The
 * Jackson setter sorts each incoming list before storing it.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.notice.data.NoticeInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 알림보드 문서함 목록 응답.
 *
 */
public class BoardBoxListResponse {

	private static final String TAG = StringUtils.getTag(BoardBoxListResponse.class);
	
	
	private class Compare implements Comparator<NoticeInfo> {

		@Override
		public int compare(NoticeInfo object1, NoticeInfo object2) {
			// Sorts ascending by step: steps 3 and 1 give 3 - 1 = 2, so the item with step 1 comes
			// first.
			return object1.getStep() - object2.getStep();
		}
		
	}
	
	private Compare comaprator = new Compare();
	List<NoticeInfo>			list;
	
	
	public List<NoticeInfo> getList() {
		return list;
	}

	@JsonProperty("LIST")
	public void setList(List<NoticeInfo> list) {
		// Sorts the given list in place, so the caller's list is reordered too, and getList later
		// returns that same list.
		Collections.sort(list, comaprator);
		this.list = list;
	}
}
