/*
 * Builds the request for the detail of one schedule entry, keyed by its sequence and start date.
 * It sends an empty JSON body and puts both values into the URL parameter JSON, which
 * getJSONParameters turns into the parameter string, under service code "P092".
 */
package com.alnelix.android.gw.http.protocol.diary;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;

import org.apache.http.HttpMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryDetailRequest extends CommonRequest {

	
	private String mSeq;
	private String mStartDate;
	
	public DiaryDetailRequest(Context context, SessionData sessionData, String seq, String startDate) {
		super(context, sessionData);
		mSeq = seq;
		mStartDate = startDate;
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
			// Both keys are always written. Null values become empty strings, so a missing start
			// date yields "sdate":"" rather than an absent key.
			json.put("sche_seq", mSeq==null?"":mSeq);
			json.put("sdate", mStartDate==null?"":mStartDate);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return getJSONParameters(json);
	}



	@Override
	public String getServiceCode() {
		return "P092";
	}



	@Override
	public int getTransferSystem() {
		return 2;
	}

	

}
