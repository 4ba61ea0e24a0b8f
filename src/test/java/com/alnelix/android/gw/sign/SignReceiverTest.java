/*
 * Changes the receivers of a drafted document. The detail screen's modify handler starts the
 * organization picker with the current receivers, and the test answers it with one more person.
 * The save is checked in the request body and in the server's stored document. Removing the
 * document then makes the same action show a search-failure dialog.
 */
package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.note.vo.NotePerson;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;

/** Changing the receivers of a drafted document. */
public class SignReceiverTest extends SignTestCase {

	@Test
	public void changesTheReceivers() throws Exception {
		SignMainActivity main = openSignMain();
		SignViewActivity plan = openDoc(openBox(main, "000"), "하반기 교육 계획");
		clickHandler(plan, "onRefModifyClick");
		Intent[] picker = new Intent[1];
		// The started intent is captured inside the wait through a one-element array, since a
		// lambda cannot assign a local variable.
		waitUntil(() -> (picker[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(ActionConfig.ACTION_ORGANIZATION_SELECT_SIGN, picker[0].getAction());
		ArrayList<NotePerson> current = picker[0].getParcelableArrayListExtra("select_recipient_info");
		assertEquals(1, current.size());
		assertEquals("kim", current.get(0).userId);

		// the picker hands back kim and park
		ArrayList<NotePerson> chosen = new ArrayList<>(current);
		chosen.add(new NotePerson("박민수", "C100", "D120", "park"));
		// Counting P062 requests first lets the wait detect the detail reload that follows the
		// save.
		int details = server.received("P062").size();
		answer(plan, ActionConfig.ACTION_ORGANIZATION_SELECT_SIGN, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("receiver_note", chosen));
		confirm(dialogWith(plan.getString(R.string.message_sign_reciept_edit_complete)));
		waitUntil(() -> server.received("P062").size() > details);
		// Each receiver is sent as U|company|dept|user, with commas between receivers, in the
		// order the picker returned them.
		assertEquals("U|C100|D111|kim,U|C100|D120|park", server.received("P104").get(0).json.getString("userIdList"));
		assertEquals(new JSONArray().put("kim").put("park").toString(),
				server.state.data.getJSONObject("approvals").getJSONArray("docs").getJSONObject(2).getJSONArray("receivers").toString());

		// a document the server no longer has
		server.state.data.getJSONObject("approvals").getJSONArray("docs").remove(2);
		clickHandler(plan, "onRefModifyClick");
		dialogWith(plan.getString(R.string.error_sign_reciept_search_fail));
	}
}
