/*
 * Acts on documents through the write screen: approving, holding, rejecting, deciding for the
 * whole line, recalling a draft and enforcing. Most cases type the approval password and a
 * comment, run goConfirm and dismiss the completion dialog. They then check the recorded request
 * and the JSON the test server keeps, whose status and approver line change with each action. Box
 * counts on the main screen are checked after leaving and returning to it.
 */
package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alnelix.android.gw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Acting on a document with the approval password; the stand-in moves it between boxes. */
public class SignWriteTest extends SignTestCase {

	/**
	 * Reads the stored document at index i on each call, so it reflects the server state after the
	 * latest action.
	 */
	private JSONObject doc(int i) throws Exception {
		return server.state.data.getJSONObject("approvals").getJSONArray("docs").getJSONObject(i);
	}

	private void type(SignWriteActivity write, String password, String comment) {
		((TextView) write.findViewById(R.id.sign_write_password)).setText(password);
		((TextView) write.findViewById(R.id.sign_write_comment)).setText(comment);
	}

	@Test
	public void signsWithTheApprovalPassword() throws Exception {
		SignListActivity box = openBox(openSignMain(), "001");
		SignViewActivity doc = openDoc(box, "출장비 정산 요청");
		click(doc, R.id.sign_confirm);
		SignWriteActivity write = next();
		// A one-letter password is refused on the client: the error dialog shows and no P074
		// request is sent.
		type(write, "h", "확인했습니다.");
		clickHandler(write, "goConfirm");
		assertEquals(write.getString(R.string.error_sign_pw), dialogMessages().get(dialogMessages().size() - 1));
		assertTrue(server.received("P074").isEmpty());

		type(write, "hong0000", "확인했습니다.");
		clickHandler(write, "goConfirm");
		confirm(dialogWith(write.getString(R.string.error_sign_password)));
		// A wrong password empties the password field, so the next attempt starts from a blank
		// field.
		assertEquals("", text(write, R.id.sign_write_password));

		type(write, "hong1234", "확인했습니다.");
		clickHandler(write, "goConfirm");
		confirm(dialogWith(write.getString(R.string.sign_ok_proc_complete)));
		// Passes each finished screen's result up the chain, from the write screen to the detail
		// screen to the box, as Android would; the box must then show only the other document.
		returnResult(doc, write);
		returnResult(box, doc);
		waitUntil(() -> titles(box).equals(Collections.singletonList("서버 증설 품의")));
		// The second P074 request is the accepted one, following the refused wrong-password
		// attempt.
		assertEquals("1", server.received("P074").get(1).decoded("oktype"));
		// the claim waits for lee now, with hong's comment
		JSONArray line = doc(0).getJSONArray("line");
		assertEquals("0", line.getJSONObject(1).getString("state"));
		assertEquals("1", line.getJSONObject(2).getString("state"));
		assertTrue(doc(0).getJSONArray("comments").toString().contains("확인했습니다."));
	}

	@Test
	public void holdsRejectsAndDecidesAll() throws Exception {
		SignMainActivity main = openSignMain();
		SignListActivity box = openBox(main, "001");
		SignViewActivity proposal = openDoc(box, "서버 증설 품의");
		clickHandler(proposal, "onHoldClick");
		confirm(dialogWith(proposal.getString(R.string.sign_wait_proc_complete)));
		// Holding goes through without a write screen: the completion dialog follows the handler
		// directly.
		assertEquals("8", server.received("P074").get(0).decoded("oktype"));
		assertEquals("결재보류", doc(1).getString("status"));

		SignViewActivity claim = openDoc(box, "출장비 정산 요청");
		clickHandler(claim, "onRejectClick");
		SignWriteActivity reject = next();
		type(reject, "hong1234", "증빙이 부족합니다.");
		clickHandler(reject, "goConfirm");
		confirm(dialogWith(reject.getString(R.string.sign_no_proc_complete)));
		assertEquals("2", server.received("P074").get(1).decoded("noteKind"));
		assertEquals("기안반려", doc(0).getString("status"));

		// the held document is still pending: decide it for the whole line
		SignViewActivity held = openDoc(box, "서버 증설 품의");
		click(held, R.id.sign_confirm);
		SignWriteActivity decide = next();
		type(decide, "hong1234", "");
		// Decide is switched on before confirming, which adds a yes/no dialog ahead of the
		// completion dialog.
		clickHandler(decide, "onDecideClick");
		clickHandler(decide, "goConfirm");
		confirm(dialogWith(decide.getString(R.string.sign_all_yn)));
		confirm(dialogWith(decide.getString(R.string.sign_decide_proc_complete)));
		assertEquals("2", server.received("P074").get(2).decoded("oktype"));
		// Leaving and returning makes the main screen show fresh counts; the wait absorbs the
		// asynchronous refresh.
		leaveAndReturn(main);
		waitUntil(() -> "1".equals(boxCount(main, "004")));
		assertEquals("", boxCount(main, "001"));
		assertEquals("1", boxCount(main, "002"));
	}

	@Test
	public void recallsADraftAndEnforcesADocument() throws Exception {
		SignMainActivity main = openSignMain();
		SignListActivity drafts = openBox(main, "000");
		SignViewActivity plan = openDoc(drafts, "하반기 교육 계획");
		clickHandler(plan, "onApprovalCancleClick");
		SignWriteActivity recall = next();
		type(recall, "hong1234", "일정 변경");
		clickHandler(recall, "goConfirm");
		confirm(dialogWith(String.format(recall.getString(R.string.sign_format_proc_complete), recall.getString(R.string.sign_cancel))));
		assertEquals("문서회수", doc(2).getString("status"));
		drafts.finish();

		SignViewActivity report = openDoc(openBox(main, "006"), "보안 점검 결과");
		clickHandler(report, "onEnforceManagerClick");
		SignWriteActivity enforce = next();
		// no password for enforcing; the state is picked from the menu
		click(enforce, R.id.tv_enforce_state);
		// Clicks the view with id 0 in the menu dialog, and idles so the choice reaches the write
		// screen before goConfirm.
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		idle();
		clickHandler(enforce, "goConfirm");
		confirm(dialogWith(String.format(enforce.getString(R.string.sign_format_proc_complete), enforce.getString(R.string.sign_menu_active))));
		assertEquals("1", server.received("P100").get(0).json.getString("state"));
		leaveAndReturn(main);
		waitUntil(() -> "".equals(boxCount(main, "006")));
		assertEquals("", boxCount(main, "000"));
	}
}
