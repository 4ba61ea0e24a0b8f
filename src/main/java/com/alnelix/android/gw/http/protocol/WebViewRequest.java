package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;

import org.json.JSONObject;

/**
 * Carries a caller-supplied URL and parameter string as a CommonRequest with service code
 * HYBRID_WEBVIE100, and returns both unchanged instead of building a JSON payload.
 */
public class WebViewRequest extends CommonRequest {

	private String url;
	private String parameter;
	
	public WebViewRequest(Context context, SessionData sessionData, String url, String parameter) {
		super(context, sessionData);
		setRqeustInfo(url, parameter);
	}
	
	/**
	 * Replaces both values, so one instance can be pointed at a new page; getUrl and getUrlParam
	 * return whatever was set last.
	 */
	public void setRqeustInfo(String url, String parameter) {
		this.url = url;
		this.parameter = parameter;
	}
	
	@Override
	public JSONObject getJSONObject() {
		
		return new JSONObject();
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public String getUrlParam() {
		return parameter;
	}

	@Override
	public String getServiceCode() {
		return "HYBRID_WEBVIE100";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}
	
}
