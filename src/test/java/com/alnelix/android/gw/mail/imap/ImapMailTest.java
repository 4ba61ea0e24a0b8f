/*
 * Runs the IMAP mail screens against a GreenMail server on dynamic ports, which the test server
 * hands to the app as the company's mail settings. Each test starts with two mails in the inbox
 * and an Archive folder, and reaches the inbox through Home with openInbox. It opens rows with
 * openMessage, then checks what is shown, what the phone's mail database counts as unread, and
 * what GreenMail holds or received. The After step clears the phone's cached mail and folders for
 * the account before stopping the server. Row indexes passed to the helpers count messages only;
 * the helpers add one for the search header.
 */
package com.alnelix.android.gw.mail.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.mail.common.dialog.FileSaverDialog;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.database.MailBoxDataBaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/** The company's IMAP account (named by the login answer) read and sent over plain IMAP/SMTP on GreenMail. */
public class ImapMailTest extends AppTestCase {

	/**
	 * The account's address is also its GreenMail login.
	 */
	static final String ME = "hong@alnelix.example";
	GreenMail mailServer;
	GreenMailUser me;

	@Before
	public void startMailServer() throws Exception {
		mailServer = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
		mailServer.start();
		me = mailServer.setUser(ME, ME, "hong1234");
		// Archive gives the move test a target folder besides INBOX.
		mailServer.getManagers().getImapHostManager().createMailbox(me, "Archive");
		server.state.mailServer = new JSONObject().put("Email_Protocol", "imap")
				.put("Receive_Host", "127.0.0.1").put("Receive_Port", "" + mailServer.getImap().getPort()).put("Receive_is_SSL", false)
				.put("Smtp_Host", "127.0.0.1").put("Smtp_Port", "" + mailServer.getSmtp().getPort()).put("Smtp_is_SSL", false);
		// Minutes 1 and 2 make the mail with the attachment the newer one, so it is row 0 and the
		// meeting mail is row 1.
		deliver("kim@alnelix.example", "김철수", "주간 회의", "회의는 3시입니다.", null, 1);
		deliver("park@alnelix.example", "박영희", "견적서 송부", "견적서를 보내드립니다.", "견적서.txt", 2);
	}

	@After
	public void stopMailServer() {
		// the phone's mail cache outlives a test (one process per class): the next test starts without it
		MailBoxDataBaseHelper.getInstance(app).open().deleteAllMailData(ME);
		MailBoxDataBaseHelper.getInstance(app).deleteAllMailFolder(ME);
		mailServer.stop();
	}

