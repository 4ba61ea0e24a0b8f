/*
 * Shows the organization and fax numbers of one phone contact and lets the user pick one to
 * return. The caller supplies a FaxContacts in EXTRA_FAX_DATA and a title. Once contact permission
 * is granted, initDatas reads the contact's organization row and its work and home fax rows from
 * the contacts provider into text views. onSelectBtn, triggered by a view tagged comp or home,
 * copies that number into the contact and returns it with RESULT_OK.
 */
package com.alnelix.android.gw.fax;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.fax.data.FaxContacts;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.util.List;

public class FaxContactViewActivity extends CommonActivity {

	/**
	 * Extra keys used by FaxContactsActivity to send the contact and title, and by this screen to
	 * return the contact.
	 */
	public final static String EXTRA_FAX_TITLE					= "fax_title";
	public final static String EXTRA_FAX_DATA					= "fax_data";
	
	private FaxContacts mFaxContact = null;

	/**
	 * True only after the permission callback grants access, so the first onStart, which runs
	 * before the check completes, does not finish the screen.
	 */
	private boolean isContactPermissionChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_fax_contact_view);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);
		
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")){
			return;
		}
		Intent intent = getIntent();

		if(intent.hasExtra(EXTRA_FAX_DATA)){
			mFaxContact = intent.getParcelableExtra(EXTRA_FAX_DATA);
		}
		if(intent.hasExtra(EXTRA_FAX_TITLE)){
			super.setGWTitle(intent.getStringExtra(EXTRA_FAX_TITLE));
		}

		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permission) {
				isContactPermissionChecked = true;
				initDatas();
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
		// Finishes the screen when access was granted earlier but READ_CONTACTS is no longer held,
		// for example after it is revoked in system settings while the screen is in the
		// background.
		if (isContactPermissionChecked && !CheckPermission.isSelectedPermission(this, Manifest.permission.READ_CONTACTS)) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onHttpReceive(String protocol, Object response) {

	}
	
	private void initDatas(){
		// Without a contact from the intent there is nothing to query, so the views keep their
		// layout defaults.
		if( mFaxContact == null ){
			return;
		}
		Cursor companyContact = null;
		Cursor phoneContact = null;
		companyContact = getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, 
				new String[]{
						ContactsContract.Data.RAW_CONTACT_ID, 
						ContactsContract.CommonDataKinds.Organization.TYPE, 
						ContactsContract.CommonDataKinds.Organization.COMPANY, //회사명
						ContactsContract.CommonDataKinds.Organization.COMPANY, //회사명2
						ContactsContract.CommonDataKinds.Organization.TITLE //직위명
				}, 
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + 
				ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'", 
				new String[]{ String.valueOf(mFaxContact.getContactsID()) }, 
				ContactsContract.Data.RAW_CONTACT_ID + " DESC");
		
		// Phone rows of the same raw contact, limited to the work fax and home fax types.
		phoneContact = getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, 
				new String[]{
						ContactsContract.Data.RAW_CONTACT_ID, 
						ContactsContract.CommonDataKinds.Phone.TYPE, 
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
						ContactsContract.CommonDataKinds.Phone.NUMBER}, 
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + 
				ContactsContract.Data.MIMETYPE + " = ? AND " + 
				ContactsContract.CommonDataKinds.Phone.TYPE + " in ('" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK + "', '" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME + "')", 
				new String[]{ String.valueOf(mFaxContact.getContactsID()), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, 
				ContactsContract.Data.RAW_CONTACT_ID + " DESC");
		try {
			int columnCompany = 0;
			int columnTitle = 0;
			// The name field is filled only inside this branch, so a contact with no organization
			// row shows no name either.
			if( companyContact.moveToFirst() ){
				// Comapny
				columnCompany = companyContact.getColumnIndexOrThrow("data1");
				String cmp = companyContact.getString(columnCompany);
				
				// title
				columnTitle = companyContact.getColumnIndexOrThrow("data4");
				String title = companyContact.getString(columnTitle);
				
				((TextView)findViewById(R.id.contact_info_comp)).setText(cmp);
				((TextView)findViewById(R.id.contact_info_job)).setText(title);
				((TextView)findViewById(R.id.contact_info_name)).setText(mFaxContact.getDisplayName());
			}
			
			if(phoneContact.moveToFirst()){
				// Each fax row overwrites its field, so when a contact has several numbers of one
				// type, the last row read is shown.
				do{
					// Phone
					int columnPhone = phoneContact.getColumnIndexOrThrow("data1");
					String phone = phoneContact.getString(columnPhone);
					
					// Type
					int columnType = phoneContact.getColumnIndexOrThrow("data2");
					String type = phoneContact.getString(columnType);

					// data2 holds Phone.TYPE. "4" is TYPE_FAX_WORK and fills the company field;
					// the only other type the query allows, home fax, fills the home field.
					if(type.equals("4")) {
						((TextView)findViewById(R.id.fax_contact_comp)).setText(StringUtils.getPhoneNumStyle(phone, "-"));
					} else {
						((TextView)findViewById(R.id.fax_contact_home)).setText(StringUtils.getPhoneNumStyle(phone, "-"));
					}
				}while(phoneContact.moveToNext());
			}
			
		} catch (Exception e) {
			// A failing query or a missing column is only logged, and the finally block still
			// closes both cursors.
			e.printStackTrace(); 
		} finally {
			if( companyContact != null ){
				companyContact.close();
			}
			if( phoneContact != null ){
				phoneContact.close();
			}
		}
	}

	public void onSelectBtn(View v){
		TextView tv = null;
		// The tapped view's tag picks which field supplies the number; any other tag returns
		// without setting a result.
		if("comp".equals(v.getTag())){
			tv = (TextView)findViewById(R.id.fax_contact_comp);
		}else if("home".equals(v.getTag())){
			tv = (TextView)findViewById(R.id.fax_contact_home);
		}
		if(null != tv){
			// The displayed number is restyled with dashes before it is stored on the contact that
			// is returned.
			mFaxContact.setFaxNumber(StringUtils.getPhoneNumStyle(tv.getText().toString(), "-"));
		}else{
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_FAX_DATA, mFaxContact);
		setResult(RESULT_OK, intent);
		finish();
	}
}
