/*
 * Runs employee searches for a tab of the organization screen and shows the results under a header
 * row with the search-result label and a count. Each keyword delivered to onTapRefreshListener
 * builds a new MemberAdapter from OrganizationUtils.getSearchEmployeeList. That adapter gets the
 * select type, select mode and from_org flag read from the intent in onCreate. Checks are recorded
 * through OrganizationMainActivity.checkSelectData, and in single-select mode a non-empty
 * selection asks the parent group to confirm. onOrganizeCheckPersons unwraps the ListView's header
 * wrapper to reach the current adapter's checked people.
 */
package com.alnelix.android.gw.organize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.activity.OnTapListener;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.adapter.MemberAdapter;
import com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;

import java.util.List;

public class OrganizationSearchActivity extends CommonTabActivity implements OnTapListener, OnOrganizeCheckListener {
	
	private static final String TAG = StringUtils.getTag(OrganizationSearchActivity.class);
	
	private ListView mListView;
	private TextView mHeaderText;
	
	private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_list);
		
		Intent intent = getIntent();
		if (intent != null) {
			mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
			mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = intent.getBooleanExtra("from_org", false);
		}
		
		mListView = (ListView) findViewById(R.id.list);
		mHeaderText = (TextView) View.inflate(this, R.layout.view_list_row_organize_div, null);
		// Because this header is added before any adapter, ListView wraps every later adapter in a
		// HeaderViewListAdapter, which onOrganizeCheckPersons has to unwrap.
		mListView.addHeaderView(mHeaderText);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	private void searchMember(String keyword) {
		// A keyword that fails isNotNullString returns early, leaving the previous results and
		// header count unchanged.
		if (!StringUtils.isNotNullString(keyword)) return;
		
		List<EmployeeInfo> members = OrganizationUtils.getSearchEmployeeList(this, null, keyword);
		// For example, 3 matches show the search_result string followed by "(3)".
		mHeaderText.setText(getString(R.string.search_result) + "(" + members.size() + ")");
		// A fresh adapter is built per search, so onOrganizeCheckPersons reports only checks held
		// by the adapter for the latest results.
		MemberAdapter adapter = new MemberAdapter(this, R.layout.view_list_row_organize_member, members);
		adapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onListClick(EmployeeInfo data) {
				// do nothing
			}

			@Override
			public void onCheckMode(EmployeeInfo data, int selectType, int selectMode, boolean check) {
				// 선택(체크) 여부에 따라 UI 처리 설정 
				OrganizationMainActivity.checkSelectData(OrganizationSearchActivity.this, data, selectType, check);
				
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
		adapter.setSelectType(mSelectType);
		adapter.setSelectMode(mSelectMode);
		adapter.setFromOrg(mFromOrg);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onHttpReceive(String action, Object response) {
	}

	@Override
	public void onTapRefreshListener(Bundle arguments) {
		// Only keyword bundles start a search; is_new and keyword_delete are ignored in this tab.
		if (arguments.containsKey("keyword")) {
			String keyword = arguments.getString("keyword");
			searchMember(keyword);
		}
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// 부모 액티비티를 통해 호출하는 메소드 
		// 자식 액티비티(OnOrganizeCheckListener의 구현체)들은 체크한 임직원 정보를 NotePerson 형태의 데이터로 반환한다.	
		ListAdapter adapter = mListView.getAdapter();
		// getAdapter returns the header wrapper because a header view was added, so the wrapped
		// MemberAdapter is pulled out before the cast below.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return ((OnOrganizeCheckListener)adapter).onOrganizeCheckPersons();
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

}
