/*
 * Lists the employees of a recent-contact set passed in the launching intent. It uses a
 * MemberAdapter configured with the select mode, the select type and whether the screen was opened
 * from the organization chart. The title bar carries cancel and select-all buttons. goBack returns
 * RESULT_OK with an empty intent and closes the screen.
 */
package com.alnelix.android.gw.organize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.organize.adapter.MemberAdapter;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.RecentContactSet;

/**
 * 최근 연락처 페이지
 */
public class OrganizationSubRecentContactActivity extends CommonActivity {
    /**
     * Intent extra key for the RecentContactSet. It must be present, because onCreate calls
     * getList() on the result without a null check.
     */
    public static final String  EXTRA_SELECT_CONTACTS_SET   = "select_contacts_set";
    
    private ListView mListView;
    private MemberAdapter listAdapter;
    
    private RecentContactSet currentRecentContact;
    private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    /**
     * Passed to the adapter; false unless the intent sets from_org.
     */
    private boolean mFromOrg = false;
    
    /* (non-Javadoc)
     * @see com.alnelix.android.gw.CommonActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGWTitle(Integer.valueOf(R.string.org_select_target));
        setGWContent(R.layout.activity_organize_sub_contact);
        // The title buttons are set before the validation check, so they exist even when onCreate
        // returns early.
        setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_all_select);
        
        // 데이터 체크
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            return;
        }
        
        // 값 전달
        Intent intent = getIntent();
        if (intent != null) {
            mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
            mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
            mFromOrg = intent.getBooleanExtra("from_org", false);
            currentRecentContact = intent.getParcelableExtra(EXTRA_SELECT_CONTACTS_SET);
        }
        
        // 뷰 설정
        mListView = (ListView)findViewById(R.id.list);
        
        // 어댑터 설정
        listAdapter = new MemberAdapter(this, R.layout.view_list_row_organize_member, currentRecentContact.getList());
        // Select mode, type and origin are applied before the adapter is attached to the list.
        listAdapter.setSelectMode(mSelectMode);
        listAdapter.setSelectType(mSelectType);
        listAdapter.setFromOrg(mFromOrg);
        mListView.setAdapter(listAdapter);
        
        initData();
    }
    
    public void initData() {
        for (EmployeeInfo data : currentRecentContact.getList()) {
        }
    }
    
    
    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    protected void onHttpReceive(String responseCode, Object httpResponse) {
    }
    
    @Override
    public void goBack(View view) {
        // Overrides the CommonActivity back handler. It reports RESULT_OK with an empty intent
        // rather than a cancel, then closes through super.finish().
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
    
    public void goAllSelect(View view) {
    }
}
