package com.alnelix.android.gw.view.wheelview.adapters;

import android.content.Context;

/**
 * min부터 max까지의 숫자를 보여주는 휠 아답터. 인덱스 i의 글자는 String.format(format, min + i)이다.
 */
public class NumericWheelAdapter extends WheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	/**
	 * 생성자
	 * @param context
	 * @param minValue 첫 항목의 값
	 * @param maxValue 마지막 항목의 값
	 * @param format 항목 글자 형식 (예: "%02d월")
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.format(format, minValue + index);
	}
}
