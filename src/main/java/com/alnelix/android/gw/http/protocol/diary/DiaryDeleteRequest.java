/*
 * Builds the request that deletes one schedule entry, identified by the sequence given to the
 * constructor. The body is an empty JSON object. The sequence travels in the URL parameter JSON
 * under "sche_seq", with service code "P094", and the inherited headers gain a JSON Content-Type.
 */
package com.alnelix.android.gw.http.protocol.diary;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;

import org.apache.http.HttpMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryDeleteRequest extends CommonRequest {
	
	
	private String mSeq;

	public DiaryDeleteRequest(Context context, SessionData sessionData,String seq) {
		super(context, sessionData);
		mSeq = seq;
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
		JSONObject json = new JSONObject();
		try{
			// A null sequence is sent as an empty string, so the "sche_seq" key is always present.
			json.put("sche_seq", mSeq==null?"":mSeq);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return getJSONParameters(json);
	}



	@Override
	public String getServiceCode() {
		return "P094";
	}



	@Override
	public int getTransferSystem() {
		return 2;
	}


}
