/*
 * Shows recent contacts from OrganizationUtils.getRecentContact in a tab of the organization
 * screen, swapping in an empty view when there are none. It reads select type, select mode and
 * from_org from the intent, and rebuilds its adapter only when onResume sees a company id
 * different from the last one. Tapping a contact opens the organization info screen with the
 * people checked so far. When not opened from the organization screen, it waits for a result under
 * request code 201, and RESULT_OK asks the parent group to confirm. Checks go through
 * OrganizationMainActivity.checkSelectData, and single-select mode confirms at once when the
 * shared selection is non-empty.
 */
package com.alnelix.android.gw.organize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixriren.android.common.view.activity.OnTapListener;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.adapter.RecentContactListAdapter;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.RecentContactSet;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.List;

public class OrganizationRecentContactActivity extends CommonTabActivity implements OnTapListener, OnOrganizeCheckListener {
	
	private ListView mListView;
	private View mEmptyView;
	
	private RecentContactListAdapter mListAdapter;

	private String mCId;
	private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI; 
	private boolean mFromOrg = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organize_contact);
		
		Intent intent = getIntent();
		if (intent != null) {
			mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
			mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = intent.getBooleanExtra("from_org", false);
		}
		
		mEmptyView = findViewById(R.id.organize_empty);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setVerticalFadingEdgeEnabled(false);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
    	String cId = pref.getOrganizationCompanyId(); 
    	// The first resume always loads because mCId starts null; later resumes rebuild the list
    	// only after the company id changes.
    	if(!cId.equals(mCId)){
    		mCId = cId;
    		initData();
    	}
    }
    
    private void initData() {
		List<RecentContactSet> emps = OrganizationUtils.getRecentContact(this);
    	mListAdapter = new RecentContactListAdapter(this, R.layout.view_list_row_organize_contact, emps);
    	mListAdapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onListClick(EmployeeInfo data) {
				Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_INFO");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", data);
				intent.putExtra("select_type", mSelectType);
				intent.putExtra("select_mode", mSelectMode);
				intent.putExtra("from_org", mFromOrg);
				// Passes the people checked so far across all tabs as a parcelable list under
				// receiver_note.
				intent.putParcelableArrayListExtra("receiver_note", OrganizationMainActivity.getCheckNotePerson());
				// Opened from the organization screen, the info activity is started without a
				// result; otherwise its result comes back to onActivityResult under request code
				// 201.
				if(mFromOrg) {
					startActivity(intent);
				} else {
					startActivityForResult(intent, 201);
				}
			}

			@Override
			public void onCheckMode(EmployeeInfo data, int selectType, int selectMode, boolean check) {
				// 선택(체크) 여부에 따라 UI 처리 설정 
				OrganizationMainActivity.checkSelectData(OrganizationRecentContactActivity.this, data, selectType, check);
				
				// 단일 선택 모드에서 선택된 인원이 있으면 상위 그룹에 처리 요청
				if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
					// An empty shared selection after checkSelectData means nobody is selected, so
					// no confirm request is sent.
					if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) return;
					
					if (onTabCallActivityGroupListener != null) {
						onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null); 
					}
				}
			}
		});
		mListAdapter.setSelectType(mSelectType);
		mListAdapter.setSelectMode(mSelectMode);
    	mListView.setAdapter(mListAdapter);
    	// Scrolls to the first row after any header views; with no headers this is position 0.
    	mListView.setSelection(mListView.getHeaderViewsCount());
		// The count comes from the new adapter, so zero recent contacts hides the list and shows
		// organize_empty, and any contacts do the reverse.
		if (mListAdapter.getCount() > 0) {
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
    }

	@Override
	protected void onHttpReceive(String action, Object response) {
	}
	
	@Override
	public void onTapRefreshListener(Bundle arguments) {
		// Only is_new is handled here; keyword bundles from the search header have no effect in
		// this tab.
		if (arguments.containsKey("is_new")) mListView.setSelection(0);
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// 부모 액티비티를 통해 호출하는 메소드 
		// 자식 액티비티(OnOrganizeCheckListener의 구현체)들은 체크한 임직원 정보를 NotePerson 형태의 데이터로 반환한다.	
		return mListAdapter.onOrganizeCheckPersons();
	}
	
	/**
	 * The null check covers tab selection before the first onResume has created the adapter.
	 */
	@Override
	public void callTabSelect() {
		// 탭 선택 시 목록 갱신
		if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the 201 passed to startActivityForResult above; RESULT_OK from the info screen
		// asks the parent group to run CALL_PROCESS_CONFIRM.
		if (requestCode == 201) {
			if (resultCode == RESULT_OK) {
				if (onTabCallActivityGroupListener != null) onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null); 
			}
		}
	}
}
