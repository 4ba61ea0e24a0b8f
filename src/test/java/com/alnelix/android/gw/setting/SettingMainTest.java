/*
 * Tests the settings screen: auto-login, resetting or deleting the local notes, resetting the mail
 * of the account only, a menu the company lacks, my profile and about. `openSettings` logs in as a
 * given user and keeps Home in `home` for later returns. `localNotes` counts the note table
 * straight from the database. `confirmLatestDialog` reads and confirms whichever dialog was shown
 * last. Several steps show two dialogs in a row (question, then completion), so the helper is
 * called twice.
 */
package com.alnelix.android.gw.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.ixriren.mail.database.MailBoxDataBaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The local settings and maintenance, my profile, and about. */
public class SettingMainTest extends AppTestCase {

	/**
	 * Set by `openSettings` so a test can later return to Home or reopen settings from it.
	 */
	private Activity home;

	private Activity openSettings(String id, String password) {
		home = loginToHome("alnelix", id, password);
		((HomeActivity) home).onSettingClick(null);
		return next();
	}

	private int localNotes() {
		try (Cursor c = UcDataBaseHelper.getInstance(app).getDatabase()
				.rawQuery("SELECT COUNT(*) FROM " + NoteDBHelper.TABLE_NAME_NOTE, null)) {
			// `COUNT(*)` gives one row, so the first column of the first row is the count.
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** The message of the dialog shown last, and presses its confirm button. */
	private String confirmLatestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		String message = ((TextView) d.findViewById(R.id.message)).getText().toString();
		View group = d.findViewById(R.id.btn_group_confirm_cancel);
		(group.getVisibility() == View.VISIBLE ? group : d.findViewById(R.id.btn_group_confirm)).findViewById(R.id.btn_confirm).performClick();
		idle();
		return message;
	}

	@Test
	public void autoLoginAndRestoringTheNotesFromTheServer() {
		Activity settings = openSettings("hong", "hong1234");
		// The notes are synced in the background after log-in, so the test waits for all three.
		waitUntil(() -> localNotes() == 3); // two received, one sent
		assertEquals("hong", text(settings, R.id.setting_main_id));
		settings.findViewById(R.id.setting_main_auto).performClick();
		assertTrue(GroupwarePreferences.getInstance(app).isAutoLogin());

		settings.findViewById(R.id.setting_main_auto).performClick();
		assertFalse(GroupwarePreferences.getInstance(app).isAutoLogin());

		// Restoring from the server empties the note table, resets the last received ID to "0" and
		// closes settings.
		clickHandler(settings, "onNoteGettingBack");
		assertEquals(settings.getString(R.string.message_note_getting_back), confirmLatestDialog());
		assertTrue(settings.isFinishing());
		assertEquals(0, localNotes());
		assertEquals("0", GroupwarePreferences.getInstance(app).getRevMsgId());

		// back on Home the notes come down again from the start
		leaveAndReturn(home);
		// With the ID back at "0", returning to Home downloads all notes again.
		waitUntil(() -> localNotes() == 3); // two received, one sent

		// deleting them all keeps the screen and the place of the sync
		((HomeActivity) home).onSettingClick(null);
		Activity again = next();
		clickHandler(again, "onNoteAllDelete");
		// Delete-all shows a question, then a completion dialog, and each is confirmed in turn.
		assertEquals(again.getString(R.string.message_note_all_delete), confirmLatestDialog());
		assertEquals(again.getString(R.string.message_note_all_delete_complete), confirmLatestDialog());
		assertEquals(0, localNotes());
		assertFalse(again.isFinishing());
		// The received ID stays at "2", so the deleted notes are not synced again, and settings
		// stays open.
		assertEquals("2", GroupwarePreferences.getInstance(app).getRevMsgId());
	}

	@Test
	public void resettingTheMailOfThisAccountOnly() {
		Activity settings = openSettings("hong", "hong1234");

		MailBoxDataBaseHelper mail = MailBoxDataBaseHelper.getInstance(app);
		mail.open();
		// Folders for two addresses, so the reset can be seen to touch only the logged-in user's.
		mail.insertMailBoxFolder("hong@alnelix.example", "INBOX", "");
		mail.insertMailBoxFolder("kim@alnelix.example", "INBOX", "");
		clickHandler(settings, "onMailResetClick");
		assertEquals(settings.getString(R.string.initialize_yn), confirmLatestDialog());
		assertEquals(settings.getString(R.string.initialize_complete), confirmLatestDialog());
		mail.open();
		assertFalse(mail.isMailBoxFolderExsit("hong@alnelix.example"));
		assertTrue(mail.isMailBoxFolderExsit("kim@alnelix.example"));
	}

	@Test
	public void aMenuTheCompanyHasNotIsRefused() {
		// The company's function list has mail turned off, so the mail reset is refused with a
		// dialog.
		server.state.functions.put("Mail", "N");
		Activity settings = openSettings("hong", "hong1234");
		clickHandler(settings, "onMailResetClick");
		assertEquals(settings.getString(R.string.error_cannot_use_menu), confirmLatestDialog());
	}

	@Test
	public void myProfileShowsTheOwnEntryAndTheVersionRowOpensAbout() {
		Activity settings = openSettings("kim", "kim1234");
		clickHandler(settings, "onProfileClick");
		Activity profile = next();
		assertEquals(SettingProfileActivity.class, profile.getClass());
		assertEquals("김영희 대리", text(profile, R.id.organize_info_name));
		assertEquals("(kim)", text(profile, R.id.organize_info_id));
		assertEquals("kim@alnelix.example", text(profile, R.id.setting_profile_mail));
		// The profile shows the logged-in user's own entry, here kim's, including address and
		// mail.
		assertEquals("서울시 종로구 1", text(profile, R.id.setting_profile_address));

		// the version row opens the about screen
		clickHandler(settings, "onAboutClick");
		assertEquals(SettingAboutActivity.class, next().getClass());
	}
}
