/*
 * Receives Firebase messages and rebroadcasts each non-null one as a
 * "com.alnelix.android.gw.c2dm.FCM_RECEIVE" intent. Only the message's data map is copied into the
 * extras, key by key; the notification part is not forwarded. Only receivers holding the named
 * permission get the broadcast.
 */
package com.alnelix.android.gw.c2dm.service;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmListenerService extends FirebaseMessagingService {
	private static final String TAG = "FcmListenerService";
	@Override
	public void onMessageReceived(RemoteMessage message) {

		// 메시지를 받으면 무조건 보낸다.
		if(message == null) return;
		
		boolean hasData = (message.getData() == null?false:true);
		boolean hasNotiData = (message.getNotification() == null?false:true);
		
		Bundle notiBundle = new Bundle();
		if(hasData){
			
			// An exception during the copy ends the loop silently, and the broadcast still goes
			// out with whatever keys were copied before it.
			try {
				for(String key : message.getData().keySet()) {
					notiBundle.putString(key, message.getData().get(key));
				}
			}catch (Exception e){}
			
		}
		
		Intent i = new Intent("com.alnelix.android.gw.c2dm.FCM_RECEIVE");
		i.putExtras(notiBundle);
		sendBroadcast(i, "com.alnelix.android.gw.permission.manifestReceiver");
		
		
	}

}
