package com.alnelix.android.gw.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * An attachment downloaded from the note's file list and opened in a viewer through the FileProvider.
 * The download folder (GroupwareApp.FILE_DIR_PATH) is fixed when the process loads the app, as on a phone,
 * so the test that opens a file through the FileProvider runs first, in the storage of that load.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoteFileLoadTest extends NoteTestCase {

	@Test
	public void downloadsAndOpensAnAttachmentThenOffersToOpenTheSavedCopy() throws Exception {
		Activity files = openFileList(2);
		Activity load = openFile(files, 0);
		Intent viewer = waitForViewer();
		assertTrue(load.isFinishing());
		assertEquals("text/plain", viewer.getType());
		assertEquals("content", viewer.getData().getScheme());
		assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = app.getContentResolver().openInputStream(viewer.getData())) {
			assertEquals("1. 예산\n2. 일정\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		// the saved copy: cancelling the overwrite question opens it as it is
		openFile(files, 0);
		confirm(false);
		assertEquals(viewer.getData(), waitForViewer().getData());

		// a phone with no viewer for the file
		shadowOf(app).checkActivities(true);
		openFile(files, 0);
		confirm(false);
		assertEquals(app.getString(R.string.error_nosupport_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesANameOutsideTheDownloadFolder() throws Exception {
		server.state.notes.getJSONObject(0).put("files", new JSONArray()
				.put(new JSONObject().put("name", "../../../escape.txt").put("text", "x")));
		Activity load = openFile(openFileList(2), 0);
		assertTrue(load.isFinishing());
		assertEquals(load.getString(R.string.error_download_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(new File(GroupwareApp.FILE_DIR_PATH), "../../../escape_1.txt").exists());
	}

	/** Opens the files of the first note of a conversation (its detail comes first). */
	private Activity openFileList(int group) {
		Activity groups = openGroups();
		row(list(groups), group).findViewById(R.id.view_touch_layout).performClick();
		Activity talk = next();
		row(talk.findViewById(R.id.list), 0).findViewById(R.id.attach_layout).performClick();
		return next();
	}

	private Activity openFile(Activity files, int position) {
		row(list(files), position).findViewById(R.id.view_touch_layout).performClick();
		return next();
	}

	private Intent waitForViewer() {
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}
}
