/*
 * Drives the mail write screen end to end: each test logs in from Home, opens the inbox, reaches a
 * write screen (the box list's first row, a reply or a forward) and sends it to the test server.
 * It then checks both the requests the server received and the mail records kept in its state. The
 * helpers wrap the repeated steps: address entry, dialog presses followed by idle(), and send(),
 * which waits for the success alert. A screen reached through next() is handed back with
 * returnResult before its caller reads the result.
 */
package com.alnelix.android.gw.mail.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.mail.MailAddressInputActivity;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Write, reply to or forward groupware mail with attachments. */
public class MailWriteTest extends AppTestCase {

	/**
	 * Logs in with the given id and password, taps Home's mail entry and waits until the inbox has
	 * at least one row, so callers can index rows right away.
	 */
	private MailListActivity openInbox(String id, String password) {
		Activity home = loginToHome("alnelix", id, password);
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		MailListActivity list = next();
		waitUntil(() -> rows(list) > 0);
		return list;
	}

	/**
	 * Subtracts the footer so the mail list's "more" row is not counted; for example, 20 mails
	 * plus the footer give 21 - 1 = 20. A screen whose adapter is not set yet counts as 0, which
	 * lets waitUntil poll before loading ends.
	 */
	private static int rows(Activity screen) {
		ListView view = screen.findViewById(R.id.list);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getFooterViewsCount();
	}

	/**
	 * Builds a fresh view from the adapter (no convertView) instead of reading a laid-out child,
	 * so rows outside the visible area can still be read or clicked through the listeners the
	 * adapter attaches.
	 */
	private static View row(Activity screen, int position) {
		ListView view = screen.findViewById(R.id.list);
		return view.getAdapter().getView(position, null, view);
	}

	/**
	 * Clicks the view with that id in the latest dialog, then idles so the click's follow-up has
	 * run before the next assertion.
	 */
	private void choose(int menuId) {
		ShadowDialog.getLatestDialog().findViewById(menuId).performClick();
		idle();
	}

	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The newest alert's message. */
	private String lastAlert() {
		// Needs at least one dialog message; with none the index would be -1.
		List<String> messages = dialogMessages();
		return messages.get(messages.size() - 1);
	}

