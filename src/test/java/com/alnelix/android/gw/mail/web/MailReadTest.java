package com.alnelix.android.gw.mail.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.view.GWSearchLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Read groupware mail from Home's mail menu (boxes, list and search, content, read flags, move, delete). */
public class MailReadTest extends AppTestCase {

	/** Home's mail menu opens the inbox and waits for its first page. */
	private MailListActivity openInbox() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		MailListActivity list = next();
		waitUntil(() -> rows(list) > 0);
		return list;
	}

	/** The rows of a list screen (without the "more" footer the mail list adds). */
	private static int rows(Activity screen) {
		ListView view = screen.findViewById(R.id.list);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getFooterViewsCount();
	}

	private static Object item(Activity screen, int position) {
		return ((ListView) screen.findViewById(R.id.list)).getAdapter().getItem(position);
	}

	private static String subject(Activity list, int position) {
		return ((MailMessageInfo) item(list, position)).getSubject();
	}

	/** The row view the adapter draws for a position. */
	private static View row(Activity screen, int position) {
		ListView view = screen.findViewById(R.id.list);
		return view.getAdapter().getView(position, null, view);
	}

	/** Picks an entry of the option menu shown last. */
	private void choose(int menuId) {
		ShadowDialog.getLatestDialog().findViewById(menuId).performClick();
		idle();
	}

	/** Confirms the confirm/cancel dialog shown last. */
	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	/** Presses OK on the alert shown last. */
	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the box list from the title and picks the box with that name. */
	private MailBoxListActivity pickBox(MailListActivity list, String name) {
		click(list, R.id.btn_title_right_list);
		MailBoxListActivity boxes = next();
		waitUntil(() -> rows(boxes) > 0);
		for (int i = 0; i < rows(boxes); i++) {
			View row = row(boxes, i);
			if (((TextView) row.findViewById(R.id.mailBoxName)).getText().toString().startsWith(name)) {
				row.findViewById(R.id.boxInfoLayout).performClick();
				returnResult(list, boxes);
				return boxes;
			}
		}
		throw new AssertionError("no box " + name);
	}

	/** The stand-in's mail with that id. */
	private JSONObject mail(String id) {
		for (int i = 0; i < server.state.mails.length(); i++) {
			if (id.equals(server.state.mails.optJSONObject(i).optString("id"))) {
				return server.state.mails.optJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void readsAMailAndItsAttachmentAndDeletesIt() throws Exception {
		MailListActivity list = openInbox();
		assertEquals(3, rows(list));
		assertEquals("예산 검토 요청", subject(list, 0));
		assertEquals("견적 요청", subject(list, 2));
		assertFalse(((MailMessageInfo) item(list, 2)).getCheck());

		row(list, 2).findViewById(R.id.listInfoLayout).performClick();
		MailContentActivity content = next();
		waitUntil(() -> text(content, R.id.tv_sender).length() > 0);
		assertEquals("choi@alnelix.example", text(content, R.id.tv_sender));
		assertTrue(mail("1").getBoolean("read"));
		// the details show the receivers, the subject and the date
		click(content, R.id.btn_more);
		assertEquals("hong@alnelix.example", text(content, R.id.tv_receiver));
		assertEquals("견적 요청", text(content, R.id.tv_subject));
		assertEquals("2026-12-01 09:10", text(content, R.id.tv_sendDate));
		content.finish();

		// the mail with an attachment lists its file
		row(list, 0).findViewById(R.id.listInfoLayout).performClick();
		MailContentActivity withFile = next();
		waitUntil(() -> withFile.findViewById(R.id.attachFileListLayout).getVisibility() == View.VISIBLE);
		assertEquals("budget.txt", text(withFile, R.id.note_file_title));
		click(withFile, R.id.view_touch_layout);
		MailFileListActivity files = next();
		assertEquals("budget.txt", ((TextView) row(files, 0).findViewById(R.id.note_file_title)).getText().toString());
		files.finish();

		// delete (to the trash) from the mail itself: it leaves the list
		click(withFile, R.id.btn_del);
		choose(0);
		waitUntil(() -> dialogMessages().contains(withFile.getString(R.string.mail_delete_sucess)));
		ok();
		returnResult(list, withFile);
		assertEquals(2, rows(list));
		assertEquals("2", mail("3").getString("box"));
	}

	@Test
	public void editModeMarksMovesAndDeletesTheCheckedMailsAndRefusesWithNoneChecked() throws Exception {
		MailListActivity list = openInbox();
		clickHandler(list, "onEdit");
		for (String action : new String[] {"onRead", "onMove", "onDelete"}) {
			clickHandler(list, action);
			ok();
		}
		assertTrue(dialogMessages().contains(list.getString(R.string.error_mail_read_not_select)));
		assertTrue(dialogMessages().contains(list.getString(R.string.error_mail_move_not_select)));
		assertTrue(dialogMessages().contains(list.getString(R.string.error_mail_delete_not_select)));
		assertTrue(server.received("P083").isEmpty() && server.received("P082").isEmpty() && server.received("P080").isEmpty());

		// the two unread mails are marked read
		((CheckBox) row(list, 1).findViewById(R.id.list_check)).setChecked(true);
		((CheckBox) row(list, 2).findViewById(R.id.list_check)).setChecked(true);
		clickHandler(list, "onRead");
		choose(0);
		waitUntil(() -> server.received("P083").size() == 1 && ((MailMessageInfo) item(list, 2)).getCheck());
		assertTrue(mail("1").getBoolean("read") && mail("2").getBoolean("read"));

		// and moved to the spam box; the move picker leaves out drafts, reserved and "write"
		clickHandler(list, "onMove");
		MailBoxListActivity target = next();
		waitUntil(() -> rows(target) > 0);
		assertEquals(4, rows(target));
		row(target, 3).findViewById(R.id.boxInfoLayout).performClick();
		returnResult(list, target);
		confirm();
		waitUntil(() -> rows(list) == 1);
		assertEquals("4", mail("1").getString("box"));
		assertEquals("4", mail("2").getString("box"));

		// the last one is deleted completely
		((CheckBox) row(list, 0).findViewById(R.id.list_check)).setChecked(true);
		clickHandler(list, "onDelete");
		choose(1);
		waitUntil(() -> rows(list) == 0);
		assertEquals(null, mail("3"));
		assertEquals("1", server.received("P080").get(0).param("delMode"));
	}

	@Test
	public void boxesShowTheirCountsAndTheSentBoxListsItsMail() throws Exception {
		MailListActivity list = openInbox();
		MailBoxListActivity boxes = pickBox(list, "보낸편지함");
		// the first row writes a new mail; the inbox shows unread/total
		assertEquals(list.getString(R.string.mail_writemail), ((TextView) row(boxes, 0).findViewById(R.id.mailBoxName)).getText().toString());
		assertEquals("받은편지함 (2/3)", ((TextView) row(boxes, 1).findViewById(R.id.mailBoxName)).getText().toString());

		waitUntil(() -> rows(list) == 1 && "회의록 송부".equals(subject(list, 0)));
		assertEquals("보낸편지함", text(list, R.id.txt_title_word));
		assertEquals("to kim@alnelix.example", ((TextView) row(list, 0).findViewById(R.id.msgFrom)).getText().toString());
		assertEquals("1", server.received("P078").get(1).decoded("boxCode"));
	}

	@Test
	public void theListAsksOneMoreThanItShowsContinuesFromTheLastSeqAndSearches() throws Exception {
		for (int i = 10; i < 35; i++) {
			server.state.mails.put(new JSONObject().put("id", String.valueOf(i)).put("owner", "hong").put("box", "0")
					.put("from", "kim@alnelix.example").put("subject", "주간 보고 " + i).put("read", true));
		}
		MailListActivity list = openInbox();
		assertEquals(20, rows(list));
		assertEquals("주간 보고 34", subject(list, 0));
		assertEquals("21", server.received("P078").get(0).param("pageSize"));
		View more = ((ListView) list.findViewById(R.id.list)).getAdapter().getView(20, null, null);
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		waitUntil(() -> rows(list) == 28);
		assertEquals("15", server.received("P078").get(1).param("seq"));
		assertEquals("주간 보고 14", subject(list, 20));
		assertEquals("견적 요청", subject(list, 27));
		assertEquals(View.GONE, more.getVisibility());

		// a search by subject, then only the unread ones
		GWSearchLayout search = list.findViewById(R.id.gw_search);
		search.setSearchText("점검");
		click(list, R.id.btn_search);
		waitUntil(() -> rows(list) == 1);
		assertEquals("서버 점검 안내", subject(list, 0));
		search.setSearchText("");
		click(list, R.id.btn_search);
		waitUntil(() -> rows(list) == 20);
		clickHandler(list, "onUnRead");
		waitUntil(() -> rows(list) == 2);
		assertEquals("1", server.received("P078").get(server.received("P078").size() - 1).param("unRead"));
	}
}
