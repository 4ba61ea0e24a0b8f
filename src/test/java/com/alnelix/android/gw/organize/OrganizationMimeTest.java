/*
 * Starts the my-groups screen through its intent action, asking for employee selection, after a
 * login whose P015 reply supplies the groups. It checks the screen's single group and its two
 * members. Ticking a member's checkbox must add that person to OrganizationMainActivity's static
 * checked list.
 */
package com.alnelix.android.gw.organize;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** My groups (P015 at login) as a recipient picker. */
public class OrganizationMimeTest extends AppTestCase {

	@Test
	public void myGroupsListTheGroupsTheLoginFetched() {
		loginToHome("alnelix", "hong", "hong1234");
		// the my-groups screen (nothing in the app opens it: started by the action its manifest entry declares)
		Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_MIME");
		intent.putExtra(OrganizationMainActivity.EXTRA_SELECT_TYPE, OrganizationMainActivity.SELECT_TYPE_EMPLOYEE);
		// The screen is started directly, because no screen in the app opens it.
		Activity mine = start(intent);
		ExpandableListView list = mine.findViewById(R.id.list);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		assertEquals(1, a.getGroupCount());
		assertEquals("프로젝트팀", ((TextView) a.getGroupView(0, true, null, list).findViewById(R.id.organize_div_name)).getText().toString());
		assertEquals(2, a.getChildrenCount(0));
		// Child 1 of group 0 is expected to be 박민수. The checkbox view is clicked, not the row.
		a.getChildView(0, 1, true, null, list).findViewById(R.id.organize_list_check).performClick();
		assertEquals("[박민수]", names(OrganizationMainActivity.getCheckNotePerson()).toString());
	}

	/**
	 * Keeps the checked persons' names in list order, so the assert can compare one string.
	 */
	private static List<String> names(List<NotePerson> persons) {
		List<String> names = new ArrayList<String>();
		for (NotePerson p : persons) {
			names.add(p.name);
		}
		return names;
	}

}
