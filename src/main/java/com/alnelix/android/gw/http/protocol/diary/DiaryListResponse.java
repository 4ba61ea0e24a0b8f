/*
 * Holds the schedule entries for a list request. Jackson fills them from the "LIST" array through
 * setList, and getList returns null if that key was absent.
 */
package com.alnelix.android.gw.http.protocol.diary;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.diary.data.DiaryListInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiaryListResponse {

	private static final String TAG = StringUtils.getTag(DiaryListResponse.class);
	
	
	List<DiaryListInfo> list;
	
	public List<DiaryListInfo> getList(){
		return list;
	}
	
	@JsonProperty("LIST")
	public void setList(List<DiaryListInfo> list){
		this.list = list;
	}
}
