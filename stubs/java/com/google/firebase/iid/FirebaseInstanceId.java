/*
 * STAND-IN for the push service's client: the Firebase Cloud Messaging client
 * (com.google.firebase.iid.FirebaseInstanceId), which is not served.
 * Written from the app's callers (C2DMReceiver.registerFCM); only the members the app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Holds this device's push token. The token is issued by FirebaseInstanceIdService when it is
 * created; until then getToken() returns null.
 */
public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	private String token;

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the token, or null while none has been issued
	 */
	public synchronized String getToken() {
		return token;
	}

	/**
	 * Issues a token if none has been issued yet.
	 * @return true if a new token was issued
	 */
	synchronized boolean issueToken() {
		if (token != null) {
			return false;
		}
		token = "stand-in-" + UUID.randomUUID();
		return true;
	}
}
