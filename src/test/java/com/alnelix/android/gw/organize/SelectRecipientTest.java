/*
 * Exercises the mail writer's recipient picker, which adds entries from sub-screens started
 * through its add menu. Each sub-screen is driven to a confirm, and its result is handed back by
 * `result`, which calls the picker's protected `onActivityResult` by reflection. The picker's own
 * confirm result is then reduced by `picked` to a sorted list of addresses. Contacts are seeded
 * through a real `ContactsProvider` registered with Robolectric. The chart screen is driven with
 * `tab` and `check`, which `SelectByDepartmentTest`'s package-mates can reuse.
 */
package com.alnelix.android.gw.organize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.mail.SelectRecipientActivity;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.android.providers.contacts.ContactsProvider;
import com.ixriren.android.common.util.IntentBuilder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Picking recipients (typed addresses, the chart, the phone's contacts, my groups) for the mail writer. */
@Config(shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class SelectRecipientTest extends AppTestCase {

	/** Hands the result of a finished screen to the one that started it for that request. */
	static void result(Activity to, int request, Activity from) {
		// `onActivityResult` is protected on `Activity`, so it is called by reflection with the
		// result code and intent the finished screen set.
		ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult", ClassParameter.from(int.class, request),
				ClassParameter.from(int.class, shadowOf(from).getResultCode()), ClassParameter.from(Intent.class, shadowOf(from).getResultIntent()));
	}

	/** Chooses an entry of the picker's add menu. */
	private void addMenu(SelectRecipientActivity picker, int entry) {
		// Opens the add-menu dialog; the entries are looked up by view ids 0, 1 and 2 in that
		// dialog.
		picker.onSelectAdd(null);
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		// Lets the chosen entry start its screen, which the caller then takes with `next()`.
		idle();
	}

	private static List<String> picked(Activity picker) {
		List<String> names = new ArrayList<String>();
		for (NotePerson p : shadowOf(picker).getResultIntent().<NotePerson>getParcelableArrayListExtra("receiver_note")) {
			// Each person is listed by e-mail when there is a non-empty one, else by name.
			names.add(p.email != null && p.email.length() > 0 ? p.email : p.name);
		}
		java.util.Collections.sort(names);
		return names;
	}

	@Test
	public void picksTypedAddressesColleaguesAndPhoneContactsForAMail() {
		// Registers the contacts provider under its authority so the inserts below are served by
		// it.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentValues contact = new ContentValues();
		contact.put("display_name", "외부 협력사");
		// The new contact's row id is the last path segment of the returned URI, and the e-mail
		// row below is attached to it.
		long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
		ContentValues email = new ContentValues();
		email.put("contact_id", id);
		// `data1` is the address column of the e-mail data kind.
		email.put("data1", "partner@vendor.example");
		app.getContentResolver().insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, email);
		// The same values are reused with only the name changed, giving a second contact that has
		// no e-mail row.
		contact.put("display_name", "메일 없는 사람");
		app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
		// Granting the permission up front lets the contacts path pass its permission checks.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

		loginToHome("alnelix", "hong", "hong1234");
		// the mail writer's recipient list
		Intent write = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_SELECT_RECIPIENT");
		write.setType("alnelix/groupware");
		SelectRecipientActivity picker = (SelectRecipientActivity) start(write);

		// a typed address must be an e-mail address
		addMenu(picker, 0);
		Activity typed = next();
		EditText field = typed.findViewById(R.id.edit_item);
		// An address with no dot after the domain part is refused with an error dialog.
		field.setText("guest@partner");
		typed.findViewById(R.id.btn_item_add).performClick();
		assertEquals(typed.getString(R.string.error_wrong_email_address),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		field.setText("guest@partner.example");
		typed.findViewById(R.id.btn_item_add).performClick();
		clickHandler(typed, "goConfirm");
		// Request code 1 for typed addresses; the chart and the contacts both come back under code
		// 2 below.
		result(picker, 1, typed);

		// colleagues from the chart, in its mail mode
		addMenu(picker, 1);
		OrganizationMainActivity org = next();
		// it opens on the recent contacts: the colleagues of the notes, the latest first
		ListView recent = org.getLocalActivityManager().getActivity("1").findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < recent.getAdapter().getCount(); i++) {
			// The recent tab's items are `RecentContactSet`s, and their titles are name plus
			// position.
			titles.add(((com.alnelix.android.gw.organize.vo.RecentContactSet) recent.getAdapter().getItem(i)).getTitle());
		}
		// The expected order is fixed here, newest first per the comment above.
		assertEquals("[김영희 대리, 박민수 사원, 이철수 부장]", titles.toString());
		Activity names = tab(org, "3");
		check(names, "김영희");
		check(names, "이철수");
		clickHandler(org, "goConfirm");
		result(picker, 2, org);

		// the phone's contacts that have an e-mail address
		addMenu(picker, 2);
		// Three screens start in turn: the permission check, the contacts list, and a second check
		// started by the contacts screen.
		next(); // the permission check, granted
		Activity contacts = next();
		next(); // the contacts screen checks it again
		ListView list = contacts.findViewById(R.id.list);
		// Of the two contacts inserted, only the one with an e-mail address is listed.
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.organize_member_layout).performClick();
		clickHandler(contacts, "goConfirm");
		result(picker, 2, contacts);

		clickHandler(picker, "goConfirm");
		// One typed address, two colleagues' work addresses and the phone contact's address,
		// sorted alphabetically.
		assertEquals("[guest@partner.example, kim@alnelix.example, lee@alnelix.example, partner@vendor.example]", picked(picker).toString());
	}

	// Selects a chart tab by its tag and returns that tab's activity, which exists only after the
	// click.
	static Activity tab(OrganizationMainActivity org, String tag) {
		org.findViewById(R.id.organize_top_menu).findViewWithTag(tag).performClick();
		return org.getLocalActivityManager().getActivity(tag);
	}

	/** Checks a colleague's row on the name tab. */
	static void check(Activity nameTab, String name) {
		// Walks every group's children of the name tab's expandable list, building each matching
		// row fresh to click its check box.
		ExpandableListView list = nameTab.findViewById(R.id.list);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (((EmployeeInfo) a.getChild(g, c)).getEname().equals(name)) {
					View row = a.getChildView(g, c, false, null, list);
					row.findViewById(R.id.organize_list_check).performClick();
					return;
				}
			}
		}
		// No matching colleague fails the test with the missing name.
		throw new AssertionError("no row " + name);
	}
}
