/*
 * Tests the conversation screen: a reply sent in place with a file from the picker, a long press
 * that copies a message, a forward that needs exactly one checked note, and a delete that stays on
 * the phone. Each test reaches the conversation through openTalk, which opens the group list and
 * taps one row. The check helper toggles a row's checkbox, and notes reads the screen's list back
 * as notes. What reached the server is checked through the stub's request log and its notes array.
 */
package com.alnelix.android.gw.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.SendNote;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A conversation: reply in place, copy, forward, delete. */
public class NoteInteractiveTest extends NoteTestCase {

	@Test
	public void repliesInPlaceAndCopies() throws Exception {
		Activity talk = openTalk(2);
		assertEquals(1, notes(talk).size());
		assertEquals("(1명)김영희", text(talk, R.id.tv_person_info));

		// An empty input is refused with a warning before any request is made.
		click(talk, R.id.btn_send);
		assertEquals(talk.getString(R.string.error_note_mtext), warning());
		((EditText) talk.findViewById(R.id.et_input_msg)).setText("네, 확인했습니다 + 50% 완료");
		// the reply carries a file picked from the phone
		File file = new File(talk.getFilesDir(), "답변.txt");
		Files.write(file.toPath(), "수정본".getBytes("UTF-8"));
		click(talk, R.id.btn_attachfile);
		// View id 0 in the attach dialog is its first choice, which starts the file picker
		// answered below.
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		IntentForResult files = shadowOf(talk).getNextStartedActivityForResult();
		// The picker's answer is an array of file paths under the "AttachFiles" extra.
		shadowOf(talk).receiveResult(files.intent, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] {file.getPath()}));
		click(talk, R.id.btn_send);
		// The reply counts only once it is the second note and carries id 5, the id the stub gave
		// it.
		waitUntil(() -> notes(talk).size() == 2 && notes(talk).get(1).getMid() == 5);
		// Takes the requests from the first P032 up to the first P006, so any other request
		// between them, or a different order, fails the check.
		assertEquals("P032 P023 P006", String.join(" ", server.receivedCodes().subList(server.receivedCodes().indexOf("P032"),
				server.receivedCodes().indexOf("P006") + 1)));
		// The stub starts with three notes, so the reply is stored at index 3.
		JSONObject sent = server.state.notes.getJSONObject(3);
		assertEquals("hong", sent.getString("from"));
		assertEquals("[\"kim\"]", sent.getJSONArray("to").toString());
		assertEquals("네, 확인했습니다 + 50% 완료", sent.getString("text"));
		assertEquals("답변.txt", sent.getJSONArray("files").getJSONObject(0).getString("name"));
		assertEquals("Y", notes(talk).get(1).getFileYn());

		// a long press on a message copies it
		row(talk.findViewById(R.id.list), 0).findViewById(R.id.tv_msg).performLongClick();
		// The long press on row 0 put the first note's text on the clipboard.
		ClipboardManager cm = (ClipboardManager) talk.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("회의 자료 확인 부탁드립니다.", cm.getText().toString());
	}

	@Test
	public void forwardsOneSelectedNoteAndDeletesOnThePhone() throws Exception {
		// A second note from the same sender gives that conversation two notes and moves it to row
		// 1 of the group list.
		server.state.notes.put(new JSONObject().put("mid", 3).put("from", "kim").put("to", new JSONArray().put("hong"))
				.put("text", "오늘 오후 3시 재무 회의가 있습니다.").put("date", "20261203").put("time", "090000"));
		// kim's conversation is now the second newest
		Activity talk = openTalk(1);
		assertEquals(2, notes(talk).size());
		// Edit mode shows the checkboxes that onForward and onDelete read.
		click(talk, R.id.btn_title_right_edit);
		clickHandler(talk, "onForward");
		assertEquals(talk.getString(R.string.error_forward_note_not_select), warning());
		// Checking rows 0 and 1 selects two notes, and unchecking row 1 again leaves only row 0.
		check(talk, 0);
		check(talk, 1);
		clickHandler(talk, "onForward");
		assertEquals(talk.getString(R.string.error_forward_note_not_one_select), warning());
		check(talk, 1);
		clickHandler(talk, "onForward");
		// the detail with the attachment comes first, then the choice of note, SMS or mail
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(0) != null);
		assertEquals("1", server.received("P004").get(0).param("msgid"));
		// Option 1 forwards by SMS and option 0 by a new note.
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("회의 자료 확인 부탁드립니다.\n"));
		// The body holds a line ending in the attachment's name, so the file is sent as a link in
		// the text.
		assertTrue(sms.getStringExtra("sms_body").contains("/agenda.txt\n"));
		// Row 0 is still checked, so the second forward needs no new selection.
		clickHandler(talk, "onForward");
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		Intent write = shadowOf(app).getNextStartedActivity();
		assertEquals("com.alnelix.android.gw.action.NOTE_WRITE", write.getAction());
		SendNote forward = write.getParcelableExtra("note_data");
		assertTrue(forward.getText().endsWith("회의 자료 확인 부탁드립니다."));
		assertEquals("agenda.txt", forward.getNoteFiles().get(0).getFname());

		// delete: nothing selected, then the one selected note, on the phone only
		click(talk, R.id.btn_title_right_edit);
		click(talk, R.id.btn_title_right_edit);
		clickHandler(talk, "onDelete");
		assertEquals(talk.getString(R.string.error_delete_file_not_select), warning());
		check(talk, 0);
		clickHandler(talk, "onDelete");
		confirm(true);
		// Only the added note, id 3, is left on the screen while the server keeps all four.
		assertEquals(1, notes(talk).size());
		assertEquals(3, notes(talk).get(0).getMid());
		assertEquals(4, server.state.notes.length());
	}

	/** Opens the conversation shown in a row of the group list. */
	private Activity openTalk(int position) {
		Activity groups = openGroups();
		row(list(groups), position).findViewById(R.id.view_touch_layout).performClick();
		return next();
	}

	/**
	 * Clicks the checkbox of a row view freshly built by the adapter, then lets the screen settle.
	 */
	private void check(Activity talk, int position) {
		row(talk.findViewById(R.id.list), position).findViewById(R.id.list_check).performClick();
		idle();
	}

	/**
	 * Casts every adapter item to Note, so a row of any other type would throw ClassCastException.
	 */
	private static List<Note> notes(Activity talk) {
		ListView list = talk.findViewById(R.id.list);
		List<Note> notes = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			notes.add((Note) list.getAdapter().getItem(i));
		}
		return notes;
	}
}
