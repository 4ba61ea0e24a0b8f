/*
 * Drives the report screens reached from the schedule's 보고 menu against the test server, and
 * checks both what the screens show and what server.state.reports holds afterwards. Reports are
 * seeded with addReport. Screens are reached through diary, reportMenu and box, and write goes
 * through the kind screen first. A screen started for a result is built with nextForResult, which
 * records its request code, and is answered with backTo, which replays its result into the caller.
 * Because of that, nextForResult must run for a callee before backTo is called for it.
 */
package com.alnelix.android.gw.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.diary.data.ReportListInfo;
import com.alnelix.android.gw.note.vo.NotePerson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The report boxes; writing, saving, sending, viewing, commenting on and deleting a report; from the schedule's 보고 menu. */
@Config(shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class ReportTest extends AppTestCase {

	// Appends one report in the JSON shape the server state keeps: one recipient, and at most one
	// referee (an empty array when ref is null). It gets a fixed date and a two-line body whose
	// first line is "본문 " plus the title. When read is true the read array holds the recipient, so
	// the recipient counts as having read it.
	private void addReport(String id, String from, String to, String ref, String tp, String sts, String title, boolean read)
			throws Exception {
		server.state.reports.put(new JSONObject().put("id", id).put("from", from).put("to", new JSONArray().put(to))
				.put("ref", ref == null ? new JSONArray() : new JSONArray().put(ref)).put("tp", tp).put("sts", sts)
				.put("title", title).put("date", "20261205").put("read", read ? new JSONArray().put(to) : new JSONArray())
				.put("contents", new JSONArray().put("본문 " + title).put("특이 없음")));
	}

	/** The schedule screen that Home's 일정/보고 menu opens. */
	private Activity diary(Activity home) {
		((HomeActivity) home).onDiaryClick(home.findViewById(R.id.home_diary_layout));
		// Home's handler starts the schedule screen, and next() then builds the started screen.
		return next();
	}

	/** Picks an item of the schedule screen's 보고 menu: the received, sent, reference and saved boxes, then writing. */
	private void reportMenu(Activity diary, int item) {
		// The button opens a popup whose checkListView is the menu; the item's row view is built
		// straight from the adapter and clicked, so item must be an index the adapter holds.
		click(diary, R.id.btn_report_select);
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.checkListView);
		menu.getAdapter().getView(item, null, menu).performClick();
	}

	// Only items 0 to 3 open a box screen; item 4 starts writing instead, which write handles.
	private ReportSearchListActivity box(Activity diary, int item) {
		reportMenu(diary, item);
		return next();
	}

	/** Writing from the 보고 menu: the kind (its row in the kind screen), then the report screen. */
	private ReportWriteActivity write(Activity diary, int kindRow) {
		// Item 4 starts the kind screen for a result. Clicking kindRow's main_layout sets that
		// screen's result, and backTo hands it to the schedule screen, which then starts the
		// report screen that next() builds.
		reportMenu(diary, 4);
		Activity kinds = nextForResult(diary);
		kinds.findViewById(kindRow).findViewById(R.id.main_layout).performClick();
		backTo(diary, kinds);
		return next();
	}

	private List<String> rows(Activity box) {
		ListView list = box.findViewById(R.id.list);
		List<String> titles = new ArrayList<>();
		// The adapter counts footer views, but they hold no ReportListInfo, so they are left out.
		// With two reports and one footer the count is 3, and the loop reads rows 0 and 1.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((ReportListInfo) list.getAdapter().getItem(i)).getTitle3());
		}
		return titles;
	}

	private void open(Activity box, int row) {
		ListView list = box.findViewById(R.id.list);
		// The row view is built from the adapter rather than taken from the laid-out list, so any
		// row the adapter holds can be opened.
		View v = list.getAdapter().getView(row, null, list);
		v.findViewById(R.id.view_touch_layout).performClick();
	}

	private String lastMessage() {
		List<String> messages = dialogMessages();
		// With no dialog message recorded, size() - 1 is -1 and get throws.
		return messages.get(messages.size() - 1);
	}

	// Request code of each screen built through nextForResult, keyed by that screen and read back
	// by backTo.
	private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();

	/** Builds the screen the caller started for a result, keeping its request code. */
	private <T extends Activity> T nextForResult(Activity caller) {
		// Waits until the caller has a pending start for a result, then reads its request code
		// before next() builds the screen.
		waitUntil(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
		int requestCode = shadowOf(caller).peekNextStartedActivityForResult().requestCode;
		T callee = next();
		requestCodes.put(callee, requestCode);
		return callee;
	}

	/** The screen that was started for a result hands its result back to its caller, as Android does. */
	private void backTo(Activity caller, Activity callee) {
		// Passes the callee's result code and intent to the caller under the recorded code. A
		// callee never passed through nextForResult has no entry, and unboxing that null throws.
		shadowOf(caller).callOnActivityResult(requestCodes.get(callee), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	@Test
	public void boxesListTheirReportsAndReadingOneClearsHomesCount() throws Exception {
		// Three seeds: a report to the logged-in user that is already read; one where that user is
		// only the unread referee; and one the user wrote with sts 1, which the saved box lists.
		addReport("3", "park", "hong", null, "4", "2", "현장 점검 결과", true);
		addReport("4", "lee", "kim", "hong", "1", "2", "재무 일일 보고", false);
		addReport("5", "hong", "kim", null, "1", "1", "작성 중인 보고", false);
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		// Home's count starts at 2 and drops to 1 once the unread referenced report is opened
		// below.
		waitUntil(() -> "2".equals(text(home, R.id.home_diary_number)));
		Activity diary = diary(home);

		ReportSearchListActivity received = box(diary, 0);
		waitUntil(() -> rows(received).size() == 2);
		// The received box lists the read report seeded here plus a second one from the server's
		// own state.
		assertEquals("[현장 점검 결과, 주간 업무 보고]", rows(received).toString());
		// The daily filter keeps one of the two rows; the total filter brings both back before the
		// search.
		click(received, R.id.btn_sort_daily);
		assertEquals("[주간 업무 보고]", rows(received).toString());
		click(received, R.id.btn_sort_total);
		EditText search = received.findViewById(R.id.edit_search);
		search.setText("박민수");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> rows(received).size() == 1);
		assertEquals("[현장 점검 결과]", rows(received).toString());
		// The search reaches the server as the second P027 request, with the typed sender name as
		// reportFrom.
		assertEquals("박민수", server.received("P027").get(1).params.get("reportFrom"));

		ReportSearchListActivity sent = box(diary, 1);
		waitUntil(() -> rows(sent).size() == 1);
		assertEquals("[장비 구매 건]", rows(sent).toString());
		// a sent report its recipient has read can no longer be deleted
		open(sent, 0);
		ReportViewActivity read = next();
		waitUntil(() -> text(read, R.id.tv_subject).equals("장비 구매 건"));
		assertEquals(View.GONE, read.findViewById(R.id.delete).getVisibility());
		assertEquals("승인합니다.", text(read, R.id.tv_comment_text));
		ReportSearchListActivity saved = box(diary, 3);
		waitUntil(() -> rows(saved).size() == 1);
		assertEquals("[작성 중인 보고]", rows(saved).toString());
		ReportSearchListActivity refer = box(diary, 2);
		waitUntil(() -> rows(refer).size() == 1);

		// the referee reads the report: it is read on the server and Home counts one less
		open(refer, 0);
		ReportViewActivity view = next();
		waitUntil(() -> text(view, R.id.tv_subject).equals("재무 일일 보고"));
		assertEquals("본문 재무 일일 보고", text(view, R.id.tv_main_schedule));
		// Opening from the reference box sends the second P029 request with report_kind 3, and the
		// view hides the opinion button.
		assertEquals("3", server.received("P029").get(1).params.get("report_kind"));
		assertEquals(View.GONE, view.findViewById(R.id.opinion).getVisibility());
		leaveAndReturn(home);
		// Home's count is read again after the user leaves and returns, and waitUntil allows for
		// the refreshed value to arrive.
		waitUntil(() -> "1".equals(text(home, R.id.home_diary_number)));
	}

	@Test
	public void writesSavesSendsCommentsAndDeletesReports() throws Exception {
		Activity diary = diary(loginToHome("alnelix", "hong", "hong1234"));
		// The first kind row. The second write below uses another row, whose screen shows
		// report_any.
		ReportWriteActivity write = write(diary, R.id.write_message);
		// no recipient, then no subject: refused
		clickHandler(write, "goSend");
		// The recipient is checked before the subject. The dialog is dismissed so that the next
		// refusal becomes the latest message.
		assertEquals(write.getString(R.string.error_note_recipient), lastMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		clickHandler(write, "onSearchPersonClick");
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals("com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE", pick.getAction());
		ArrayList<NotePerson> lee = new ArrayList<>();
		lee.add(new NotePerson("이철수", "C100", "D112", "lee"));
		// Delivers the picker's result straight to the report screen as a one-person list under
		// receiver_note.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("receiver_note", lee));
		assertEquals("이철수", text(write, R.id.tv_recipt_person_w));
		clickHandler(write, "goSend");
		assertEquals(write.getString(R.string.error_subject), lastMessage());
		// Neither refusal reached the server, so no P030 request was made.
		assertTrue(server.received("P030").isEmpty());

		// the subject and the schedule are typed on the wide editor
		write.onEditPerform(write.findViewById(R.id.layout_subject));
		// Each field opens the wide editor for a result; goConfirm sets that result, and backTo
		// hands it back to fill the field.
		Activity wide = nextForResult(write);
		((TextView) wide.findViewById(R.id.edittext)).setText("12월 일일 보고");
		clickHandler(wide, "goConfirm");
		backTo(write, wide);
		write.onEditPerform(write.findViewById(R.id.layout_schedule));
		wide = nextForResult(write);
		((TextView) wide.findViewById(R.id.edittext)).setText("고객사 미팅");
		clickHandler(wide, "goConfirm");
		backTo(write, wide);
		assertEquals("12월 일일 보고", text(write, R.id.tv_subject));
		clickHandler(write, "goSend");
		waitUntil(write::isFinishing);
		// The server state held two reports before this one, so the sent report sits at index 2.
		// It has sts 2, like the sent reports seeded in the first test, and the schedule text is
		// its first content line.
		JSONObject sentReport = server.state.reports.getJSONObject(2);
		assertEquals("12월 일일 보고", sentReport.getString("title"));
		assertEquals("[\"lee\"]", sentReport.getJSONArray("to").toString());
		assertEquals("고객사 미팅", sentReport.getJSONArray("contents").getString(0));
		assertEquals("2", sentReport.getString("sts"));

		// an ad hoc report is saved as a draft, then opened from the saved box and sent
		ReportWriteActivity draft = write(diary, R.id.rev_massage_box);
		assertEquals(View.VISIBLE, draft.findViewById(R.id.report_any).getVisibility());
		// saving it with no recipient yet is refused, and the draft stays open
		clickHandler(draft, "goBack");
		// goBack asks whether to save. Confirming without a recipient brings the recipient error,
		// and the screen does not finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		idle();
		assertEquals(draft.getString(R.string.error_note_recipient), lastMessage());
		assertFalse(draft.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		clickHandler(draft, "onSearchPersonClick");
		shadowOf(draft).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("receiver_note", lee));
		draft.onEditPerform(draft.findViewById(R.id.layout_subject));
		wide = nextForResult(draft);
		((TextView) wide.findViewById(R.id.edittext)).setText("출장 계획");
		clickHandler(wide, "goConfirm");
		backTo(draft, wide);
		clickHandler(draft, "goBack");
		assertEquals(draft.getString(R.string.save_yn), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		// This time the confirmed save adds a fourth report, with sts 1 like the seeded draft and
		// tp 4 for this kind.
		waitUntil(() -> server.state.reports.length() == 4);
		assertEquals("1", server.state.reports.getJSONObject(3).getString("sts"));
		assertEquals("4", server.state.reports.getJSONObject(3).getString("tp"));
		ReportSearchListActivity saved = box(diary, 3);
		waitUntil(() -> rows(saved).size() == 1);
		open(saved, 0);
		// A saved report reopens in the write screen with its subject and recipient filled in.
		ReportWriteActivity again = next();
		waitUntil(() -> text(again, R.id.tv_subject).equals("출장 계획"));
		assertEquals("이철수", text(again, R.id.tv_recipt_person_w));
		clickHandler(again, "goSend");
		waitUntil(again::isFinishing);
		// The P030 calls so far are the first send, the draft save and this send, so this send is
		// index 2 with state U, and the same report's sts becomes 2.
		assertEquals("U", server.received("P030").get(2).params.get("state"));
		assertEquals("2", server.state.reports.getJSONObject(3).getString("sts"));

		// the sender deletes the first one while it is unread
		ReportSearchListActivity sent = box(diary, 1);
		// Three sent rows now: the seeded one and the two sent above. The report sent first is in
		// row 1.
		waitUntil(() -> rows(sent).size() == 3);
		open(sent, 1);
		ReportViewActivity view = next();
		waitUntil(() -> text(view, R.id.tv_subject).equals("12월 일일 보고"));
		assertEquals(View.VISIBLE, view.findViewById(R.id.delete).getVisibility());
		clickHandler(view, "onDeleteClick");
		waitUntil(view::isFinishing);
		// The delete is the fourth P030 call, with state D, and it takes the server's list back to
		// three reports.
		assertEquals("D", server.received("P030").get(3).params.get("state"));
		assertEquals(3, server.state.reports.length());

		// the recipient of kim's report gives an opinion
		ReportSearchListActivity received = box(diary, 0);
		waitUntil(() -> rows(received).size() == 1);
		open(received, 0);
		ReportViewActivity got = next();
		waitUntil(() -> text(got, R.id.tv_subject).equals("주간 업무 보고"));
		click(got, R.id.opinion);
		// The opinion button opens the comment editor for a result. The test waits for that editor
		// to finish, so its result is set before backTo delivers it, and the comment lands on
		// report 0.
		Activity comment = nextForResult(got);
		((TextView) comment.findViewById(R.id.edittext)).setText("수고하셨습니다.");
		clickHandler(comment, "goConfirm");
		waitUntil(comment::isFinishing);
		backTo(got, comment);
		assertEquals("수고하셨습니다.", text(got, R.id.tv_comment_text));
		assertEquals("수고하셨습니다.", server.state.reports.getJSONObject(0).getString("comment"));
	}
}
