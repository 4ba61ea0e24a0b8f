/*
 * Logs in from the launcher against the test server and checks the home screen. The company name
 * and unread counts come from the server's state, and the counts refresh after that state changes
 * and the user comes back. A menu click starts its screen's intent, but a function the server
 * turns off shows an error dialog and starts nothing.
 */
package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home dashboard, its menus and the unread counts from the server. */
public class HomeTest extends AppTestCase {

	@Test
	public void showsTheCompanyAndTheUnreadCounts() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		assertEquals("알넬릭스", text(home, R.id.home_comp_name));
		// two unread notes, one report to read, two unread mails
		waitUntil(() -> text(home, R.id.home_mail_number).length() > 0);
		assertEquals("2", text(home, R.id.home_note_number));
		assertEquals("2", text(home, R.id.home_mail_number));
		assertEquals("1", text(home, R.id.home_diary_number));

		// a colleague sends a note while the user is away
		server.state.notes.put(new JSONObject().put("mid", 3).put("from", "park").put("to", new JSONArray().put("hong"))
				.put("text", "점심 같이 하실래요?").put("date", "20261203").put("time", "113000"));
		// Gives the server time with the new note in its state before home is resumed and asks for
		// the counts again.
		Thread.sleep(300);
		leaveAndReturn(home);
		waitUntil(() -> "3".equals(text(home, R.id.home_note_number)));
	}

	@Test
	public void menusOpenTheirScreensAndADisabledOneRefuses() throws Exception {
		// Turning the Mail function off before login makes home disable the mail layout.
		server.state.functions.put("Mail", "N");
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		assertFalse(home.findViewById(R.id.home_mail_layout).isEnabled());

		click(home, R.id.home_note_layout);
		assertEquals(ActionConfig.ACTION_NOTE_GROUP_LIST, shadowOf(app).getNextStartedActivity().getAction());
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		idle();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(home.getString(R.string.error_cannot_use_menu), message.getText().toString());
		// The note menu's intent was already taken from the queue, so an empty queue shows the
		// refused mail menu started nothing.
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
	}
}
