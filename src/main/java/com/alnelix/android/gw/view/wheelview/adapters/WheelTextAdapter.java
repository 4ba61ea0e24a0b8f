package com.alnelix.android.gw.view.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelView 항목 아답터의 공통 부분. 항목마다 setItemResource의 레이아웃을 inflate하고,
 * 그 안의 setItemTextResource TextView에 항목 글자를 넣는다.
 */
public abstract class WheelTextAdapter {

	private final Context context;
	private int itemResource;
	private int itemTextResource;

	protected WheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 항목 레이아웃을 설정한다.
	 * @param itemResource 레이아웃 리소스 ID
	 */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/**
	 * 항목 레이아웃 안에서 글자를 표시할 TextView를 설정한다.
	 * @param itemTextResource TextView ID
	 */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * @return 항목 개수
	 */
	public abstract int getItemsCount();

	/**
	 * @param index 항목 인덱스 (0부터)
	 * @return 항목에 표시할 글자
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * 항목 뷰를 만든다.
	 * @param index 항목 인덱스
	 * @param parent 항목을 담을 레이아웃 (LayoutParams에 쓰이며, 항목을 붙이지는 않는다)
	 * @return 항목 뷰
	 */
	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResource);
		text.setText(getItemText(index));
		return view;
	}
}
