/*
 * Sends one composed message under service code P006. The constructor keeps the SendNote, and
 * getUrlParam serializes it to JSON with JSONUtils. The JSON goes next to the company code and
 * user id in a UTF-8 form-encoded query.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.json.JSONUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @Class Name : NoteSendRequest.java
 * @Description : 쪽지 전송 Protocol(P006)
 */
public class NoteSendRequest extends CommonRequest {
	
	private SendNote mSendNote;

	public NoteSendRequest(Context context, SessionData sessionData, SendNote sendNote) {
		super(context, sessionData);
		// The SendNote is kept by reference, so changes made to it before getUrlParam runs appear
		// in the request.
		mSendNote = sendNote;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences = GroupwarePreferences.getInstance(getContext());
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobileGwid", preferences.getCompCode()));
		list.add(new BasicNameValuePair("userid", preferences.getId()));
		
		// The whole note becomes one JSON string under the name SendNote; URLEncodedUtils.format
		// then encodes its quotes, braces and spaces, so it stays a single parameter value.
		list.add(new BasicNameValuePair("SendNote", JSONUtils.toJsonString(mSendNote)));
		
		// Names and values are form-encoded, so a space becomes "+" and non-ASCII text is written
		// as UTF-8 percent escapes.
		return URLEncodedUtils.format(list, "UTF-8");
	}
	
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P006";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
}
