package com.alnelix.android.gw.provider;

import android.content.Context;

import com.ixriren.android.common.location.GPSInfoUtil;

/**
 * 마지막으로 알려진 위치(위도, 경도)를 알려주는 싱글톤. 위치는 GPSInfoUtil이 읽는다.
 */
public class LocationHelper {

	private static LocationHelper instance;

	private final GPSInfoUtil gpsInfo = new GPSInfoUtil();
	private boolean listening;

	private LocationHelper() {
	}

	/**
	 * 처음 부를 때 위치 수신을 시작한다. 위치 권한이 없으면 다음에 부를 때 다시 시도한다.
	 * @param context
	 * @return LocationHelper
	 */
	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper();
		}
		if (!instance.listening) {
			try {
				instance.gpsInfo.setGPSListener(context.getApplicationContext());
				instance.listening = true;
			} catch (SecurityException e) {
				// 위치 권한이 없으면 위치는 0.0으로 남는다.
			}
		}
		return instance;
	}

	/**
	 * @return 마지막 위도 (모르면 0.0)
	 */
	public double getLat() {
		return gpsInfo.getLatitude();
	}

	/**
	 * @return 마지막 경도 (모르면 0.0)
	 */
	public double getLng() {
		return gpsInfo.getLongitude();
	}
}
