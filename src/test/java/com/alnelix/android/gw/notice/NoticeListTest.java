/*
 * Drives the notice screens against the server stub's state. Each test logs in, opens the board
 * tree from Home and reaches a post list by clicking views that the adapters build on request.
 * Waiting on adapter counts, or on the requests the stub has recorded, keeps each assert after the
 * background load it depends on. The static helpers row, subjects and openChild are shared with
 * NoticeViewTest and NoticeWriteTest.
 */
package com.alnelix.android.gw.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The board tree, a board's sub-boards and its posts, paged with the look-ahead row and searched. */
public class NoticeListTest extends AppTestCase {

	@Test
	public void browsesTheBoardTreeAndListsAPagedBoard() throws Exception {
		for (int i = 1; i <= 20; i++) {
			// Seeds 20 posts on board M24 with m_id 101 to 120. Their reg_dt grows with i, so post
			// 20 is the newest and the list below expects it first.
			server.state.posts.put(new JSONObject().put("m_id", String.valueOf(100 + i)).put("menu_id", "M24").put("from", "park")
					.put("subject", "산행 후기 " + i).put("content", "후기").put("reg_dt", "202611" + (10 + i) + "090000")
					.put("read", new JSONArray()).put("files", new JSONArray()).put("replies", new JSONArray()));
		}
		Activity groups = openBoards();
		ExpandableListView tree = groups.findViewById(R.id.list);
		ExpandableListAdapter boards = tree.getExpandableListAdapter();
		// The tree has two groups. Child (1, 1) is the anonymous board, and child (1, 2) is the
		// club board, which has a sub-board.
		assertEquals(2, boards.getGroupCount());
		assertEquals("공지사항", groupName(tree, 0));
		assertEquals("전사 공지", childText(tree, 0, 0, R.id.notice_list_name));
		assertEquals("2", childText(tree, 0, 0, R.id.notice_number));
		assertEquals("익명게시판", childText(tree, 1, 1, R.id.notice_list_name));

		// 동호회 has a sub-board: the depth list shows it under the board itself
		openChild(tree, 1, 2);
		// A board with sub-boards opens a depth list first. Row 0 is the board itself, and row 1
		// is its sub-board.
		Activity depth = next();
		ListView subBoards = depth.findViewById(R.id.list);
		assertEquals("동호회", ((TextView) row(subBoards, 0).findViewById(R.id.notice_list_name)).getText().toString());
		assertEquals("등산 동호회", ((TextView) row(subBoards, 1).findViewById(R.id.notice_list_name)).getText().toString());
		row(subBoards, 1).findViewById(R.id.notice_item_layout).performClick();
		Activity list = next();
		assertEquals("등산 동호회", text(list, R.id.txt_title_word));

		// 15 of 20 posts, newest first, and the look-ahead row shows "more"
		ListView posts = list.findViewById(R.id.list);
		// Waits until the adapter holds more than one row, so the first page of posts has arrived.
		waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 1);
		// titles(20, 6) is the 15 newest subjects, from 20 down to 6. subjects skips the trailing
		// row because that row has no title view.
		assertEquals(titles(20, 6), subjects(posts));
		// The last adapter position is the look-ahead "more" row, which comes after the 15 post
		// rows.
		View more = row(posts, posts.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// 21 rows are all 20 posts plus the trailing row.
		waitUntil(() -> posts.getAdapter().getCount() == 21);
		assertEquals(titles(20, 1), subjects(posts));
		// Checks the same view instance that was clicked. The screen must hide that view once no
		// further page exists.
		assertEquals(View.GONE, more.getVisibility());
		// Entry 0 is the first page's request. Entry 1 is the "more" request, asking for page 2
		// with a size of 16, one more than the 15 rows shown.
		assertTrue(server.received("P025").get(1).body.contains("page_no=2&page_size=16"));
	}

