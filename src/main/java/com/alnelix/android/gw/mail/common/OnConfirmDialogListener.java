/*
 * Single-method callback contract that receives a view and an untyped object argument.
 */
package com.alnelix.android.gw.mail.common;

import android.view.View;

public interface OnConfirmDialogListener {
	public void onConfirmClick(View view, Object obj);
}
