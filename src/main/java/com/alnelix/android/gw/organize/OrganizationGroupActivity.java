/*
 * Shows one company's organization tree as a browsable list inside a tab of
 * OrganizationMainActivity, loading departments and members from UcDataBaseHelper cursors into a
 * NoExpandableGroupAdapter. Clicking a department rebuilds historyStack from that department's
 * parent list, then reloads the list, which redraws the breadcrumb rows in the history header.
 * Clicking a breadcrumb trims the stack and loads that entry's parent. Check boxes on rows and
 * breadcrumbs record choices through OrganizationMainActivity.checkSelectData into the shared
 * static HM_SELECT_PERSONS map. In single mode a non-empty selection triggers the confirm process;
 * in multi mode the headers and list are redrawn on a posted runnable.
 */
package com.alnelix.android.gw.organize;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.adapter.NoExpandableGroupAdapter;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.organize.vo.PartSet;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Must run as a child of OrganizationMainActivity, because onCreate casts getParent() to that type
 * to borrow its shared header views.
 */
public class OrganizationGroupActivity extends CommonTabActivity {
	private static final String TAG = "OrganizationGroupActivity";
	
	private ListView mListView;
	private NoExpandableGroupAdapter groupAdapter;
	private String mExtraCId;
	/**
	 * Defaults used when the launching Intent has no extras; onCreate overwrites them from
	 * "select_type", "select_mode" and "from_org".
	 */
	private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;

	/**
	 * Breadcrumb chain for the displayed department; pushHistory rebuilds it whole,
	 * removeHistoryTo trims it from the top, and notifyHistoryChanged draws it from bottom to top.
	 */
	private Stack<PartInfo> historyStack = new Stack<PartInfo>(); // 히스토리 스택
	private View mEmptyView;
	private View mHistoryHeaderView;
	/**
	 * Null means the root or keyword-search list is shown; dataLoading picks its query from this,
	 * and onCheckMode uses it to show the department-check dialog.
	 */
	private PartInfo currentPartInfo;
	/**
	 * Set when a search result is clicked; notifyHistoryChanged reads it once to scroll to that
	 * row and then clears it.
	 */
	private PartInfo selectedPartInfo;
	/**
	 * True only while keyword-search results are listed, so the next department click is first
	 * resolved through its parent list.
	 */
	private boolean bSearchResult = false;
	/**
	 * Created with the activity on the main thread, so posted runnables touch views on the UI
	 * thread.
	 */
	private Handler mHnadler = new Handler();
	