	@Test
	public void aBoardShowsItsPostsAndASearchWithNoMatchShowsNothing() {
		Activity groups = openBoards();
		openChild(groups.findViewById(R.id.list), 1, 0);
		Activity list = next();
		ListView posts = list.findViewById(R.id.list);
		waitUntil(() -> posts.getAdapter() != null);
		// Board (1, 0) starts with the stub's two seeded posts, in this order.
		assertEquals(List.of("점심 맛집 추천", "주말 산행 같이 가실 분"), subjects(posts));
		View hike = row(posts, 1);
		assertEquals("(2) ", ((TextView) hike.findViewById(R.id.note_list_comment_cnt)).getText().toString());
		assertEquals(View.VISIBLE, hike.findViewById(R.id.note_list_file).getVisibility());
		// The list shows only the date part of the post's timestamp, as yyyy-MM-dd.
		assertEquals("2026-12-03", ((TextView) hike.findViewById(R.id.note_list_date)).getText().toString());
		assertEquals("홍길동 과장", ((TextView) hike.findViewById(R.id.note_list_member)).getText().toString());

		search(list, "산행");
		// Waits for the request first, then for the rows. Until the reply is applied, the list
		// still shows the old two posts.
		waitUntil(() -> server.received("P025").size() == 2);
		waitUntil(() -> subjects(posts).size() == 1);
		assertEquals(List.of("주말 산행 같이 가실 분"), subjects(posts));
		// A search sends the subject field and the keyword, and restarts at page 1.
		assertTrue(server.received("P025").get(1).body.contains("kind=subject&text=산행&page_no=1"));

		search(list, "없는 제목");
		waitUntil(() -> server.received("P025").size() == 3);
		// The empty view is checked only after the progress view hides, that is, after the load
		// has ended.
		waitUntil(() -> list.findViewById(R.id.view_progresss).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.findViewById(R.id.view_empty).getVisibility());
	}

	/**
	 * Logs in and calls Home's notice handler directly with its layout view. The tree adapter
	 * exists only once the boards have loaded, so the method waits for it before returning.
	 */
	private Activity openBoards() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onNoticeClick(home.findViewById(R.id.home_notice_layout));
		Activity groups = next();
		ExpandableListView tree = groups.findViewById(R.id.list);
		waitUntil(() -> tree.getExpandableListAdapter() != null);
		return groups;
	}

	/**
	 * Fires the search editor action, as the keyboard's search key would, then calls idle so the
	 * resulting request is sent before the caller waits on it.
	 */
	private void search(Activity list, String keyword) {
		EditText edit = list.findViewById(R.id.edit_search);
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	/**
	 * Asks the adapter for the row with no view to reuse, so the row can be read or clicked
	 * without the list being laid out.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Collects only rows that have a title view, so non-post rows such as the "more" row are left
	 * out.
	 */
	static List<String> subjects(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = row(list, i).findViewById(R.id.note_list_title);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/**
	 * Counts down and includes both ends. For example, titles(20, 6) gives 15 subjects, starting
	 * with 20.
	 */
	private static List<String> titles(int from, int to) {
		List<String> titles = new ArrayList<>();
		for (int i = from; i >= to; i--) {
			titles.add("산행 후기 " + i);
		}
		return titles;
	}

	/**
	 * Builds the group view as expanded and reads its name view.
	 */
	private static String groupName(ExpandableListView tree, int group) {
		View v = tree.getExpandableListAdapter().getGroupView(group, true, null, tree);
		return ((TextView) v.findViewById(R.id.organize_div_name)).getText().toString();
	}

	private static String childText(ExpandableListView tree, int group, int child, int id) {
		View v = tree.getExpandableListAdapter().getChildView(group, child, false, null, tree);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the item layout inside the child row rather than the row itself, because that layout
	 * carries the click that opens the board.
	 */
	static void openChild(ExpandableListView tree, int group, int child) {
		tree.getExpandableListAdapter().getChildView(group, child, false, null, tree).findViewById(R.id.notice_item_layout).performClick();
	}
}
