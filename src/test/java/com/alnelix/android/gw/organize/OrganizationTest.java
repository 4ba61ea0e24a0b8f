package com.alnelix.android.gw.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Look up a colleague in the chart the login imported. */
@Config(shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class OrganizationTest extends AppTestCase {

	/** Home's organization menu, on the tab it opens with. */
	OrganizationMainActivity openOrganization() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onOrganizationClick(home.findViewById(R.id.home_organization_layout));
		return next();
	}

	static Activity tab(OrganizationMainActivity org, String tag) {
		org.findViewById(R.id.organize_top_menu).findViewWithTag(tag).performClick();
		return org.getLocalActivityManager().getActivity(tag);
	}

	/** The names of the name tab's rows. */
	static List<String> names(Activity nameTab) {
		ExpandableListAdapter a = ((android.widget.ExpandableListView) nameTab.findViewById(R.id.list)).getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				names.add(((EmployeeInfo) a.getChild(g, c)).getEname());
			}
		}
		return names;
	}

	/** The names of the department tab's rows (employees and departments). */
	static List<String> rows(Activity groupTab) {
		ListView list = groupTab.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			rows.add(o instanceof PartInfo ? ((PartInfo) o).getPname() : ((EmployeeInfo) o).getEname());
		}
		return rows;
	}

	/** Taps the department tab's row of that name. */
	static void clickRow(Activity groupTab, String name) {
		ListView list = groupTab.findViewById(R.id.list);
		int i = rows(groupTab).indexOf(name) + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(i, null, list);
		View layout = row.findViewById(R.id.organize_group_layout);
		(layout != null ? layout : row.findViewById(R.id.organize_member_layout)).performClick();
	}

	/** A header row of a tab's list. */
	static View header(Activity tab, int index) {
		ListView list = tab.findViewById(R.id.list);
		return list.getAdapter().getView(index, null, list);
	}

	/** Hands the result of a finished screen to the one that started it for that request. */
	static void result(Activity to, int request, Activity from) {
		ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult", ClassParameter.from(int.class, request),
				ClassParameter.from(int.class, shadowOf(from).getResultCode()), ClassParameter.from(Intent.class, shadowOf(from).getResultIntent()));
	}

	static void search(Activity tab, String text) {
		ListView list = tab.findViewById(R.id.list);
		View header = list.getAdapter().getView(0, null, list);
		((EditText) header.findViewById(R.id.edit_search)).setText(text);
	}

	@Test
	public void looksUpColleaguesByNameDepartmentSearchAndCompany() {
		OrganizationMainActivity org = openOrganization();
		// the name tab lists the company's colleagues from the chart the login imported
		Activity names = org.getLocalActivityManager().getActivity("3");
		assertEquals("[김영희, 박민수, 이철수, 홍길동]", names(names).toString());
		search(names, "이철");
		assertEquals("[이철수]", names(names).toString());
		search(names, "없는사람");
		assertTrue(names(names).isEmpty());

		// the department tab opens on the user's own team; its history row goes up a level
		Activity groups = tab(org, "2");
		assertEquals("[김영희, 홍길동]", rows(groups).toString());
		// the history's own row, named by the last part of its path, goes up to the division; a department row goes down into it
		View own = ((android.view.ViewGroup) header(groups, 2)).getChildAt(1);
		assertEquals("인사팀", ((android.widget.TextView) own.findViewById(R.id.organize_history_name)).getText().toString());
		own.performClick();
		assertEquals("[인사팀, 재무팀]", rows(groups).toString());
		clickRow(groups, "재무팀");
		assertEquals("[이철수]", rows(groups).toString());
		// a department search lists the departments under a division
		search(groups, "팀");
		assertEquals("[인사팀, 재무팀]", rows(groups).toString());

		// switching the company shows the other company's chart
		header(groups, 1).performClick();
		Activity companies = next();
		ListView list = companies.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.organize_com_layout).performClick();
		result(org, OrganizationMainActivity.ACTIVITY_RESULT_SELECT_COMPANY_CODE, companies);
		assertEquals("[고객지원팀]", rows(groups).toString());
		// the name tab, selected again, lists the other company's colleagues
		assertEquals("[최수진]", names(tab(org, "3")).toString());
	}
}
