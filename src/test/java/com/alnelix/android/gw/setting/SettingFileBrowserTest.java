/*
 * Builds the app's download folder with two files of known modification times plus a hidden file,
 * then opens the file browser from settings. `row` and `name` build a list row fresh from the
 * adapter and read its clickable layout or file name. The test then checks the order and its
 * toggle, and opening a file with a view intent. It also checks attaching a file to a new note,
 * deleting one, and a failed delete when the file has already gone.
 */
package com.alnelix.android.gw.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.note.vo.SendNote;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The downloaded files: open, delete, attach to a new note. */
public class SettingFileBrowserTest extends AppTestCase {

	private View row(ListView list, int position) {
		// Returns the row's clickable layout, not the whole row view.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.layout_file);
	}

	private String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.file_list_name)).getText().toString();
	}

	@Test
	public void listsOpensDeletesAndAttachesTheDownloadedFiles() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		File dir = new File(GroupwareApp.FILE_DIR_PATH);
		dir.mkdirs();
		File plan = new File(dir, "plan.txt");
		File budget = new File(dir, "budget.xls");
		Files.write(plan.toPath(), "plan".getBytes());
		Files.write(budget.toPath(), "budget!".getBytes());
		// plan.txt is made the newer file: 2,000,000 ms against budget.xls's 1,000,000 ms.
		plan.setLastModified(2000000);
		budget.setLastModified(1000000);
		// A dot-file, which the list leaves out: two files are shown, not three.
		new File(dir, ".hidden").createNewFile();

		((HomeActivity) home).onSettingClick(null);
		clickHandler(next(), "onFileBrowserClick");
		Activity files = next();
		ListView list = files.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// budget.xls is first both by name and by age, and tapping the title puts plan.txt, the
		// newer, on top.
		assertEquals("budget.xls", name(list, 0));
		// the title switches to the newest first
		files.findViewById(R.id.txt_title_word).performClick();
		assertEquals("plan.txt", name(list, 0));

		row(list, 0).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Opening a row starts a view intent whose data ends in the file's name.
		assertTrue(view.getData().toString().endsWith("plan.txt"));

		row(list, 1).findViewById(R.id.file_list_note).performClick();
		Intent note = shadowOf(app).getNextStartedActivity();
		assertEquals("com.alnelix.android.gw.action.NOTE_WRITE", note.getAction());
		SendNote attach = note.getParcelableExtra("add_attachfile");
		// The note writer receives the file as the first attachment of the `SendNote` extra.
		assertEquals("budget.xls", attach.getNoteFiles().get(0).getFname());

		row(list, 1).findViewById(R.id.file_list_del).performClick();
		// The deletion is not done at once, so the test waits before checking the file and the
		// list.
		waitFor(400);
		assertFalse(budget.exists());
		assertEquals(1, list.getAdapter().getCount());

		// a file gone meanwhile cannot be deleted
		plan.delete();
		// Deleting a file already removed from disk fails with a toast, and its row stays in the
		// list.
		row(list, 0).findViewById(R.id.file_list_del).performClick();
		assertEquals(files.getString(R.string.error_delete_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
	}
}
