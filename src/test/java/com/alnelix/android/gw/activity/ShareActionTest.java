/*
 * Tests a file shared into the app with an ACTION_SEND intent. A file from outside storage is
 * copied into GroupwareApp.FILE_DIR_PATH with a finish toast. The app then goes through login and
 * Home to the file browser, which shows the file. Once logged in, a later share and an outside
 * call for the notes pass through Home directly. A file from the app's own files directory is
 * refused with an error toast, is not copied, and starts nothing.
 */
package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.service.FcmInstanceIDListenerService;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.setting.SettingFileBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A file shared from another app lands in the downloaded files, through login when needed. */
public class ShareActionTest extends AppTestCase {

	private Activity share(File file) {
		// The file is sent as a PDF share with a file Uri in EXTRA_STREAM, as another app would
		// send it.
		return start(new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
	}

	private File outside(String name, String content) throws Exception {
		// Files go under the external Download folder, outside the app's own files directory,
		// unlike the refused case below.
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		dir.mkdirs();
		File f = new File(dir, name);
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}

	private String firstFile(Activity files) {
		ListView list = files.findViewById(R.id.list);
		// Builds row 0 from the adapter and reads the name shown in it.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_list_name)).getText().toString();
	}

	@Test
	public void aSharedFileGoesThroughLoginToTheFilesAndLaterStraightThere() throws Exception {
		grantPermissions();
		// an earlier auto-login left the account and the download folder
		GroupwarePreferences.getInstance(app).saveAccount("alnelix", "hong", "hong1234", true, true);
		// The download folder is created beforehand because the copy writes into it.
		new File(GroupwareApp.FILE_DIR_PATH).mkdirs();
		share(outside("report.pdf", "quarterly"));
		assertEquals(app.getString(R.string.message_share_action_finish), ShadowToast.getTextOfLatestToast());
		// The copy keeps the name and the bytes: the target holds the same text.
		assertEquals("quarterly", new String(Files.readAllBytes(new File(GroupwareApp.FILE_DIR_PATH, "report.pdf").toPath()), "UTF-8"));

		Activity login = next();
		assertEquals(LoginActivity.class, login.getClass());
		next(); // the permission screen, granted already
		// the push service issues this device's token, as Firebase does once the app runs
		Robolectric.buildService(FcmInstanceIDListenerService.class).create();
		// Idle lets the login, which waits for the token, finish and go on to Home.
		idle();
		Activity home = next();
		assertEquals(HomeActivity.class, home.getClass());
		// Home then passes the share on to the file browser.
		Activity files = next();
		assertEquals(SettingFileBrowserActivity.class, files.getClass());
		assertEquals("report.pdf", firstFile(files));

		// logged in: the next share goes by Home straight to the files
		share(outside("a-memo.txt", "memo"));
		nextTo(home);
		// After the second share, a-memo.txt is shown in row 0, ahead of report.pdf.
		assertEquals("a-memo.txt", firstFile(next()));

		// an outside call for the notes goes the same way
		start(new Intent(app, CallActionMGWActivity.class).putExtra(CallActionMGWActivity.EXTRA_CALL_ACTIVITY, "01"));
		nextTo(home);
		assertEquals("com.alnelix.android.gw.action.NOTE_MAIN", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void aFileOfTheAppsOwnDataIsRefused() throws Exception {
		// The file lies in the app's own files directory, which a share must not copy from.
		File own = new File(app.getFilesDir(), "secret.db");
		Files.write(own.toPath(), "x".getBytes());
		Activity screen = share(own);
		assertEquals(app.getString(R.string.error_share_action), ShadowToast.getTextOfLatestToast());
		// The share screen closes itself, copies nothing and starts no other screen.
		assertTrue(screen.isFinishing());
		assertTrue(!new File(GroupwareApp.FILE_DIR_PATH, "secret.db").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
