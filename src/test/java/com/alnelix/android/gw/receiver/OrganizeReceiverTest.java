package com.alnelix.android.gw.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A newer chart is fetched in the background into the temp tables and swapped in when the chart opens. */
@Config(shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class OrganizeReceiverTest extends AppTestCase {

	private static List<String> names(Activity nameTab) {
		ExpandableListAdapter a = ((ExpandableListView) nameTab.findViewById(R.id.list)).getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				names.add(((EmployeeInfo) a.getChild(g, c)).getEname());
			}
		}
		return names;
	}

	@Test
	public void aNewerChartReplacesTheOlderOneInTheBackground() throws Exception {
		loginToHome("alnelix", "hong", "hong1234");
		GroupwarePreferences pref = GroupwarePreferences.getInstance(app);
		String older = pref.getLastorderdt();
		assertEquals(server.state.orgStamp, older);

		// a colleague joins, and the chart gets a later LAST_DT; but the server cannot build the file yet
		// (the new colleague's department is missing)
		JSONObject jung = new JSONObject();
		server.state.employees.put(jung.put("eid", "jung").put("password", "jung1234").put("cid", "C100")
				.put("pid", "D119").put("ename", "정다은").put("position", "사원").put("duty", "")
				.put("profile", new JSONObject().put("email", "jung@alnelix.example").put("phone", "010-2222-3333")));
		server.state.orgStamp = String.valueOf(Long.parseLong(older) + 1);

		// the next log-in keeps the chart it has and Home's fetch fails: nothing changes
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		waitUntil(() -> server.received("P036").size() == 2 && !OrganizeReceiver.isUpdateRunning());
		assertEquals(older, pref.getTemporaryLastorderdt());
		assertEquals(1, server.received("P015").size());

		// on Home's next return it fetches the newer chart into the temp tables
		jung.put("pid", "D112");
		leaveAndReturn(home);
		waitUntil(() -> server.received("P015").size() == 2 && !OrganizeReceiver.isUpdateRunning());
		assertEquals("", server.received("P015").get(1).param("sqnum"));
		assertEquals(older, server.received("P036").get(2).param("LastUp_dt"));
		assertEquals(server.state.orgStamp, pref.getTemporaryLastorderdt());
		assertEquals(older, pref.getLastorderdt());
		assertEquals(0, UcDataBaseHelper.getInstance(app).searchEmployee("jung").getCount());

		// opening the chart swaps the new tables in
		((HomeActivity) home).onOrganizationClick(home.findViewById(R.id.home_organization_layout));
		OrganizationMainActivity org = next();
		assertEquals(server.state.orgStamp, pref.getLastorderdt());
		assertTrue(names(org.getLocalActivityManager().getActivity("3")).contains("정다은"));
		assertEquals(1, UcDataBaseHelper.getInstance(app).searchEmployee("jung").getCount());
	}
}
