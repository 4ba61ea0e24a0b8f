/*
 * Reports a delete as successful only when send_id is exactly "1". Any other value, null, or a
 * missing send_id leaves it false.
 */
package com.alnelix.android.gw.http.protocol.mail;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class MailDeleteResponse {
	private static final String TAG = StringUtils.getTag(MailDeleteResponse.class);

	private boolean bDeleteOk;

	public boolean isSuccess() {
		return bDeleteOk;
	}

	@JsonProperty("send_id")
	public void setSendId(String sendId) {
		if ("1".equals(sendId)) {
			bDeleteOk = true;
		} else {
			bDeleteOk = false;
		}
	}

}
