/*
 * Callback for row taps and check changes on organization items.
 */
package com.alnelix.android.gw.organize.adapter;

public interface OnOrganizeListener<T> {

	public void onListClick(T info);

	public void onCheckMode(T info, int selectType, int selectMode, boolean isChecked);

}
