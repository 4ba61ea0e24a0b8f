/*
 * Lists the device contacts that have a work or home fax number and passes on the one the user
 * picks. After contact permission is granted, searchMember reads fax phone rows, keeps one entry
 * per raw contact and binds them to MemberAdapter. Tapping a row opens the contact view for a
 * result. When that screen returns RESULT_OK, its data intent goes straight back to this
 * activity's caller and this screen closes.
 */
package com.alnelix.android.gw.fax;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.fax.data.FaxContacts;
import com.alnelix.android.gw.organize.PhoneContactsActivity;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class FaxContactsActivity extends CommonActivity {

	private static final String TAG = StringUtils.getTag(PhoneContactsActivity.class);

	/**
	 * Request code for the contact view opened from a row; onActivityResult acts only on this
	 * code.
	 */
	private static final int REQUEST_INFO = 1;
	
	/**
	 * Set once access is granted, so onStart finishes the screen only when a permission held
	 * earlier has since been taken away.
	 */
	private boolean isContactPermissionChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.org_contacts);
		super.setGWContent(R.layout.view_list);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")){
			return;
		}

		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permission) {
				isContactPermissionChecked = true;
				searchMember("");
			}

			@Override
			public void onPermissionDenied(List<String> permission) {
				finish();
			}
		};
		CheckPermission.checkContactPermission(this, getString(R.string.permission_search_phone_contact), permissionListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isContactPermissionChecked && !CheckPermission.isSelectedPermission(this, Manifest.permission.READ_CONTACTS)) {
			finish();
		}
	}

	private void searchMember(String keyword) {
		ArrayList<FaxContacts> mFaxMembers = new ArrayList<FaxContacts>();
		
		// Sorting by raw contact ID in descending order places all rows of one contact next to
		// each other, which the duplicate check below depends on.
		Cursor contact = getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI, 
						new String[]{ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, 
						ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " in ('" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK + "', '" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME + "')", 
						new String[]{ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, 
						ContactsContract.Data.RAW_CONTACT_ID + " DESC");

		try {
			if(contact.moveToFirst()){
				// last added raw contact id, to add each contact once
				String strRawContactId = "";
				do{
					// rowContact
					String rawContact = contact.getString(contact.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					// A row whose raw contact ID matches the last kept row is skipped. Because
					// continue in a do-while still evaluates moveToNext, the cursor advances. For
					// IDs 12, 12, 7 this keeps the first row of 12 and the row of 7, giving two
					// entries, each with the first fax number read for that contact.
					if(strRawContactId.equals(rawContact)){
						continue;
					}else{
						strRawContactId = rawContact;
						mFaxMembers.add(new FaxContacts(
								contact.getString(contact.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)),
								contact.getString(contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
								contact.getString(contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
					}
				}while(contact.moveToNext());
			}
			
		} catch (Exception e) {
			// Errors are only logged; the entries collected before the failure are still shown,
			// and the cursor is closed in finally.
			e.printStackTrace(); 
		} finally {
			if( contact != null ){
				contact.close();
			}
		}

		// Each run of the search installs a new adapter, replacing any previous one.
		ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(new MemberAdapter(FaxContactsActivity.this, R.layout.view_list_row_organize_group, mFaxMembers));
	}
	
	@Override
	protected void onHttpReceive(String protocol, Object response) {

	}
	
	class MemberAdapter extends ListArrayAdapter<FaxContacts> {
		
		public MemberAdapter(Context context, int textViewResourceId,
				List<FaxContacts> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public void onDrawListView(int position, FaxContacts item, View convertView) {
			final FaxContacts mItem = item;
			
			View layout = convertView.findViewById(R.id.organize_group_layout);
			
			TextView contact = null;
			
			contact = (TextView) layout.findViewById(R.id.organize_list_name);
			contact.setText(item.getDisplayName());
		
			contact = (TextView) layout.findViewById(R.id.organize_list_part);
			contact.setText(item.getFaxNumber());
			
			View chkbox = layout.findViewById(R.id.organize_list_check);
			// The shared row layout includes a check box, which this list hides.
			chkbox.setVisibility(View.GONE);
			
			// Each draw installs a new listener bound to this row's item, so a click always sends
			// the contact currently shown in the row.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_CONTACT_VIEW");
					intent.putExtra(FaxContactViewActivity.EXTRA_FAX_DATA, mItem);
					intent.putExtra(FaxContactViewActivity.EXTRA_FAX_TITLE, mItem.getDisplayName());
					// Opens the contact view by action string and the type set here rather than by
					// class, passing the contact and its display name as the title.
					intent.setType("alnelix/groupware");
					startActivityForResult(intent, REQUEST_INFO);
				}
			});
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancel, leave this list open for another choice.
		if(requestCode == REQUEST_INFO){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
