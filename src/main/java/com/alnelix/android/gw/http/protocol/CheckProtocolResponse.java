package com.alnelix.android.gw.http.protocol;

import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.config.UrlConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Parsing this response has side effects: the PROTOCOL and FUNCTION setters push their maps into
 * UrlConfig and MenuConfig rather than keeping them here.
 */
public class CheckProtocolResponse {
	
	boolean isCheck;
	public boolean isCheck() {
		return isCheck;
	}

	@JsonProperty("CHECK_YN")
	public void setCheck(String check) {
		// Only an exact "Y" sets the flag. "y", null or a missing CHECK_YN key all leave it false.
		if("Y".equals(check)) {
			isCheck = true;
		} else {
			isCheck = false;
		}
	}

	Map<String, String> protocol;

	/**
	 * 프로토콜 URL을 설정한다.<br>
	 * @param protocol URL 리스트
	 */
	@JsonProperty("PROTOCOL")
	public void setList(List<ProtocolInfo> protocol) {
		// Builds a task code to URL map. If a task code repeats, the later entry wins. A JSON null
		// list fails at protocol.size().
		Map<String, String> urlMap = new HashMap<String, String>(protocol.size());
		
		for(ProtocolInfo info : protocol) {
			urlMap.put(info.getTaskCode(), info.getProtocolUrl());
		}
		
		// This replaces the URLs the rest of the app reads from UrlConfig. The map is not stored
		// on this object.
		UrlConfig.setProtocol(urlMap);
	}

	/**
	 * 그룹웨어 기능 정보를 설정한다.<br>
	 * @param function 기능 리스트
	 */
	@JsonProperty("FUNCTION")
	public void setFunctionList(List<FunctionInfo> function) {

		// Builds a function code to enabled map. If a function code repeats, the later entry wins.
		Map<String, Boolean> functionMap = new HashMap<String, Boolean>(function.size());
		
		for(FunctionInfo info : function) {
			
			functionMap.put(info.getFunctionCode(), info.isEnable());
		}
		
		// Hands the map to MenuConfig, which decides which menu functions are on.
		MenuConfig.setMenuFunction(functionMap);
	}

	public static class ProtocolInfo {
		String taskCode;

		public String getTaskCode() {
			return taskCode;
		}

		/**
		 * 태스크 코드를 설정한다.<br>
		 * @param taskCode 태스크 코드 
		 */
		@JsonProperty("TASK_CD")
		public void setTaskCode(String taskCode) {
			this.taskCode = taskCode;
		}

		String protocolUrl;

		public String getProtocolUrl() {
			return protocolUrl;
		}

		/**
		 * 프로토콜 URL을 설정한다.<br>
		 * @param protocolUrl 프로토콜 URL 문자열 
		 */
		@JsonProperty("PROTOCOL_URL")
		public void setProtocolUrl(String protocolUrl) {
			this.protocolUrl = protocolUrl;
		}
	}
	
	public static class FunctionInfo {
		String functionCode;
		
		/**
		 * A function whose ENABLE_YN key is absent stays enabled.
		 */
		boolean bEnable = true;
		
		/**
		 * 기능코드 정보를 반환한다.<br>
		 * @return 기능 코드
		 */
		public String getFunctionCode() {
			return functionCode;
		}

		/**
		 * 기능코드를 설정한다.<br>
		 * @param functionCode 기능코드
		 */
		@JsonProperty("FUNCTION_CD")
		public void setFunctionCode(String functionCode) {
			this.functionCode = functionCode;
		}

		/**
		 * 기능의 활성화 정보를 반환한다.<br>
		 * @return 기능의 활성화 정보
		 */
		public boolean isEnable() {
			return bEnable;
		}

		/**
		 * 기능의 활성화 정보를 설정한다.<br>
		 * @param enable 활성화: Y, 비활성화: N
		 */
		@JsonProperty("ENABLE_YN")
		public void setEnable(String enable) {
			// Once ENABLE_YN is present, anything but an exact "Y", including null, disables the
			// function.
			bEnable = "Y".equals(enable);
		}
		
	}
	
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

	public static class AppInfo {
		String url;
		
		int ver;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getVer() {
			return ver;
		}

		public void setVer(int ver) {
			this.ver = ver;
		}
	}
}
