/*
 * Lists recent recipients, each resolved to an employee or a department, with checkboxes tied to
 * the selection read and written through OrganizationMainActivity's checkSelectData and
 * getCheckNotePerson. init sorts the incoming NotePerson list by makeTime, resolves and
 * deduplicates the entries, and puts each one both into the adapter and into hmSelectPersons, so
 * every row starts checked. Row checkboxes and the select-all and clear-all handlers keep
 * hmSelectPersons and that shared selection in step. The list is rebuilt from the shared selection
 * when a tab refresh carries "is_new", and a RESULT_OK from the REQUEST_PERSON screen is passed
 * straight back to the caller.
 */
package com.alnelix.android.gw.organize;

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

import com.ixriren.android.common.view.activity.OnTapListener;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * [OrgTree] 조직도 탭 > 새 쪽지보기 또는 바로가기 > 최근 보내기 수신자
 *
 */
public class SelectRecipientActivity extends CommonTabActivity implements OnTapListener, OnOrganizeCheckListener {
	
	/**
	 * Request code recognised in onActivityResult; results for any other code are ignored there.
	 */
	private static final int REQUEST_PERSON = 1;

	/** 전달받은 앱 정보 */
	private String mAppType = null;

	private ListView mListView = null;

	private NoteSelectRecipientListAdapter mListAdapter = null;

	/**
	 * With SELECT_TYPE_NONE, rows are drawn without checkboxes or click handling.
	 */
	private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;

	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	
	private boolean mFromOrg = false;
	
