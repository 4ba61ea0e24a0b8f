/*
 * Shows a checkable list of note recipients and either returns the checked ones to the caller or
 * starts a note to them. onCreate reads the incoming NotePerson list and a mode, sets the buttons
 * for that mode, and init looks each person up in the local employee database to fill the adapter.
 * The checked set lives in hmSelectPersons, keyed by
 * OrganizationMainActivity.getSelectPersonMapKey. The row checkboxes, goAllSelect, goConfirm and
 * onWrite all read or change that one map. In new-note mode every person found starts checked and
 * goConfirm hands the checked people back, while interactive mode offers select-all and writing a
 * note to the checked people.
 */
package com.alnelix.android.gw.note;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 이름: NoteSelectRecipientActivity 설명: 쪽지 수신자 선택 액티비티.
 */
public class NoteSelectRecipientActivity extends CommonActivity {

	private String mAppType = null;

	/**
	 * Intent extra keys: the first carries an ArrayList of NotePerson parcelables, the second an
	 * int expected to be one of the two mode constants below.
	 */
	public static final String EXTRA_SELECT_RECIPIENT_INFO = "select_recipient_info";
	public static final String EXTRA_SELECT_RECIPIENT_MODE = "select_recipient_mode";

	public static final int SELECT_INTERACTIVE_MODE = 10;
	public static final int SELECT_NEW_NOTE_MODE = 11; // 쪽지 보내기

	private static final int REQUEST_PERSON = 1;

	/**
	 * Stays in new-note mode when the intent carries no mode extra.
	 */
	private int mMode = SELECT_NEW_NOTE_MODE;

	private ListView mListView = null;

	private NoteSelectRecipientListAdapter mListAdapter = null;
	private ArrayList<NotePerson> notePersons = null;

