/*
 * Holds the "phone_reg" value of a push-id update reply, which the JSON mapper sets through
 * setPhoneRegId and getPhoneRegId returns unchanged.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class SetPushIdUpdateResponse {
	private static final String TAG = StringUtils.getTag(SetPushIdUpdateResponse.class);
	
	private String pushRegId;
	
	@JsonProperty("phone_reg")
	public void setPhoneRegId(String phoneRegId) {
		pushRegId = phoneRegId;
	}
	
	public String getPhoneRegId() {
		return pushRegId;
	}

}
