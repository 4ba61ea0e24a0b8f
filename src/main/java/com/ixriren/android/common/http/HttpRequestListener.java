package com.ixriren.android.common.http;

import org.apache.http.HttpMessage;
import org.json.JSONException;
import org.json.JSONObject;

public interface HttpRequestListener {

	/**
	 * 포스트로 전송될 URL
	 * @return
	 */
	public String getUrl();
	
	/**
	 * 포스트로 전송될 파라미터 (파라미터의 왼쪽 : 포함)
	 * @return
	 */
	public String getUrlParam();
	
	/**
	 * RPC 전송시 전송될 헤더 데이터
	 * @return
	 */
	public HttpMessage getHeaders();
	
	/**
	 * 전송될 데이터
	 * @return
	 * @throws JSONException
	 */
	public JSONObject getJSONObject() throws JSONException;
	
	/**
	 * 요청하는 데이터내에서의 서비스 호출자 지시자
	 * @return
	 */
	public String getServiceCode();
	
	/**
	 * 요청하는 데이터가 JSON 형태인지 XML 형태인지 구분하는 데이터
	 * @return
	 */
	public int getTransferSystem();
}
