/*
 * Builds the request for schedule counts between a start and an end date, filtered by DiaryGubun
 * and DiaryRequestType. It sends an empty JSON body and places the four filters in the URL
 * parameter JSON under service code "P090". The headers add a JSON Content-Type.
 */
package com.alnelix.android.gw.http.protocol.diary;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.diary.data.DiaryGubun;
import com.alnelix.android.gw.diary.data.DiaryRequestType;
import com.alnelix.android.gw.http.CommonRequest;

import org.apache.http.HttpMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListCountRequest extends CommonRequest {

	private String mStartDate;
	
	private String mEndDate;
	
	private DiaryGubun mGubun;
	
	private DiaryRequestType mType;
	
	public DiaryListCountRequest(Context context, SessionData sessionData,String startDate, String endDate, DiaryGubun gubun, DiaryRequestType type) {
		super(context, sessionData);
		mStartDate = startDate;
		mEndDate   = endDate;
		mGubun     = gubun;
		mType      = type;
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
			json.put("sdate", mStartDate==null?"":mStartDate);
			json.put("edate", mEndDate==null?"":mEndDate);
			// For the two filters, the value sent is whatever getValue() returns. A null filter or
			// date becomes an empty string, so all four keys are always present.
			json.put("gubun", mGubun==null?"":mGubun.getValue());
			json.put("type", mType==null?"":mType.getValue());
		}catch(JSONException e){
			// On JSONException the stack trace is printed, and the partly filled object is still
			// passed on.
			e.printStackTrace();
		}
		return getJSONParameters(json);
	}
	


	@Override
	public String getServiceCode() {
		return "P090";
	}



	@Override
	public int getTransferSystem() {
		return 2;
	}
	
}
