package com.ixriren.android.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * <p>
 * Dialog utility 로 버튼생성 이벤트 를 위해 작성되었다.
 * </p>
 */
public class DialogUtils {
	
	/**
	 * <p>
	 * 버튼클릭 이벤트를 위한 리스너
	 * </p>
	 */
	public interface OnDialogButtonListener {
		/**
		 * <p>
		 * Positive button click event
		 * </p>
		 * @param dialog
		 * @see DialogInterface
		 */
		public void onDialogPositiveClick(DialogInterface dialog);
		
		/**
		 * Called only from the negative button. There is no neutral button.
		 */
		public void onDialogNegativeClick(DialogInterface dialog);
	}

	
	/**
	 * Dialog lib for 2 button set event
	 * @param context	Application context
	 * @param title		title name
	 * @param message	message name
	 * @param positiveBt positive btn name
	 * @param negativeBt negative btn name
	 * @param onDialogButtonListener event listener
	 */
	public static AlertDialog.Builder createDialog(Context context, String title, String message, String positiveBt, String negativeBt, final OnDialogButtonListener onDialogButtonListener) {
		AlertDialog.Builder aBuild = new AlertDialog.Builder(context);
		aBuild.setTitle(title);
		aBuild.setMessage(message);
		// A null label leaves that button out. Tapping a button still dismisses the dialog when
		// the listener is null.
		if (positiveBt != null) {
			aBuild.setPositiveButton(positiveBt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onDialogButtonListener != null) {
						onDialogButtonListener.onDialogPositiveClick(dialog);
					}
				}
			});
		}
		if (negativeBt != null) {
			aBuild.setNegativeButton(negativeBt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onDialogButtonListener != null) {
						onDialogButtonListener.onDialogNegativeClick(dialog);
					}
				}
			});
		}
		// The builder is returned unshown so callers can add more before create() or show().
		return aBuild;
	}
	
	/**
	 * Dialog lib for 2 button set event
	 * @param context	Application context
	 * @param title		title name resource id
	 * @param message	message name resource id
	 * @param positiveBt positive btn name resource id
	 * @param negativeBt negative btn name resource id
	 * @param onDialogButtonListener event listener
	 */
	public static AlertDialog.Builder createDialog(Context context, int title, int message, int positiveBt, int negativeBt, final OnDialogButtonListener onDialogButtonListener) {
		AlertDialog.Builder aBuild = new AlertDialog.Builder(context);
		aBuild.setTitle(title);
		aBuild.setMessage(message);
		// Resource ids of 0 or less leave that button out. Title and message are passed on
		// unchecked.
		if (positiveBt > 0) {
			aBuild.setPositiveButton(positiveBt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onDialogButtonListener != null) {
						onDialogButtonListener.onDialogPositiveClick(dialog);
					}
				}
			});
		}
		if (negativeBt > 0) {
			aBuild.setNegativeButton(negativeBt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onDialogButtonListener != null) {
						onDialogButtonListener.onDialogNegativeClick(dialog);
					}
				}
			});
		}
		return aBuild;
	}

	/**
	 * Dialog lib for 2 button set event
	 * @param context	Application context
	 * @param title		title name
	 * @param message	message name
	 * @param positiveBt positive btn name
	 * @param negativeBt negative btn name
	 * @param onDialogButtonListener event listener
	 */
	public static void showDialog(Context context, String title, String message, String positiveBt, String negativeBt, final OnDialogButtonListener onDialogButtonListener) {
		// show() needs a context that can host a window, such as an Activity.
		createDialog(context, title, message, positiveBt, negativeBt, onDialogButtonListener).show();
	}
	
	/**
	 * Dialog lib for 2 button set event
	 * @param context	Application context
	 * @param title		title name resource id
	 * @param message	message name resource id
	 * @param positiveBt positive btn name resource id
	 * @param negativeBt negative btn name resource id
	 * @param onDialogButtonListener event listener
	 */
	public static void showDialog(Context context, int title, int message, int positiveBt, int negativeBt, final OnDialogButtonListener onDialogButtonListener) {
		createDialog(context, title, message, positiveBt, negativeBt, onDialogButtonListener).show();
	}

	public static Dialog createProgressDialog(Context context, int layoutResId) {
		Dialog aDialog = new Dialog(context);
		// The theme is set before setContentView, so the layout is inflated under it.
		aDialog.getWindow().getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		aDialog.setContentView(layoutResId);
		return aDialog;
	}
	
	/**
	 * The dialog is not returned, so it cannot be dismissed from here. Keep the result of
	 * createProgressDialog when the dialog must be closed.
	 */
	public static void showProgressDialog(Context context, int layoutResId) {
		createProgressDialog(context, layoutResId).show();
	}
}
