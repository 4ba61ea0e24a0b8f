/*
 * Shows the about screen inside the common title and content frame, loads the shared preferences,
 * and ignores HTTP callbacks.
 */
package com.alnelix.android.gw.setting;

import android.os.Bundle;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.preference.GroupwarePreferences;

public class SettingAboutActivity extends CommonActivity {

	GroupwarePreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_about);
		super.setGWContent(R.layout.activity_setting_about);

		// When the base check returns true, onCreate returns here and mPreferences is left null.
		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		mPreferences = GroupwarePreferences.getInstance(this);
	}
	
	@Override
	protected void onHttpReceive(String action, Object object) {

	}

}
