package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The approval boxes and their counts, and switching the approval company. */
public class SignMainTest extends SignTestCase {

	@Test
	public void showsTheBoxCountsAndSwitchesTheCompany() throws Exception {
		// a stored approval company the login no longer lists falls back to the login company
		LoginResponse.SignCompanyInfo gone = new LoginResponse.SignCompanyInfo();
		gone.setCompanyId("C999");
		gone.setCompanyName("없는회사");
		gone.setDeptId("D999");
		GroupwarePreferences.getInstance(app).setSignInfo(gone);
		SignMainActivity main = openSignMain();
		assertEquals("알넬릭스", text(main, R.id.sign_main_text_comp_name));
		assertEquals("C100", server.received("P010").get(0).param("CompanyID"));
		assertEquals("2", boxCount(main, "001"));
		assertEquals("1", boxCount(main, "012"));
		assertEquals("1", boxCount(main, "000"));
		assertEquals("1/1", boxCount(main, "007"));
		assertEquals("", boxCount(main, "003"));
		// the Home badge counts the pending and waiting boxes
		assertEquals(3, GroupwarePreferences.getInstance(app).getSignDocCount());

		// the user also holds a post in the service company
		clickHandler(main, "onSelectCompanyClick");
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView companies = (ListView) ((ViewGroup) picker.findViewById(R.id.gw_contents)).getChildAt(0);
		assertEquals(2, companies.getAdapter().getCount());
		companies.getAdapter().getView(1, null, companies).findViewById(R.id.organize_com_layout).performClick();
		waitUntil(() -> server.received("P010").size() == 2 && main.findViewById(R.id.sign_progresss).getVisibility() == android.view.View.GONE);
		assertEquals("D210", server.received("P010").get(1).param("DeptID"));
		assertEquals("알넬릭스서비스", text(main, R.id.sign_main_text_comp_name));
		assertEquals("1", boxCount(main, "001"));
		assertEquals("", boxCount(main, "000"));
		assertEquals("C200", GroupwarePreferences.getInstance(app).getSignInfo().getCompanyId());
	}
}
