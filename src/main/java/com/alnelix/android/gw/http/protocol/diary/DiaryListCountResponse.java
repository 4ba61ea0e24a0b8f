/*
 * Holds the counts returned for a date range. Jackson binds the server's "LIST" array into
 * DiaryListCountInfo items, and getList returns them, or null when the key is absent.
 */
package com.alnelix.android.gw.http.protocol.diary;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.diary.data.DiaryListCountInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiaryListCountResponse {

	private static final String TAG = StringUtils.getTag(DiaryListCountResponse.class);
	
	@JsonProperty("LIST")
	private List<DiaryListCountInfo> list;
	
	
	public List<DiaryListCountInfo> getList(){
		return list;
	}
}
