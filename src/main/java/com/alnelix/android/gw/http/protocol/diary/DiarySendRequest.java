/*
 * Builds the request that sends a schedule entry, under service code "P093". All of the entry's
 * fields come from the DiaryInfoSet given to the constructor, whose getJSONdata result becomes the
 * URL parameter JSON. The body stays an empty object.
 */
package com.alnelix.android.gw.http.protocol.diary;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.diary.data.DiaryInfoSet;
import com.alnelix.android.gw.http.CommonRequest;

import org.apache.http.HttpMessage;
import org.json.JSONObject;

public class DiarySendRequest extends CommonRequest {

	private DiaryInfoSet mInfoSet;
	
	public DiarySendRequest(Context context, SessionData sessionData, DiaryInfoSet data) {
		super(context, sessionData);
		mInfoSet = data;
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}



	@Override
	public HttpMessage getHeaders() {
		final HttpMessage result = super.getHeaders();
		result.addHeader("Content-Type", "application/json; charset=utf-8");
		return result;
	}



	@Override
	public String getUrlParam() {
		// mInfoSet must be non-null, because it is dereferenced here without a check.
		return getJSONParameters(mInfoSet.getJSONdata());
	}


	@Override
	public String getServiceCode() {
		return "P093";
	}



	@Override
	public int getTransferSystem() {
		return 2;
	}

}
