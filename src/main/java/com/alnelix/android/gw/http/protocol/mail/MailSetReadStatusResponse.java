/*
 * Holds the result of a read-status reply, taken from the JSON field send_id.
 */
package com.alnelix.android.gw.http.protocol.mail;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 메일 읽음 처리 Reponse
 */
public class MailSetReadStatusResponse{

	private static final String TAG		= StringUtils.getTag( MailSetReadStatusResponse.class );

	private boolean bSendOk;
	
	public boolean isSuccess() {
		return bSendOk;
	}

	@JsonProperty("send_id")
	public void setSendId(String sendId) {
		// Only "1" gives success; any other value or null gives false, which is also the default
		// when send_id is absent.
		if("1".equals(sendId))
			bSendOk = true;
		else
			bSendOk = false;
	}
	
	//전송 성공 샘플 : {"send_id":"1"}
	
}
