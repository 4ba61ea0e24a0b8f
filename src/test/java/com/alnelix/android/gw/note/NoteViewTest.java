/*
 * Checks a password-protected note: it is added to the stub's notes with an attachment and two
 * recipients, then opened from the conversation. The message shows only a title in the list; a
 * wrong password reaches the server in the detail request yet shows no content and marks nothing
 * read. The right password shows the text and the file and marks the logged-in user as having read
 * it. The receipt screen then lists the read state of both recipients from the P005 answer.
 */
package com.alnelix.android.gw.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.NoteReceiptResponse.ReceiptInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import gwstub.State;
import org.robolectric.shadows.ShadowDialog;

/** A secure note opened with its password from the conversation, its attachment, and who has read it. */
public class NoteViewTest extends NoteTestCase {

	@Test
	public void opensASecureNoteWithItsPasswordAndShowsWhoHasRead() throws Exception {
		JSONObject secure = new JSONObject().put("mid", 3).put("from", "park").put("to", new JSONArray().put("hong").put("kim"))
				.put("text", "급여 명세서를 보냅니다.").put("date", "20261205").put("time", "080000").put("password", "0601")
				.put("files", new JSONArray().put(new JSONObject().put("name", "pay.txt").put("text", "12월 급여")));
		// Added before openGroups, so the first sync already carries the note.
		server.state.notes.put(secure);
		Activity groups = openGroups();
		// Its date is the newest, so its conversation is row 0.
		row(list(groups), 0).findViewById(R.id.view_touch_layout).performClick();
		Activity talk = next();
		ListView messages = talk.findViewById(R.id.list);
		// park's note joins the conversation with kim and park, and shows no content there
		assertEquals(talk.getString(R.string.note_secu_title), text(row(messages, 1), R.id.tv_msg));

		Activity wrong = openWithPassword(talk, "1111");
		waitUntil(() -> !server.received("P004").isEmpty());
		// The password typed in the dialog is the one sent with the detail request.
		assertEquals("1111", server.received("P004").get(0).decoded("password"));
		idle();
		assertFalse(text(wrong, R.id.note_view_text).contains("급여"));
		// A refused password leaves the server's read list without the user.
		assertFalse(State.contains(secure.optJSONArray("read"), "hong"));

		Activity view = openWithPassword(talk, "0601");
		waitUntil(() -> text(view, R.id.note_view_text).equals("급여 명세서를 보냅니다."));
		assertEquals("pay.txt", text(view, R.id.note_file_title));
		assertTrue(State.contains(secure.getJSONArray("read"), "hong"));

		clickHandler(view, "onReceiptClick");
		Activity receipt = next();
		ListView list = receipt.findViewById(R.id.list);
		// The receipt list has no adapter until the P005 answer arrives.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("3", server.received("P005").get(0).param("msgid"));
		ReceiptInfo hong = (ReceiptInfo) list.getAdapter().getItem(0);
		ReceiptInfo kim = (ReceiptInfo) list.getAdapter().getItem(1);
		// Rows follow the recipients' order: the logged-in user has read the note, the other
		// recipient has not.
		assertEquals("홍길동/Y", hong.getUsernm() + "/" + hong.getYn());
		assertEquals("김영희/N", kim.getUsernm() + "/" + kim.getYn());
	}

	/** Taps the secure message and types a password into the dialog it opens. */
	private Activity openWithPassword(Activity talk, String password) {
		// Row 1 is the secure note, and tapping it asks for the password.
		row(talk.findViewById(R.id.list), 1).findViewById(R.id.tv_msg).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.input)).setText(password);
		d.findViewById(R.id.btn_confirm).performClick();
		return next();
	}

	/**
	 * Reads a TextView inside a row view; calls passing an Activity resolve to the inherited
	 * helper.
	 */
	private static String text(android.view.View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}
