/*
 * STAND-IN for the push service's client: the Firebase Cloud Messaging client
 * (com.google.firebase.messaging.FirebaseMessagingService), which is not served.
 * Written from the app's callers (FcmListenerService); only the members the app calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives push messages: onMessageReceived(RemoteMessage) is called once per message.
 */
public class FirebaseMessagingService extends Service {

	/**
	 * Called for each push message.
	 * @param message the message
	 */
	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
