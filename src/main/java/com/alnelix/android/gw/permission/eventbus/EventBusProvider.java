package com.alnelix.android.gw.permission.eventbus;

import com.squareup.otto.Bus;

/**
 * 권한 확인 결과(PermissionEvent)를 전달하는 앱 전체 공용 이벤트 버스
 */
public final class EventBusProvider {

	private static final Bus BUS = new Bus();

	private EventBusProvider() {
	}

	/**
	 * @return 공용 Bus (메인 스레드에서 사용)
	 */
	public static Bus getInstance() {
		return BUS;
	}
}
