/*
 * Single-method callback contract that receives a view and an untyped object.
 */
package com.alnelix.android.gw.mail.common;

import android.view.View;

public interface OnCancelDialogListener {
	public void onCancelClick(View view, Object obj);
}
