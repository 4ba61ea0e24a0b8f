/*
 * Shows the companies from OrganizationUtils as a list and scrolls it to the company whose ID is
 * stored in GroupwarePreferences. Tapping a row saves that company's ID back to the same
 * preference and closes the screen with RESULT_OK. The title, layout and title button are set in
 * onCreate before the list is built.
 */
package com.alnelix.android.gw.organize;

import android.os.Bundle;
import android.widget.ListView;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.organize.adapter.CompanyAdapter;
import com.alnelix.android.gw.organize.adapter.OnOrganizeListener;
import com.alnelix.android.gw.organize.vo.CompInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.List;

public class OrganizationCompActivity extends CommonActivity {

	@SuppressWarnings("unused")
	private final String TAG = StringUtils.getTag(OrganizationCompActivity.class);

	private String mCId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(Integer.valueOf(R.string.org_select_comp));
		super.setGWContent(R.layout.view_list);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);

		// If this check returns true, setup stops here and the company list is never built.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		initData();
	}

	@Override
	protected void onHttpReceive(String action, Object data) {

	}

	private void initData() {
		// The stored ID is read first because both the selection scan and the adapter's
		// highlighted company use it.
		mCId = GroupwarePreferences.getInstance(this).getOrganizationCompanyId();

		initCompList();
	}

	private void initCompList() {
		ListView list = (ListView) findViewById(R.id.list);

		List<CompInfo> compInfoList = OrganizationUtils.getCompList(this);

		CompanyAdapter companyAdapter = new CompanyAdapter(this, R.layout.view_list_row_organize_com, compInfoList);
		companyAdapter.setOnOrganizeListener(new OnOrganizeListener<CompInfo>() {

			@Override
			public void onListClick(CompInfo compInfo) {
				// The caller gets only RESULT_OK, with no ID attached, so it has to read the
				// chosen company from the preference.
				GroupwarePreferences.getInstance(OrganizationCompActivity.this).setOrganizationCompanyId(compInfo.getCid());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onCheckMode(CompInfo compInfo, int selectType, int selectMode, boolean isChecked) {

			}
		});

		// Position of the currently selected company in the list
		int index = 0;
		// The scan stops at the first matching ID. If none matches, index ends equal to the list
		// size, for example 3 for three companies.
		for (CompInfo compInfo : compInfoList) {
			if (mCId.equals(compInfo.getCid())) {
				break;
			}

			index++;
		}

		companyAdapter.setCompanyId(mCId);

		list.setAdapter(companyAdapter);
		list.setSelection(index);
	}
}
