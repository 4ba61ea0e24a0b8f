/*
 * Covers the notification settings reached from Home's settings screen. Each kind's switch sends a
 * P096 request with a function code and a "0"/"1" flag, and the switch only changes once the
 * server answers, so the tests wait for the change. The master switch turns every kind off and
 * hides the detail row. The last test feeds a push message to `FcmListenerService` directly and
 * checks the posted notification's `defaults` after sound was switched off.
 */
package com.alnelix.android.gw.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.service.FcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Push-notification settings, on the server (P096) and on the phone. */
public class NotiSettingTest extends AppTestCase {

	/**
	 * Opens the settings screen from Home and returns it.
	 */
	private Activity settings(Activity home) {
		((HomeActivity) home).onSettingClick(null);
		return next();
	}

	@Test
	public void aKindSwitchedOffReachesTheServerAndTheNextLogin() throws Exception {
		Activity main = settings(loginToHome("alnelix", "hong", "hong1234"));
		// Notifications start switched on for this user.
		assertTrue(main.findViewById(R.id.setting_main_notify).isSelected());
		((SettingMainActivity) main).onNotiInfoClick(null);
		Activity detail = next();
		click(detail, R.id.noti_note_check);
		// The switch changes only after the server's answer, so the test polls for it.
		waitUntil(() -> !detail.findViewById(R.id.noti_note_check).isSelected());
		JSONObject request = server.received("P096").get(0).json;
		assertEquals("note", request.getString("funcCd"));
		assertEquals("0", request.getString("pushyn"));
		// The fake server keeps each user's per-kind flags, and the note flag is now "0".
		assertEquals("0", server.state.pushYn.get("hong").getString("note"));

		// the master switch turns every kind off
		detail.onBackPressed();
		idle();
		click(main, R.id.setting_main_notify);
		waitUntil(() -> !main.findViewById(R.id.setting_main_notify).isSelected());
		assertEquals(View.GONE, main.findViewById(R.id.setting_noti_detail_layout).getVisibility());
		// No kind in the server's stored flags is still "1" after the master switch goes off.
		assertFalse(server.state.pushYn.get("hong").toString().contains("\"1\""));
	}

	@Test
	public void aKindTappedBeforeTheLastAnswerLeavesTheOthersAlone() throws Exception {
		Activity main = settings(loginToHome("alnelix", "hong", "hong1234"));
		((SettingMainActivity) main).onNotiInfoClick(null);
		Activity detail = next();
		click(detail, R.id.noti_note_check);
		waitUntil(() -> !detail.findViewById(R.id.noti_note_check).isSelected());
		// The second tap comes before the mail request is answered.
		detail.findViewById(R.id.noti_mail_check).performClick();
		detail.findViewById(R.id.noti_sign_check).performClick();
		waitUntil(() -> !detail.findViewById(R.id.noti_mail_check).isSelected());
		assertTrue(detail.findViewById(R.id.noti_sign_check).isSelected());
		assertTrue(detail.findViewById(R.id.noti_board_check).isSelected());
		// Only note and mail reached the server; the sign tap made while a request was pending
		// sent nothing and left its switch on.
		assertEquals(2, server.received("P096").size());
	}

	@Test
	public void aPushObeysTheSoundAndVibrationSwitches() {
		Activity main = settings(loginToHome("alnelix", "hong", "hong1234"));
		((SettingMainActivity) main).onNotiInfoClick(null);
		Activity detail = next();
		// Switches sound off, leaving vibration on.
		click(detail, R.id.noti_sound_check);
		detail.onBackPressed();
		idle();

		Map<String, String> data = new HashMap<>();
		// The key is spelled as the service reads it; "05" with a label is the message this test
		// feeds to `FcmListenerService`.
		data.put("sperator", "05");
		data.put("label", "새 공지가 있습니다.");
		Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data, null));
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(C2DMReceiver.C2DM_NOTICE_NOTIFYCATION_ID);
		// With sound off, the notification's defaults are only vibration.
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
	}
}
