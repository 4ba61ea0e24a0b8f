/*
 * Tests the write screen. Recipients come back as the organization chart's result, attachments as
 * the file picker's result, and a send uploads the files through P023 before the note goes out
 * through P006. The second test covers the length warning and a send the server refuses, then
 * resent from the retry dialog once the stub knows the recipient. waitForStart finds the
 * conversation opened after the send, and download fetches an uploaded file back to compare its
 * bytes.
 */
package com.alnelix.android.gw.note;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

/** A new note to people picked from the organization chart, with two attachments uploaded in parts. */
public class NoteWriteTest extends NoteTestCase {

	@Test
	public void sendsANoteWithAttachmentsToPickedPeople() throws Exception {
		Activity groups = openGroups();
		clickHandler(groups, "goWrite");
		Activity write = next();
		((EditText) write.findViewById(R.id.et_input_msg)).setText("주간 보고 자료입니다.");
		click(write, R.id.btn_send);
		// A text without recipients is refused before any request.
		assertEquals(write.getString(R.string.error_note_recipient), warning());

		// recipients: park, and the whole finance team (lee)
		click(write, R.id.btn_person_add);
		IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		assertEquals("com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE", pick.intent.getAction());
		// the chart's answer (OrganizationMainActivity.goConfirm; the chart's own screen is the organization job's)
		ArrayList<NotePerson> picked = new ArrayList<>();
		// A person carries a user id as the fourth argument.
		picked.add(new NotePerson("박민수", "C100", "D120", "park"));
		// A team has no user id, and the server's answer stands for all of its members.
		picked.add(new NotePerson("재무팀", "C100", "D112"));
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(OrganizationMainActivity.EXTRA_RECEIVER_NOTE, picked));
		idle();

		// two files from the file picker: a short text and one larger than an upload part
		byte[] big = new byte[1100000];
		// A fixed seed keeps the bytes the same on every run, and they are compared byte for byte
		// after the upload.
		new Random(6).nextBytes(big);
		File text = new File(write.getFilesDir(), "memo.txt");
		File photo = new File(write.getFilesDir(), "photo.jpg");
		Files.write(text.toPath(), "보고서 초안".getBytes("UTF-8"));
		Files.write(photo.toPath(), big);
		click(write, R.id.btn_attachfile);
		// View id 0 is the picker choice of the attach dialog.
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		IntentForResult files = shadowOf(write).getNextStartedActivityForResult();
		shadowOf(write).receiveResult(files.intent, Activity.RESULT_OK,
				new Intent().putExtra("AttachFiles", new String[] {text.getPath(), photo.getPath()}));

		click(write, R.id.btn_send);
		// the sync after the send opens the new conversation
		Intent opened = waitForStart("com.alnelix.android.gw.action.NOTE_INTERACTIVE_LIST");
		// The group id is made of the recipients' user ids between bars, so it shows that the team
		// was resolved to its member.
		assertEquals("|lee|park|", opened.getStringExtra("interactive_group_id"));
		// Three uploads for two files means the large file took two parts, so a part holds at
		// least 550000 bytes and fewer than 1100000.
		assertEquals(3, server.received("P023").size());
		JSONObject sent = server.state.notes.getJSONObject(3);
		// The stub's notes end at id 4, so the new note gets 5.
		assertEquals(5, sent.getInt("mid"));
		assertEquals("주간 보고 자료입니다.", sent.getString("text"));
		JSONArray to = sent.getJSONArray("to");
		assertEquals(2, to.length());
		JSONArray attached = sent.getJSONArray("files");
		assertEquals("memo.txt", attached.getJSONObject(0).getString("name"));
		assertArrayEquals(big, download(attached.getJSONObject(1).getString("url")));
	}

	@Test
	public void checksTheTextAndRetriesAFailedSend() throws Exception {
		Activity groups = openGroups();
		clickHandler(groups, "goWrite");
		Activity write = next();
		click(write, R.id.btn_person_add);
		IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		// a colleague who joined after the server's directory was last loaded
		ArrayList<NotePerson> picked = new ArrayList<>();
		picked.add(new NotePerson("정하늘", "C100", "D120", "jung"));
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(OrganizationMainActivity.EXTRA_RECEIVER_NOTE, picked));
		EditText input = write.findViewById(R.id.et_input_msg);
		// An array of 3001 zero chars becomes 3001 Hangul syllables, one over what the length
		// warning allows.
		input.setText(new String(new char[3001]).replace('\0', '가'));
		click(write, R.id.btn_send);
		assertEquals(write.getString(R.string.error_note_mtext_limit), warning());

		input.setText("환영합니다.");
		click(write, R.id.btn_send);
		// the server refuses the unknown recipient: the send fails and may be retried
		waitUntil(() -> server.received("P006").size() == 1 && write.findViewById(R.id.btn_send).isEnabled());
		// The refused note is not stored.
		assertEquals(3, server.state.notes.length());
		// the server learns of the colleague; the user resends from the failed row
		server.state.employees.put(new JSONObject(server.state.employee("park").toString()).put("eid", "jung").put("ename", "정하늘"));
		clickHandler(write, "onSendRetry");
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		waitUntil(() -> server.state.notes.length() == 4);
		assertEquals("환영합니다.", server.state.notes.getJSONObject(3).getString("text"));
		assertEquals(2, server.received("P006").size());
	}

	/**
	 * Takes started intents one by one until one has the action, so intents started before it are
	 * consumed and lost.
	 */
	private Intent waitForStart(String action) {
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && action.equals(i.getAction())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Reads the whole body of the stub's file URL into memory.
	 */
	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
