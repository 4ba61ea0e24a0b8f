package com.alnelix.android.gw.c2dm;

import android.content.Context;
import android.os.PowerManager;

/**
 * 푸시를 처리하는 동안 화면을 켜 두는 wake lock. 알림 설정의 light(NotiInfo.isLight)가 켜져 있을 때 쓴다.
 */
public class PushWakeLock {

	/** 해제가 빠져도 이 시간 뒤에는 풀린다 (ms) */
	private static final long TIMEOUT = 10 * 1000L;

	private static PowerManager.WakeLock sCpuWakeLock;

	/**
	 * 화면을 켜고 wake lock을 잡는다. 이미 잡고 있으면 아무것도 하지 않는다.
	 * 해제 뒤에도 화면은 화면 꺼짐 시간만큼 켜져 있다(ON_AFTER_RELEASE).
	 * @param context
	 */
	public static synchronized void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "gw:PushWakeLock");
		sCpuWakeLock.acquire(TIMEOUT);
	}

	/**
	 * wake lock을 푼다. 잡고 있지 않으면 아무것도 하지 않으므로 여러 번 불러도 된다.
	 */
	public static synchronized void releaseCpuLock() {
		if (sCpuWakeLock == null) {
			return;
		}
		if (sCpuWakeLock.isHeld()) {
			sCpuWakeLock.release();
		}
		sCpuWakeLock = null;
	}
}
