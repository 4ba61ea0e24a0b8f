/*
 * Reacts to Firebase instance-ID token refreshes by passing this service as the context to
 * C2DMReceiver.registerFCM; nothing else runs here.
 */
package com.alnelix.android.gw.c2dm.service;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alnelix.android.gw.c2dm.C2DMReceiver;

public class FcmInstanceIDListenerService extends FirebaseInstanceIdService {
	private static final String TAG = "FcmInstanceIDListenerService";
	@Override
	public void onTokenRefresh() {
		
		C2DMReceiver.registerFCM(this);
		
	}

}
