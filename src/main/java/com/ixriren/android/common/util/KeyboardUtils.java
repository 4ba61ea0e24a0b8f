/*
 * Shows or hides the soft keyboard through the InputMethodManager, either for an Activity plus
 * EditText or for a bare Window. Showing is deferred 500 ms on a one-shot Timer and toggles the
 * keyboard. Hiding uses the window token of the currently focused view, and nothing happens when
 * no view has focus.
 */
package com.ixriren.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {
	
	/**
	 * 키보드 띄우기/내리기
	 * @param activity
	 * @param show	true=키보드 띄우기 / false=키보드 내리기
	 * @param editText
	 */
	public static void softKeyboardLuncher(Activity activity, boolean show, EditText editText){
		if(activity == null) return;
		// The EditText supplies only the context; the activity is used for the null check and,
		// when hiding, for its focused view.
		final InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(show){
			// The Timer runs the toggle once after 500 ms on its own thread, and time.cancel()
			// inside run ends that thread so no timer outlives the call.
			final Timer time = new Timer();
			time.schedule(new TimerTask() {
				
				@Override
				public void run() {
					manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					time.cancel();
				}
			}, 500);
		}
		else if(!show && activity.getCurrentFocus()!=null) manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
	
	public static void softKeyboardLuncher(Window window, boolean show){
		if(window == null) return;
		final InputMethodManager manager = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(show){
			final Timer time = new Timer();
			time.schedule(new TimerTask() {
				
				@Override
				public void run() {
					manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					time.cancel();
				}
			}, 500);
		}
		else if(!show && manager != null && window.getCurrentFocus()!=null) manager.hideSoftInputFromWindow(window.getCurrentFocus().getWindowToken(), 0);
	}
	
	
	/**
	 * 키보드가 활성화 되었는지 체크
	 * @param editText
	 * @return false=키보드 미활성화 / true=키보드 활성화
	 */
	public static boolean isSoftKeyboardLuncher(EditText editText){
		final InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() is called without a view, so the EditText serves only to reach the service.
		return manager.isActive();
	}
}