	/** A mail arriving in the inbox; dated that many minutes after a fixed time, so the newest sorts first. */
	void deliver(String from, String name, String subject, String text, String attachName, int minute) throws Exception {
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()));
		// A null name gives a bare address as From, which the reply test relies on.
		msg.setFrom(name == null ? new InternetAddress(from) : new InternetAddress(from, name, "UTF-8"));
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(ME, "홍길동", "UTF-8"));
		msg.setSubject(subject, "UTF-8");
		// The date is the fixed instant plus minute times 60000 ms; minute 3 falls two minutes
		// after minute 1, so higher minutes sort first.
		msg.setSentDate(new Date(1765000000000L + minute * 60000L));
		if (attachName == null) {
			msg.setText(text, "UTF-8");
		} else {
			MimeBodyPart body = new MimeBodyPart();
			body.setText(text, "UTF-8");
			MimeBodyPart file = new MimeBodyPart();
			file.setDataHandler(new DataHandler(new ByteArrayDataSource("품목,수량\n노트북,3\n".getBytes("UTF-8"), "text/csv")));
			// The file name is B-encoded in UTF-8 so the Korean name survives the header; the
			// tests decode it back with decodeText.
			file.setFileName(javax.mail.internet.MimeUtility.encodeText(attachName, "UTF-8", "B"));
			file.setDisposition(MimeBodyPart.ATTACHMENT);
			Multipart mp = new MimeMultipart();
			mp.addBodyPart(body);
			mp.addBodyPart(file);
			msg.setContent(mp);
		}
		msg.saveChanges();
		// getReceivedMessages counts mail delivered here along with mail the app sends, as the
		// totals in the send tests show.
		me.deliver(msg);
	}

	/** Home's mail menu opens the IMAP entry, which logs in, brings in the folders and opens the inbox. */
	Activity openInbox(Activity home, int expectedRows) {
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		// Home starts the IMAP entry screen, and that screen starts the list; next() builds them
		// in that order.
		Activity entry = next();
		assertTrue(entry instanceof MailMainActivity);
		Activity list = next();
		assertEquals("INBOX", text(list, R.id.titlebar_text));
		waitUntil(() -> rows(list) == expectedRows);
		return list;
	}

	static ListView listView(Activity list) {
		return list.findViewById(R.id.checkListView);
	}

	/** Message rows, without the search header and the server-search footer. */
	static int rows(Activity list) {
		// Subtracts the search header and the server-search footer, so two messages give an
		// adapter count of 4.
		return listView(list).getAdapter().getCount() - 2;
	}

	String subjectAt(Activity list, int row) {
		// Position row + 1 skips the header.
		View v = listView(list).getAdapter().getView(row + 1, null, listView(list));
		return ((TextView) v.findViewById(R.id.msgSubject)).getText().toString();
	}

	/** Opens a row of the list and waits until its body is on the screen. */
	Activity openMessage(Activity list, int row) {
		// Clicks adapter position row + 1, past the header. The body counts as shown once the
		// WebView has loaded any URL.
		listView(list).performItemClick(null, row + 1, row + 1);
		Activity content = next();
		WebView body = content.findViewById(R.id.wv_content);
		waitUntil(() -> shadowOf(body).getLastLoadedUrl() != null);
		return content;
	}

	String shownBody(Activity content) throws Exception {
		String url = shadowOf((WebView) content.findViewById(R.id.wv_content)).getLastLoadedUrl();
		return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
	}

	int unread() {
		MailBoxDataBaseHelper db = MailBoxDataBaseHelper.getInstance(app);
		// Counts INBOX's unread mail as the phone's database keeps it, not as the server does.
		return db.getFolderUnReadMailCount(ME, "INBOX", false);
	}

	/** The screen opened for a result finished; its result reaches the caller. */
	void returnTo(Activity caller, int requestCode, Activity callee) {
		shadowOf(caller).callOnActivityResult(requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	@Test
	public void readsTheInboxAMessageAndThenOnlyNewMail() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		Activity list = openInbox(home, 2);
		assertEquals("견적서 송부", subjectAt(list, 0));
		assertEquals("주간 회의", subjectAt(list, 1));
		assertEquals(2, unread());

		Activity content = openMessage(list, 1);
		assertTrue(text(content, R.id.tv_sender).contains("김철수"));
		assertTrue(shownBody(content).contains("회의는 3시입니다."));
		// Opening the meeting mail leaves one unread.
		assertEquals(1, unread());

		// a new mail arrives; the next visit fetches only it
		deliver("lee@alnelix.example", "이영수", "출장 보고", "출장 결과입니다.", null, 3);
		content.onBackPressed();
		idle();
		// Three rows once the new mail is fetched, newest first. Two are unread: the new mail and
		// the attachment mail, which is still unopened.
		Activity again = openInbox(home, 3);
		assertEquals("출장 보고", subjectAt(again, 0));
		assertEquals(2, unread());
	}

	@Test
	public void anHtmlMailWhoseMetaTagClosesOnTheNextLineShowsNoStrayText() throws Exception {
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()));
		msg.setFrom(new InternetAddress("kim@alnelix.example"));
		msg.setSubject("안내", "UTF-8");
		msg.setSentDate(new Date(1765000000000L + 3 * 60000L));
		// The meta tag's closing bracket sits after a newline.
		msg.setText("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=euc-kr\"\n>"
				+ "</head><body>안내문입니다.</body></html>", "UTF-8", "html");
		me.deliver(msg);
		String body = shownBody(openMessage(openInbox(loginToHome("alnelix", "hong", "hong1234"), 3), 0));
		// the meta tag's charset is rewritten, and nothing is added after the tag
		assertFalse(body.contains("euc-kr"));
		assertTrue(body.contains("\" >\n></head><body>안내문입니다."));
	}

	@Test
	public void anAttachmentIsSavedWhereTheUserChoosesAndOpened() throws Exception {
		Activity list = openInbox(loginToHome("alnelix", "hong", "hong1234"), 2);
		Activity content = openMessage(list, 0);
		assertEquals(View.VISIBLE, content.findViewById(R.id.attachFileListLayout).getVisibility());
		assertTrue(text(content, R.id.note_file_title).startsWith("견적서.txt"));

		click(content, R.id.view_touch_layout);
		Activity files = next();
		assertTrue(files instanceof MailFileListActivity);
		// one attachment: the folder chooser opens at once
		Activity saver = next();
		assertTrue(saver instanceof FileSaverDialog);
		click(saver, R.id.save);
		// Hands the chooser's result to the file list under request code 0; the save folder comes
		// from that result's SavePath extra.
		returnTo(files, 0, saver);

		File saved = new File(shadowOf(saver).getResultIntent().getStringExtra("SavePath"), "견적서.txt");
		// Waits for both the saved file and the list screen's finishing, then expects an
		// ACTION_VIEW intent to have been started.
		waitUntil(() -> saved.isFile() && files.isFinishing());
		assertEquals("품목,수량\n노트북,3\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
	}

	@Test
	public void aMessageIsMovedToAnotherFolderOrDeleted() throws Exception {
		Activity list = openInbox(loginToHome("alnelix", "hong", "hong1234"), 2);
		Activity content = openMessage(list, 1);

		click(content, R.id.btn_move);
		Activity move = next();
		ListView folders = move.findViewById(R.id.checkListView);
		// the inbox itself is no target
		assertEquals(1, folders.getAdapter().getCount());
		folders.getChildAt(0).performClick();
		idle();
		click(move, R.id.titlebar_btn_R);
		// The move screen's result goes back with R.id.btn_move as the request code, and the
		// message screen closes once the move is done.
		returnTo(content, R.id.btn_move, move);
		waitUntil(content::isFinishing);

		// Checks the server over a separate IMAP connection: the mail is in Archive, and the inbox
		// original is still there as message 1 but flagged DELETED.
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", mailServer.getImap().getPort(), ME, "hong1234");
		Folder archive = store.getFolder("Archive");
		archive.open(Folder.READ_ONLY);
		assertEquals("주간 회의", archive.getMessage(1).getSubject());
		Folder inbox = store.getFolder("INBOX");
		inbox.open(Folder.READ_ONLY);
		assertTrue(inbox.getMessage(1).isSet(Flags.Flag.DELETED));
		store.close();

		// the other one is deleted from the list after the user confirms
		leaveAndReturn(list);
		// Back on the list, only the other mail remains.
		assertEquals(1, rows(list));
		Activity other = openMessage(list, 0);
		click(other, R.id.btn_del);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		idle();
		assertTrue(other.isFinishing());
		leaveAndReturn(list);
		assertEquals(0, rows(list));
	}

	@Test
	public void repliesAndForwardsGoOutBySmtpAndBadAddressOrEmptySubjectIsRefused() throws Exception {
		// Minute 0 makes this the oldest of three mails, so it is row 2, and its null name gives a
		// bare From.
		deliver("lee@outside.example", null, "문의", "문의드립니다.", null, 0);
		Activity list = openInbox(loginToHome("alnelix", "hong", "hong1234"), 3);
		// a mail from a bare address (no name) is answered to it
		click(openMessage(list, 2), R.id.btn_reply);
		// With no name, the address fills both the name and the bracketed part.
		assertEquals("lee@outside.example<lee@outside.example>", text(next(), R.id.et_receiver));
		Activity content = openMessage(list, 1);

		click(content, R.id.btn_reply);
		Activity reply = next();
		assertEquals("Re:주간 회의", text(reply, R.id.et_subject));
		// the answer is typed above the quoted original
		((TextView) reply.findViewById(R.id.messageContent)).setText("참석하겠습니다.\n" + text(reply, R.id.messageContent));
		String to = text(reply, R.id.et_receiver);
		((TextView) reply.findViewById(R.id.et_receiver)).setText("김철수");
		clickHandler(reply, "goSend");
		// A receiver with no address is refused with error_invalide_address.
		assertTrue(dialogMessages().contains(reply.getString(R.string.error_invalide_address)));
		// the refusal leaves no progress dialog up, so the user can correct and send again
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof AlertDialog)));
		((TextView) reply.findViewById(R.id.et_receiver)).setText(to);
		((TextView) reply.findViewById(R.id.et_subject)).setText("");
		clickHandler(reply, "goSend");
		assertTrue(dialogMessages().contains(reply.getString(R.string.error_subject)));
		// Neither refusal sent anything: the three messages are the delivered mails.
		assertEquals(3, mailServer.getReceivedMessages().length);

		((TextView) reply.findViewById(R.id.et_subject)).setText("Re:주간 회의");
		// the reply quotes the plain original once and carries the file the user picked
		File picked = new File(app.getCacheDir(), "참석자.txt");
		Files.write(picked.toPath(), "홍길동\n".getBytes("UTF-8"));
		// Request code 2 with an AttachFiles array hands the write screen a picked file.
		shadowOf(reply).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] { picked.getPath() }));
		clickHandler(reply, "goSend");
		waitUntil(() -> dialogMessages().contains(reply.getString(R.string.mail_send_success)));
		MimeMessage sent = mailServer.getReceivedMessages()[3];
		assertEquals("Re:주간 회의", sent.getSubject());
		Multipart replyParts = (Multipart) sent.getContent();
		assertEquals("참석자.txt", javax.mail.internet.MimeUtility.decodeText(replyParts.getBodyPart(1).getFileName()));
		String replyBody = (String) replyParts.getBodyPart(0).getContent();
		assertTrue(replyBody.startsWith("참석하겠습니다.") && replyBody.contains("회의는 3시입니다."));
		// indexOf equal to lastIndexOf means the original text appears exactly once in the body.
		assertEquals(replyBody.indexOf("회의는 3시입니다."), replyBody.lastIndexOf("회의는 3시입니다."));
		assertEquals("kim@alnelix.example", ((InternetAddress) sent.getRecipients(Message.RecipientType.TO)[0]).getAddress());
		assertEquals(ME, ((InternetAddress) sent.getFrom()[0]).getAddress());

		// the mail with the attachment is forwarded with it
		Activity withFile = openMessage(list, 0);
		click(withFile, R.id.btn_toss);
		Activity forward = next();
		assertEquals("Fwd:견적서 송부", text(forward, R.id.et_subject));
		// sent first without an address, refused, then sent again with one
		clickHandler(forward, "goSend");
		// A forward starts with no receiver. The earlier refusal in this test is already in
		// dialogMessages, so the count reaching 2 marks this one.
		waitUntil(() -> Collections.frequency(dialogMessages(), forward.getString(R.string.error_invalide_address)) == 2);
		((TextView) forward.findViewById(R.id.et_receiver)).setText("이영수<lee@alnelix.example>");
		clickHandler(forward, "goSend");
		// Five messages: three delivered, the reply, and this forward. The forward keeps the
		// original attachment as its second and last part.
		waitUntil(() -> mailServer.getReceivedMessages().length == 5);
		MimeMessage fwd = mailServer.getReceivedMessages()[4];
		assertEquals("lee@alnelix.example", ((InternetAddress) fwd.getRecipients(Message.RecipientType.TO)[0]).getAddress());
		Multipart parts = (Multipart) fwd.getContent();
		assertEquals("견적서.txt", javax.mail.internet.MimeUtility.decodeText(parts.getBodyPart(1).getFileName()));
		assertEquals(2, parts.getCount());
	}

	@Test
	public void aMailThatFailedToGoLeavesNothingInTheNextOne() throws Exception {
		Activity list = openInbox(loginToHome("alnelix", "hong", "hong1234"), 2);
		click(openMessage(list, 1), R.id.btn_reply);
		Activity reply = next();
		// the picked file is gone before the mail goes, so sending fails
		File picked = new File(app.getCacheDir(), "사라진.txt");
		Files.write(picked.toPath(), "홍길동\n".getBytes("UTF-8"));
		shadowOf(reply).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] { picked.getPath() }));
		// Deleting the file after it is attached makes the send fail.
		picked.delete();
		clickHandler(reply, "goSend");
		waitUntil(() -> dialogMessages().contains(reply.getString(R.string.error_mail_send_fail)));
		// the next mail goes out with its own recipient and no file
		click(openMessage(list, 0), R.id.btn_reply);
		clickHandler(next(), "goSend");
		waitUntil(() -> mailServer.getReceivedMessages().length == 3);
		MimeMessage sent = mailServer.getReceivedMessages()[2];
		// The next reply, to row 0, has only its own sender as recipient.
		assertEquals(1, sent.getAllRecipients().length);
		assertEquals("park@alnelix.example", ((InternetAddress) sent.getAllRecipients()[0]).getAddress());
	}

	@Test
	public void aSendWhoseProgressIsCancelledClosesTheScreenAndShowsNoAnswer() throws Exception {
		Activity list = openInbox(loginToHome("alnelix", "hong", "hong1234"), 2);
		click(openMessage(list, 0), R.id.btn_reply);
		MailWriteActivity reply = next();
		// the user cancels the progress while the mail is still going out
		reply.goSend(null);
		// Cancelling the progress dialog does not stop the mail; GreenMail still receives it.
		ShadowDialog.getLatestDialog().cancel();
		waitUntil(() -> mailServer.getReceivedMessages().length == 3);
		// The sleep and idle let the end of the send reach the screen before the test checks that
		// the screen closed without the success message.
		Thread.sleep(300);
		idle();
		assertTrue(reply.isFinishing());
		assertFalse(dialogMessages().contains(reply.getString(R.string.mail_send_success)));

		// a forward cancelled while its received file is still coming in sends nothing
		click(openMessage(list, 0), R.id.btn_toss);
		MailWriteActivity forward = next();
		((TextView) forward.findViewById(R.id.et_receiver)).setText("lee@alnelix.example");
		forward.goSend(null);
		ShadowDialog.getLatestDialog().cancel();
		idle();
		// The forward first downloads the original attachment into DOWNLOAD_CACHE_DIR. The cancel
		// comes before that finishes, and once the file is in, no dialog is showing and no mail
		// went out.
		File received = new File(GroupwareApp.DOWNLOAD_CACHE_DIR, "견적서.txt");
		waitUntil(() -> received.length() > 0);
		Thread.sleep(300);
		idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(3, mailServer.getReceivedMessages().length);
	}

	@Test
	public void aMessageFetchedByItsUidCanBeReadAfterwards() throws Exception {
		openInbox(loginToHome("alnelix", "hong", "hong1234"), 2);
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", mailServer.getImap().getPort(), ME, "hong1234");
		Folder inbox = store.getFolder("INBOX");
		inbox.open(Folder.READ_ONLY);
		// Reads the UID of inbox message 1, the meeting mail, over a separate connection;
		// MailHelper's reader then fetches the message by folder and that UID as a string.
		long uid = ((UIDFolder) inbox).getUID(inbox.getMessage(1));
		store.close();
		Message msg = MailHelper.getInstance("imap", ME).getReadMail().getMessage("INBOX", "" + uid);
		assertEquals("주간 회의", msg.getSubject());
		assertTrue(((String) msg.getContent()).contains("회의는 3시입니다."));
	}

	@Test
	public void aSearchLooksInThePhoneThenOnTheServer() throws Exception {
		Activity list = openInbox(loginToHome("alnelix", "hong", "hong1234"), 2);
		// The mail is delivered after the inbox has loaded, so the phone does not hold it and the
		// local search finds only the cached match.
		deliver("park@alnelix.example", "박영희", "견적 수정", "수정 견적입니다.", null, 3);
		TextView search = list.findViewById(R.id.edit_search);
		search.setText("견적");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals(1, rows(list));
		assertEquals("견적서 송부", subjectAt(list, 0));

		// the server holds the mail not fetched yet
		click(list, R.id.btn_more);
		// The server search fills the list again with three rows, the new mail first.
		waitUntil(() -> list.findViewById(R.id.checkListView).getVisibility() == View.VISIBLE && rows(list) == 3);
		assertEquals("견적 수정", subjectAt(list, 0));
	}

	@Test
	public void aRefusedMailLoginOffersToTryAgain() throws Exception {
		// Changing the GreenMail password makes the login the app uses fail.
		me.setPassword("changed");
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		next();
		Activity list = next();
		// After the refused login, the list shows its refresh button and no rows.
		waitUntil(() -> list.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
	}
}
