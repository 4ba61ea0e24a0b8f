package com.alnelix.android.gw.view.wheelview.adapters;

import android.content.Context;

/**
 * 배열의 항목을 보여주는 휠 아답터. 인덱스 i의 글자는 items[i].toString()이다.
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter {

	private final T[] items;

	/**
	 * 생성자
	 * @param context
	 * @param items 항목 배열
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
