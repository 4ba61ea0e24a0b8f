package com.ixriren.android.common.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * 헤더 응답 메세지 문자열을 정확하게 분석하기 위하여 사용하연 유틸리티 클래스 
 * 
 *
 */
public class HttpUtils {
	public static final char SEPARATOR_DOMAIN = '?';
	public static final char SEPARATOR_PATH = '/';
	public static final char SEPARATOR_PARAMETER = '&';
	public static final char SEPARATOR_NAME_VALUE = '=';
	
	/**
	 * 인자를 이용하여 HttpResponse 객체를 생성한다.
	 *  
	 * @param response HTTPResponse의 문자열 표현
	 * @return	시도하여 성공하면 HTTPResponse 객체 반환, 예외 발생하면 NULL 반환
	 */
	public static HttpResponse gethttpResponse(String response) {

		if ("".equals(response)) {
			return null;
		}
		
		try {
			// status 라인과 xml 을 분리함
			String status = response.substring(0, response.indexOf("\r\n"));
			// status 값을 분해함 (프로토콜, 상태코드, 상태문자열)
			String[] arrStatus = status.split(" ");
			String connectingMethod = arrStatus[0];
			String statusCode = arrStatus[1];
			String statusText = status.substring(status.indexOf(arrStatus[2]), status.length());
			String responseXML = response.substring(response.indexOf("<?xml"));
			// 객체 생성
			HttpVersion httpVersion = HttpVersion.HTTP_1_1;
			if (0 == connectingMethod.compareToIgnoreCase("HTTP/0.9"))
				httpVersion = HttpVersion.HTTP_0_9;
			else if (0 == connectingMethod.compareToIgnoreCase("HTTP/1.0"))
				httpVersion = HttpVersion.HTTP_1_0;
			else if (0 == connectingMethod.compareToIgnoreCase("HTTP/1.0"))
				httpVersion = HttpVersion.HTTP_1_1;
			HttpResponse ret = new BasicHttpResponse(httpVersion,
					Integer.parseInt(statusCode), statusText);
			ret.setEntity(new StringEntity(responseXML, HttpClient.DEFAULT_ENCODING_TYPE));
			return ret;
			// 지정한 인코딩을 지원하지 않는 경우
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return null;
		}
	}

}
