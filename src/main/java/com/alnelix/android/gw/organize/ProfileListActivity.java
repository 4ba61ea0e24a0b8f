/*
 * Shows a one-level list of employees looked up from the ids passed in the "data" extra, and opens
 * an employee's organization info screen when a row is tapped. initData fetches the employees and
 * decorates the one matching the first id with the local part of its linked email. It stores that
 * employee at position 0 and then binds the adapter.
 */
package com.alnelix.android.gw.organize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 피플피커 목록.
 */
public class ProfileListActivity extends CommonActivity {
	/** 전달 받기위한 정보,인스턴트 생성 데이터. */
	public static final String EXTRA_DATA = "data";

	/** The m list. */
	private ListView mListView;
	/** The m list adapter. */
	private ProfileListAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.reciver);
		super.setGWContent(R.layout.view_list);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);

		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		
		ArrayList<String> listDatas=null;
		if(getIntent().hasExtra(EXTRA_DATA)){
			listDatas = getIntent().getStringArrayListExtra(EXTRA_DATA);
		}
		
		mListView = (ListView) findViewById(R.id.list);

		initData(listDatas);
	}
	
	private void initData(ArrayList<String> listDatas){
		List<EmployeeInfo> list = OrganizationUtils.getSearchEmployeeList(this, listDatas);
		for(EmployeeInfo info : list){
			// Only the first employee whose eid equals the first requested id is changed; the loop
			// stops after it.
			if(info.getEid().equals(listDatas.get(0)) == false){
				continue;
			}else{
				// 외부 연동 메일 체크
				String ext_mail = OrganizationUtils.getMemberEmail(this,info.getEid());
				
				if(ext_mail != null && ext_mail.length() > 0){
					// The part before '@' is appended in brackets: "abc@host" turns the name "Lee"
					// into "Lee[abc]".
					String dis_mail = ext_mail.substring(0, ext_mail.indexOf('@',0));
					info.setEname(info.getEname()+"["+dis_mail+"]");
				}else{
					info.setEname(info.getEname());
				}
				
				// list.set replaces whatever was at index 0 with the matched employee, rather than
				// inserting it.
				list.set(0, info);
				break;
			}
		}
		
		mListAdapter = new ProfileListAdapter(this, R.layout.view_list_row_organize_group, list);
		mListView.setAdapter(mListAdapter);
	}

	class ProfileListAdapter extends ListArrayAdapter<EmployeeInfo>{

		public ProfileListAdapter(Context context, int resId, List<EmployeeInfo> array) {
			super(context, resId, array);
		}

		@Override
		public void onDrawListView(int position, final EmployeeInfo object, View convertView) {
			View layout = convertView.findViewById(R.id.organize_group_layout);
			((TextView) layout.findViewById(R.id.organize_list_name)).setText(object.getEname());
			((TextView) layout.findViewById(R.id.organize_list_part)).setText("");
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The bracket suffix added in initData is cut off the object itself before the
					// profile lookup, so "Lee[abc]" becomes "Lee" and stays so in the row when it
					// is redrawn.
					int pidx = object.getEname().indexOf("[");
					if(pidx > -1){
						object.setEname(object.getEname().substring(0, pidx));
					}
					OrganizationUtils.getProfile(getContext(), object);
					Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.ORGANIZATION_INFO");
					intent.putExtra("data", object);
					intent.putExtra("from_org", true);
					getContext().startActivity(intent);
				}
			});
		}

	}

	@Override
	protected void onHttpReceive(String action, Object obj) { }
}
