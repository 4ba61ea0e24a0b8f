/*
 * Routes a request that carries an EXTRA_CALL_ACTIVITY value. With no session it opens the login
 * action and passes the value along under C2dmActivity's extra key. Otherwise it opens the note
 * main screen for "01" and the home screen for any other value. It finishes itself in every case,
 * so it never stays visible. uriToPath is a separate helper that turns a content or file URI into
 * a filesystem path.
 */
package com.alnelix.android.gw.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.data.SessionData;

public class CallActionMGWActivity extends Activity {
	
	private static final String TAG = CallActionMGWActivity.class.getSimpleName();
	
	public static final String EXTRA_CALL_ACTIVITY = "EXTRA_CALL_ACTIVITY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c2dm);
		GroupwareApp.settingStickMode();

		Intent intent = getIntent();
		// Without the extra nothing is started, and the activity just finishes below.
		if(intent != null && intent.hasExtra(EXTRA_CALL_ACTIVITY))
		{
			String cdGwSeperator = intent.getStringExtra(EXTRA_CALL_ACTIVITY);
			
			GroupwareApp groupwareApp = (GroupwareApp) getApplication();
			
			SessionData data = groupwareApp.getSessionData();
			// A null session sends the user to login, and the value rides along in that intent.
			if(data == null)
			{
				// CLEAR_TOP with SINGLE_TOP reuses a login instance already on the stack instead
				// of stacking a new one.
				final int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
				Intent loginActivity = IntentBuilder.gotoAction (false, "com.alnelix.android.gw.action.LOGIN");
				loginActivity.addFlags (flag);
				loginActivity.putExtra(C2dmActivity.EXTRA_PUSH_SEPERATOR, cdGwSeperator);
				loginActivity.setType("alnelix/groupware");
				startActivity(loginActivity);	
			}
			else
			{
				// equals is called on the extra's value, so the comparison is exact and
				// case-sensitive.
				if(cdGwSeperator.equals("01")) {
					ActionConfig.goHomeRedirect(this, "com.alnelix.android.gw.action.NOTE_MAIN", null);
				} else {
					Intent homeIntent = new Intent("com.alnelix.android.gw.action.HOME");
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
					homeIntent.setType ("alnelix/groupware");
					startActivity(homeIntent);
				}
			}
		}
		
		finish();
	}
	
	public String uriToPath(Uri uri) {
		if (uri == null) {
			return null;
		}

		String realPath = null;
		if (uri.getScheme().equalsIgnoreCase ("content")) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cs_file = getContentResolver().query(uri, projection, null, null, null);
			try {
				if (cs_file.getCount() > 0) {
					cs_file.moveToFirst();
					realPath = cs_file.getString(cs_file.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cs_file.close();
			}
		} else if (uri.getScheme().equalsIgnoreCase ("file")) {
			realPath = uri.getPath();
		}

		return realPath;
	}

}
