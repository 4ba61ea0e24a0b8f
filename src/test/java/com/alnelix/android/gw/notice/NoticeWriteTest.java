/*
 * Covers writing on the free board, which is tree child (1, 0). One test posts with options and
 * two attachments; the other answers a post and hits the body length limit. Each step drives a
 * screen, then reads what was sent through server.received by request code and the stored post in
 * server.state.posts. Results of the settings, write and list screens reach their callers only
 * through handBack, called after the screen finishes.
 */
package com.alnelix.android.gw.notice;

import static com.alnelix.android.gw.notice.NoticeListTest.row;
import static com.alnelix.android.gw.notice.NoticeListTest.subjects;
import static com.alnelix.android.gw.notice.NoticeViewTest.handBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** Writing a post with attachments and post options, and answering a post. */
public class NoticeWriteTest extends AppTestCase {

	@Test
	public void writesAPostWithTwoFilesPinnedOnTop() throws Exception {
		Activity list = openFreeBoard();
		ListView posts = list.findViewById(R.id.list);
		// The add button is shown on this board, and it opens the write screen.
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_title_right_add).getVisibility());
		click(list, R.id.btn_title_right_add);
		Activity write = next();

		// no subject yet
		click(write, R.id.btn_title_right_send);
		// Sending with an empty subject shows the subject error dialog instead of sending.
		assertEquals(write.getString(R.string.error_subject), lastMessage());
		((TextView) write.findViewById(R.id.tv_subject)).setText("산행 사진 공유");
		((TextView) write.findViewById(R.id.note_write_text)).setText("지난 주 산행 코스와 사진입니다.");

		// options: pinned on top for 30 days, a note alarm
		click(write, R.id.btn_notice_setting);
		Activity setting = next();
		// Turns on the pin-on-top option. The test expects it to pin the post for 30 days from
		// today.
		click(setting, R.id.notice_set_alltime_yn);
		((android.widget.CheckBox) setting.findViewById(R.id.notice_set_alarm_msg)).setChecked(true);
		click(setting, R.id.btn_title_right_confirm);
		// The settings screen's choices reach the write screen only once its result is handed
		// back.
		handBack(setting, write, 10);

		// two files from the file picker
		File course = file("코스.txt", "북한산성 - 백운대");
		File photo = file("photo.jpg", "jpeg bytes");
		click(write, R.id.btn_search_file);
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(FileSelectorDialog.class.getName(), picker.getComponent().getClassName());
		shadowOf(write).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("AttachFiles", new String[] {course.getPath(), photo.getPath()}));
		// The attachment label shows the first file name and the count of the other files.
		assertEquals("코스.txt 외 1건", text(write, R.id.notice_send_file));

		click(write, R.id.btn_title_right_send);
		waitUntil(() -> write.isFinishing());
		JSONObject sent = server.received("P086").get(0).json;
		assertEquals("F", sent.getString("boardKind"));
		// The expected top_dt is today plus 30 days, formatted as yyyyMMdd. It is computed at
		// assert time.
		Calendar month = Calendar.getInstance();
		month.add(Calendar.DAY_OF_MONTH, 30);
		assertEquals(DateFormat.format("yyyyMMdd", month).toString(), sent.getString("top_dt"));
		// Shows that the ticked note-alarm box reached the request as alarmtype.
		assertEquals("10", sent.getString("alarmtype"));
		// Two P023 requests, matching the two attached files.
		assertEquals(2, server.received("P023").size());
		// The stub appends new posts, so the last entry is the one just written. Its first file's
		// text is that file's content.
		JSONObject post = server.state.posts.getJSONObject(server.state.posts.length() - 1);
		assertEquals("산행 사진 공유", post.getString("subject"));
		assertEquals("북한산성 - 백운대", post.getJSONArray("files").getJSONObject(0).getString("text"));
		assertEquals("photo.jpg", post.getJSONArray("files").getJSONObject(1).getString("fname"));

		// back on the list, the new post comes in on top after the refresh
		handBack(write, list, NoticeListActivity.REQUEST_WRITE);
		// Waits a fixed 1500 ms before polling, giving the list's refresh time to start after the
		// handed-back result.
		waitFor(1500);
		// Three posts are the two seeded ones plus the new one. The pinned new post is first and
		// shows the top marker.
		waitUntil(() -> subjects(posts).size() == 3);
		assertEquals("산행 사진 공유", subjects(posts).get(0));
		assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.note_list_top_noti).getVisibility());
	}

	@Test
	public void answersAPostAndRefusesAnOverlongBody() throws Exception {
		Activity list = openFreeBoard();
		ListView posts = list.findViewById(R.id.list);
		row(posts, 0).findViewById(R.id.view_touch_layout).performClick();
		Activity view = next();
		// The reply button is enabled only once the post has loaded, so the test waits before
		// invoking its handler.
		waitUntil(() -> view.findViewById(R.id.btn_reply).isEnabled());
		// Calls the layout onClick handler by reflection with the reply button as its view.
		view.getClass().getMethod("onTopButtonClick", View.class).invoke(view, view.findViewById(R.id.btn_reply));
		Activity write = next();
		assertEquals(write.getString(R.string.notice_reply_write), text(write, R.id.txt_title_word));

		// an answer has no pinning period to set
		click(write, R.id.btn_notice_setting);
		Activity setting = next();
		// An answer cannot be pinned: the pin toggle is disabled and the term reads "--".
		assertFalse(setting.findViewById(R.id.notice_set_alltime_yn).isEnabled());
		assertEquals("--", text(setting, R.id.tv_notice_set_term));
		// Leaves the settings screen by its back button, so no result is handed back.
		click(setting, R.id.btn_title_left_back);

		((TextView) write.findViewById(R.id.tv_subject)).setText("Re: 점심 맛집 추천");
		((TextView) write.findViewById(R.id.note_write_text)).setText(new String(new char[3001]).replace('\0', '가'));
		click(write, R.id.btn_title_right_send);
		assertEquals(write.getString(R.string.error_note_mtext_limit), lastMessage());
		// The refused body sends nothing: no P086 request is recorded.
		assertTrue(server.received("P086").isEmpty());

		((TextView) write.findViewById(R.id.note_write_text)).setText("저도 그 집 좋아합니다.");
		click(write, R.id.btn_title_right_send);
		waitUntil(() -> write.isFinishing());
		JSONObject sent = server.received("P086").get(0).json;
		// The answer is sent with board kind A and the answered post's m_id, 4.
		assertEquals("A", sent.getString("boardKind"));
		assertEquals("4", sent.getString("m_id"));

		// the answer sits under its post, one level deeper
		JSONObject answer = server.state.posts.getJSONObject(server.state.posts.length() - 1);
		assertEquals("Re: 점심 맛집 추천", answer.getString("subject"));
		// The stub stores the answer with parent 4 at depth 1, one level below its post.
		assertEquals("4", answer.getString("parent"));
		assertEquals(1, answer.getInt("depth"));
	}

	/**
	 * Opens the board the same way as NoticeListTest's openBoards, then child (1, 0), and waits
	 * for the post adapter.
	 */
	private Activity openFreeBoard() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onNoticeClick(home.findViewById(R.id.home_notice_layout));
		Activity groups = next();
		android.widget.ExpandableListView tree = groups.findViewById(R.id.list);
		waitUntil(() -> tree.getExpandableListAdapter() != null);
		NoticeListTest.openChild(tree, 1, 0);
		Activity list = next();
		ListView posts = list.findViewById(R.id.list);
		waitUntil(() -> posts.getAdapter() != null);
		return list;
	}

	/**
	 * Returns the last dialog message. It throws when no dialog message was recorded.
	 */
	private String lastMessage() {
		java.util.List<String> messages = dialogMessages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * Writes the text as UTF-8 into the app's cache dir under that name, replacing any earlier
	 * file.
	 */
	private File file(String name, String text) throws Exception {
		File f = new File(app.getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
