package com.alnelix.android.gw.view.wheelview;

/**
 * 휠의 현재 값이 바뀔 때 호출되는 리스너
 */
public interface OnWheelChangedListener {
	/**
	 * 휠의 현재 값이 바뀌면 호출된다. setCurrentValue로 바뀌든 스크롤로 바뀌든, 값이 실제로 달라질 때마다 호출된다.
	 * @param wheel 값이 바뀐 휠
	 * @param oldValue 이전 인덱스
	 * @param newValue 새 인덱스
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
