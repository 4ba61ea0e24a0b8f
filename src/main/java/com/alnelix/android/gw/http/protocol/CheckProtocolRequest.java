package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.http.CommonRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpMessage;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Protocol check. It passes a null session to the superclass, so the company and user ids come in
 * through the constructor.
 */
public class CheckProtocolRequest extends CommonRequest {

	private String mLoginCompId = null;
	private String mLoginUserId = null;
	
	public CheckProtocolRequest(Context context, String compId, String userId) {
		super(context, null);
		
		mLoginCompId = compId;
		mLoginUserId = userId;
	}
	
    /**
     * 연동 시스템 타입 정보를 반환한다.<br>
     * @see CheckProtocolRequest#getTransferSystem()
     */
	@Override
	public int getTransferSystem() {
		return 1;
	}

    /**
     * 요청을 시작하는데 필요한 URL 정보를 반환한다.<br>
     * 추가적으로 서버에서 처리하는 non-http 데이터를 보내야하는 경우 반환하는 값을 오버라이드한다.<br>
     */
    @Override
    public String getUrl() {

        // The address comes from UrlConfig for the "Intro" section and this request's service
        // code.
        return UrlConfig.getGWUrl("Intro", getServiceCode());        
    }

    /**
     * 서비스 코드를 반환한다.<br>
     * @see CheckProtocolRequest#getServiceCode()
     */
	@Override
	public String getServiceCode() {
		return "GetProtocolCheck";
	}

    /**
     * jSON 객체 정보를 반환한다.<br>
     * @see CheckProtocolRequest#getJSONObject()
     */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

    /**
     * GET 방식으로 추가되는 파라미터 정보를 반환한다.<br>
     * @see CheckProtocolRequest#getUrlParam()
     */
	@Override
	public String getUrlParam() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("skt_id", mLoginCompId));
		params.add(new BasicNameValuePair("user_id", mLoginUserId));
		params.add(new BasicNameValuePair("vernum", Integer.toString(SystemUtils.getPackageVersionCode(getContext()))));
		params.add(new BasicNameValuePair("modelname", SystemUtils.getPhoneModel()));
		params.add(new BasicNameValuePair("program_cd", "11"));
		params.add(new BasicNameValuePair("menufact", "02"));
		
		// Form-encodes each name and value as UTF-8 and joins the pairs with '&' in list order.
		// For example, a user id "a b" is sent as user_id=a+b.
		return URLEncodedUtils.format(params, "utf-8");
	}

    /**
     * HTTP 요청시 별도의 Header 정보를 반환한다.<br>
     * @see CheckProtocolRequest#getHeaders()
     */
	@Override
	public HttpMessage getHeaders() {

        // This request adds no extra headers.
        return null;
	}
}
