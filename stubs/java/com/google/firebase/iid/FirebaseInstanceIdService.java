/*
 * STAND-IN for the push service's client: the Firebase Cloud Messaging client
 * (com.google.firebase.iid.FirebaseInstanceIdService), which is not served.
 * Written from the app's callers (FcmInstanceIDListenerService); only the members the app calls.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * When first created it issues the device token (see FirebaseInstanceId) and reports it through
 * onTokenRefresh().
 */
public class FirebaseInstanceIdService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		if (FirebaseInstanceId.getInstance().issueToken()) {
			onTokenRefresh();
		}
	}

	/**
	 * Called when a new token has been issued.
	 */
	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
