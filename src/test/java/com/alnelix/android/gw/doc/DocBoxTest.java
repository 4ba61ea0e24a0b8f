/*
 * Opens the document box screen from Home and checks the boxes and unread counts served by the
 * test server, then the empty notice shown when the server lists no boxes. openDocBox logs in and
 * opens the screen, and row reads one field of a list row.
 */
package com.alnelix.android.gw.doc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;

import org.json.JSONArray;
import org.junit.Test;

/** The document box counts, opened from Home's 문서함 menu. */
public class DocBoxTest extends AppTestCase {

	private Activity openDocBox(String id, String password) {
		// Calls Home's onDocBoxClick after logging in as the given user; next() builds the box
		// screen it starts.
		clickHandler(loginToHome("alnelix", id, password), "onDocBoxClick");
		return next();
	}

	private String row(ListView list, int position, int id) {
		// Builds the row view fresh from the adapter, so rows need not be laid out to be read.
		return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheBoxesWithTheirUnreadCounts() {
		Activity box = openDocBox("hong", "hong1234");
		assertEquals(box.getString(R.string.doc_main), text(box, R.id.txt_title_word));
		ListView list = box.findViewById(R.id.list);
		waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("받은문서함", row(list, 0, R.id.main_title));
		assertEquals("2", row(list, 0, R.id.main_number));
		// The second box's count is shown blank rather than as a number.
		assertEquals("", row(list, 1, R.id.main_number));
		assertEquals(View.GONE, box.findViewById(R.id.sign_progresss).getVisibility());
	}

	@Test
	public void aCompanyWithoutBoxesShowsTheEmptyNotice() throws Exception {
		// Replacing the server's docboxes with an empty array leaves the company with no boxes.
		server.state.data.put("docboxes", new JSONArray());
		Activity box = openDocBox("kim", "kim1234");
		waitUntil(() -> box.findViewById(R.id.sign_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, box.findViewById(R.id.list).getVisibility());
	}
}
