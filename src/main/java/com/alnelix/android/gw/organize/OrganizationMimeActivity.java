/*
 * Lists the user's personal groups and their members from the local database in an expandable list
 * that acts as a tab of the organization selection screen. Select type, select mode and from_org
 * come from the intent and go to MygroupListAdapter. Checking a member updates the selection held
 * in OrganizationMainActivity through checkSelectData. In single mode, a non-empty selection at
 * once asks the tab host to confirm. The host can reload the list with onTapRefreshListener,
 * redraw it with callTabSelect, and read the checked persons through onOrganizeCheckPersons.
 */
package com.alnelix.android.gw.organize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixriren.android.common.view.activity.OnTapListener;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.mygroup.MygroupHelper;
import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.ixriren.android.uc.common.vo.MygroupInfo;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.adapter.MygroupListAdapter;
import com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.NameSet;

import java.util.ArrayList;
import java.util.List;

public class OrganizationMimeActivity extends CommonTabActivity implements OnTapListener, OnOrganizeCheckListener
{
	private final String TAG = "OrganizationMimeActivity";
	
    private ExpandableListView mListView;
    /**
     * Shown instead of the list when no personal group exists.
     */
    private View mEmptyView;

    private MygroupListAdapter mListAdapter;

    // 선택 타입 / 선택 모드
    private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    /**
     * Passed to the adapter along with the select type and mode.
     */
    private boolean mFromOrg = false; 

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organize_mime);

        Intent intent = getIntent();
        // Without an intent, the field defaults stay: no selection and multi-select mode.
        if (intent != null)
        {
            mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
            mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
            mFromOrg = intent.getBooleanExtra("from_org", false); 
        }

        mEmptyView = findViewById(R.id.organize_empty);
        mListView = (ExpandableListView)findViewById(R.id.list);
    	mListView.setVerticalFadingEdgeEnabled(false);
    	
        initList();
    }

    /**
     * 개인 주소록 리스트 정의
     */
    private void initList()
    {
    	// 1. DB Helper
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
    	// 2. 그룹 헬퍼
        MygroupHelper myGroupHelper = dbHelper.getMyGroup();
        
        // One NameSet per group, holding the group name and the members queried by its gid, so
        // loading costs one member query per group.
        List<NameSet<MyMemberInfo>> nameSetList = new ArrayList<NameSet<MyMemberInfo>>();
        // 3. 그룹 로딩
        List<MygroupInfo> myGroups = myGroupHelper.getMyGroups(dbHelper.getDatabase());
        for (MygroupInfo myGroup : myGroups)
        {
            NameSet<MyMemberInfo> nameSet = new NameSet<MyMemberInfo>(myGroup.getGname(), myGroupHelper.getMyMembers(dbHelper.getDatabase(), myGroup.getGid()));
            nameSetList.add(nameSet);
        }
        
        mListAdapter = new MygroupListAdapter(this, R.layout.view_list_row_organize_member, nameSetList);
        // Taps on a member do nothing here; only check changes are handled.
        mListAdapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>()
        {
            @Override
            public void onListClick(EmployeeInfo value)
            {
            }

            @Override
            public void onCheckMode(EmployeeInfo info, int selectType, int selectMode, boolean isChecked)
            {
                OrganizationMainActivity.checkSelectData(OrganizationMimeActivity.this, info, selectType, isChecked);
				// In single mode, an empty shared selection after the change (for example after an
				// uncheck) stops here; otherwise the host is asked to confirm, if a listener is
				// set.
				if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
					if(OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) {
						return;
					}
					if(onTabCallActivityGroupListener != null) {
						onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
					}
				}
            }

        });
        mListAdapter.setSelectType(mSelectType);
        mListAdapter.setSelectMode(mSelectMode);
        mListAdapter.setFromOrg(mFromOrg);
        mListView.setAdapter(mListAdapter);
        // The adapter is set before groups are expanded, since expansion acts on the list view.
        mListAdapter.notifyListViewExpand(mListView);

        // 데이터 유무 처리
        if (mListAdapter.getGroupCount() > 0)
        {
            // With at least one group, the list is shown and the empty view is hidden, and the
            // other way round when there are none.
            mEmptyView.setVisibility(View.GONE);
    		mListView.setVisibility(View.VISIBLE);
        } else
        {
            mEmptyView.setVisibility(View.VISIBLE);
    		mListView.setVisibility(View.GONE);
        }
    }

    /**
     * A bundle holding "is_new" rebuilds the adapter from the database; any other bundle is
     * ignored.
     */
    @Override
    public void onTapRefreshListener(Bundle bundle) {
    	// 주소록 추가
    	if(bundle.containsKey("is_new")) initList();
    }
    
    @Override
    public boolean onTapBackPressed() 
    {
    	// Returning false lets onBackPressed fall through to the default back handling.
    	return false;
    }

    @Override
    public void onBackPressed() {
        // 백버튼 처리
        if(!onTapBackPressed()) {
        	super.onBackPressed();
        }
    }

    @Override
    public void callTabSelect()
    {
        // 주소록 추가 시 REFRESH
        if (mListAdapter != null)
        {
            // Only redraws the current adapter data; it does not read the database again, unlike
            // onTapRefreshListener.
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<NotePerson> onOrganizeCheckPersons() {
        // Delegates to the adapter, which initList creates during onCreate.
        return mListAdapter.onOrganizeCheckPersons();
    }

    @Override
    protected void onHttpReceive(String requestKey, Object receiveData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 201 with RESULT_OK triggers the host's confirm step; other results are
        // ignored.
        if ((requestCode == 201) && (resultCode == RESULT_OK)) {
            if(onTabCallActivityGroupListener != null) {
                onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
            }
        }
    }
}
