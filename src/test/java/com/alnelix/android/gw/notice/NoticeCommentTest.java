/*
 * Tests a post's comments: a post is opened from Home's notice tree, its comment screen is opened,
 * and the user's own comment is deleted. Sending with no text gives a warning. Two files are
 * picked, one is unchecked in the attachment editor, and the comment is sent with the remaining
 * file. Going back to the post shows the new comment count. Row and tree helpers are shared with
 * NoticeListTest, and handBack with NoticeViewTest; hikePost finds the post in the stub's state.
 */
package com.alnelix.android.gw.notice;

import static com.alnelix.android.gw.notice.NoticeListTest.row;
import static com.alnelix.android.gw.notice.NoticeViewTest.handBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.notice.data.BoardInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A post's comments, written with attachments, edited and deleted. */
public class NoticeCommentTest extends AppTestCase {

	@Test
	public void writesACommentWithAFileAndDeletesOne() throws Exception {
		Activity view = openHikePost();
		Activity comments = openComments(view);
		ListView rows = comments.findViewById(R.id.list);
		// Only the user's own comment, in row 1, shows a delete button.
		assertEquals("박민수 [2026-12-03 13:00]", rowText(rows, 0, R.id.notice_comment_name));
		assertEquals(View.GONE, row(rows, 0).findViewById(R.id.btn_comment_delete).getVisibility());
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.btn_comment_delete).getVisibility());

		// the user's own comment is deleted
		row(rows, 1).findViewById(R.id.btn_comment_delete).performClick();
		// The list holds one row more than the post's replies: 2 rows after the delete match 1
		// reply on the server, 3 after the send match 2.
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		assertEquals(1, hikePost().getJSONArray("replies").length());
		// the count that goes back to the post follows
		assertEquals(1, ((BoardInfo) ReflectionHelpers.getField(comments, "boardInfo")).getReplyCount());

		// nothing typed
		click(comments, R.id.btn_send);
		// The warning is taken from the messages of all dialogs, using the last one.
		List<String> messages = dialogMessages();
		assertEquals(comments.getString(R.string.error_comment), messages.get(messages.size() - 1));

		// two files picked, one dropped again in the attachment editor
		File map = file("지도.txt", "백운대 코스");
		File menu = file("메뉴.txt", "김밥");
		click(comments, R.id.btn_attachfile);
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		Intent picker = shadowOf(comments).getNextStartedActivityForResult().intent;
		shadowOf(comments).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("AttachFiles", new String[] {map.getPath(), menu.getPath()}));
		click(comments, R.id.btn_attachfile);
		// With files already attached, the attach button opens the attachment editor instead of
		// the chooser.
		Activity editor = start(shadowOf(comments).getNextStartedActivityForResult().intent);
		ListView files = editor.findViewById(R.id.list);
		((android.widget.CheckBox) row(files, 1).findViewById(R.id.list_check)).setChecked(false);
		click(editor, R.id.btn_title_left_back);
		// Hands the editor's result back to the comment screen.
		handBack(editor, comments, 3);

		((TextView) comments.findViewById(R.id.et_input_msg)).setText("코스 지도 올립니다.");
		click(comments, R.id.btn_send);
		// Waits for the second P088 request and for the new comment's row.
		waitUntil(() -> server.received("P088").size() == 2 && rows.getAdapter().getCount() == 3);
		// Only the file left checked is uploaded.
		assertEquals(1, server.received("P023").size());
		assertEquals("코스 지도 올립니다.", rowText(rows, 1, R.id.notice_comment_content));
		assertEquals("(1)", rowText(rows, 1, R.id.notice_comment_attachfile_count));
		JSONArray replies = hikePost().getJSONArray("replies");
		// The kept file is the first one picked, and its text was stored with the new reply.
		assertEquals("백운대 코스", replies.getJSONObject(1).getJSONArray("files").getJSONObject(0).getString("text"));

		// back on the post, the comment count follows
		comments.onBackPressed();
		handBack(comments, view, 100);
		// A second P026 request reloads the post after the return.
		waitUntil(() -> server.received("P026").size() == 2);
		waitUntil(() -> "댓글 (2)".equals(text(view, R.id.btn_notice_comment)));
	}

	/**
	 * The post sits in row 1 of the board found at child 0 of group 1 in the notice tree.
	 */
	private Activity openHikePost() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onNoticeClick(home.findViewById(R.id.home_notice_layout));
		Activity groups = next();
		android.widget.ExpandableListView tree = groups.findViewById(R.id.list);
		waitUntil(() -> tree.getExpandableListAdapter() != null);
		NoticeListTest.openChild(tree, 1, 0);
		Activity list = next();
		ListView posts = list.findViewById(R.id.list);
		waitUntil(() -> posts.getAdapter() != null);
		row(posts, 1).findViewById(R.id.view_touch_layout).performClick();
		Activity view = next();
		// the layout's button is enabled from the start; the post's answer gives it its action
		waitUntil(() -> view.findViewById(R.id.btn_notice_comment).hasOnClickListeners());
		return view;
	}

	private Activity openComments(Activity view) {
		click(view, R.id.btn_notice_comment);
		Activity comments = next();
		ListView rows = comments.findViewById(R.id.list);
		waitUntil(() -> rows.getAdapter() != null);
		return comments;
	}

	/**
	 * Searches the stub's posts for m_id "3" and fails the test when none matches.
	 */
	private JSONObject hikePost() throws Exception {
		for (int i = 0; i < server.state.posts.length(); i++) {
			if ("3".equals(server.state.posts.getJSONObject(i).getString("m_id"))) {
				return server.state.posts.getJSONObject(i);
			}
		}
		throw new AssertionError("no post 3");
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * Writes the text as UTF-8 into the app's cache folder and returns the file for the picker
	 * result.
	 */
	private File file(String name, String text) throws Exception {
		File f = new File(app.getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
