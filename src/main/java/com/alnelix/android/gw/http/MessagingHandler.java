/*
 * Turns finished HTTP requests, delivered as HttpResponseHandler objects in Message.obj, into JSON
 * results or error reports. handleMessage checks the response and its status, reads the body as
 * UTF-8 and passes it to parsingDataObject. That method uses convertJSONFormat to bring both
 * server formats to the resultCode/resultMessage/tId/result shape before acting on the code.
 * Successes reach the handler's onReceive; failures go through goErrorActivity. The listener hears
 * only of network, HTTP status and parsing failures raised in handleMessage, not of server result
 * codes.
 */
package com.alnelix.android.gw.http;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import org.apache.http.ParseException;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메시징 핸들러 클래스
 */
public class MessagingHandler extends Handler {

	private static final String TAG = "MessagingHandler";
	
	/**
	 * Keys of the normalized response object built by convertJSONFormat and read by
	 * parsingDataObject.
	 */
	public static final String PROTOCOL_RESPONSE_ERROR_CD 	= "resultCode";
	public static final String PROTOCOL_RESPONSE_ERROR_TX 	= "resultMessage";
	public static final String PROTOCOL_RESPONSE_TID 		= "tId";
	public static final String PROTOCOL_RESPONSE_RESULT		= "result";
	
	private static final String RESULT_SUCCESS 		= "0";	// 서버 통신 정상 OK
	/**
	 * These three codes send the user to the login action after the error screen.
	 */
	public static final String RESULT_LOGOUT		= "UC0013";
	public static final String RESULT_OTHER_DEVICE	= "UC6001";
	public static final String RESULT_SESSION		= "UC60003";
	
	/**
	 * For these codes goErrorActivity still calls onResponsError but returns before starting the
	 * error activity.
	 */
	public static final String[] EXCEPT_ERROR_ACTIVITY_RESULT_CODES ={
			/*
			 * 에러관련화면을 띄우지 않을 결과 코드 목록.
			 */			
			"UC0154"
	};
	
	/**
	 * Optional; when null, errors are reported only through goErrorActivity.
	 */
	private OnMessagingHandlerListener onMessagingHandlerListener;

	private Context mContext;
	
	public interface OnMessagingHandlerListener {
		public void onErrorMessageHandler(TmozErrorInfo errorInfo, HttpResponseHandler resultHandler );
	}
	
	public MessagingHandler(Context context) {
		mContext = context;
	}
	
	public void setOnMessagingHandlerListener(
			OnMessagingHandlerListener onMessagingHandlerListener) {
		this.onMessagingHandlerListener = onMessagingHandlerListener;
	}

	/**
	 * 핸들러 
	 */
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be an HttpResponseHandler; any other object makes this cast throw
		// ClassCastException.
		HttpResponseHandler resultHandler = (HttpResponseHandler) msg.obj;
		HttpResponse response = resultHandler.getResponse();
		HttpEntity entity = null;
		Resources curResource = mContext.getResources();
		
		// A missing response is treated as a network failure with the error_network message.
		int statusCodeTemp = TmozErrorInfo.NETWORK_ERROR;
		String requestId = resultHandler.getRequestId();
		if (response != null) {
			entity = response.getEntity();
		} else {
			TmozErrorInfo errorInfo = new TmozErrorInfo(requestId,
					statusCodeTemp, curResource.getString(R.string.error_network));
			goErrorActivity(errorInfo, null, resultHandler);
			if( onMessagingHandlerListener != null )
				onMessagingHandlerListener.onErrorMessageHandler(errorInfo, resultHandler);
			// Keeps entity null so the parsing block below is skipped; a response without an
			// entity also skips it and reports nothing.
			entity = null;
		}
		String responseBody = null;