	/** The stand-in's mails of an owner in a box. */
	private List<JSONObject> mails(String owner, String box) {
		// Keeps matching records in the order the state holds them, which callers rely on when
		// they pick an entry by index.
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < server.state.mails.length(); i++) {
			JSONObject m = server.state.mails.optJSONObject(i);
			if (owner.equals(m.optString("owner")) && box.equals(m.optString("box"))) {
				list.add(m);
			}
		}
		return list;
	}

	/** Adds addresses through the address input screen the receiver button's menu opens. */
	private void addReceivers(MailWriteActivity write, String... addresses) {
		// The receiver button's menu entry 0 opens address input; each address is typed and added
		// one at a time, then goConfirm and returnResult deliver them to the write screen.
		click(write, R.id.btn_add_receiver);
		choose(0);
		MailAddressInputActivity input = next();
		for (String address : addresses) {
			((TextView) input.findViewById(R.id.edit_item)).setText(address);
			click(input, R.id.btn_item_add);
		}
		clickHandler(input, "goConfirm");
		returnResult(write, input);
	}

	/** Opens a mail of the list and waits for its sender. */
	private MailContentActivity openMail(MailListActivity list, int position) {
		// Waiting for a non-empty sender is the sign that the content has loaded.
		row(list, position).findViewById(R.id.listInfoLayout).performClick();
		MailContentActivity content = next();
		waitUntil(() -> text(content, R.id.tv_sender).length() > 0);
		return content;
	}

	/** Opens the reply to a mail. */
	private MailWriteActivity replyTo(MailContentActivity content) {
		click(content, R.id.btn_reply);
		return next();
	}

	/** Sends, waits for the send to succeed and closes the screen with OK. */
	private void send(MailWriteActivity write) {
		// Counting dialogs first makes the wait require a new alert, so a success alert left from
		// an earlier send in the same test cannot satisfy it.
		int shown = dialogMessages().size();
		clickHandler(write, "goSend");
		waitUntil(() -> dialogMessages().size() > shown && write.getString(R.string.mail_send_success).equals(lastAlert()));
		ok();
		assertTrue(write.isFinishing());
	}

	@Test
	public void writesAMailWithAnAttachmentThatReachesTheColleaguesInbox() throws Exception {
		// The file is written before the screens open so that the file selector lists it.
		File file = new File(Environment.getExternalStorageDirectory(), "plan.txt");
		Files.write(file.toPath(), "출장 계획서".getBytes(StandardCharsets.UTF_8));
		MailListActivity list = openInbox("hong", "hong1234");
		click(list, R.id.btn_title_right_list);
		MailBoxListActivity boxes = next();
		waitUntil(() -> rows(boxes) > 0);
		// Row 0 of the box list opens a new mail.
		row(boxes, 0).findViewById(R.id.boxInfoLayout).performClick();
		MailWriteActivity write = next();

		// no receiver, then a malformed address, then no subject: each is refused
		clickHandler(write, "goSend");
		// With no receiver the address error comes first; OK dismisses it before the next step.
		assertEquals(write.getString(R.string.error_invalide_address), lastAlert());
		ok();
		click(write, R.id.btn_add_receiver);
		choose(0);
		MailAddressInputActivity input = next();
		((TextView) input.findViewById(R.id.edit_item)).setText("kim@alnelix");
		click(input, R.id.btn_item_add);
		// An address without a domain suffix is refused by a dialog on the input screen, and the
		// corrected address is then added.
		assertEquals(input.getString(R.string.error_wrong_email_address),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		((TextView) input.findViewById(R.id.edit_item)).setText("kim@alnelix.example");
		click(input, R.id.btn_item_add);
		// These two bring the chosen receivers to three.
		for (String address : new String[] {"partner@outside.example", "lee@alnelix.example"}) {
			((TextView) input.findViewById(R.id.edit_item)).setText(address);
			click(input, R.id.btn_item_add);
		}
		clickHandler(input, "goConfirm");
		returnResult(write, input);
		// the chosen receivers open in a list where one is unchecked again
		click(write, R.id.et_receiver);
		// Tapping the receiver field lists the chosen receivers; lee is unchecked here and
		// confirming drops that address, as the asserts below check.
		Activity chosen = next();
		assertEquals(3, rows(chosen));
		for (int i = 0; i < rows(chosen); i++) {
			View v = row(chosen, i);
			if ("lee@alnelix.example".equals(((TextView) v.findViewById(R.id.name)).getText().toString())) {
				((CheckBox) v.findViewById(R.id.list_check)).setChecked(false);
			}
		}
		clickHandler(chosen, "goConfirm");
		returnResult(write, chosen);
		assertTrue(text(write, R.id.et_receiver).contains("kim@alnelix.example"));
		assertFalse(text(write, R.id.et_receiver).contains("lee@"));
		clickHandler(write, "goSend");
		assertEquals(write.getString(R.string.error_subject), lastAlert());
		ok();
		// Neither refused attempt reached the server.
		assertTrue(server.received("P085").isEmpty());

		// the attachment is picked from the device's files
		click(write, R.id.btn_add_attach);
		choose(0);
		// The selector is reached with next(); the loop finds plan.txt by its row text and selects
		// it with an item click.
		FileSelectorDialog selector = next();
		ListView files = selector.findViewById(R.id.file_list);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			View v = files.getAdapter().getView(i, null, files);
			if ("plan.txt".equals(((TextView) v.findViewById(R.id.rowtext)).getText().toString())) {
				files.performItemClick(v, i, i);
			}
		}
		click(selector, R.id.submit);
		returnResult(write, selector);
		assertEquals("plan.txt", text(write, R.id.et_attachfile));

		((TextView) write.findViewById(R.id.et_subject)).setText("출장 계획");
		((TextView) write.findViewById(R.id.messageContent)).setText("다음 주 출장 계획입니다.");
		send(write);
		// Exactly one P032 request, carrying mailYn "Y", accompanies the send with a new
		// attachment.
		assertEquals("Y", server.received("P032").get(0).decoded("mailYn"));
		JSONObject sent = new JSONObject(server.received("P085").get(0).decoded("SendMail"));
		assertEquals(server.received("P032").size(), 1);
		assertTrue(sent.getString("attachUid").length() > 0);

		// it is in the sender's sent box, and unread in the colleague's inbox with its file
		assertEquals("출장 계획", mails("hong", "1").get(1).getString("subject"));
		JSONObject received = mails("kim", "0").get(0);
		assertEquals("hong@alnelix.example", received.getString("from"));
		assertEquals("plan.txt", received.getJSONArray("files").getJSONObject(0).getString("name"));
		assertEquals("출장 계획서", received.getJSONArray("files").getJSONObject(0).getString("data"));
		// Since lee was unchecked, lee's inbox stays empty and mail_to holds two addresses, kim's
		// and the outside partner's.
		assertTrue(mails("lee", "0").isEmpty());
		assertEquals(2, sent.getString("mail_to").split(",").length);

		// the colleague sees it on Home and in the inbox
		colleagueSeesTheMail("kim", "kim1234");
	}

	/**
	 * Home's mail counter must read "1", the one unread mail, before the inbox is opened and its
	 * first row checked.
	 */
	private void colleagueSeesTheMail(String id, String password) {
		Activity home = loginToHome("alnelix", id, password);
		waitUntil(() -> "1".equals(text(home, R.id.home_mail_number)));
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		MailListActivity list = next();
		waitUntil(() -> rows(list) > 0);
		assertEquals("출장 계획", ((TextView) row(list, 0).findViewById(R.id.msgSubject)).getText().toString());
	}

	@Test
	public void repliesAndForwardsWithTheOriginalsAttachment() throws Exception {
		MailListActivity list = openInbox("hong", "hong1234");
		// the reply goes to the sender with "Re:" and names the original
		MailContentActivity content = openMail(list, 2);
		MailWriteActivity reply = replyTo(content);
		assertEquals("<choi@alnelix.example>", text(reply, R.id.et_receiver));
		assertEquals("Re: 견적 요청", text(reply, R.id.et_subject));
		send(reply);
		JSONObject sent = new JSONObject(server.received("P085").get(0).decoded("SendMail"));
		assertEquals("1", sent.getString("remail"));
		assertEquals("0|1|1", sent.getString("addContents"));
		assertEquals("Re: 견적 요청", mails("choi", "0").get(0).getString("subject"));
		// a reply to all is sent as a reply too
		click(content, R.id.btn_reply_all);
		send(next());
		assertEquals("1", new JSONObject(server.received("P085").get(1).decoded("SendMail")).getString("remail"));
		content.finish();

		// the forward carries the original's attachment without uploading it again
		row(list, 0).findViewById(R.id.listInfoLayout).performClick();
		MailContentActivity withFile = next();
		waitUntil(() -> withFile.findViewById(R.id.attachFileListLayout).getVisibility() == View.VISIBLE);
		click(withFile, R.id.btn_forward);
		MailWriteActivity forward = next();
		// The attachment field shows the forward_file text rather than a file name; after sending,
		// mail_key "3" names the original mail, no P032 request is made, and park still receives
		// budget.txt.
		assertEquals("Fwd: 예산 검토 요청", text(forward, R.id.et_subject));
		assertEquals(forward.getString(R.string.forward_file), text(forward, R.id.et_attachfile));
		addReceivers(forward, "park@alnelix.example");
		send(forward);
		assertEquals("3", new JSONObject(server.received("P085").get(2).decoded("SendMail")).getString("mail_key"));
		assertTrue(server.received("P032").isEmpty());
		assertEquals("budget.txt", mails("park", "0").get(0).getJSONArray("files").getJSONObject(0).getString("name"));
	}

	@Test
	public void aRefusedSendIsReportedAndClosesTheScreen() throws Exception {
		// the server takes the mail but does not answer send_id "1"
		server.register("P085", req -> new JSONObject().put("send_id", "0"));
		MailWriteActivity reply = replyTo(openMail(openInbox("hong", "hong1234"), 2));
		clickHandler(reply, "goSend");
		waitUntil(() -> dialogMessages().contains(reply.getString(R.string.error_mail_send_fail)));
		ok();
		assertTrue(reply.isFinishing());
	}

	@Test
	public void aReplyWhoseProgressIsCancelledClosesTheScreenAndShowsNoAnswer() throws Exception {
		MailWriteActivity reply = replyTo(openMail(openInbox("hong", "hong1234"), 2));
		// the user cancels the progress while the mail is still going out
		reply.goSend(null);
		ShadowDialog.getLatestDialog().cancel();
		// Once the server has the request, the 300 ms sleep and idle() give its answer time to
		// arrive; the screen must be finishing with no success message.
		waitUntil(() -> !server.received("P085").isEmpty());
		Thread.sleep(300);
		idle();
		assertTrue(reply.isFinishing());
		assertFalse(dialogMessages().contains(reply.getString(R.string.mail_send_success)));
	}
}
