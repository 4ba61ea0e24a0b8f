package com.ixriren.android.common.json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 문자열 <-> 객체 변환 (Jackson 1.x)
 * <br>Keys a bean does not declare are skipped, not treated as an error. Neither method throws:
 * a failure is logged and gives null.
 */
public class JSONUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * JSON 문자열을 객체로 변환한다.
	 * @param json JSON 문자열
	 * @param type 변환할 클래스
	 * @return 변환된 객체, null or unparsable input gives null
	 */
	public static <T> T toBeanObject(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 객체를 JSON 문자열로 변환한다.
	 * @param object 변환할 객체
	 * @return JSON 문자열, null when the object cannot be serialized
	 */
	public static String toJsonString(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