		if (entity != null) {
			try {
				int statusCode = response.getStatusLine().getStatusCode();
				responseBody = EntityUtils.toString(entity, "utf-8");
				switch (statusCode) {
				case HttpStatus.SC_OK:
					// The request id is passed as serviceCode, so a request whose id equals
					// HYBRID_WEBVIE gets the JSON without result-code checks.
					parsingDataObject(responseBody, requestId, resultHandler);
					break;
				// Any other status becomes the error code and is appended to the message: 404
				// gives the error_network text plus "(404)".
				default:
					TmozErrorInfo errorInfo = new TmozErrorInfo(requestId,
							statusCode, curResource.getString(R.string.error_network)
								+ "("+statusCode+")");
					goErrorActivity(errorInfo, null, resultHandler);
					if( onMessagingHandlerListener != null )
						onMessagingHandlerListener.onErrorMessageHandler(errorInfo, resultHandler);
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();			
				TmozErrorInfo errorInfo = new TmozErrorInfo(requestId,
						TmozErrorInfo.PARSER_ERROR, e.getMessage());
				goErrorActivity(errorInfo, null, resultHandler);
				if( onMessagingHandlerListener != null )
					onMessagingHandlerListener.onErrorMessageHandler(errorInfo, resultHandler);
			} catch (JSONException e) {
				// Malformed JSON, missing keys or wrong value types from parsingDataObject all end
				// here with code -800.
				e.printStackTrace();
				TmozErrorInfo errorInfo = new TmozErrorInfo(requestId,
						-800, e.getMessage());
				goErrorActivity(errorInfo, null, resultHandler);
				if( onMessagingHandlerListener != null )
					onMessagingHandlerListener.onErrorMessageHandler(errorInfo, resultHandler);
			} catch (Exception e) {
				// Also catches IOException from reading the body and anything thrown by the
				// handler's own onReceive, again with code -800.
				e.printStackTrace();
				TmozErrorInfo errorInfo = new TmozErrorInfo(requestId,
						-800, e.getMessage());
				goErrorActivity(errorInfo, null, resultHandler);
				if( onMessagingHandlerListener != null )
					onMessagingHandlerListener.onErrorMessageHandler(errorInfo, resultHandler);
			}
		}
	}

	/**
	 * 결과 data JSONObject 를 반환, 오류일 경우 null 반환
	 * @param jsonString
	 * @return
	 * @throws Exception
	 */
	public JSONObject parsingDataObject(String jsonString) throws Exception {
		return parsingDataObject(jsonString, "");
	}

	/**
	 * 결과 data JSONObject 를 반환, 오류일 경우 null 반환
	 * @param jsonString
	 * @param serviceCode
	 * @return
	 * @throws Exception
	 */
	public JSONObject parsingDataObject(String jsonString, String serviceCode) throws Exception {
		return parsingDataObject(jsonString, serviceCode, null);
	}
	
