package com.ixriren.android.common.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 패키지 설치 Broadcast를 수신하는 BroadcastReceiver<br>
 * 
 * <pre>
 * AndroidManifest.xml 에 등록하여 사용한다.
 * 
 * [Example] 
 * <receiver android:name="com.ixriren.android.common.installer.InstallBroadcastReceiver">
 *      <intent-filter>
 *          <action android:name="android.intent.action.PACKAGE_ADDED"/>
 *          <action android:name="android.intent.action.LOCALE_CHANGED"/>
 *          <data android:scheme="package"/>
 *      </intent-filter>
 * </receiver>
 * </pre>
 * 
 */
public class InstallBroadcastReceiver extends BroadcastReceiver {
	final private String STR_ACTION_PACKAGE_INSTALLED = "android.intent.action.PACKAGE_INSTALL";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("InstallBroadcastReceiver", "!!!!!!!!!!!!!!!!!!!!!!!! STR_ACTION_PACKAGE_INSTALLED");
		String action = intent.getAction();

		if (action.equals(STR_ACTION_PACKAGE_INSTALLED)) {
			
		}
	}

}
