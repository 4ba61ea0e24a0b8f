package com.alnelix.android.gw.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteGroup;

import org.junit.Test;

import java.util.List;


/** J06: the notes as conversation groups, filled by the P059 sync, read and deleted on the phone only. */
public class NoteGroupTest extends NoteTestCase {

	@Test
	public void showsTheConversationsByBoxAndSearch() throws Exception {
		Activity groups = openGroups();
		List<Object> rows = rows(groups);
		// newest first: the sent note to kim and park, lee's note to hong and kim, kim's note with a file
		assertEquals("|kim|park|", ((NoteGroup) rows.get(0)).getEids());
		assertEquals("오늘 오후 3시 재무 회의가 있습니다.", ((NoteGroup) rows.get(1)).getLastMtext());
		assertEquals(1, ((NoteGroup) rows.get(1)).getUnReadNoteCount());
		assertEquals("Y", ((NoteGroup) rows.get(2)).getFileYn());

		box(groups, R.id.search_inbox);
		assertEquals(2, rows(groups).size());
		assertTrue(rows(groups).get(0) instanceof Note);
		box(groups, R.id.search_outbox);
		assertEquals("자료 잘 받았습니다.", ((Note) rows(groups).get(0)).getMtext());
		assertEquals(1, rows(groups).size());
		box(groups, R.id.search_total);
		((EditText) groups.findViewById(R.id.edit_search)).setText("재무");
		idle();
		assertEquals(1, rows(groups).size());
		assertEquals(2, ((Note) rows(groups).get(0)).getMid());
	}

	@Test
	public void readAllAndDeleteStayOnThePhone() throws Exception {
		Activity groups = openGroups();
		box(groups, R.id.search_not_read_note);
		assertEquals(2, rows(groups).size());
		// a long press on a received note offers to read all; cancelling changes nothing
		row(list(groups), 0).findViewById(R.id.view_touch_layout).performLongClick();
		confirm(false);
		assertEquals(2, rows(groups).size());
		row(list(groups), 0).findViewById(R.id.view_touch_layout).performLongClick();
		confirm(true);
		assertEquals(0, rows(groups).size());

		box(groups, R.id.search_total);
		row(list(groups), 2).findViewById(R.id.note_list_delete).performClick();
		confirm(true);
		assertEquals(2, rows(groups).size());
		// the server keeps the notes and their unread state
		assertEquals(3, server.state.notes.length());
		assertTrue(server.state.notes.getJSONObject(0).optJSONArray("read") == null);
	}

	private void box(Activity groups, int id) {
		groups.findViewById(id).performClick();
		idle();
	}
}
