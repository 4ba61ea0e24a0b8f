/*
 * Shows one warning dialog that cannot be cancelled, in a dimmed, centred window four fifths of
 * the screen wide. The message comes from a parcelable error-info extra, else from a plain message
 * extra, else from a default session-terminated string. onCreate fills the error field before
 * calling showDialog, so onCreateDialog can read it. Pressing OK either starts a follow-up action
 * given by extras or just finishes. Each resume broadcasts an unregister intent for note
 * notifications.
 */
package com.alnelix.android.gw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.R;

public class ErrorActivity extends Activity {

	private static final String TAG = ErrorActivity.class.getSimpleName();

	/**
	 * Serves both as the dialog id and as the error code for errors built here from text.
	 */
	private static final int DIALOG_ERROR = -1000;

	public static final String EXTRA_ERROR_INFO = "extra_error_info";

	public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";
	
	public static final String EXTRA_AFTER_ACTION = "extra_error_after_action";
	
	public static final String EXTRA_AFTER_ACTION_TYPE = "extra_error_after_action_type";

	/**
	 * The window width is w*(5-1)/5, e.g. a 1080-pixel-wide screen gives 864.
	 */
	private static final int WIDTH_SPACE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		// Precedence: an error-info object wins over a message string, which wins over the default
		// text.
		if (intent.hasExtra(EXTRA_ERROR_INFO)) {
			error = intent.getParcelableExtra(EXTRA_ERROR_INFO);
		} else if (intent.hasExtra(EXTRA_ERROR_MESSAGE)) {
			error = new TmozErrorInfo(null, DIALOG_ERROR, intent.getStringExtra(EXTRA_ERROR_MESSAGE));
		} else {
			error = new TmozErrorInfo(null, DIALOG_ERROR, getString(R.string.error_session_terminate));
		}
		// This must come after error is assigned, because the dialog builder reads
		// error.getDescription().
		showDialog(DIALOG_ERROR);
		
		int w = SystemUtils.getPhoneWidth(this);
		ViewGroup.LayoutParams lp = getWindow().getAttributes(); 
		lp.width = (w*(WIDTH_SPACE-1))/WIDTH_SPACE; 
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setFlags (WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The cast is needed because setAttributes takes WindowManager.LayoutParams, while lp is
		// held as the base type.
		getWindow().setAttributes ((WindowManager.LayoutParams) lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// NoteNotiService (노트알림) 시작 제한
		Intent unIntent = new Intent("com.alnelix.android.gw.NOTE_NOTI_UNREGISTER");
		sendBroadcast(unIntent);
	}

	/**
	 * Assigned only in onCreate, before the dialog is created.
	 */
	private TmozErrorInfo error;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_ERROR:
			// Because setCancelable(false) stops back from dismissing the dialog, OK is the only
			// way out.
			return new AlertDialog.Builder(ErrorActivity.this)
				.setTitle(R.string.warning)
				.setMessage(error.getDescription())
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						
						Intent intent = getIntent();
						String afterAction = intent.getStringExtra(EXTRA_AFTER_ACTION);
						String afterActionType = intent.getStringExtra(EXTRA_AFTER_ACTION_TYPE);
						
						// With a follow-up action that action is started and this activity is
						// finished; without one, OK simply closes it. overridePendingTransition(0, 0)
						// switches without animation.
						if(afterAction != null) {
							Intent openPassIntent = IntentBuilder.gotoAction(false, afterAction);
							// The type comes from its own extra and is null when that extra is
							// absent.
							openPassIntent.setType(afterActionType);
							startActivity (openPassIntent);
							finish();
							overridePendingTransition(0, 0);
						} else {
							finish();
						}
						
					}
				})
				.create();
		}

		// Any other id falls through to the framework default.
		return super.onCreateDialog(id);
	}
}