	/**
	 * 결과 data JSONObject 를 반환, 오류일 경우 null 반환
	 * @param jsonString
	 * @param serviceCode
	 * @param resultHandler
	 * @return
	 * @throws Exception
	 */
	public JSONObject parsingDataObject(String jsonString, String serviceCode, HttpResponseHandler resultHandler) throws Exception {
		JSONObject root = convertJSONFormat(jsonString);

		// serviceCode must not be null here. The hybrid path hands over the whole root, which may
		// be null, resets the handler, and skips every result-code check below.
		if (serviceCode.equals(ServiceCode.HYBRID_WEBVIE)) {
			if (resultHandler != null) {
				resultHandler.onReceive(serviceCode, root);
				resultHandler.reset();
			}
			return root;
		}
		

		String code = "";
		String Msg = "";
		if( root != null ) {
			// Both keys are required; getString throws JSONException when either is missing.
			code = root.getString(PROTOCOL_RESPONSE_ERROR_CD);
			Msg = root.getString(PROTOCOL_RESPONSE_ERROR_TX);
		} else {
			// A null body is reported as PARSER_ERROR and falls to the final branch, whose message
			// adds that code in parentheses.
			code = Integer.toString(TmozErrorInfo.PARSER_ERROR);
			Msg = "\ub370\uc774\ud0c0\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.";
		}
		JSONObject result = null;
		// On success the handler always gets an object: the result field, or an empty object when
		// it is absent or JSON null.
		if( RESULT_SUCCESS.equals(code) ) {
			if (root.has(PROTOCOL_RESPONSE_RESULT) && !root.isNull(PROTOCOL_RESPONSE_RESULT)) {
				result = root.getJSONObject(PROTOCOL_RESPONSE_RESULT);
			}
			
			if (result==null) {
				result = new JSONObject();
			}
			if (resultHandler != null) {
				resultHandler.onReceive(serviceCode, result);
			}
		} else if( "-1".equals(code) ) {
			// Code -1 ignores the server message, shows the error_longtime_no_use string, then
			// leads to the login action.
			goErrorActivity(new TmozErrorInfo(serviceCode, code, 
					mContext.getResources().getString(R.string.error_longtime_no_use)), 
					"com.alnelix.android.gw.action.LOGIN", resultHandler);
		} else if( "-2".equals(code) ) {
			goErrorActivity(new TmozErrorInfo(serviceCode, code, Msg), "com.alnelix.android.gw.action.LOGIN", resultHandler);
		} else if( RESULT_SESSION.equals(code) || RESULT_LOGOUT.equals(code) || RESULT_OTHER_DEVICE.equals(code) ) {
			goErrorActivity(new TmozErrorInfo(serviceCode, code, Msg), "com.alnelix.android.gw.action.LOGIN", resultHandler );
		} else {
			// Every other code is shown with itself appended: message "X" with code "E1" becomes
			// "X(E1)", with no follow-up action.
			goErrorActivity(new TmozErrorInfo(serviceCode, code, Msg + "(" + code + ")"), null, resultHandler );	
		}
		
		// Null for every non-success code; on those paths onReceive is not called.
		return result;
	}

	
    /**
     * 1차 서버 프로토콜 변환
     * @param jsonString
     * @return 변환된 JSONObject
     * @throws JSONException
     */
    private JSONObject convertJSONFormat(String jsonString) throws JSONException {
    	if( jsonString == null )
    		return null;
		
    	JSONObject root = new JSONObject(jsonString);
        JSONArray errorArr = null;
        JSONArray resultArr = null;
        
        // When present, ERROR and RESULT must be arrays, or getJSONArray throws JSONException.
        if( root.has("ERROR") ) {
        	errorArr = root.getJSONArray("ERROR");
        }
        if( root.has("RESULT") ) {
        	resultArr = root.getJSONArray("RESULT");
        }

        // Without either array the body is taken to already use the resultCode/resultMessage shape
        // and is returned unchanged.
        if (errorArr == null && resultArr == null) {
        	return root;
        }

        int errLen = errorArr != null ? errorArr.length() : 0;
        JSONObject reqObj = null;
        String cd = "";
        String msg = "";
        // Each ERROR entry overwrites cd and msg, so only the last entry's values survive: CD_ERR
        // "A" then "B" gives "B". With no ERROR array cd stays empty, which parsingDataObject
        // treats as a failure.
        for (int i = 0; i < errLen; i++) {
            reqObj = errorArr.getJSONObject(i);
            if (reqObj.has("CD_ERR")) cd = reqObj.getString("CD_ERR");
            if (reqObj.has("TX_ERR")) msg = reqObj.getString("TX_ERR");
        }

        JSONObject resObj = new JSONObject();
        resObj.put(PROTOCOL_RESPONSE_ERROR_CD, cd);
        resObj.put(PROTOCOL_RESPONSE_ERROR_TX, msg);
        resObj.put(PROTOCOL_RESPONSE_TID,"");
        // Only the first RESULT element is kept; an empty or missing array yields an empty result
        // object.
        if (resultArr != null && 1 <= resultArr.length()) {
        	resObj.put(PROTOCOL_RESPONSE_RESULT, resultArr.getJSONObject(0));
        } else {
        	resObj.put(PROTOCOL_RESPONSE_RESULT, new JSONObject());
        }

        return resObj;
    }
	
	
	/**
	 * Home Activity를 호출한다.
	 */
	public void goHomeActivity() {
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
		intent.setType("alnelix/groupware");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Error Activity를 호출한다.
	 * @param errorInfo 에러 정보.
	 * @param aferAction 에러 이후 액션.
	 * @param resultHandler 핸들러.
	 */
	public void goErrorActivity( Parcelable errorInfo, String aferAction, HttpResponseHandler resultHandler ) {
		// The handler is notified first, even for codes that are exempt from the error screen.
		if( resultHandler != null ) {
			resultHandler.onResponsError((TmozErrorInfo) errorInfo);
		}
		for(int i=0; i < EXCEPT_ERROR_ACTIVITY_RESULT_CODES.length; i++ ) {
			// errorInfo must be a TmozErrorInfo despite the Parcelable parameter, or these casts
			// throw.
			if( EXCEPT_ERROR_ACTIVITY_RESULT_CODES[i].equals( ((TmozErrorInfo)errorInfo).getErrorCode()) ) {
				return;
			}
		}
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.ERROR");
		intent.putExtra("extra_error_info", errorInfo);
		intent.putExtra("extra_error_after_action", aferAction);
		intent.putExtra("extra_error_after_action_type", "alnelix/groupware");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
}
