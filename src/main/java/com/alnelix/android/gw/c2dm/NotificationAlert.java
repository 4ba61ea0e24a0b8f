/*
 * Shows a pushed title and message as a dialog over a title-less activity that keeps the screen
 * on. It releases the CPU wake lock held through PushWakeLock when the user answers or when the
 * screen-off timeout passes. Both buttons cancel the timer, release the lock and finish, and the
 * view button first starts the package's TestC2dm activity.
 */
package com.alnelix.android.gw.c2dm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationAlert extends Activity {
	/**
	 * Assigned at the end of onCreate; the button handlers only read it on later clicks, after it
	 * is set.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before the dialog or any content is attached to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 화면 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		String title = b.getString("title");
		String msg = b.getString("msg");

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				timer.cancel();
				PushWakeLock.releaseCpuLock();
				finish();
			}
		});

		ab.setNegativeButton("보기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent().setClassName(getPackageName(), getPackageName() + ".TestC2dm"));
				timer.cancel();
				PushWakeLock.releaseCpuLock();
				finish();
			}
		});

		ab.setTitle(title);
		ab.setMessage(msg);
		ab.show();

		// Delay in milliseconds equal to the system screen-off timeout, or 15000 when the setting
		// is absent, so the lock is released about when the screen would turn off.
		int srcTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);

		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				PushWakeLock.releaseCpuLock();
			}
		};

		// The timer is cancelled by either button, so it only fires if no button was pressed
		// before the timeout.
		timer = new Timer();
		timer.schedule(task, srcTime);
	}
}
