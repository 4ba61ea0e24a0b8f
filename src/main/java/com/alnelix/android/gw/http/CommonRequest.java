/*
 * Base for server requests: each subclass supplies a JSON body, and getServiceCode() selects both
 * the URL and the pId header field. getHeaders sets the HTTP headers: the session cookie, the
 * device id and, when present, the session token. getJSONParameters wraps a body together with a
 * JSON header that is built once per request object. That header holds the token, company, user,
 * program code, service code, a random transaction id and the device id.
 */
package com.alnelix.android.gw.http;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.common.http.HttpClient;
import com.ixriren.android.common.http.HttpRequestHandler;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.UUID;

import org.apache.http.HttpMessage;
import org.apache.http.client.methods.HttpHead;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 하나의 Function에 해당하는 항목 하나하나를 처리하기 위한 Class <br>
 */
public abstract class CommonRequest extends HttpRequestHandler {

	private final String TAG = StringUtils.getTag(CommonRequest.class);
	
	public static final String SESSION_ID = "Cookie";
	
	private Context mContext;
	protected SessionData mSession;
	protected CommonRequestHeader mRequestHeader;
	

	public CommonRequest(Context context, SessionData session) {
		mContext = context;
		mSession = session;
		
		// Because the header is built here in the base constructor, getServiceCode() is called
		// before any subclass constructor body runs. It must not depend on subclass fields.
		mRequestHeader = new CommonRequestHeader(context, session, this);
		
	}

	public Context getContext() {
		return mContext;
	}
	
	/**
	 * @see com.ixriren.android.common.http.HttpRequestHandler#getHeaders()
	 */
	@Override
	public HttpMessage getHeaders() {
		HttpHead httpHead = new HttpHead();
		httpHead.setHeader(SESSION_ID, HttpClient.getHttpCookie());
		httpHead.setHeader("URL_DEVICEID", SystemUtils.getUniqueDeviceID(mContext));
		
		// header 에 token 추가
		if (null != mSession) {
			// The token header is left out when there is no session or the token is empty, so such
			// calls carry only the cookie and the device id.
			String token = mSession.getToken();
			if (null != token && token.length() > 0) {
				httpHead.setHeader("URL_TOKEN", token);
			}	
		}
		
		return httpHead;
	}

	/**
	 * @see com.ixriren.android.common.http.HttpRequestHandler#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 1;
	}

	/**
	 * @see com.ixriren.android.common.http.HttpRequestHandler#getUrl()
	 */
	@Override
	public String getUrl() {
		
		return UrlConfig.getProtocolUrl(getServiceCode());
	}

	/**
	 * @see com.ixriren.android.common.http.HttpRequestHandler#isDebug()
	 */
	@Override
	public boolean isDebug() {
		return false;
	}

	/**
	 * body와 더불어 header도 JSON object로 생성해 리턴해준다. <br>
	 * 모든 통신 쿼리들이 JSON형으로 생성된다. <br>
	 * header의 경우 일반화가 가능하기에 실제로 body만 처리하면 되도록 코딩되었다. <br> 
	 * 
	 * @param jsonBody
	 * @return
	 */
	public String getJSONParameters(JSONObject jsonBody) {
		// Reuses the header created in the constructor, so every call on the same request object
		// sends the same transaction id.
		return getJSONParameters(mRequestHeader == null?null:mRequestHeader.getJSONHeaders(), jsonBody);
	}
	
	/**
	 * @param jsonHeader
	 * @param jsonBody
	 * @return
	 */
	public String getJSONParameters(JSONObject jsonHeader, JSONObject jsonBody) {
		// Both parts are required, and a null header or body throws NullPointerException before
		// any JSON is built.
		if(jsonHeader == null) {
			throw new NullPointerException();
		}
		if(jsonBody == null) {
			throw new NullPointerException();
		}
		// Produces the shape {"header": {...}, "body": {...}}.
		JSONObject addObj = new JSONObject();
		try {
			addObj.put("header", jsonHeader);
			addObj.put("body", jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
			// 토큰 등 민감한 값이 로그에 남지 않도록 키만 기록한다.
			Log.e(TAG, "header : " + jsonHeader.names());
			Log.e(TAG, "body : " + jsonBody.names());
			addObj = null;
		}
		return addObj.toString();
	}

	/**
	 * <span color="red"><b>필수<b></span> <br>
	 * JSONObject 형 JSON 포맷을 리턴한다.<br>
	 * @return JSONObject형 JSON 포멧
	 * @throws JSONException
	 */
	public abstract JSONObject getJSONObject() throws JSONException; 
	
	/**
	 * 모든 요청에 공통으로 들어가는 header 정보
	 */
	private class CommonRequestHeader {
		
		private String mToken;
		private String mCompanyId;
		private String mUserId;
		private String mProgramCd;
		private String mPid;
		private String mTid;
		private String mDeviceId;
		
		public CommonRequestHeader(Context context, SessionData session, HttpRequestHandler httpRequestHandler) {
			GroupwarePreferences pre = GroupwarePreferences.getInstance(context);
			
			// Without a session, the token, company and user are empty strings, while the program
			// code, service code, transaction id and device id are still filled.
			mToken = null == session ? "" : session.getToken();
			mCompanyId = null == session ? "" : pre.getCompCode();
			mUserId = null == session ? "" : pre.getId();
			mProgramCd = "02";					/* program */
			mPid = httpRequestHandler.getServiceCode();
			// Each request object gets a fresh random UUID as its transaction id.
			mTid = UUID.randomUUID().toString();							/* transaction id */
			mDeviceId = SystemUtils.getUniqueDeviceID(context);
		}
		
		public JSONObject getJSONHeaders() {
			JSONObject jsonHeader = new JSONObject();
			try {
				jsonHeader.put("token", mToken);
				jsonHeader.put("companyId", mCompanyId);
				jsonHeader.put("userId", mUserId);
				jsonHeader.put("programCd", mProgramCd);
				jsonHeader.put("pId", mPid);
				jsonHeader.put("tId", mTid);
				jsonHeader.put("deviceId", mDeviceId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonHeader;
		}
		
		public String getTid() {
			return mTid;
		}
		
	}

}