	/** 선택한 수신자(쪽지보기) 목록 */
	private HashMap<String, Object> hmSelectPersons = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_organize_select_recipient);
		
		// The adapter starts empty and init fills it, so it must exist before init runs.
		mListAdapter = new NoteSelectRecipientListAdapter(this, new ArrayList<Object>());
		
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		
		ArrayList<NotePerson> mCheckList = null;
		Intent intent = getIntent();
		if (intent != null) {
			mAppType = intent.getType();
			
			if(intent.hasExtra("select_recipient_info")){
				mCheckList = intent.getParcelableArrayListExtra("select_recipient_info");
			}
			mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
			mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = intent.getBooleanExtra("from_org", false);
		}
		
		// Nothing is shown when the intent carries no "select_recipient_info" list, since init
		// returns early on null or empty input.
		init(mCheckList);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 전체 선택 해제
	 * 
	 * @param view
	 */
	public void onClearAll(View view) {
		if (mListAdapter == null || mListAdapter.isEmpty()) {
			return;
		}
		// Only items currently in the list are cleared; other keys in hmSelectPersons, and other
		// entries in the shared selection, are left alone.
		for (int i = 0; i < mListAdapter.getCount(); i++) {
			Object obj = mListAdapter.getItem(i);
			if(obj == null){
				continue;
			}
			String key = OrganizationMainActivity.getSelectPersonMapKey(obj);
			if(hmSelectPersons.containsKey(key)){
				hmSelectPersons.remove(key);
				// Keeps the shared selection in OrganizationMainActivity in step with the local
				// map.
				OrganizationMainActivity.checkSelectData(this, obj, mSelectType, false);
			}
		}
		// One refresh after the loop redraws every row instead of one refresh per item.
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * 전체 선택
	 * 
	 * @param view
	 */
	public void onSelectAll(View view) {
		if (mListAdapter == null || mListAdapter.isEmpty()) {
			return;
		}
		
		for (int i = 0; i < mListAdapter.getCount(); i++) {
			Object obj = mListAdapter.getItem(i);
			if(obj == null){
				continue;
			}
			String key = OrganizationMainActivity.getSelectPersonMapKey(obj);
			// Already selected items are skipped, so checkSelectData is called only for items that
			// change state.
			if(!hmSelectPersons.containsKey(key)){
				hmSelectPersons.put(key, obj);
				OrganizationMainActivity.checkSelectData(this, obj, mSelectType, true);
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	void init(ArrayList<NotePerson> listCheckNotePersons) {
		// An empty or null list leaves the current rows and selection as they are.
		if (listCheckNotePersons == null || listCheckNotePersons.isEmpty()){
			return;
		}
		hmSelectPersons.clear();

		mListAdapter.clear();

		// Ascending by makeTime, oldest first: times 30, 10, 20 are shown as 10, 20, 30. A null on
		// either side compares as equal.
		Collections.sort(listCheckNotePersons, new Comparator<NotePerson>() {
			@Override
			public int compare(NotePerson lhs, NotePerson rhs) {
				if (lhs == null || rhs == null) {
					return 0;
				}
				if (lhs.makeTime > rhs.makeTime) {
					return 1;
				} else if (lhs.makeTime == rhs.makeTime) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		Object obj = null;
		String key = null;
		for (NotePerson info : listCheckNotePersons) {
			// An entry with no userId stands for a department and is resolved by deptId; otherwise
			// it is resolved as a member.
			if (info.userId == null || info.userId.length() == 0) { // 부서 정보 이면
				obj = OrganizationUtils.getDepartmentInfo(this, info.deptId);
			} else { // 멤버 정보 이면
				obj = OrganizationUtils.getMember(this, info.userId);
			}

			key = OrganizationMainActivity.getSelectPersonMapKey(obj);

			// Entries resolving to the same key are shown once, at the position of the first,
			// oldest one.
			if (hmSelectPersons.containsKey(key)) {
				continue;
			}
			
			// Every shown entry is also put in the selection map, so all rows start checked.
			hmSelectPersons.put(key, obj);
			this.mListAdapter.add(obj);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_PERSON){
			if(resultCode == RESULT_OK){
				// The selected recipient list is forwarded unchanged under the same
				// "receiver_note" key before this screen closes.
				ArrayList<NotePerson> list = data.getParcelableArrayListExtra("receiver_note");
				
				Intent intent = new Intent();
				intent.putExtra("receiver_note", list);
				
				setResult(RESULT_OK, intent);
				super.finish();
				
			}
		}
	}

	/** An array adapters items. */
	class NoteSelectRecipientListAdapter extends BaseAdapter implements
			OnOrganizeCheckListener {
		
		private Context mContext;

		private LayoutInflater mInflater;

		private List<Object> mObjects;

		/**
		 * Guards changes to mObjects in clear and add.
		 */
		private Object mLock = new Object();

		public NoteSelectRecipientListAdapter(Context context,
				List<Object> objects) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Copies the given items into a private list, so later changes to the caller's list do
			// not reach the adapter.
			mObjects = new ArrayList<Object>();
			mObjects.addAll(objects);
		}

		@Override
		public int getCount() {
			return mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void clear() {
			synchronized (mLock) {
				mObjects.clear();
			}
			notifyDataSetChanged();
		}

		public void add(Object object) {
			// Null results from the lookups in init are dropped here.
			if (object == null) {
				return;
			}

			synchronized (mLock) {
				mObjects.add(object);
			}
			notifyDataSetChanged();
		}

		/**
		 * 수신자 리스트
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Object obj = getItem(position);
			if (obj == null) {
				return null;
			}
			if (obj instanceof EmployeeInfo) {
				final EmployeeInfo employee = (EmployeeInfo) obj;
				// A new row is inflated on every call and convertView is not reused, so the
				// listeners set below always belong to this row.
				view = mInflater.inflate(R.layout.view_list_row_organize_member, null);
				settingEmployeeInfoRow(view, employee);
				
			} else if (obj instanceof PartInfo) {
				final PartInfo partInfo = (PartInfo) obj;
				view = mInflater.inflate(R.layout.view_list_row_organize_group2, null);
				settingPartInfoRow(view, partInfo);
				
			} 
			
			return view;
		}
		
		/**
		 * EmployeeInfo 정보 설정(사원정보)
		 * @param view
		 * @param employee
		 */
		private void settingEmployeeInfoRow(View view, final EmployeeInfo employee){
			View layout = view.findViewById(R.id.organize_member_layout);
			((TextView) layout.findViewById(R.id.organize_list_name)).setText(employee.getEname());
			((TextView) layout.findViewById(R.id.organize_list_part)).setText(employee.getPath_nm());
			((TextView) layout.findViewById(R.id.organize_list_part_cnt)).setVisibility(View.GONE);
			layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			final Common3StateCheckBox check = (Common3StateCheckBox) layout.findViewById(R.id.organize_list_check);
			if(mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE){
				check.setVisibility(View.VISIBLE);
				
				// Detached before restoring the state, so setChecked here does not run the
				// listener below and call checkSelectData for a plain redraw.
				check.setOnCheckedChangeListener(null);

				if (hmSelectPersons.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employee))) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox check, boolean isChecked) {
						// The shared selection is updated first, then the local map that drives
						// the checked state on redraw.
						OrganizationMainActivity.checkSelectData(SelectRecipientActivity.this, employee,
								mSelectType, isChecked);
						
						String key = OrganizationMainActivity.getSelectPersonMapKey(employee);
						if (isChecked) {
							if (!hmSelectPersons.containsKey(key)) {
								hmSelectPersons.put(key, employee);
							}
						} else {
							if (hmSelectPersons.containsKey(key)) {
								hmSelectPersons.remove(key);
							}
						}
						notifyDataSetChanged();
					}
				});

				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggling through setChecked fires the listener above, so a row tap and a
						// box tap have the same effect.
						check.setChecked(!check.isChecked());
					}
				});
				
			}

		}
		
		/**
		 * PartInfo 정보 설정(부서정보)
		 * @param view
		 * @param partInfo
		 */
		private void settingPartInfoRow(View view, final PartInfo partInfo){
			View layout = view.findViewById(R.id.organize_member_layout);
			((TextView) layout.findViewById(R.id.organize_list_name)).setText(partInfo.getPname());
			TextView path = (TextView) layout.findViewById(R.id.organize_list_part);
			String path_path_name = partInfo.getPathName();
			// Cuts the department's own name and the character before it from the end of the path:
			// "HQ/Sales/East" with name "East" gives "HQ/Sales". A path where the name's last
			// occurrence is at the start, or absent, is shown whole.
			int path_name_idx = path_path_name.lastIndexOf(partInfo.getPname());
			if(path_name_idx > 0){ // 본인부서일 경우 안 보일 것임...
				path_path_name = path_path_name.substring(0, (path_name_idx - 1));
			}
			
			path.setText(path_path_name);
			((TextView) layout.findViewById(R.id.organize_list_part_cnt)).setVisibility(View.GONE);
			layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			final CheckBox check = (CheckBox) layout.findViewById(R.id.organize_list_check);
			if (mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE) {
				check.setVisibility(View.VISIBLE);
				
				check.setOnCheckedChangeListener(null);

				if (hmSelectPersons.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo))) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton view, boolean isChecked) {
						OrganizationMainActivity.checkSelectData(SelectRecipientActivity.this, partInfo,
								mSelectType, isChecked);
						
						String key = OrganizationMainActivity.getSelectPersonMapKey(partInfo);
						if (isChecked) {
							if (!hmSelectPersons.containsKey(key)) {
								hmSelectPersons.put(key, partInfo);
							}
						} else {
							if (hmSelectPersons.containsKey(key)) {
								hmSelectPersons.remove(key);
							}
						}
						notifyDataSetChanged();
					}
				});

				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());
					}
				});
				
			}
		}

		@Override
		public List<NotePerson> onOrganizeCheckPersons() {
			// Returns the current shared selection from OrganizationMainActivity rather than this
			// adapter's items.
			return OrganizationMainActivity.getCheckNotePerson();
		}
	}


	@Override
	protected void onHttpReceive(String serviceCode, Object receiveData) { }

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// Delegates to the adapter, which reads the shared selection.
		return this.mListAdapter.onOrganizeCheckPersons();
	}

	@Override
	public void onTapRefreshListener(Bundle bundle) {
		// Only a bundle with the "is_new" key reloads the list, using the shared selection as the
		// new input.
		if(bundle.containsKey("is_new")){
			this.init(OrganizationMainActivity.getCheckNotePerson());
		}
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

}
