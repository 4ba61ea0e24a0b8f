/*
 * Shows one level of a group organization chart in an expandable list. It reads the current part's
 * sub-departments or employees from the local database through UcDataBaseHelper and feeds them to
 * GroupAdapter. Tapping a department pushes the part being left onto a history stack and reloads
 * the list for the tapped part. finish() pops that stack to go back one level and closes the
 * activity only once the stack is empty. Check events from the adapter go to
 * OrganizationMainActivity.checkSelectData, and in single-select mode a selection confirms and
 * closes at once.
 */
package com.alnelix.android.gw.organize;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.organize.adapter.GroupAdapter;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.organize.vo.PartSet;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 그룹조직도 페이지
 */
public class OrganizationSubGroupActivity extends CommonActivity {
    /**
     * Intent extra key for the PartInfo whose contents are listed first; onCreate reads it.
     */
    public static final String EXTRA_SELECT_PART_INFO = "select_part_info";
    
    private ExpandableListView mListView;
    private GroupAdapter groupAdapter;
    
    /**
     * Part whose children are currently listed; each dataLoading call replaces it, and it is null
     * when the intent carries no part.
     */
    private PartInfo currentPartInfo;
    /**
     * These defaults stay in effect when the launching intent lacks the select_type or select_mode
     * extras.
     */
    private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    
    // HISTORY
    private Stack<HistoryInfo> historyStack = new Stack<HistoryInfo>();
    
