package com.alnelix.android.gw.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A colleague's profile (on a Korean phone, which shows numbers without dashes). */
@Config(qualifiers = "ko-rKR", shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class OrganizationInfoTest extends AppTestCase {

	/** Home's organization menu, on the tab it opens with. */
	OrganizationMainActivity openOrganization() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onOrganizationClick(home.findViewById(R.id.home_organization_layout));
		return next();
	}

	/** Opens a colleague's profile from the name tab's row. */
	static void openProfile(Activity nameTab, String name) {
		android.widget.ExpandableListView list = nameTab.findViewById(R.id.list);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (((EmployeeInfo) a.getChild(g, c)).getEname().equals(name)) {
					a.getChildView(g, c, false, null, list).findViewById(R.id.organize_member_layout).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The label/value rows of the profile screen, and the row view of a label. */
	static View infoRow(Activity info, String label) {
		ListView list = info.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) row.findViewById(R.id.organize_list_name)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + label);
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void aColleaguesProfileCallsCopiesAndSavesToContacts() throws Exception {
		// kim has no mobile number: that row offers no call
		server.state.employee("kim").getJSONObject("profile").put("phone", "");
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		OrganizationMainActivity org = openOrganization();
		openProfile(org.getLocalActivityManager().getActivity("3"), "김영희");
		Activity info = next();
		assertEquals(OrganizationInfoActivity.class, info.getClass());
		assertEquals("김영희 대리", text(info, R.id.organize_info_name));
		assertEquals("kim@alnelix.example", ((TextView) infoRow(info, info.getString(R.string.org_email)).findViewById(R.id.organize_list_value)).getText().toString());
		// the photo comes from P016 by the colleague's id
		waitUntil(() -> ((ImageView) info.findViewById(R.id.organize_info_picture)).getDrawable() != null);
		assertEquals("kim", server.received("P016").get(0).decoded("user_id"));

		// calling the office number asks first
		infoRow(info, info.getString(R.string.org_phone)).findViewById(R.id.organize_info_layout).performClick();
		next(); // the permission check, granted
		assertEquals("021001002", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021001002", call.getData().toString());
		// the empty mobile number asks nothing
		android.app.Dialog last = ShadowDialog.getLatestDialog();
		infoRow(info, info.getString(R.string.org_cellphone)).findViewById(R.id.organize_info_layout).performClick();
		next();
		assertTrue(last == ShadowDialog.getLatestDialog());

		// copy the profile, and save it to the phone's contacts
		clickHandler(info, "onCopyProfileClick");
		assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().contains("kim@alnelix.example"));
		assertEquals(info.getString(R.string.profile_copy_confirm, "김영희"), dialogText());
		clickHandler(info, "onSaveContactClick");
		Intent save = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, save.getAction());
		assertEquals("김영희", save.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("02-100-1002", save.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));

		// the e-mail row writes a mail to the colleague through Home; the note button a note
		infoRow(info, info.getString(R.string.org_email)).findViewById(R.id.organize_info_layout).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals("com.alnelix.android.gw.action.WEB_MAIL_LIST", mail.getStringExtra("redirect_action_config"));
		assertEquals("김영희<kim@alnelix.example>", mail.getBundleExtra("redirect_action_data").getString("receive_to"));
		clickHandler(info, "onSendNoteClick");
		assertEquals("com.alnelix.android.gw.action.NOTE_WRITE_FROM_PROFILE",
				shadowOf(app).getNextStartedActivity().getStringExtra("redirect_action_config"));
	}
}
