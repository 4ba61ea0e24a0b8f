/*
 * Feeds push messages into FcmListenerService, then checks the notification and where tapping it
 * leads. push() builds the data map, running() fakes the device's task list so the app looks
 * running with a chosen top screen or not running, and tap() starts the notification's content
 * intent, which must target C2dmActivity. A note push opens NoteGroupActivity and an approval push
 * opens SignMainActivity. When the app is not running, a push goes through LoginActivity and Home,
 * and a count that is not a number posts no notification.
 */
package com.alnelix.android.gw.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.activity.C2dmActivity;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.activity.LoginActivity;
import com.alnelix.android.gw.c2dm.service.FcmListenerService;
import com.alnelix.android.gw.note.NoteGroupActivity;
import com.alnelix.android.gw.permission.CheckPermissionActivity;
import com.alnelix.android.gw.sign.SignMainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Receive a push and land on the screen of its kind. */
public class PushTest extends AppTestCase {

	/** The push service hands a message to the app's FirebaseMessagingService. */
	private void push(String kind, String label, String count) {
		// The kind goes under sperator, the text under label and the count under new_count, all as
		// strings.
		Map<String, String> data = new HashMap<>();
		data.put("sperator", kind);
		data.put("label", label);
		data.put("new_count", count);
		// Each call builds a new service instance and calls onMessageReceived directly, as a
		// delivery would.
		Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data, null));
		idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The device's task list, with the app's screen on top (or no task: the app is not running). */
	private void running(Class<? extends Activity> top) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		if (top == null) {
			// An empty task list makes the app look not running, so a tap goes through login.
			shadowOf(am).setTasks(Collections.emptyList());
			return;
		}
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Home is the base of the task, with the given screen on top.
		task.baseActivity = new ComponentName(app, HomeActivity.class);
		task.topActivity = new ComponentName(app, top);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Taps the notification: its intent opens C2dmActivity, which hands the kind on. */
	private Activity tap(int id) throws Exception {
		Notification n = shadowOf(notifications()).getNotification(id);
		assertNotNull("no notification " + id, n);
		// The saved intent is the one wrapped in the notification's PendingIntent, so starting it
		// stands for the tap.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		// Drains every activity started before the tap, so the next getNextStartedActivity returns
		// only what C2dmActivity starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what the app started before the tap
		}
		assertEquals(C2dmActivity.class.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	@Test
	public void aPushOpensTheScreenOfItsKind() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		running(HomeActivity.class);
		push("01", "새 쪽지가 도착했습니다.", "1");
		// Kind 01 posts under the message notification id.
		Notification n = shadowOf(notifications()).getNotification(C2DMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);
		assertEquals("새 쪽지가 도착했습니다.", shadowOf(n).getContentText());
		tap(C2DMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(NoteGroupActivity.class.getName(), opened.getComponent().getClassName());

		// an approval push counts on Home's approval menu and opens the approval boxes
		push("04", "결재할 문서가 있습니다.", "2");
		// The approval push updates the stored approval count that Home's approval menu reads.
		assertEquals(1, com.alnelix.android.gw.preference.GroupwarePreferences.getInstance(home).getSignDocCount());
		tap(C2DMReceiver.C2DM_APPROVAL_NOTIFYCATION_ID);
		assertEquals(SignMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPushGoesThroughLoginWhenTheAppIsNotRunning() throws Exception {
		grantPermissions();
		LoginActivity first = launch();
		// Auto-login is on so that the login started by the tap later can go on to Home by itself.
		first.onAutoLoginClick(first.findViewById(com.alnelix.android.gw.R.id.login_auto));
		typeLogin(first, "alnelix", "hong", "hong1234");
		next();
		push("01", "새 쪽지가 도착했습니다.", "1");
		// The task list is emptied after the push, so at tap time the app looks not running.
		running(null);
		tap(C2DMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The push kind rides on the login intent so that it survives the login.
		assertEquals("01", login.getStringExtra(LoginActivity.EXTRA_PUSH_SEPERATOR));

		// the auto-login reaches Home, which hands the push on again
		start(login);
		assertEquals(CheckPermissionActivity.class, next().getClass()); // granted already
		assertEquals(HomeActivity.class, next().getClass());
		// The test waits 600 ms before looking for the replay that Home starts.
		waitFor(600);
		Intent replay = shadowOf(app).getNextStartedActivity();
		assertEquals(C2dmActivity.class.getName(), replay.getComponent().getClassName());
		// The replay carries the same kind, 01, back to C2dmActivity.
		assertEquals("01", replay.getStringExtra(C2dmActivity.EXTRA_PUSH_SEPERATOR));
	}

	@Test
	public void aMalformedCountDropsThePush() {
		loginToHome("alnelix", "hong", "hong1234");
		// "many" is not a number, so the push is dropped and no notification is posted.
		push("01", "새 쪽지", "many");
		assertEquals(0, shadowOf(notifications()).size());
	}
}
