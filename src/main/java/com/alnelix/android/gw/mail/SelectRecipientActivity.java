/*
 * Lets the user build a list of mail recipients and return it to the screen that started it.
 * onCreate reads an optional "receiver_note" list from the launching intent and puts each person
 * both into the adapter's display list and into hmSelectPersons, keyed by
 * MailWriteActivity.getMailMapKey. onSelectAdd starts one of three picker screens for a result,
 * and onActivityResult either appends to or replaces both collections. Row checkboxes only add or
 * remove map entries, so an unchecked person stays visible. goConfirm returns just the map's
 * values under "receiver_note".
 */
package com.alnelix.android.gw.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.mail.web.MailWriteActivity;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectRecipientActivity extends CommonActivity {
	/**
	 * REQUEST_PERSON results are appended to the current list. REQUEST_PERSON_FROM_ORG results
	 * replace both the list and the map, and those pickers receive the current list in
	 * "receiver_note".
	 */
	private final static int REQUEST_PERSON = 1;
	private final static int REQUEST_PERSON_FROM_ORG = 2;

	/**
	 * Picks which organization-chart action onSelectAdd starts. It becomes IMAP only when this
	 * activity was launched with the MAIL_SELECT_IMAP_RECIPIENT action.
	 */
	private static final int ORG_TYPE_WEB = 1;
	private static final int ORG_TYPE_IMAP = 2;

	private ListView mListView = null; 
	/**
	 * Holds every person shown, checked or not. hmSelectPersons holds only the checked ones, and
	 * goConfirm reads the map rather than the adapter.
	 */
	private NoteSelectRecipientListAdapter mListAdapter = null;

	/***
	 * 조직도 호출 MODE
	 * WEB : 웹메일
	 * IMAP : IMAP
	 */
	private int mOrganizeType = ORG_TYPE_WEB;
	/**임시 데이터를 해시맵에 담아 관리*/
	private HashMap<String, NotePerson> hmSelectPersons = new HashMap<String, NotePerson>();



	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	super.setGWContent(R.layout.activity_mail_select_recipient);
    	super.setGWTitle(R.string.org_select_check);
    	super.setGWTitleButton(R.id.btn_title_left_cancle,R.id.btn_title_right_confirm);

    	// When this check returns true, setup stops here, so no adapter is created or attached and
    	// init is not called.
    	if (this.isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

    	// The adapter starts empty; init fills it from the intent extra.
    	mListAdapter = new NoteSelectRecipientListAdapter(this,new ArrayList<NotePerson>());
    	mListView = (ListView)this.findViewById(R.id.list);
    	mListView.setAdapter(mListAdapter);
		ArrayList<NotePerson> arrayList = null;
		Intent intent = getIntent();
		if (intent != null) {
			if ("com.alnelix.android.gw.action.MAIL_SELECT_IMAP_RECIPIENT".equals(intent.getAction())) {
				mOrganizeType = ORG_TYPE_IMAP;
			}
			if (intent.hasExtra("receiver_note")) {
				arrayList = intent.getParcelableArrayListExtra("receiver_note");
			}
		}
    	// init ignores a null or empty list, so the screen opens empty when no "receiver_note"
    	// extra was passed.
    	init(arrayList);
	}

    @Override
    protected void onStart() {
    	super.onStart();
    }

	/**
	 * 결과값 populate
	 *
	 * @param view
	 */
	public void goConfirm(View view) {
		// Only checked persons are in the map, so unchecked rows are left out. The result order
		// follows HashMap iteration, not the list's makeTime order.
		ArrayList<NotePerson> resultItems = new ArrayList<NotePerson>();
		resultItems.addAll(hmSelectPersons.values());
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("receiver_note", resultItems);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 수신자 추가 메뉴 (직접 입력/조직도/주소록)
	 *
	 * @param view
	 */
	public void onSelectAdd(View view) {
		final COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(R.string.btn_email_address_input);
		optionMenu.addMenu(R.string.org_main);
		optionMenu.addMenu(R.string.btn_contract);
		optionMenu.addFocusedMenu(R.string.cancel);

		optionMenu.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isFlag = false;
				Intent selectIntent = null;

				// The clicked view id is used as the menu position: 0 is direct input, 1 is the
				// organization chart and 2 is phone contacts. Any other id leaves isFlag false and
				// starts nothing.
				switch (v.getId()) {
				case 0:
					// Direct-input results come back under REQUEST_PERSON and are appended rather
					// than replacing the list.
					selectIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_ADDR_INPUT");
					selectIntent.setType("alnelix/groupware");
					startActivityForResult(selectIntent, REQUEST_PERSON);
					break;
				case 1:
					// Only the intent is built here. It is launched after the switch, once the
					// current list has been attached.
					if (ORG_TYPE_WEB == mOrganizeType) {
						selectIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_MAIL");
					} else { //ORG_TYPE_IMAP
						selectIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE");
					}
					isFlag = true;
					break;
				case 2:
					// The contacts screen starts only after contact permission is granted. If
					// permission is denied, this screen closes without calling setResult.
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> dependencyDeniedPermissions) {
							Intent phoneContactIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.PHONECONTACTS");
							// Every listed person is passed, checked or not, mirroring what the
							// organization-chart branch does below.
							if (mListAdapter != null && mListAdapter.getCount() > 0) {
								ArrayList<NotePerson> arrayList = new ArrayList<NotePerson>();
								for (int index = 0; index < mListAdapter.getCount(); index++) {
									arrayList.add(mListAdapter.getItem(index));
								}
								phoneContactIntent.putParcelableArrayListExtra("receiver_note", arrayList);
							}
							if (phoneContactIntent != null) {
								phoneContactIntent.setType("alnelix/groupware");
								startActivityForResult(phoneContactIntent, REQUEST_PERSON_FROM_ORG);
							}
						}

						@Override
						public void onPermissionDenied(List<String> depenedcyCheckedPermissions) {
							finish();
						}
					};

					CheckPermission.checkContactPermission(SelectRecipientActivity.this,
							getString(R.string.permission_search_phone_contact), permissionListener);
					break;
				}

				// The intent is launched here, after the switch, so one shared step attaches the
				// current list to it.
				if (isFlag) {
					if (mListAdapter != null && mListAdapter.getCount() > 0) {
						ArrayList<NotePerson> arrayList = new ArrayList<NotePerson>();
						for (int index = 0; index < mListAdapter.getCount(); index++) {
							arrayList.add(mListAdapter.getItem(index));
						}
						selectIntent.putParcelableArrayListExtra("receiver_note", arrayList);
					}
					if (selectIntent != null) {
						selectIntent.setType("alnelix/groupware");
						startActivityForResult(selectIntent, REQUEST_PERSON_FROM_ORG);
					}
				}
			}
		});
		optionMenu.show();
	}

	/**
	 * 조직도에서 수신된 수신자정보를 처리
	 * 목록에 표시
	 *
	 * @param persons
	 */
	void init(ArrayList<NotePerson> persons) {
		// A null or empty list leaves the current state untouched. Otherwise both collections are
		// replaced, null entries are skipped, and every person starts out checked because it also
		// goes into the map.
		if (persons == null || persons.isEmpty()) return;
		hmSelectPersons.clear();
		mListAdapter.clear();
		for (NotePerson person : persons) {
			if (person == null) continue;
			// Persons with the same key share one map entry but are each added to the list.
			hmSelectPersons.put(MailWriteActivity.getMailMapKey(person), person);

			mListAdapter.add(person);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 선택/입력된 수신자 정보를 받아 목록에 반영
    	if (requestCode == REQUEST_PERSON) {
    		if (resultCode == RESULT_OK) {
    			ArrayList<NotePerson> persons = data.getParcelableArrayListExtra("receiver_note");
    			// Appends each returned person. A key already in the map is overwritten there, but
    			// the person is still added to the list again.
    			for (NotePerson person : persons) {
    				if (person == null) continue;
    				hmSelectPersons.put(MailWriteActivity.getMailMapKey(person), person);
    				mListAdapter.add(person);
    			}
			}

    	} else if (requestCode == REQUEST_PERSON_FROM_ORG) {
    		if (resultCode == RESULT_OK) {
    			ArrayList<NotePerson> persons = data.getParcelableArrayListExtra("receiver_note");
    			// Clears both collections, so the returned persons become the whole list, all of
    			// them checked.
    			hmSelectPersons.clear();
    			mListAdapter.clear();
    			for (NotePerson person : persons) {
    				if (person == null) continue;
        			hmSelectPersons.put(MailWriteActivity.getMailMapKey(person), person);
        			mListAdapter.add(person);
        		}
    		}
    	}
    }

	@Override
	protected void onHttpReceive(String protocol, Object obj) {
	}

	/**
	 * 여러명의 수신자 선택
	 *
	 * <ul>
	 * <li>수신자 목록을 표시하는 목록Adapter</li>
	 *
	 */
	class NoteSelectRecipientListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * A separate list filled with the constructor's references. After every add it is kept
		 * sorted by ascending makeTime.
		 */
		private List<NotePerson> mObjects;
		private Context mContext;
		/**
		 * Guards the changes made in clear and add; getCount and getItem read without it.
		 */
		private Object mLock = new Object();

		/**
		 * 수신자 목록의 정렬 비교자
		 *
		 * <ul>
		 * <li>수신자의 makeTime 순으로 Sorting.</li>
		 *
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		private Comparator<NotePerson> comparator = new Comparator<NotePerson>() {
			// Sorts ascending by makeTime and treats a null on either side as equal. For example,
			// makeTime 5 against 3 returns 1, so the 3 sorts first.
			public int compare(NotePerson data1, NotePerson data2) {
				if (data1 == null || data2 == null) {
					return 0;
				} else {
					if (data1.makeTime > data2.makeTime) {
						return 1;
					} else if(data1.makeTime == data2.makeTime) {
						return 0;
					} else {
						return -1;
					}
				}
			}
		};

		/**
		 * NoteSelectRecipientListAdapter 객체 생성자
		 * <ul>
		 * <li>listadapter 초기화</li>
		 *
		 * @param context
		 * @param objects
		 */
		public NoteSelectRecipientListAdapter(Context context, List<NotePerson> objects) {
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mObjects = new ArrayList<NotePerson>();
			mObjects.addAll(objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 지정된 arrayADapter에 대한 기본 데이터
			NotePerson item = getItem(position);
			if (item == null) return null;
			View view = null;

			// The department check comes before the employee check, and other persons get the
			// generic recipient row. convertView is not reused, so every call inflates a new row.
			if (item.isPartInfo()) {
				// Name and path come from a fresh lookup by deptId, not from fields stored on the
				// NotePerson.
				PartInfo partInfo = OrganizationUtils.getDepartmentInfo(mContext, item.deptId);
				view = mInflater.inflate(R.layout.view_list_row_organize_group2, null);
				settingPartInfoRow(view, partInfo, item);
			} else if (item.isEmployeeInfo()) {
				// Name and department path come from the EmployeeInfo looked up by userId.
				EmployeeInfo empInfo = OrganizationUtils.getMember(mContext, item.userId);
				view = mInflater.inflate(R.layout.view_list_row_organize_member, null);
				settingEmployeeInfoRow(view, empInfo, item);
			} else {
				view = mInflater.inflate(R.layout.view_list_row_note_select_recipient_list, null);
				settingRecipientRow(view, item);
			}
			return view;
		}

		/**
		 * EmployeeInfo 객체를 Row에 설정한다.
		 *
		 * @param view
		 * @param empInfo
		 */
		private void settingEmployeeInfoRow(View view, EmployeeInfo empInfo, NotePerson personData) {
			View linearView = view.findViewById(R.id.organize_member_layout);

			// 이름
			TextView names = (TextView)linearView.findViewById(R.id.organize_list_name);
			names.setText(empInfo.getEname());

			// 부서
			TextView parts = (TextView)linearView.findViewById(R.id.organize_list_part);
			parts.setText(empInfo.getPath_nm());
			// 부서 수
			TextView partCount = (TextView)linearView.findViewById(R.id.organize_list_part_cnt);
			partCount.setVisibility(View.GONE);
			// 다음 화살표
			linearView.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			// check박스 리스너 설정.
			final Common3StateCheckBox check = (Common3StateCheckBox) linearView.findViewById(R.id.organize_list_check);
			check.setVisibility(View.VISIBLE);
			// The listener is detached before the initial state is set, so restoring the check
			// cannot write to hmSelectPersons.
			check.setOnCheckedChangeListener(null);
			if (hmSelectPersons.containsKey(MailWriteActivity.getMailMapKey(personData))) {	// 체크 초기화
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}

			check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox view, boolean isChecked) {

					// This uses the same key as init and onActivityResult, so toggling adds or
					// removes the entry those methods created. notifyDataSetChanged then redraws
					// the rows, so other rows with the same key show the new state.
					String key = MailWriteActivity.getMailMapKey(personData);
					if (isChecked) {
						if (!hmSelectPersons.containsKey(key))
							hmSelectPersons.put(key, personData);
					} else {
						if (hmSelectPersons.containsKey(key))
							hmSelectPersons.remove(key);
					}
					SelectRecipientActivity.NoteSelectRecipientListAdapter.this.notifyDataSetChanged();
				}
			});
			// row자체 클릭시 체크만 설정되도록
			linearView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A row click flips the box, which runs the listener above, so clicking the
					// row and clicking the box update the map through one path.
					check.setChecked(!check.isChecked());
				}
			});
		}

		/**
		 * Row에  부서정보를 설정한다
		 * @param view
		 * @param partInfo
		 */
		private void settingPartInfoRow(View view, PartInfo partInfo, NotePerson personData) {
			View linearView = view.findViewById(R.id.organize_member_layout);

			// 이름
			TextView names = (TextView)linearView.findViewById(R.id.organize_list_name);
			names.setText(partInfo.getPname());

			// 부서
			TextView parts = (TextView)linearView.findViewById(R.id.organize_list_part);
			String pathName = partInfo.getPathName();
			// Drops the department's own name and the one character before it from the full path.
			// For example, pathName "A>B>C" with pname "C" gives lastIndexOf 4, and substring(0,
			// 3) returns "A>B".
			pathName = pathName.substring(0, pathName.lastIndexOf(partInfo.getPname()) - 1);
			parts.setText(pathName);
			// 부서 수
			TextView partCount = (TextView)linearView.findViewById(R.id.organize_list_part_cnt);
			partCount.setVisibility(View.GONE);
			// 다음 화살표
			linearView.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			// check박스 리스너 설정.
			final CheckBox check = (CheckBox) linearView.findViewById(R.id.organize_list_check);
			check.setVisibility(View.VISIBLE);
			check.setOnCheckedChangeListener(null);

				// Restores the check from the map before the listener is attached, as in the
				// employee row.
				if (hmSelectPersons.containsKey(MailWriteActivity.getMailMapKey(personData))) {	// 체크 초기화
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						String key = MailWriteActivity.getMailMapKey(personData);
						if (isChecked) {
							if (!hmSelectPersons.containsKey(key))
								hmSelectPersons.put(key, personData);
						} else {
							if (hmSelectPersons.containsKey(key))
								hmSelectPersons.remove(key);
						}
						SelectRecipientActivity.NoteSelectRecipientListAdapter.this.notifyDataSetChanged();
					}
				});

			// row자체 클릭시 체크만 설정되도록
			linearView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					check.setChecked(!check.isChecked());
				}
			});

		}

		/**
		 * 수신자 Row를 설정한다.
		 *
		 * 지정객체가 null이면 아무것도 하지 않음<br/>
		 * 수신자 이름과 소속 표시 <br/>
		 * 체크박스의 선택이벤트 부착 <br/>
		 *
		 * @param row 로우뷰
		 * @param object 객체의
		 */
		public void settingRecipientRow(View row, final NotePerson object){
    		if (object == null) return;
			// 표시할 이름
			String name = null;
			// 소속 부서 경로
			String part = null;
			View linearView = row.findViewById(R.id.person_layout);
			// No row click listener is set here, so only the checkbox itself toggles the
			// selection.
			linearView.setClickable(false);

			// Employee and department persons are looked up in the organization data. Contacts
			// show their name over their email, and anything else shows its email.
			if (object.isEmployeeInfo()) {
				EmployeeInfo empInfo = OrganizationUtils.getMember(mContext, object.userId);
				name = empInfo.getEname();
				part = empInfo.getPath_nm();
			} else if (object.isPartInfo()) {
				PartInfo partInfo = OrganizationUtils.getDepartmentInfo(mContext, object.deptId);
				name = partInfo.getPname();
				String pathName = partInfo.getPathName();
				// Uses the same trimming as settingPartInfoRow, removing the department's own name
				// and the preceding separator.
				part = pathName.substring(0, pathName.lastIndexOf(partInfo.getPname()) - 1);
			} else if (object.isContactInfo()) {
				name = object.name;
				part = object.email;
			} else {
				// Falls back to "NO DATA" when the email is null or empty, and leaves the second
				// line blank.
				if (object.email != null && object.email.length() > 0) {
					name = object.email;
				} else {
					name = "NO DATA";
				}
				part = "";
			}

			// 수신자 이름과 소속 표시
			TextView names = (TextView)linearView.findViewById(R.id.name); // 사용자 이름
			names.setText(name);
			TextView parts = (TextView)linearView.findViewById(R.id.part); // 사용자구역
			parts.setText(part);
			// 체크 해제 시 선택 목록에서 제외
			final CheckBox check = (CheckBox) linearView.findViewById(R.id.list_check);
			// The initial state is set before the listener is attached, so restoring the check
			// does not write to the map or notify the adapter.
			check.setOnCheckedChangeListener(null);
			if (hmSelectPersons.containsKey(MailWriteActivity.getMailMapKey(object))) {	// 체크 초기화
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The key is recomputed on every toggle from the final object captured by this
					// listener.
					String key = MailWriteActivity.getMailMapKey(object);
					if (isChecked) {
						if (!hmSelectPersons.containsKey(key))
							hmSelectPersons.put(key, object);
					} else {
						if (hmSelectPersons.containsKey(key))
							hmSelectPersons.remove(key);
					}
					SelectRecipientActivity.NoteSelectRecipientListAdapter.this.notifyDataSetChanged();
				}
			});
    	}

		public int getCount() {
			return mObjects.size();
		}

		public NotePerson getItem(int position) {
			return mObjects.get(position);
		}

		public long getItemId(int position) {
			// Positions double as ids, so an id changes whenever a sorted insert shifts the item.
			return position;
		}

		/**
		 * 목록의 모든 요소를 제거한다.
		 */
		public void clear() {
			synchronized (mLock) {
				mObjects.clear();
			}
			// The notification is sent after the lock is released, so redraws triggered by it do
			// not run while holding mLock.
			notifyDataSetChanged();
		}

		/**
		 * 목록에 지정객체를 더하고 정렬한다.
		 *
		 * @param object
		 */
		public void add(NotePerson object) {
			if (object == null) return;
			synchronized (mLock) {
				mObjects.add(object);
				// The whole list is re-sorted on each add, so a new person can shift existing
				// positions. For example, with makeTime 10 and 30 already listed, adding 20 places
				// it at position 1 and moves 30 to position 2.
				Collections.sort(mObjects, comparator);
			}
			notifyDataSetChanged();
		}
	}
}
