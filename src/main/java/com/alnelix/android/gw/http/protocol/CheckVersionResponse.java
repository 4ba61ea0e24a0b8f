package com.alnelix.android.gw.http.protocol;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 최신 버전 확인(P000) 응답. app 부분은 CheckProtocolResponse와 같다.
 */
public class CheckVersionResponse {

	AppInfo app;

	public AppInfo getApp() {
		return app;
	}

	/**
	 * 최신 버전 정보를 설정한다.<br>
	 * @param info 최신 버전 정보
	 */
	@JsonProperty("app")
	public void setApp(AppInfo info) {
		this.app = info;
	}

	/**
	 * 최신 버전 정보 (url, ver). CheckProtocolResponse.AppInfo와 같다.
	 */
	public static class AppInfo extends CheckProtocolResponse.AppInfo {
	}
}
