package com.alnelix.android.gw.config;

import android.net.Uri;
import android.os.Bundle;

import com.ixriren.android.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlConfig {
	
	private static final String ASSET_ROOT = "file:///android_asset";
	
	public static final String GW_URL_KEY_HOLDER = "http://keyholder.gw.example";
	private static final String GW_URL_REAL = "http://mobile.gw.example";
	private static final String GW_URL_PROTOCOLCHECK = "http://gateway.gw.example/NextSMGWGateway";
	private static final String GW_URL_TEST = "http://203.0.113.10:8940";
	
	public static final String GW_SERVER_UC = "UC";
	public static final String GW_SERVER_INTRO = "Intro";
	
	public static final String URL_QUBER = "http://b.qrw.kr/e/"; 

	public static String getUrl(String asset) {
		return ASSET_ROOT + asset;
	}
	
	/**
	 * WebService 프로토콜 설정을 위한 함수.<BR>
	 * @param protocol 프로토콜 Map 객체(Key = 프로토콜 값, Value = 실제 URL값)
	 */
	public static void setProtocol(Map<String, String> protocol) {
		mProtocol = protocol;
	}
	
	/**
	 * WebService 프로토콜 설정을 위한 함수.<BR>
	 * @param protocol 프로토콜 Bundle 객체(Key = 프로토콜 값, Value = 실제 URL값)
	 */
	public static void setProtocol(Bundle protocol) {
		if (mProtocol == null) {
			mProtocol = new HashMap<String, String>();
		}
		mProtocol.clear();
		for (int i = 0; i < protocol.size(); i++) {
			Set<String> keys = protocol.keySet();
			for (String key : keys) {
				mProtocol.put(key, protocol.getString(key));
			}
		}
	}
	
	/**
	 * 설정된 프로토콜에 따른 GateWay Server URL 값 반환.<br>
	 * 값 없을 경우 null 반환.
	 * @param protocol 서버 대기 중 프로토콜 명칭
	 * @return GateWay Server URL 값
	 */
	public static String getProtocolUrl(String protocol) {
		if (mProtocol == null || protocol == null) {
			return null;
		}
		return mProtocol.get(protocol);
	}
	
	/**
	 * URL 이 프로토콜 체크로 받은 그룹웨어 서버(같은 scheme 와 호스트:포트)의 것인지 여부.
	 * @param url 검사할 URL
	 * @return 서버의 URL 이면 true
	 */
	public static boolean isServerUrl(String url) {
		if (mProtocol == null || url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		for (String protocolUrl : mProtocol.values()) {
			Uri server = Uri.parse(protocolUrl == null ? "" : protocolUrl);
			if (uri.getAuthority() != null && (uri.getScheme() + "://" + uri.getAuthority()).equalsIgnoreCase(server.getScheme() + "://" + server.getAuthority())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 설정된 프로토콜에 대한 Data Bundle 반환.<br>
	 * 값 없을 경우 null 반환.
	 * @return 프로토콜 Bundle Data
	 */
	public static Bundle getProtocolUrls() {
		if (mProtocol == null) {
			return null;
		}
		Bundle b = new Bundle();
		Set<String> keys = mProtocol.keySet();
		for (String key : keys) {
			b.putString(key, mProtocol.get(key));
		}
		return b;
	}
	
	/**
	 * GateWay URL 값 반환. 프로토콜 체크일 경우 프로토콜 체크 URL 로 반환.
	 * @return GateWay URL
	 */
	public static String getGWUrl(String mode, String url) {
		StringBuilder con = new StringBuilder();
		if ("GetProtocolCheck".equals(url)) {
			// 시스템 속성 gw.gateway 가 있으면 그 게이트웨이(예: 이 기기의 서버)로 보낸다.
			con.append(System.getProperty("gw.gateway", GW_URL_PROTOCOLCHECK));
		} else {
			con.append(GW_URL_REAL);
		}
		if (StringUtils.isNotNullString(mode)) {
			con.append("/").append(mode).append("/");
		} else {
			con.append("/").append(GW_SERVER_UC).append("/");
		}
		con.append(url);
		return con.toString();
	}
	
	// WebView 최초 로딩 URL 반환
	public static String getMainUrl() {
		return getUrl("/html/main.html");
	}
	
	private static Map<String, String> mProtocol;

}
