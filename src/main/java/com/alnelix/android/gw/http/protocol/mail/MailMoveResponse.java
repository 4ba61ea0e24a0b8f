/*
 * Reports a move as successful only when send_id is exactly "1". Any other value, null, or a
 * missing send_id leaves it false.
 */
package com.alnelix.android.gw.http.protocol.mail;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class MailMoveResponse {
	private static final String TAG = StringUtils.getTag(MailMoveResponse.class);

	private boolean bMoveOk;

	public boolean isSuccess() {
		return bMoveOk;
	}

	@JsonProperty("send_id")
	public void setSendId(String sendId) {
		if ("1".equals(sendId)) {
			bMoveOk = true;
		} else {
			bMoveOk = false;
		}
	}

}
