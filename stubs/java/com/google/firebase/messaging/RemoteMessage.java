/*
 * STAND-IN for the push service's client: the Firebase Cloud Messaging client
 * (com.google.firebase.messaging.RemoteMessage), which is not served.
 * Written from the app's callers (FcmListenerService); only the members the app calls.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message: a data map and an optional notification part.
 */
public class RemoteMessage {

	private final Map<String, String> data;
	private final Notification notification;

	/**
	 * @param data the data payload
	 * @param notification the notification part, or null if the message has none
	 */
	public RemoteMessage(Map<String, String> data, Notification notification) {
		this.data = data;
		this.notification = notification;
	}

	public Map<String, String> getData() {
		return data;
	}

	/**
	 * @return the notification part, or null
	 */
	public Notification getNotification() {
		return notification;
	}

	/**
	 * The notification part of a message. The app only checks whether it is present.
	 */
	public static class Notification {
	}
}
