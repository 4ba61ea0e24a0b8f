package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("unused")
public class DocSendResponse {

	private static final String TAG = StringUtils.getTag(DocSendResponse.class);

	String sendid = null;

	/**
	 * 요청에 대한 결과 정보를 설정한다.<br>
	 * @param id 결과 정보
	 */
	@JsonProperty("sendid")
	public void setSendId(String id) {
		// Filled from the "sendid" key; stays null if the response lacks it.
		this.sendid = id;
	}

	/**
	 * 요청에 대한 결과 정보를 반환한다.<br>
	 * @return 결과 정보
	 */
	public String getSendId() {
		return sendid;
	}
}
