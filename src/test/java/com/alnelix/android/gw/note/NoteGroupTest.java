package com.alnelix.android.gw.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import gwstub.GwStubServer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;


/** The notes as conversation groups, filled by the P059 sync, read and deleted on the phone only. */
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

	@Test
	public void aReloadPullsNewNotesWithTheRefreshShown() throws Exception {
		Activity groups = openGroups();
		server.state.notes.put(new JSONObject().put("mid", 5).put("from", "choi").put("to", new JSONArray().put("hong"))
				.put("text", "문의 드립니다.").put("date", "20261205").put("time", "090000"));
		// what the write screen sends back once a note has gone
		Intent reload = new Intent("com.alnelix.android.gw.action.NOTE_GROUP_LIST").putExtra(NoteGroupActivity.EXTRA_DATA_RELOAD, true);
		ReflectionHelpers.callInstanceMethod(groups, "onNewIntent", ClassParameter.from(Intent.class, reload));
		idle();
		View refresh = ((ViewGroup) groups.findViewById(R.id.list)).getChildAt(0);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		waitUntil(() -> rows(groups).size() == 4);
		assertEquals("|choi|", ((NoteGroup) rows(groups).get(0)).getEids());
		waitFor(600);
		assertEquals(View.GONE, refresh.getVisibility());
		// the sync asked only for what came after the notes kept on the phone
		GwStubServer.Request last = server.received("P059").get(server.received("P059").size() - 1);
		assertEquals("2/4", last.param("recieveMsgid") + "/" + last.param("sendMsgid"));
	}

	private void box(Activity groups, int id) {
		groups.findViewById(id).performClick();
		idle();
	}
}
