/*
 * Receives a push routing value in an intent extra and rebroadcasts it to permission-holding
 * receivers, then finishes without showing anything. A missing intent or an empty value ends it at
 * once, with no broadcast.
 */
package com.alnelix.android.gw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnelix.android.gw.GroupwareApp;

public class C2dmActivity extends Activity {

	/**
	 * CallActionMGWActivity also sets this key when it forwards a value to the login screen.
	 */
	public static final String EXTRA_PUSH_SEPERATOR = "EXTRA_PUSH_SEPERATOR";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GroupwareApp.settingStickMode();

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		String cdGwSeperator = intent.getStringExtra(EXTRA_PUSH_SEPERATOR);
		if (cdGwSeperator == null || cdGwSeperator.length() == 0) {
			finish();
			return;
		}


		{
			Intent brodcastIntent = new Intent("com.alnelix.android.gw.PUSH_MOVE_NOTIFICATION");
			brodcastIntent.putExtra("seperator", cdGwSeperator);
			// Only receivers holding the named permission get the broadcast.
			sendBroadcast(brodcastIntent, "com.alnelix.android.gw.permission.manifestReceiver");
		}
		

		finish();
	}

}
