/*
 * Receives a "LIST" of NoticeInfo from Jackson and keeps it in ascending step order by sorting
 * inside the setter.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.notice.data.NoticeInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("unused")
public class DocListResponse {

	private static final String TAG = StringUtils.getTag(DocListResponse.class);

	List<NoticeInfo> list;

	/**
	 * 리스트를 반환한다.<br>
	 * @return 리스트 정보
	 */
	public List<NoticeInfo> getList() {
		return list;
	}

	/**
	 * 리스트를 설정한다.<br>
	 * @param list 리스트 정보
	 */
	@JsonProperty("LIST")
	public void setList(List<NoticeInfo> list) {
		
		// Sorts the given list in place, not a copy, and a null list makes Collections.sort throw.
		Collections.sort(list, comaprator);
		
		this.list = list;
	}

	private Comparator<NoticeInfo> comaprator = new Comparator<NoticeInfo>() {
		public int compare(NoticeInfo object1, NoticeInfo object2) {

			// Steps 3 and 5 give -2, so 3 is placed first.
			return object1.getStep() - object2.getStep();
		}
	};
}