	/**
	 * Holds the checked people. Only entries in this map are returned or addressed, and each row's
	 * checkbox is drawn from whether its key is present here.
	 */
	private HashMap<String, EmployeeInfo> hmSelectPersons = new HashMap<String, EmployeeInfo>();

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_note_select_recipient);
		super.setGWTitle(getString(R.string.org_select_recipient1)); // 수신자 선택
		// A true result stops setup here, so no adapter, mode buttons or list data are set up.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		mListAdapter = new NoteSelectRecipientListAdapter(this, R.layout.view_list_row_note_select_recipient_list,
				new ArrayList<EmployeeInfo>());
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		Intent intent = getIntent();
		if (intent != null) {
			mAppType = intent.getType();
			if (intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO)) {
				notePersons = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
			}
			if (intent.hasExtra(EXTRA_SELECT_RECIPIENT_MODE)) {
				mMode = intent.getIntExtra(EXTRA_SELECT_RECIPIENT_MODE, SELECT_NEW_NOTE_MODE);
			}
		}
		// A mode other than these two leaves both bottom buttons as the layout has them and adds
		// no title button, though init still runs.
		switch (mMode) {
		case SELECT_INTERACTIVE_MODE:
			setBottomButtonVisible(mMode);
			super.setGWTitleRightButton(R.id.btn_title_right_all_select, getString(R.string.all_select));
			break;
		case SELECT_NEW_NOTE_MODE:
			setBottomButtonVisible(mMode);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.ok));
			break;
		}
		// With no recipient extra, notePersons is null and init returns at once, leaving the list
		// empty.
		init(notePersons, mMode);
	}

	private void setBottomButtonVisible(int mode) {
		final View btnWriteMessage = findViewById(R.id.btn_write_message);
		final View btnRecipientAdd = findViewById(R.id.btn_recipient_add);

		switch (mode) {
		case SELECT_INTERACTIVE_MODE:
			btnWriteMessage.setVisibility(View.VISIBLE);
			btnRecipientAdd.setVisibility(View.GONE);
			break;
		case SELECT_NEW_NOTE_MODE:
			btnWriteMessage.setVisibility(View.GONE);
			btnRecipientAdd.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Opens the organization picker with the current recipients; its answer comes back through
	 * onActivityResult under REQUEST_PERSON.
	 */
	public void goRecipientAdd(View v) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT");
		intent.setType("alnelix/groupware");
		if (notePersons != null) {
			intent.putParcelableArrayListExtra("receiver_note", notePersons);
		}
		startActivityForResult(intent, REQUEST_PERSON);
	}

	public void onWrite(View v) {
		SendNote sendNote = null;
		// Only checked people become recipients; with none checked the note writer opens without
		// note_data.
		if (hmSelectPersons != null && !hmSelectPersons.isEmpty()) {
			List<NotePerson> list = new ArrayList<NotePerson>();
			String key;
			EmployeeInfo employee;
			for (Iterator<?> it = hmSelectPersons.keySet().iterator(); it.hasNext();) {
				key = (String) it.next();
				employee = hmSelectPersons.get(key);
				if (employee == null) {
					continue;
				}
				list.add(new NotePerson(employee));
			}
			if (!list.isEmpty()) {
				sendNote = new SendNote(list, null, null);
			}
		}
		Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_WRITE");
		if (sendNote != null) {
			intent.putExtra("note_data", sendNote);
		}
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	public void goAllSelect(View v) {
		// Adds every non-null row not yet checked and never unchecks any, then redraws so each
		// checkbox reads the updated map.
		if (mListAdapter != null && !mListAdapter.isEmpty()) {
			EmployeeInfo employee;
			String mapKey;
			for (int i = 0; i < mListAdapter.getCount(); i++) {
				employee = mListAdapter.getItem(i);
				if (employee == null) {
					continue;
				}
				mapKey = OrganizationMainActivity.getSelectPersonMapKey(employee);
				if (!hmSelectPersons.containsKey(mapKey)) {
					hmSelectPersons.put(mapKey, employee);
				}
			}
			mListAdapter.notifyDataSetChanged();
		}
	}

	public void goConfirm(View v) {
		// With nothing checked the button does nothing and the screen stays open.
		if (hmSelectPersons == null || hmSelectPersons.isEmpty()) {
			return;
		}
		ArrayList<NotePerson> result = new ArrayList<NotePerson>();
		String key;
		EmployeeInfo employee;
		// Follows HashMap iteration order, so the returned list need not match the order on
		// screen.
		for (Object it : hmSelectPersons.keySet()) {
			key = (String) it;
			employee = hmSelectPersons.get(key);
			if (employee == null) {
				continue;
			}
			result.add(new NotePerson(employee));
		}
		Intent intent = new Intent();
		intent.putExtra("receiver_note", result);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Builds the same company_department_user key from both types so init can match its input
	 * against database rows. For example, NotePerson compId C1, deptId D2, userId U3 and
	 * EmployeeInfo cid C1, pid D2, eid U3 both give C1_D2_U3. Null or any other type yields null,
	 * which callers skip.
	 */
	private String getTempMapKey(Object obj) {
		String mapKey = null;
		if (obj == null) {
			return mapKey;
		}
		if (obj instanceof NotePerson) {
			final NotePerson p = (NotePerson) obj;
			mapKey = p.compId + "_" + p.deptId + "_" + p.userId;
		} else if (obj instanceof EmployeeInfo) {
			final EmployeeInfo p = (EmployeeInfo) obj;
			mapKey = p.getCid() + "_" + p.getPid() + "_" + p.getEid();
		}

		return mapKey;
	}

	/**
	 * [기능] 화면 초기화 시작 함수.
	 * 
	 * @param personalInfo
	 */
	void init(ArrayList<NotePerson> personalInfo, int mode) {
		if (personalInfo == null || personalInfo.isEmpty()) {
			return;
		}
		// Keys collapse repeated inputs; the values are the user ids sent to the query.
		HashMap<String, String> tempMap = new HashMap<String, String>();
		for (NotePerson p : personalInfo) {
			final String str = getTempMapKey(p);
			if (str == null) {
				continue;
			}
			tempMap.put(str, p.userId);
		}
		if (tempMap.isEmpty()) {
			return;
		}
		final Collection<String> collection = tempMap.values();
		// Only user ids are queried, so rows for the same user in another company or department
		// can come back; the key check below drops them.
		final String[] ary = collection.toArray(new String[collection.size()]);
		final Context c = NoteSelectRecipientActivity.this;
		Cursor cursor = UcDataBaseHelper.getInstance(c).searchEmployee(ary);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				EmployeeInfo employee = new EmployeeInfo(cursor);
				final String str = getTempMapKey(employee);
				// In new-note mode each matched person is pre-checked, and one whose selection key
				// is already present is skipped, so no duplicate row appears. In interactive mode
				// each matching row is listed unchecked.
				if (str != null && tempMap.containsKey(str)) {
					if (mode == SELECT_NEW_NOTE_MODE) {
						String mapKey = OrganizationMainActivity.getSelectPersonMapKey(employee);
						if (hmSelectPersons.containsKey(mapKey)) {
							continue;
						}
						hmSelectPersons.put(mapKey, employee);
					}
					mListAdapter.add(employee);
				}
			} while (cursor.moveToNext());
		}
		// Closed after the loop whether or not any row matched.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Opens the note writer with no recipients, unlike onWrite.
	 */
	public void goWrite(View v) {
		Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_WRITE");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add button and a row tap in new-note mode both use REQUEST_PERSON. An accepted pick
		// is passed on unchanged as this screen's own result and the screen closes, so the list
		// here is not refreshed. Other results are ignored.
		if (requestCode == REQUEST_PERSON && resultCode == RESULT_OK) {
			ArrayList<NotePerson> persons = data.getParcelableArrayListExtra("receiver_note");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("receiver_note", persons);
			setResult(RESULT_OK, resultIntent);
			super.finish();
		}
	}

	@Override
	protected void onHttpReceive(String protocolId, Object result) {
	}

	/** 수신자 목록 Adapter */
	class NoteSelectRecipientListAdapter extends ListArrayAdapter<EmployeeInfo> implements View.OnClickListener {

		public NoteSelectRecipientListAdapter(Context context, int resource, List<EmployeeInfo> value) {
			super(context, resource, value);
		}

		@Override
		public void onDrawListView(final int position, final EmployeeInfo employee, View content) {
			if (employee == null) {
				return;
			}
			final View personLayout = content.findViewById(R.id.person_layout);
			personLayout.setClickable(false);
			// Interactive mode opens a single, non-selecting profile view without waiting for a
			// result. New-note mode opens a multi-select view for a result and passes the original
			// recipients. The cast relies on the adapter's context being this activity, as
			// onCreate sets it.
			personLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrganizationUtils.getProfile(getContext(), employee);
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_INFO");
					intent.putExtra("data", employee);

					switch (mMode) {
					case SELECT_INTERACTIVE_MODE:
						intent.putExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
						intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
						intent.putExtra("from_org", false);
						getContext().startActivity(intent);
						break;
					case SELECT_NEW_NOTE_MODE:
						intent.putExtra("select_type", OrganizationMainActivity.SELECT_TYPE_ALL);
						intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
						intent.putExtra("from_org", false);
						if (notePersons != null && notePersons.size() > 0) {
							intent.putParcelableArrayListExtra("receiver_note", notePersons);
						}
						((NoteSelectRecipientActivity) getContext()).startActivityForResult(intent, REQUEST_PERSON);
						break;
					}
				}
			});
			TextView textContent = ((TextView) personLayout.findViewById(R.id.name));
			textContent.setText(employee.getEname());
			textContent = ((TextView) personLayout.findViewById(R.id.part));
			textContent.setText(employee.getPath_nm());

			// 리스트 체크 박스 부분
			final CheckBox chkItem = (CheckBox) personLayout.findViewById(R.id.list_check);
			// The state is restored before the listener is attached, so restoring neither calls it
			// nor redraws the list from inside getView.
			chkItem.setOnCheckedChangeListener(null);
			if (hmSelectPersons.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employee))) {
				chkItem.setChecked(true);
			} else {
				chkItem.setChecked(false);
			}
			// Bound on each draw to this row's employee, since list rows are reused. It adds or
			// removes that employee's key, then redraws the list.
			chkItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					final String mapKey = OrganizationMainActivity.getSelectPersonMapKey(employee);
					if (checked) {
						if (!hmSelectPersons.containsKey(mapKey)) {
							hmSelectPersons.put(mapKey, employee);
						}
					} else {
						if (hmSelectPersons.containsKey(mapKey)) {
							hmSelectPersons.remove(mapKey);
						}
					}
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public void onClick(View v) {

		}
	}
}
