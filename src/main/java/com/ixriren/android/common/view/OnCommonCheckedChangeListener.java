/*
 * Callback that receives a view and its new checked state.
 */
package com.ixriren.android.common.view;

import android.view.View;

public interface OnCommonCheckedChangeListener
{
	void onCheckedChanged(View v, boolean isChecked);
}
