/*
 * Contract for a checkable group member: query and set the checked state, plus two separate change
 * listeners.
 */
package com.alnelix.android.gw.view;

public interface OnCommonRadioLayoutGroupListener {
	public boolean isChecked();
	public void setChecked(boolean checked);
	public void setOnCheckedChangeListener(OnCommonCheckedChangeListener listener);
	public void setOnCheckedChangeWidgetListener(OnCommonCheckedChangeListener listener);
}
