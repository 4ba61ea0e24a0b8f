package com.alnelix.android.gw.notice;

import static com.alnelix.android.gw.notice.NoticeListTest.row;
import static com.alnelix.android.gw.notice.NoticeListTest.subjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.note.NoteFileLoadActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import gwstub.State;

/**
 * A post, its attachments, and deleting it. The download runs first: GroupwareApp.FILE_DIR_PATH is fixed
 * when the class loads, on the external storage of the first test of this JVM.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoticeViewTest extends AppTestCase {

	@Test
	public void aPostIsReadWithItsAttachmentsAndDeleted() throws Exception {
		Activity list = openBoard(1, 0);
		ListView posts = list.findViewById(R.id.list);
		row(posts, 1).findViewById(R.id.view_touch_layout).performClick();
		Activity view = next();
		waitUntil(() -> "주말 산행 같이 가실 분".equals(text(view, R.id.txt_title_word)));
		assertEquals("홍길동", text(view, R.id.notice_writer_name));
		assertEquals("2026-12-03 12:00:00", text(view, R.id.notice_list_date));
		assertEquals("댓글 (2)", text(view, R.id.btn_notice_comment));
		assertTrue(view.findViewById(R.id.btn_delete).isEnabled());
		assertEquals("코스.txt 외 1개", text(view, R.id.note_file_title));
		assertTrue(State.contains(post("3").getJSONArray("read"), "hong"));

		// two files: the file list, then one of them downloaded
		view.findViewById(R.id.view_touch_layout).performClick();
		Activity files = next();
		ListView fileRows = files.findViewById(R.id.list);
		assertEquals("준비물.txt", ((TextView) row(fileRows, 1).findViewById(R.id.note_file_title)).getText().toString());
		row(fileRows, 1).findViewById(R.id.view_touch_layout).performClick();
		NoteFileLoadActivity load = next();
		File saved = new File(GroupwareApp.FILE_DIR_PATH, "준비물_F3.txt");
		waitUntil(() -> load.isFinishing());
		assertEquals("물, 간식", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		// delete: the post leaves the server and the list
		clickHandler(view, "onTopButtonClick", R.id.btn_delete);
		waitUntil(() -> view.isFinishing());
		assertEquals("F", server.received("P087").get(0).json.getString("boardKind"));
		assertNull(post("3"));
		handBack(view, list, NoticeListActivity.REQUEST_VIEW);
		assertEquals(List.of("점심 맛집 추천"), subjects(posts));
	}

	@Test
	public void otherUsersPostsCannotBeDeletedAndAGonePostFails() throws Exception {
		Activity list = openBoard(0, 1);
		ListView posts = list.findViewById(R.id.list);
		waitUntil(() -> subjects(posts).size() == 2);
		row(posts, 0).findViewById(R.id.view_touch_layout).performClick();
		Activity others = next();
		waitUntil(() -> "부서 예산 마감".equals(text(others, R.id.txt_title_word)));
		assertFalse(others.findViewById(R.id.btn_delete).isEnabled());
		assertFalse(others.findViewById(R.id.btn_reply).isEnabled());
		assertEquals(android.view.View.GONE, others.findViewById(R.id.note_view_files).getVisibility());

		// the user's own post on a notice board is deleted as a notice
		row(posts, 1).findViewById(R.id.view_touch_layout).performClick();
		Activity mine = next();
		waitUntil(() -> "인사팀 회식 안내".equals(text(mine, R.id.txt_title_word)));
		clickHandler(mine, "onTopButtonClick", R.id.btn_delete);
		waitUntil(() -> mine.isFinishing());
		assertEquals("N", server.received("P087").get(0).json.getString("boardKind"));
		assertNull(post("6"));

		// the other post is deleted on the server before the user opens it again
		server.state.posts.remove(server.state.posts.length() - 2);
		row(posts, 0).findViewById(R.id.view_touch_layout).performClick();
		next();
		assertEquals("com.alnelix.android.gw.activity.ErrorActivity", next().getClass().getName());
	}

	private Activity openBoard(int group, int child) {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onNoticeClick(home.findViewById(R.id.home_notice_layout));
		Activity groups = next();
		android.widget.ExpandableListView tree = groups.findViewById(R.id.list);
		waitUntil(() -> tree.getExpandableListAdapter() != null);
		NoticeListTest.openChild(tree, group, child);
		Activity list = next();
		ListView posts = list.findViewById(R.id.list);
		waitUntil(() -> posts.getAdapter() != null);
		return list;
	}

	/** The stand-in's post with that id, or null. */
	private org.json.JSONObject post(String mid) {
		for (int i = 0; i < server.state.posts.length(); i++) {
			if (server.state.posts.optJSONObject(i).optString("m_id").equals(mid)) {
				return server.state.posts.optJSONObject(i);
			}
		}
		return null;
	}

	/** Calls a layout's onClick handler with the view that names it. */
	private void clickHandler(Activity activity, String handler, int id) throws Exception {
		activity.getClass().getMethod(handler, android.view.View.class).invoke(activity, activity.findViewById(id));
		idle();
	}

	/** Hands the result of a finished screen to the screen that started it with that request code. */
	static void handBack(Activity finished, Activity caller, int requestCode) throws Exception {
		ShadowActivity done = shadowOf(finished);
		java.lang.reflect.Method result = caller.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
		result.setAccessible(true);
		result.invoke(caller, requestCode, done.getResultCode(), done.getResultIntent());
	}
}
