/*
 * Contract for a checkable item: reads and sets its checked state and registers change callbacks.
 */
package com.ixriren.android.common.view;

public interface OnCommonRadioLayoutGroupListener
{
	void setChecked(boolean isChecked);
	boolean isChecked();
	void setOnCheckedChangeListener(OnCommonCheckedChangeListener l);
	void setOnCheckedChangeWidgetListener(OnCommonCheckedChangeListener l);
}
