/*
 * Shows the company's employees as an expandable list of NameSet groups inside a tab of
 * OrganizationMainActivity, with an index scroll bar bound to each group's first character.
 * onCreate reads the select type, select mode and from_org flag from the intent and attaches the
 * parent's search header. onResume loads data only when the organization company id in preferences
 * differs from the one last loaded. Search keywords arrive through onTapRefreshListener and refill
 * the same list handed to the adapter, so the adapter is not rebuilt per search. Checks are
 * recorded through OrganizationMainActivity.checkSelectData, and in single-select mode a non-empty
 * selection asks the parent group to confirm.
 */
package com.alnelix.android.gw.organize;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixriren.android.common.view.IndexScrollBar;
import com.ixriren.android.common.view.activity.OnTapListener;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.adapter.NameListAdapter;
import com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.NameSet;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.List;

public class OrganizationNameActivity extends CommonTabActivity implements OnTapListener, OnOrganizeCheckListener {
	
	private ExpandableListView mListView;
	private IndexScrollBar mIndexBar;
	private NameListAdapter mListAdapter;
	
	private String mCId;
	private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;
	
	/**
	 * Allocated once in initData and kept across company changes; dataLoading clears and refills
	 * it in place instead of replacing the reference.
	 */
	private List<NameSet<EmployeeInfo>> mNameSetArrays = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organize_name);
		
		Intent intent = getIntent();
		if (intent != null) {
			mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
			mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = intent.getBooleanExtra("from_org", false);
		}
		
		mListView = (ExpandableListView) findViewById(R.id.list);
		// getParent() is cast to OrganizationMainActivity, so this activity must be hosted as its
		// child; the header is added here, before initData calls setAdapter.
		mListView.addHeaderView(((OrganizationMainActivity) getParent()).getCommonHeaderView(OrganizationMainActivity.CommonViewType.TYPE_HEADER_SEARCH_VIEW));
		mListView.setVerticalFadingEdgeEnabled(false);
		
		mIndexBar = ((IndexScrollBar) findViewById(R.id.sideIndex));
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
    	String cId = pref.getOrganizationCompanyId(); 
    	// mCId starts null, so the first resume always loads; the id from preferences must be
    	// non-null because equals is called on it.
    	if(!cId.equals(mCId)){
    		mCId = cId;
    		initData();
    		dataLoading();
    	}
    }
     
    private void initData () {
    	// Only the first call allocates; a later company change reuses the same list object for
    	// the new adapter.
    	if (mNameSetArrays == null) mNameSetArrays = new ArrayList<NameSet<EmployeeInfo>>();
		// A new adapter is built on each company change, so the select settings, index bar and
		// expand state below are reapplied to it each time.
		mListAdapter = new NameListAdapter(this, R.layout.view_list_row_organize_member, mNameSetArrays);
		mListAdapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onListClick(EmployeeInfo data) {
				// do nothing
			}

			@Override
			public void onCheckMode(EmployeeInfo data, int selectType, int selectMode, boolean check) {
				// 선택(체크) 여부에 따라 UI 처리 설정 
				OrganizationMainActivity.checkSelectData(OrganizationNameActivity.this, data, selectType, check);
				
				// 단일 선택 모드에서 선택된 인원이 있으면 상위 그룹에 처리 요청
				if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
					// After checkSelectData, an empty shared selection map means nobody is
					// selected, so no confirm request is sent.
					if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) return;
					
					if (onTabCallActivityGroupListener != null) {
						onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null); 
					}
				}
			}
		});
		mListAdapter.setSelectType(mSelectType);
		mListAdapter.setSelectMode(mSelectMode);
		mListAdapter.setFromOrg(mFromOrg);
		mListAdapter.setIndexScrollBar(mIndexBar);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyListViewExpand(mListView);
		mIndexBar.setBinding(mListView , indexCharParser);
	}
    private void dataLoading() {
    	dataLoading(null);
    }
    
	/**
	 * A keyword such as "kim" uses getSearchEmployeeNameSet with a null second argument; null or
	 * "" loads every employee of mCId instead.
	 */
	private void dataLoading(String searchText) {
		// 검색어가 있으면 검색 결과, 없으면 회사 전체 임직원 목록을 불러온다
		List<NameSet<EmployeeInfo>> nameSetArrays;
		if (searchText != null && searchText.length() != 0) nameSetArrays = OrganizationUtils.getSearchEmployeeNameSet(this, null, searchText);
		else nameSetArrays = OrganizationUtils.getAllEmployee(this, mCId);
		
		// A null result leaves the previous list on screen, while a non-null result, even an empty
		// one, replaces it.
		if (nameSetArrays != null) {
			mNameSetArrays.clear();
			mNameSetArrays.addAll(nameSetArrays);
			mListAdapter.notifyDataSetChanged();
			// Groups are re-expanded and the index bar rebound every time the list contents
			// change, since both depend on the current groups.
			mListAdapter.notifyListViewExpand(mListView);
			mIndexBar.setBinding(mListView, indexCharParser);
		}
	}
	
	private IndexScrollBar.OnIndexCharParser indexCharParser = new IndexScrollBar.OnIndexCharParser() {
		
		@Override
		public String getIndexString(Object data) {
			// Each item the index bar passes is cast to a NameSet, and its first character becomes
			// that group's index letter.
			NameSet<EmployeeInfo> item = (NameSet<EmployeeInfo>)data;
			return item.getFirstChar();
		}
	};

	@Override
	protected void onHttpReceive(String action, Object response) {
	}
	
	@Override
	public void onTapRefreshListener(Bundle arguments) {
		// Keys are tested in order: is_new only scrolls to the top, keyword runs a search,
		// keyword_delete reloads the full list; a bundle holding several keys acts only on the
		// first one matched.
		if (arguments.containsKey("is_new")) mListView.setSelection(0);
		else if (arguments.containsKey("keyword")) {
			String searchText = arguments.getString("keyword");
			dataLoading(searchText);
		}
		else if (arguments.containsKey("keyword_delete")) {
			dataLoading();
		}
		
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
	 * The null check covers tab selection before the first onResume has created the adapter in
	 * initData.
	 */
	@Override
	public void callTabSelect() {
		// 탭 선택 시 목록 갱신
		if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 201 with RESULT_OK asks the parent group to run CALL_PROCESS_CONFIRM, the
		// same request a single-mode check sends.
		if (requestCode == 201) {
			if (resultCode == RESULT_OK) {
				if (onTabCallActivityGroupListener != null) onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null); 
			}
		}
	}
}
