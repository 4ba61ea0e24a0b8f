/*
 * Exercises a box's document list. A search narrows it, and select-all with a password dialog
 * approves every document shown. Select-all in two other boxes processes their documents without a
 * password. A long box is paged through with the last row's more button. Results are read both
 * from the list adapter and from the JSON the test server keeps, so each step is checked on screen
 * and in stored data.
 */
package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** Browsing a box, searching it, and processing its documents in bulk. */
public class SignListTest extends SignTestCase {

	@Test
	public void searchesAndApprovesAllWithThePassword() throws Exception {
		SignListActivity list = openBox(openSignMain(), "001");
		assertEquals(Arrays.asList("서버 증설 품의", "출장비 정산 요청"), titles(list));

		EditText search = list.findViewById(R.id.edit_search);
		search.setText("출장");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The filtered answer arrives asynchronously; the second P011 request, after the one
		// openBox waited for, is the one carrying the Skind search parameter.
		waitUntil(() -> titles(list).size() == 1);
		assertEquals("출장비 정산 요청", titles(list).get(0));
		assertEquals("subcon", server.received("P011").get(1).param("Skind"));

		click(list, R.id.btn_title_right_edit);
		clickHandler(list, "onSelectAll");
		// a wrong approval password, twice: the second time the message tells how to reset it
		approveAll(list, "hong0000");
		confirm(dialogWith(list.getString(R.string.error_sign_password)));
		approveAll(list, "hong0000");
		confirm(dialogWith(list.getString(R.string.error_sign_password2)));
		approveAll(list, "hong1234");
		// all that the search shows is approved; the list comes back unfiltered
		waitUntil(() -> titles(list).equals(Collections.singletonList("서버 증설 품의")));
		// The third P099 request is the one checked, after the two refused attempts; docId and
		// okType are read from its JSON body.
		assertEquals("A1", server.received("P099").get(2).json.getString("docId"));
		assertEquals("2", server.received("P099").get(2).json.getString("okType"));
		// the travel claim went on to the next approver
		JSONObject claim = server.state.data.getJSONObject("approvals").getJSONArray("docs").getJSONObject(0);
		assertEquals("1", claim.getJSONArray("line").getJSONObject(2).getString("state"));
	}

	private void approveAll(SignListActivity list, String password) {
		// Opens the password dialog, types into its input and presses the confirm button inside
		// the confirm-cancel group. It then idles so the response and any follow-up dialog are
		// handled before the caller checks them.
		clickHandler(list, "onEditExecute");
		Dialog input = ShadowDialog.getLatestDialog();
		((TextView) input.findViewById(R.id.input)).setText(password);
		input.findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	@Test
	public void enforcesAllAndMarksAllRead() throws Exception {
		SignMainActivity main = openSignMain();
		SignListActivity enforce = openBox(main, "006");
		assertEquals(Collections.singletonList("보안 점검 결과"), titles(enforce));
		click(enforce, R.id.btn_title_right_edit);
		clickHandler(enforce, "onSelectAll");
		clickHandler(enforce, "onEditExecute");
		// The empty-box view becoming visible is how the test knows the selected document left the
		// box.
		waitUntil(() -> enforce.findViewById(R.id.sign_empty).getVisibility() == View.VISIBLE);
		assertEquals("A5", server.received("P101").get(0).json.getString("docId"));

		enforce.finish();
		SignListActivity refs = openBox(main, "007");
		assertEquals("0", refsRow(refs));
		click(refs, R.id.btn_title_right_edit);
		clickHandler(refs, "onSelectAll");
		clickHandler(refs, "onEditExecute");
		// Records the P011 count first, so that only a list reload after the bulk action, with the
		// progress bar hidden, satisfies the wait.
		int lists = server.received("P011").size();
		waitUntil(() -> server.received("P011").size() > lists && refs.findViewById(R.id.sign_progresss).getVisibility() == View.GONE);
		assertEquals("1", refsRow(refs));
		// back on the boxes, the reference box has nothing unread and the enforce box is empty
		leaveAndReturn(main);
		waitUntil(() -> "0/1".equals(boxCount(main, "007")));
		assertEquals("", boxCount(main, "006"));
		assertTrue(server.received("P102").get(0).json.getString("docId").equals("A5"));
	}

	@Test
	public void moreLoadsEveryPageOfALongBox() throws Exception {
		JSONArray docs = server.state.data.getJSONObject("approvals").getJSONArray("docs");
		// Each copy clones the second stored document with its own aid, title and date, so the box
		// holds 2 + 30 = 32 distinct titles.
		for (int day = 1; day <= 30; day++) { // thirty more waiting for hong, in November
			docs.put(new JSONObject(docs.getJSONObject(1).toString()).put("aid", "N" + day).put("title", "11월 품의 " + day)
					.put("sdate", String.format("202611%02d", day)));
		}
		SignListActivity list = openBox(openSignMain(), "001");
		ListView view = list.findViewById(R.id.list);
		// The last adapter position is the more row; its view is taken once and reused, so the
		// same button is clicked for each page.
		View more = view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view);
		assertEquals(15, titles(list).size());
		// Pages come in steps of 15: 15 shown at first, then 30, then 32 with the last two, after
		// which the more row is hidden.
		for (int shown : new int[] {30, 32}) {
			assertEquals(View.VISIBLE, more.getVisibility());
			more.performClick();
			waitUntil(() -> titles(list).size() == shown);
		}
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(32, new HashSet<>(titles(list)).size());
	}

	private String refsRow(SignListActivity list) {
		android.widget.ListView view = list.findViewById(R.id.list);
		return ((com.alnelix.android.gw.http.protocol.SignListResponse.SignRow) view.getAdapter().getItem(0)).getReadState();
	}
}
