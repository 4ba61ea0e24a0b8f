/*
 * Drives the chart's recipient picker under Robolectric, adding a department to the fake server
 * before log-in so the test has one with no members. After log-in the picker is started from an
 * action intent and switched to its department tab. `checkPart` finds a department row by name and
 * clicks its check box. The picks land in the static `OrganizationMainActivity.HM_SELECT_PERSONS`
 * map. The test then switches to the selection tab, unchecks one person and confirms, reading what
 * is left from the result intent's "receiver_note" list.
 */
package com.alnelix.android.gw.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.ixriren.android.common.util.IntentBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recipient picker's rule for departments: checking one picks everyone under it, one without members cannot be checked; the
 * selection tab drops an unchecked person.
 */
@Config(shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class SelectByDepartmentTest extends AppTestCase {

	/** Checks the department tab's row of that department. */
	private static void checkPart(Activity groupTab, String name) {
		ListView list = groupTab.findViewById(R.id.list);
		// Counting starts after the header rows because `ListView.getAdapter()` hands back the
		// header-wrapping adapter, whose positions include them.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Only `PartInfo` items are compared, by exact name, so person rows or other objects
			// in the list are passed over.
			if (o instanceof PartInfo && ((PartInfo) o).getPname().equals(name)) {
				// A fresh row is built with `getView(i, null, list)` and its check view clicked.
				// This relies on the listener being bound by the adapter, not on the row being on
				// screen.
				list.getAdapter().getView(i, null, list).findViewById(R.id.organize_list_check).performClick();
				return;
			}
		}
		// Failing here names the missing department instead of letting a later assertion fail for
		// an unclear reason.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void aDepartmentPicksItsMembersAndAnEmptyOneIsRefused() throws Exception {
		// The test expects this department to have no members, so checking it below must be
		// refused.
		server.state.parts.put(new JSONObject().put("cid", "C100").put("pid", "D113").put("pname", "총무팀").put("parent", "D110").put("ptype", 0));
		loginToHome("alnelix", "hong", "hong1234");
		// the recipient picker as the note and report screens open it
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT");
		intent.setType("alnelix/groupware");
		OrganizationMainActivity org = (OrganizationMainActivity) start(intent);
		// The tab's activity is looked up by the same tag right after, so the click must come
		// first to have it started.
		org.findViewById(R.id.organize_top_menu).findViewWithTag("2").performClick();
		Activity groups = org.getLocalActivityManager().getActivity("2");
		// up from the user's team to the division
		ListView list = groups.findViewById(R.id.list);
		((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(1).performClick();

		checkPart(groups, "총무팀");
		// Lets the posted dialog appear before it is read.
		idle();
		assertEquals(groups.getString(R.string.nomember_partcheck_yn),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// The refusal adds nobody to the shared selection map.
		assertTrue(OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty());

		checkPart(groups, "인사팀");
		idle();
		// the selection tab lists them; unchecking one there drops it
		org.findViewById(R.id.organize_top_menu).findViewWithTag("5").performClick();
		ListView picked = org.getLocalActivityManager().getActivity("5").findViewById(R.id.list);
		// Checking the second team picked its two members, so the selection tab shows two rows.
		assertEquals(2, picked.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = picked.getAdapter().getView(i, null, picked);
			if (((TextView) row.findViewById(R.id.organize_list_name)).getText().toString().equals("홍길동")) {
				// Clicking a selected person's row on this tab unchecks them.
				row.findViewById(R.id.organize_member_layout).performClick();
			}
		}
		org.goConfirm(null);
		List<String> names = new ArrayList<String>();
		// `goConfirm` has put the remaining people in the result intent under "receiver_note".
		for (NotePerson p : shadowOf(org).getResultIntent().<NotePerson>getParcelableArrayListExtra("receiver_note")) {
			names.add(p.name);
		}
		// Sorting makes the comparison independent of the order people were picked in.
		Collections.sort(names);
		// Of the two picked, 홍길동 was dropped, so only 김영희 is returned.
		assertEquals("[김영희]", names.toString());
	}
}
