/*
 * Holds the result of a mail send reply, taken from the JSON field send_id.
 */
package com.alnelix.android.gw.http.protocol.mail;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 메일 전송
 */
public class MailSendResponse{

	private static final String TAG		= StringUtils.getTag( MailSendResponse.class );

	private boolean bSendOk;
	
	public boolean isSuccess() {
		return bSendOk;
	}

	@JsonProperty("send_id")
	public void setSendId(String sendId) {
		// Only the exact string "1" means success; any other value or null gives false, the same
		// as a reply without send_id.
		if("1".equals(sendId))
			bSendOk = true;
		else
			bSendOk = false;
	}
	
	
	
}
