/*
 * Lets the user pick recipients from the phone's own contacts that have an email address. onCreate
 * splits the incoming recipient list: entries marked as contact info seed the selection map keyed
 * by email, and the rest stay in mNotePersons untouched. Once contact permission is granted,
 * searchMember reads the contacts into a MemberAdapter whose checkboxes add and remove entries in
 * that same map. goConfirm returns the untouched entries plus one NotePerson per selected email as
 * the "receiver_note" result and closes the screen.
 */
package com.alnelix.android.gw.organize;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.vo.ContactInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;
import com.alnelix.android.gw.provider.ManagerPhoneContactInfoHelper;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneContactsActivity extends CommonActivity{
	/** 로그 태그. */
	private static final String TAG = StringUtils.getTag(PhoneContactsActivity.class);
	
	/**
	 * Defaults used when the starting intent lacks "select_type" or "select_mode"; mSelectMode is
	 * read by the row checkbox listener.
	 */
	private int mSelectType = OrganizationMainActivity.SELECT_TYPE_MAIL;
	private int mSelectMode =  OrganizationMainActivity.SELECT_MODE_MULTI;
	// 편지 쪽지보기에서 전달 받은 localDB에 있는 바로 수신자 정보
	private ArrayList<NotePerson> mNotePersons = null;
	// 최종으로 선택되어지는 수신자 정보 (외부 메일 제외)
	private HashMap<String, ContactInfo> hmSelectPersons = new HashMap<String, ContactInfo>();
	/** 권한 체크 여부 */
	private boolean isContactPermissionChecked = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.org_contacts);
		super.setGWContent(R.layout.view_list);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		
		// When the basic-data check returns true, setup stops here, before any intent parsing or
		// permission request.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		
		Intent intent = getIntent();
		if(intent != null){
			mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_MAIL);
			mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);

			if(intent.hasExtra("receiver_note")){
				mNotePersons = intent.getParcelableArrayListExtra("receiver_note");
			}
		}
		
		// 기 등록된 수신자지만,연락처 사용자 계정이 존재하지 않을 경우 처리
		// 기 선택된 리스트 복사 ( 새로운 instance 생성 )
		if(mNotePersons != null){
			// Contact-backed entries are collected and removed after the loop, because removing
			// from mNotePersons while iterating it with for-each would throw
			// ConcurrentModificationException.
			ArrayList<NotePerson> contactList = new ArrayList<NotePerson>();
			for(NotePerson person : mNotePersons){
				// The map is keyed by email, so two incoming entries with the same address leave
				// one selection, the later one.
				if(person.isContactInfo()){
					// 외부 메일을 제회하고 전달받은 정보 구성
					hmSelectPersons.put(person.email, new ContactInfo(person.name,person.email));
					contactList.add(person);
				}
			}
			// After this, mNotePersons holds only the entries that are not contact info, and
			// goConfirm passes them back as they came.
			mNotePersons.removeAll(contactList);
		}
		
		
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permissionList) {
				// Recorded so onStart can tell a later loss of the permission apart from the first
				// launch, before the permission has been answered.
				isContactPermissionChecked = true;
				searchMember("");
			}

			@Override
			public void onPermissionDenied(List<String> permissionList) {
				// Without contact access the screen has nothing to show, so it closes.
				finish();
			}
		};
		
		// 연락처 액세스 권한 체크 
		CheckPermission.checkContactPermission(this, getString(R.string.permission_search_phone_contact), permissionListener);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Closes the screen when it comes back to the foreground after the contact permission was
		// granted once but is no longer held.
		if(isContactPermissionChecked && !CheckPermission.isSelectedPermission(this, Manifest.permission.READ_CONTACTS)){
			finish();
		}
	}
	
	@Override
	protected void onHttpReceive(String serviceCode, Object receiveData) {
	}
	
	class MemberAdapter extends ListArrayAdapter<ContactInfo> {

		public MemberAdapter(Context context, int resId, List<ContactInfo> array) {
			super(context, resId, array);
		}

		@Override
		public void onDrawListView(final int position, final ContactInfo object, View convertView) {
			View view = convertView.findViewById(R.id.organize_member_layout);
			((TextView)view.findViewById(R.id.organize_list_name)).setText(object.getName());
			((TextView)view.findViewById(R.id.organize_list_part)).setText(object.getEmail());
			
			Common3StateCheckBox checkBox = ((Common3StateCheckBox)view.findViewById(R.id.organize_list_check));
			checkBox.setVisibility(View.VISIBLE);
			// The listener is detached before the state is restored, so setChecked on a recycled
			// row does not fire the previous row's listener and alter the map.
			checkBox.setOnCheckedChangeListener(null);
			if (hmSelectPersons.containsKey(object.getEmail())) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(Common3StateCheckBox checkBox, boolean checked) {
					if (checked) {
						hmSelectPersons.put(object.getEmail(), object);
					} else {
						hmSelectPersons.remove(object.getEmail());
					}
					// In single mode an uncheck that empties the selection skips the list refresh;
					// every other change redraws so all rows reflect the map again.
					if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE && hmSelectPersons.isEmpty()){
						return;
					}
					notifyDataSetChanged();
				}
				
			});
			
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					Common3StateCheckBox checkBox = (Common3StateCheckBox)view.findViewById(R.id.organize_list_check);
					// Toggling goes through setChecked, which fires the listener above, so the map
					// and the box stay in step.
					if (hmSelectPersons.containsKey(object.getEmail())) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				}
				
			});
			view.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}
	}
	 
	 

	public void goConfirm(View v) {
		// Result order: the untouched incoming entries first, then the selected contacts in
		// HashMap iteration order, which is unspecified.
		ArrayList<NotePerson> result = new ArrayList<NotePerson>();
		// 기등록된 수신자 정보 포함
		if(mNotePersons != null){
			result.addAll(mNotePersons);
		}
		for (ContactInfo info : hmSelectPersons.values()) {
			result.add(new NotePerson(info.getName(), info.getEmail()));
		}

		Intent rintent = new Intent();
		rintent.putParcelableArrayListExtra("receiver_note", result);
		setResult(RESULT_OK, rintent);
		finish();
	}
	
	private void searchMember(String p_oSearchTxt){
		 
		// 핸드폰내부에 저장된 수신자 정보( 이메일 중복 제거용 )
		HashMap<String,ContactInfo> phoneContacts = new HashMap<String,ContactInfo>();
		Cursor phones = ManagerPhoneContactInfoHelper.getContentContacts(PhoneContactsActivity.this,null,0,0);
		 
		try{
			if (phones.moveToFirst()) {
				do {
					// The email is looked up per contact by its "_id" column; contacts without one
					// are left out of the list.
					String email =ManagerPhoneContactInfoHelper.getEmail(getContentResolver(), phones.getString(phones.getColumnIndex("_id")), new int[0]);
					
					if(email == null || email.length() == 0){
						// In a do-while, continue jumps to the moveToNext test, so a skipped row
						// still advances the cursor.
						continue;
					}
					// Keyed by email, so several contacts sharing an address collapse to the one
					// read last.
					phoneContacts.put(email, 
							new ContactInfo( phones.getString(phones.getColumnIndex("display_name")) , email));
					
				} while (phones.moveToNext());
			}
		}catch(Exception e){
			// An exception is only printed; contacts read before it are still shown.
			e.printStackTrace();
		}finally{
			if(phones != null){
				phones.close();
			}
		}
		 
		
		// Shown in HashMap order, so the list is not sorted by name.
		ArrayList<ContactInfo> searchList = new ArrayList<ContactInfo>(phoneContacts.values());
		
		((ListView) findViewById(R.id.list)).setAdapter(new MemberAdapter(PhoneContactsActivity.this,R.layout.view_list_row_organize_member, searchList));
	}
	
}