    /* (non-Javadoc)
     * @see com.alnelix.android.gw.CommonActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGWTitle("");
        setGWContent(R.layout.activity_organize_sub_group);
        
        // 데이터 체크
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            // When the basic-data check returns true, onCreate stops here, before any view or
            // adapter is set up.
            return;
        }
        
        // 값전달 받기
        Intent intent = getIntent();
        if (intent != null) {
            mSelectType = intent.getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
            mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
            // With no part in the intent the title stays the empty string set at the start of
            // onCreate.
            currentPartInfo = intent.getParcelableExtra(EXTRA_SELECT_PART_INFO);
            if (currentPartInfo != null) setGWTitle(currentPartInfo.getPname());
        }
        
        // 체크 모드에 따른 타이틀 버튼 셋팅
        if (mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE)  {
            // The back and confirm title buttons are shown only on selection screens, that is,
            // when a select type other than SELECT_TYPE_NONE was passed.
            super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_confirm);
        }
        
        // 뷰 설정
        mListView = (ExpandableListView)findViewById(R.id.list);
        
        // 어댑터 설정
        groupAdapter = new GroupAdapter(this, new ArrayList<Object>(), mListView);
        mListView.setAdapter(groupAdapter);
        groupAdapter.setOnPartOrganizeListener(new OnOrganizeListener<PartInfo>() {
            // pushHistory must run before dataLoading, because dataLoading overwrites
            // currentPartInfo and the history entry has to hold the part being left.
            @Override
            public void onListClick(PartInfo data) {
                // 보여지는 조직도 스택 저장
                pushHistory(currentPartInfo, data);
                
                // 모드 전환
                dataLoading(data);
            }

            @Override
            public void onCheckMode(PartInfo data, int selectType, int selectMode, boolean isChecked) {
                OrganizationMainActivity.checkSelectData(OrganizationSubGroupActivity.this, data, selectType, isChecked);
                
                // In single-select mode, a check that leaves the shared HM_SELECT_PERSONS
                // collection non-empty closes the screen right away; an uncheck that empties it
                // keeps the screen open.
                if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty())return;
                    goConfirm(null);
                }
            }
        });
        groupAdapter.setOnEmployeeOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
            @Override
            public void onCheckMode(EmployeeInfo data, int selectType, int selectMode, boolean isChecked) {
                OrganizationMainActivity.checkSelectData(OrganizationSubGroupActivity.this, data, selectType, isChecked);
                
                // Same single-select rule as for parts, applied to employee checks.
                if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty())return;
                    goConfirm(null);
                }
            }

            // Tapping an employee row does nothing; only the check action has an effect.
            @Override
            public void onListClick(EmployeeInfo data) {
            }
        });
        // Initial load of the part from the intent; a null part gives an empty list.
        dataLoading(currentPartInfo);
    }
    
    @Override
    public void finish() {
        // Back navigation. While history remains, finish() restores the previous level instead of
        // closing. After drilling down two levels, two backs return to the start and the third
        // closes the activity.
        if (!historyStack.isEmpty())  popHistory();
        else super.finish();
    }
    
    /**
     * Calls super.finish() directly, so the history stack is bypassed and the activity closes from
     * any depth. The result intent carries no extras.
     */
    public void goConfirm(View view) {
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
    
    @Override
    protected void onHttpReceive(String responseCode, Object httpResponse) {
    }
    
    /**
     * 로드된 데이터 적용
     * @param data
     */
    private void dataLoading(PartInfo data) {
        // The adapter is always cleared and given the select type and mode first. A null part, or
        // one with no cid or pid, therefore ends with an empty list rather than stale rows.
        currentPartInfo = data;
        groupAdapter.clear();
        groupAdapter.setSelectType(mSelectType);
        groupAdapter.setSelectMode(mSelectMode);
        if (currentPartInfo == null) {
            groupAdapter.notifyDataSetChanged();
            return;
        }
        
        String cid = currentPartInfo.getCid();
        String pid = currentPartInfo.getPid();
        String pname = currentPartInfo.getPname();
        String member = String.valueOf(currentPartInfo.getMember());
        int ptype = currentPartInfo.getPtype();
        
        if (cid == null || pid == null) {
            groupAdapter.notifyDataSetChanged();
            return;
        }
        
        Cursor c = null;
        UcDataBaseHelper dbManager = UcDataBaseHelper.getInstance(this);
        // ptype picks the query: VIEW_EMPLOYEE searches by pid alone, VIEW_DEPARTMENT by cid and
        // pid. Any other ptype leaves c null, so nothing is added.
        if (ptype == PartSet.VIEW_EMPLOYEE) {
        	// 하위 사원만 로딩
        	c = dbManager.searchInfoDepartment(pid);
		} else if (ptype == PartSet.VIEW_DEPARTMENT) {
			// 하위 부서 로딩
			c = dbManager.searchDepartment(cid, pid);
		}
        if (c != null && c.moveToFirst()) {
        	do {
        		if (ptype == PartSet.VIEW_EMPLOYEE) {
        			// Runs once per row of c. Each run queries the employees of pid and appends
        			// every one. With one row in c and 5 employees, the adapter receives 5
        			// EmployeeInfo entries.
        			Cursor cm = dbManager.searchEmployeeInDepartment(pid);
            		if (cm.moveToFirst()) {
            			do {
                			groupAdapter.add(new EmployeeInfo(cm));
                		} while(cm.moveToNext());
            		}
            		if (cm != null) cm.close();
				} else if (ptype == PartSet.VIEW_DEPARTMENT) {
					// Only on the first sub-department row are the part's own employees collected
					// into a leading PartSet with id ID_DEPT_MEMBER, so they appear above the
					// sub-departments. That group is skipped when the part has no employees.
					if (c.isFirst()) {
						Cursor cm = dbManager.searchEmployeeInDepartment(pid);
						if (cm.getCount() > 0) {
							ArrayList<Object> memberList = new ArrayList<Object>();
            				if (cm.moveToFirst()) {
            					do {
            						memberList.add(new EmployeeInfo(cm));
            					} while (cm.moveToNext());
            				}
            				groupAdapter.add(new PartSet(cid, PartSet.ID_DEPT_MEMBER, getString(R.string.member), memberList));
						}
            			if (cm != null) cm.close();
            		} 
					
					// Each sub-department row becomes its own PartSet, built from the current row
					// of c with access to dbManager.
					groupAdapter.add(new PartSet(cid, dbManager, c));
				}
        	} while(c.moveToNext());
        }
        if (c != null) c.close();
        
        // The member count is added only when at least one group was loaded. For example, pname
        // "Sales" with getMember() 12 gives "Sales(12)". The count comes from PartInfo, not from
        // the rows loaded here.
        if (groupAdapter.getGroupCount() <= 0) {
            setGWTitle(pname);
        } else {
            // 부서원 수 표시
            setGWTitle(pname + "(" + member + ")");
        }
        
      
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 선택아이템 설정
     * @param selectedItem
     */
    public void setSelectedItem(Object selectedItem) {
        // Scans the children of every group for a PartInfo whose pid equals that of selectedItem,
        // and marks only the first match selected. selectedItem is cast to PartInfo, so it must be
        // one.
        int gcount = groupAdapter.getGroupCount();
        for (int i = 0; i < gcount; i++) {
            int ccount = groupAdapter.getChildrenCount(i);
            for (int j = 0; j < ccount; j++) {
                Object obj = groupAdapter.getChild(i, j);
                if (obj instanceof PartInfo) {
                    PartInfo item = (PartInfo)obj;
                    if (item.getPid().compareTo(((PartInfo)selectedItem).getPid()) == 0) {
                        item.setSelected(true);
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * 전단계 데이터 저장
     * @param info
     * @param selectedInfo
     */
    private void pushHistory(PartInfo info, Object selectedInfo) {
        // The index comes from GroupAdapter.getChildListIndex; popHistory later scrolls back to
        // it.
        int pos = groupAdapter.getChildListIndex(selectedInfo);
        HistoryInfo history = new HistoryInfo(info, selectedInfo, pos);
        historyStack.push(history);
    }
    
    /**
     * 전단계 데이터 읽어오기
     */
    private void popHistory() {
        // Called from finish() only when the stack is non-empty. The list is rebuilt first, then
        // the tapped item is flagged and scrolled to, so both act on the restored rows rather than
        // the old ones.
        HistoryInfo history = historyStack.pop();
        dataLoading(history.getInfo());
        setSelectedItem(history.getSelectedItem());
        mListView.setSelectionFromTop(history.getPosition(), 0);
        mListView.invalidate();
    }
    
    /**
     * 히스토리 정보 저장
     */
    class HistoryInfo {
        /**
         * One back-navigation step: the part to reload, the item that was tapped in it, and that
         * item's list index.
         */
        private PartInfo info = null;
        private Object item;
        private int position;
        
        public  HistoryInfo(PartInfo info, Object item, int position) {
            this.info = info;
            this.item = item;
            this.position = position;
        }
        
        public PartInfo getInfo() {
            return info;
        }
        
        public Object getSelectedItem() {
            return item;
        }
        
        public int getPosition() {
            return position;
        }
    }
    
    /**
     * 그룹리스트 애니메이션 시작
     * @param isGetBack
     */
    private void startListViewAnimation(boolean isGetBack) {
        // true slides in from the right and scrolls to the top when the animation starts; false
        // slides in from the left with no listener.
        Animation anim;
        if (isGetBack) {
            anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mListView.setSelectionFromTop(0, 0);
                    mListView.invalidate();
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) { }
            });
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        }
        mListView.startAnimation(anim);
    }
}