	private LayoutInflater mLayoutInflater = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_list);
		mListView = (ListView) findViewById(R.id.list);
		// Starts with an empty list; every dataLoading variant clears and refills it.
		groupAdapter = new NoExpandableGroupAdapter(this, new ArrayList<>(), mListView);
		mLayoutInflater =  (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			
		/* Add Common Header View
		 * ======================
		 * (1) 조직도 검색 View
		 * (2) 선택한 조직원 View
		 * ======================
		 */
		mListView.addHeaderView(((OrganizationMainActivity)getParent()).getCommonHeaderView(OrganizationMainActivity.CommonViewType.TYPE_HEADER_SEARCH_VIEW));
		// Headers go in before setAdapter, which older ListView versions require;
		// getHeaderViewsCount later counts these two plus the history header.
		mListView.addHeaderView(((OrganizationMainActivity)getParent()).getCommonHeaderView(OrganizationMainActivity.CommonViewType.TYPE_HEADER_SELCOMP_VIEW));
		
		// History HeaderView
		mHistoryHeaderView = new LinearLayout(this);
		((LinearLayout)mHistoryHeaderView).setOrientation(LinearLayout.VERTICAL);
		// Its children are rebuilt by notifyHistoryChanged, and initView adds the empty-data view
		// to it.
		mListView.addHeaderView(mHistoryHeaderView);
		
		mListView.setAdapter(groupAdapter);
		
		// 선택 타입/모드 설정
		Intent data = getIntent();
		// Extras are read before any data loading, because dataLoading passes these values on to
		// the adapter.
		if(data != null) {
			mSelectType = data.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
			mSelectMode = data.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = data.getBooleanExtra("from_org", false);
		}
		
		groupAdapter.setOnPartOrganizeListener(new OnOrganizeListener<PartInfo>() {
			@Override
			public void onListClick(PartInfo item) {
				// 검색 결과 ListView item이 Click 되었을때
				if (bSearchResult) {
					// Remembered so the list can scroll to this result after its parent level is
					// loaded.
					selectedPartInfo = item;
					List<PartInfo> parentList = OrganizationUtils
							.getDepartmentParentList(
									OrganizationGroupActivity.this,
									selectedPartInfo.getCid(),
									selectedPartInfo);
					// The entry at index 1 is used when the list has more than one entry,
					// otherwise index 0. With three entries, index 1 is loaded, and
					// selectedPartInfo is then looked up among its rows.
					if(parentList != null && parentList.size() > 0){
						item = parentList.get(parentList.size() > 1 ? 1 : 0);					
					}
					bSearchResult = false;
				}
				// mExtraCId is assigned in onCreate before any click can arrive, and tracks the
				// company of the department being opened.
				if (!mExtraCId.equals(item.getCid())) {
					mExtraCId = item.getCid();
				}

				// The stack must be rebuilt before dataLoading, because dataLoading ends by
				// redrawing the breadcrumbs from it.
				pushHistory(currentPartInfo, item);
				dataLoading(item);
			}

			@Override
			public void onCheckMode(PartInfo item, int type, int selectMode, boolean isChecked) {
				// At the root level a non-part selection only shows a notice and then still
				// reaches checkSelectData. The empty-department case below returns without
				// recording anything.
				if(isChecked && currentPartInfo == null && OrganizationMainActivity.SELECT_TYPE_PART != mSelectType){
					DialogMessageConfirm messageConfirm = new DialogMessageConfirm(OrganizationGroupActivity.this);
					messageConfirm.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
					messageConfirm.setMessage(getString(R.string.partcheck_yn));
					messageConfirm.setConfirmButtonName(getString(R.string.ok));
					messageConfirm.show();
				}
				else if(isChecked && item.getMember() == 0){
					DialogMessageConfirm messageConfirm = new DialogMessageConfirm(OrganizationGroupActivity.this);
					messageConfirm.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
					messageConfirm.setMessage(getString(R.string.nomember_partcheck_yn));
					messageConfirm.setConfirmButtonName(getString(R.string.ok));
					messageConfirm.show();
					return;
				}				
				// Adds or removes the department in the shared selection map according to
				// isChecked and the select type.
				OrganizationMainActivity.checkSelectData(OrganizationGroupActivity.this,item, type, isChecked);
				
				// Single mode confirms as soon as anything is selected, so the first check closes
				// the picking step.
				if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE){
					if(!OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()){
						if(onTabCallActivityGroupListener != null){
							onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
						}
					}
				}
				else {
					// Deferred to the message queue so breadcrumb check states and list rows are
					// redrawn after this check callback has returned.
					mHnadler.post(new Runnable() {
						public void run() {
							notifyHistoryChanged(false);
							groupAdapter.notifyDataSetChanged();	
						}
					});
				}				
			}			
		});
		
		// Same selection flow as for departments, without the dialogs. Member rows take no action
		// on click.
		groupAdapter.setOnEmployeeOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onCheckMode(EmployeeInfo item, int type, int selectMode, boolean isChecked) {
				OrganizationMainActivity.checkSelectData(OrganizationGroupActivity.this,item, type, isChecked);
				if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
					if(!OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()){
						if(onTabCallActivityGroupListener != null){
							onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
						}
					}			
				}
				else {
					mHnadler.post(new Runnable() {
						public void run() {
							notifyHistoryChanged(false);
							groupAdapter.notifyDataSetChanged();	
						}
					});
				}
			}

			@Override
			public void onListClick(EmployeeInfo item) {				
			}
		});
		
		// Company to browse when no target department is given; keyword and "is_new" refreshes
		// reset to this preference value.
		mExtraCId = GroupwarePreferences.getInstance(this).getOrganizationCompanyId();
		String myEmpCode = GroupwareApp.getLoginResponse().getUserId();
		
		// A PartInfo target with a non-empty parent is opened directly. Any other target, or one
		// with no parent, shows the root list.
		if(data != null && data.hasExtra("target_data")) {
			Parcelable parcelable = data.getParcelableExtra("target_data");	
			if(parcelable instanceof PartInfo) {
				PartInfo info = (PartInfo)parcelable;
				if(StringUtils.isNotNullString(info.getParent())) {
					mExtraCId = info.getCid();
					pushHistory(currentPartInfo, info);
					dataLoading(info);
				} else {
					dataLoading();
				}
			} else {
				dataLoading();
			}
		} else {
			// 로그인 사용자의 소속 부서 코드를 path에서 추출
			String partCode = null;
			if(myEmpCode != null) {
				EmployeeInfo empInfo = OrganizationUtils.getMember(this, myEmpCode);
				if(empInfo != null) {
					// The member path must contain at least one "|"; otherwise substring(0, -1)
					// throws. For "X|Y|Z" the last segment is cut to give "X|Y", and the
					// department code becomes "Y".
					String epPath = empInfo.getPath();
					int endIndex = epPath.lastIndexOf("|");
					String epParPath = epPath.substring(0, endIndex);
					partCode = epParPath.substring(epParPath.lastIndexOf("|") + 1, epParPath.length());
				}
			}
			
			// When the user's own department is not found, the root list is shown instead.
			PartInfo myPartInfo = OrganizationUtils.getDepartmentInfo(this, partCode);
			if(myPartInfo != null) {
				pushHistory(currentPartInfo, myPartInfo);
				dataLoading(myPartInfo);
			} else {
				dataLoading();
			}
		}
		
		// Runs after loading so the empty view is added only when the loaded list has no rows.
		initView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// setSelection on the first adapter position scrolls all three header views above the top
		// edge, and this repeats on every focus change.
		mListView.setSelection(mListView.getHeaderViewsCount());
	}
	
	@Override
	protected void onHttpReceive(String action, Object data) {

	}
		
	/**
	 * 초기 data loading, refresh 버튼 click 시 등 초기 data loading 
	 */
	private void dataLoading() {
	    // Root loading clears both navigation flags. It does not clear historyStack, so callers
	    // clear it first when the breadcrumbs must disappear.
	    currentPartInfo = null;
	    bSearchResult = false;
	    
		UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);

		// Adapter Data Loading
		groupAdapter.clear();
		groupAdapter.setSelectType(mSelectType);
		groupAdapter.setSelectMode(mSelectMode);
		groupAdapter.setFromOrg(mFromOrg);
		
		Cursor cursor = dbHelper.searchRootDepartment(mExtraCId);
		if(cursor != null && cursor.moveToFirst()){
			do{
				// Each root row is wrapped in a PartSet, which takes the helper and cursor to
				// build one PartInfo.
				PartSet partSet = new PartSet(mExtraCId, dbHelper, cursor);
				PartInfo item = partSet.getPartSetInfo();
				groupAdapter.add(item);
			}while(cursor.moveToNext());
		}
		
		if (cursor != null) cursor.close();
		
		groupAdapter.notifyDataSetChanged();
		
		// Passing true scrolls to the first list row, or to selectedPartInfo if one is pending.
		notifyHistoryChanged(true);
	}
	
	/**
	 * The empty view is built once and reused. It is attached only after notifyHistoryChanged has
	 * removed all header children, so it has no parent when addView runs.
	 */
	private void initView()
	{
		// 조회한 data가 없을 시 처리 영역
		if (mEmptyView == null)
		{
			TextView mNoDataTextView = new TextView(this);
			mNoDataTextView.setText(R.string.nodata2);
			mNoDataTextView.setTextColor(getResources().getColor(R.color.text_262626));
			// A fixed 260dp height keeps the centered message visible below the headers.
			mNoDataTextView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics()));
			mNoDataTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			mNoDataTextView.setGravity(Gravity.CENTER);
			mEmptyView = mNoDataTextView;
		}
				
		if (groupAdapter.getCount() == 0) {
			((LinearLayout)mHistoryHeaderView).addView(mEmptyView);
		}
	}
	
	@Override
	public void onTapRefreshListener(Bundle bundle) {
		// "is_new" means the organization data changed, so the company id is reloaded and the list
		// returns to the root with no breadcrumbs.
		if(bundle.containsKey("is_new")){
			// 변경 된 조직도 Data 재 Setting
			mExtraCId = GroupwarePreferences.getInstance(this).getOrganizationCompanyId();
			historyStack.clear();
			dataLoading();
		}
		else if(bundle.containsKey("keyword")){
			String keyword = bundle.getString("keyword");
			// An empty keyword resets the company, and dataLoading then lists departments through
			// searchDepartment(company, null), not through a name search.
			if(keyword == null || keyword.length() == 0){
				// 부서명을 입력하지 않으면 최상위 조직도 정보가 나온다.
				mExtraCId = GroupwarePreferences.getInstance(this).getOrganizationCompanyId();
			}
			historyStack.clear();
			// Passing false keeps the current scroll position for search results.
			dataLoading(null, keyword,false);
		}
		else if(bundle.containsKey("keyword_delete")){
		}
		
		initView();
	}
	
	@Override
	public void onBackPressed() {
		if(!onTapBackPressed())
			super.onBackPressed();
	}
	
	@Override
	public boolean onTapBackPressed() {

		// Always returns false, so onBackPressed falls through to the default back handling.
		return false;
	}
	
	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// The adapter supplies the checked people.
		return groupAdapter.onOrganizeCheckPersons();
	}
	
	@Override
	public void callTabSelect() {
		if(groupAdapter != null)
		    groupAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request 201 triggers the same confirm process used in
		// single-selection mode.
		if(requestCode == 201){
			if (resultCode == RESULT_OK) {						
				if(onTabCallActivityGroupListener != null){
					onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
				}
			}
		}
	}
	
	private void dataLoading(PartInfo info) {
		// Null falls back to the root list; any other department is loaded with scrolling enabled.
		if (info == null) {
			dataLoading();
		} else {
			dataLoading(info, null, true);
		}
	}
	
	/**
	 * 지정한 부서에 속한 데이터로 loading.
	 * 
	 * @param currentPart
	 *            부서 정보
	 * @param searchName
	 *            검색할 부서명
	 * @param isHistoryNotify
	 *            목록 위치 이동 여부
	 */
	private void dataLoading(PartInfo currentPart, String searchName, boolean isHistoryNotify) {
		// A keyword search leaves currentPartInfo null, so search results use company-level rules,
		// including the root check dialog.
		if(searchName != null && searchName.length() != 0)
		    currentPartInfo = null;
		else
		    currentPartInfo = currentPart;
		String cId = null;
		String pid = null;
		String parent = null;
		int type = -1;
		bSearchResult = false;
		
		// Adapter Data Loading
		groupAdapter.clear();
		groupAdapter.setSelectType(mSelectType);
		groupAdapter.setSelectMode(mSelectMode);
		groupAdapter.setFromOrg(mFromOrg);
		// Without a current department, the company id is the query key, in department view with
		// no pid.
		if(currentPartInfo == null) {
			cId = mExtraCId;
			type = PartSet.VIEW_DEPARTMENT;
			pid = null;
		} else {
			cId = currentPartInfo.getCid();
			pid = currentPartInfo.getPid();
			parent = currentPartInfo.getParent();		
			type = currentPartInfo.getPtype();
		}
		
		// Without a key the list is left empty and no breadcrumbs are redrawn.
		if (cId == null) {
			// loading 할 구성원 코드가 없을 경우 중지.
			groupAdapter.notifyDataSetChanged();
			return;
		}
		Cursor cursor = null;
		
		UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
		if(searchName != null && searchName.length() != 0) {
			cursor = dbHelper.searchDepartmentFromPartName(null, searchName);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					PartInfo item = new PartInfo(cursor);
					// Matches with an empty parent are skipped; getParent() must be non-null for
					// each row.
					if(item.getParent().length() > 0)
						groupAdapter.add(item);
				}
				while(cursor.moveToNext());
			}
			// Set even when nothing matched, so the next department click is still treated as a
			// search-result click.
			bSearchResult = true;
		} else {						
			// Member-type departments query their info by pid. Department-type ones query the
			// children of cId under pid.
			if (type == PartSet.VIEW_EMPLOYEE) {
				cursor = dbHelper.searchInfoDepartment(pid);
			}
			else if (type == PartSet.VIEW_DEPARTMENT) {
				cursor = dbHelper.searchDepartment(cId, pid);
			}
	
			if (cursor != null && cursor.moveToFirst()) {
				// 조회를 통해 loading 한 부서 data를 listview data로 추가
				do {
					if(type == PartSet.VIEW_EMPLOYEE) {	
						Cursor employeeCursor = dbHelper.searchEmployeeInDepartment(pid);
						// searchEmployeeInDepartment is expected to return a cursor here, since
						// moveToFirst runs before the null check.
						if (employeeCursor.moveToFirst()) {
							do {
								groupAdapter.add(new EmployeeInfo(employeeCursor));
							} while (employeeCursor.moveToNext());
						}
						if (employeeCursor != null) {
							employeeCursor.close();
						}
					} else if(type == PartSet.VIEW_DEPARTMENT) {
						// Members are added only while on the first department row, so direct
						// members come before sub-departments. With three members and two
						// sub-departments the list holds 3 EmployeeInfo rows and then 2 PartInfo
						// rows.
						if(cursor.isFirst() == true) {
							Cursor employeeCursor = dbHelper.searchEmployeeInDepartment(pid);
							// 하위에 member가 있을 경우에만.
							if(employeeCursor.getCount() > 0 && employeeCursor.moveToFirst()) {
									do {
										groupAdapter.add(new EmployeeInfo(employeeCursor));
									} while (employeeCursor.moveToNext());
							}
							
							if (employeeCursor != null) {
								employeeCursor.close();
								employeeCursor = null;
							}	
						}
						
						PartInfo partInfo = new PartInfo(cursor);									
						groupAdapter.add(partInfo);					
					}
				} while (cursor.moveToNext());			
			}
		}
		
		if (cursor != null) cursor.close();
		
		groupAdapter.notifyDataSetChanged();
		// The adapter must be filled before this, because the scroll target index comes from
		// groupAdapter.getListIndex.
		notifyHistoryChanged(isHistoryNotify);
	}
	
	private void notifyHistoryChanged(boolean notifyResult) {
		LinearLayout layout = (LinearLayout) mHistoryHeaderView;
		// Also removes the empty-data view, which initView adds back if needed.
		layout.removeAllViews();
		for (PartInfo info : historyStack) {
			View v = getHistoryView(info);
			if (v != null) layout.addView(v);
		}

		int moveIndex = 0;
		if (selectedPartInfo != null) {
			 // Consumed only once. A negative index is clamped to 0 below. With three headers and
			 // index 5, the list selects position 8.
			 moveIndex = groupAdapter.getListIndex(selectedPartInfo);
			 selectedPartInfo = null;
		}
		
		if (notifyResult) mListView.setSelection(mListView.getHeaderViewsCount() + (moveIndex < 0 ? 0 : moveIndex));
	}
	
	/**
	 * History 한 줄 View 리턴
	 * 
	 * @param info
	 *            PartInfo
	 * @return View
	 */
	private View getHistoryView(final PartInfo info) {
		if (info == null) {
			return null;
		}
		
		if(mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		}
		
		// A fresh row is inflated on every redraw, so listeners and check states are never carried
		// over from older rows.
		View convertView = mLayoutInflater.inflate(R.layout.view_list_row_organize_history, null);
		
		View historyIcon = convertView.findViewById(R.id.organize_history_icon);
		historyIcon.setVisibility(View.VISIBLE);
		
		StringBuilder sb = new StringBuilder();
		// Only the last "-" segment of the path name is shown; for "A-B-C" the row reads "C".
		String[] datas = info.getPathName().split("-");
		int len = datas.length;
		if (len > 0) sb.append(datas[len - 1]);
		TextView tv = (TextView) convertView.findViewById(R.id.organize_history_name);
		tv.setText(sb.toString());
		// Trims the stack down to and including the clicked entry, then lists that entry's parent,
		// so the clicked department appears as a row. If the parent is not found, the root list is
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			PartInfo curPartInfo = info;
			@Override
			public void onClick(View v) {
				removeHistoryTo(curPartInfo);
				PartInfo parentInfo = OrganizationUtils.getDepartmentInfo(OrganizationGroupActivity.this,curPartInfo.getParent());				
				dataLoading(parentInfo);
			}
		});
		
		final CheckBox cbOrg = (CheckBox)convertView.findViewById(R.id.organize_list_check_org);
		final Common3StateCheckBox cb = (Common3StateCheckBox)convertView.findViewById(R.id.organize_list_check);
		
		// Both boxes start hidden; only the case matching mSelectType shows one.
		cbOrg.setVisibility(View.GONE);
		cb.setVisibility(View.GONE);

		switch(mSelectType)
		{
			case OrganizationMainActivity.SELECT_TYPE_ALL: // 조직원을 선택모드 (단일)
			case OrganizationMainActivity.SELECT_TYPE_MAIL: // 조직원을 선택모드 복수 (리스트 인경우만)
				///////////////////////////////////////////////////
				// 조직원을 선택할수 있는  : Header 조직에 Checkbox  삽입
				///////////////////////////////////////////////////
				cb.setVisibility(View.VISIBLE);
				cb.setEnabled(true);
				
				// Tri-state from the members found under this path: 2 of 4 selected gives
				// HALFCHECKED, 4 of 4 gives CHECKED, and no members gives NONE.
				List<EmployeeInfo> employeeList = OrganizationUtils.getSearchEmployeeListFromPath(this, info.getPath());
				int partMemberCnt = employeeList.size();
				int checkedCnt =0;
				for(EmployeeInfo employeeInfo : employeeList )
					if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employeeInfo)))
						checkedCnt ++;
				
				if(checkedCnt > 0 && checkedCnt<partMemberCnt)
					cb.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
				else if(partMemberCnt == checkedCnt && partMemberCnt >0)
					cb.setChecked(Common3StateCheckBox.CheckState.CHECKED);
				else
					cb.setChecked(Common3StateCheckBox.CheckState.NONE);

				// Attached after the initial state is set, so restoring the state does not record
				// a selection.
				cb.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(Common3StateCheckBox v, boolean isChecked) {
						OrganizationMainActivity.checkSelectData(OrganizationGroupActivity.this,info,mSelectType, isChecked);
						if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
							if(!OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()){
								if(onTabCallActivityGroupListener != null){
									onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
								}
							}			
						}
						else {
							mHnadler.post(new Runnable() {
								public void run() {
									notifyHistoryChanged(false);
									groupAdapter.notifyDataSetChanged();	
								}
							});
						}
					}
				});
				break;
				
			case OrganizationMainActivity.SELECT_TYPE_PART:
				///////////////////////////////////////////////////
				// 조직도를 선택할수 있는  : Header 조직에 Checkbox  삽입
				///////////////////////////////////////////////////
				cbOrg.setVisibility(View.VISIBLE);
				cbOrg.setEnabled(true);
				
				// 상위 조직이 Check되어 있으면 해당 하위 조직은 Disable처리.
				for(NotePerson p : OrganizationMainActivity.HM_SELECT_PERSONS.values()) {
					if(!p.isPartInfo()) continue;
					PartInfo sp = OrganizationUtils.getDepartmentInfo(OrganizationGroupActivity.this, p.deptId);					
					
					String curinfoPath = info.getPath(); // 0.1|0.2|
					String selectPath = sp.getPath();
					
					if(curinfoPath.startsWith(selectPath)){
						if(selectPath.length() == curinfoPath.length()){
							cbOrg.setChecked(true);
						}
						else {
							cbOrg.setEnabled(false);
						}
						break;
					}
				}				
				
				// The final checked state always comes from the map key for this department,
				// overriding the loop's setChecked.
				if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))){
					cbOrg.setChecked(true);
				}
				else
					cbOrg.setChecked(false);				

				// Attached after setChecked on a newly inflated box, so the initial state does not
				// call checkSelectData.
				cbOrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						OrganizationMainActivity.checkSelectData(OrganizationGroupActivity.this,info,mSelectType, isChecked);
						if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
							if(!OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()){
								if(onTabCallActivityGroupListener != null){
									onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
								}
							}			
						}
						else {
							mHnadler.post(new Runnable() {
								public void run() {
									notifyHistoryChanged(false);
									groupAdapter.notifyDataSetChanged();	
								}
							});
						}
					}
				});
				break;
				
			default :
				break;
		}
		
		return convertView;
	}
	/**
	 * 지정한 위치의 History 부터 제거
	 * 
	 * @param info
	 *            PartInfo
	 */
	private void removeHistoryTo(PartInfo info) {
		// 'null' 이면 전체 제거
		if (info == null) {
			// Null clears every entry.
			historyStack.clear();
			return;
		}

		// 같은 pid 나올때까지 historyStack 제거
		while (historyStack.size() > 0) {
			// Pops up to and including the first entry whose pid equals info's. With [A, B, C]
			// from bottom to top and B's pid, C and B are popped, leaving [A]. If nothing matches,
			// the stack ends empty. Each pid must be non-null.
			String pid = historyStack.peek().getPid();
			if (pid.equals(info.getPid())) {
				historyStack.pop();
				break;
			} else {
				historyStack.pop();
			}
		}
	}
	
	/**
	 * Marks the first PartInfo row whose pid equals the item's. The item must be a PartInfo, and
	 * the adapter is not notified here.
	 */
	public void setSelectedItem(Object item) {
		// 기존 ListView에 Item를 Loop돌면 일치하는 PID를 찾아서 Style를 선택된 Style로 변경한다.
		for (int i = 0, len = groupAdapter.getCount(); i < len; i++) {
			Object info = groupAdapter.getItem(i);
			if (info instanceof PartInfo) {				
				if (((PartInfo) info).getPid().compareTo(((PartInfo) item).getPid()) == 0) {
					((PartInfo) info).setSelected(true);	
					break;
				}
			}
		}
	}

	/**
	 * History pushStack
	 * 
	 * @param lastInfo
	 *            현재 PartInfo
	 * @param item
	 *            Stack에 추가할 PartInfo
	 */
	private void pushHistory(PartInfo lastInfo, Object item) {
		PartInfo selInfo = null;
		if (lastInfo == null) {
			// lastInfo is only logged; the stack is always rebuilt from item alone.
			Log.e(TAG, "(pushHistory)info is null");
		}
		
		historyStack.clear();
    	selInfo = ((PartInfo)item);
		
		// If no parent list is found, the stack stays empty, so no breadcrumbs are drawn.
		List<PartInfo> parentList = OrganizationUtils.getDepartmentParentList(this, selInfo.getCid(), selInfo);
		if (parentList == null) {
			Log.e(TAG, "(pushHistory)parentList is null");
			return;
		}

		// history는 선택한 조직의 부모 List를 역순으로 쌓는다.
	    for (int i = (parentList.size() - 1); i >= 0 ; i--) {
			PartInfo parentPartInfo = parentList.get(i);
			historyStack.push(parentPartInfo);
		}
	}

	private void popHistory() {
		// Stack.pop throws EmptyStackException on an empty stack. The popped department is then
		// loaded with scrolling enabled.
		PartInfo lastPartInfo = historyStack.pop();
		dataLoading(lastPartInfo);
		mListView.invalidate();
	}
	
}
