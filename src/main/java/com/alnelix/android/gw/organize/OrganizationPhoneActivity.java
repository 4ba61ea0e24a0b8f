/*
 * Lists employees that match a keyword, read straight from the local UcDataBaseHelper database, in
 * a plain ListView inside a tab. Each onTapRefreshListener call runs searchMember, which copies
 * every cursor row into an EmployeeInfo and sets a new MemberAdapter on the list. Tapping a row
 * loads that person's profile from the database if it is not yet set, then opens the organization
 * info screen with from_org set to true. No checking is supported here, so onOrganizeCheckPersons
 * returns null.
 */
package com.alnelix.android.gw.organize;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPhoneActivity extends CommonTabActivity {

	private static final String TAG = "OrganizationPhoneActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_list);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * An inner class, so loadProfile can reach the enclosing activity's application context for
	 * the database helper.
	 */
	class MemberAdapter extends ListArrayAdapter<EmployeeInfo> {

		public MemberAdapter(Context context, int rowResId, List<EmployeeInfo> members) {
			super(context, rowResId, members);
		}

		@Override
		public void onDrawListView(int position, final EmployeeInfo data, View convertView) {
			final View layout = convertView.findViewById(R.id.organize_member_layout);
			//name
			TextView name = (TextView) layout.findViewById(R.id.organize_list_name);
			name.setText(data.getEname());
			//part
			TextView part = (TextView) layout.findViewById(R.id.organize_list_part);
			part.setText(data.getPname() + " | " + data.getTname() + " | " + data.getPosition());
			//click
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The profile is loaded before the intent is built so the EmployeeInfo put
					// under "data" already carries it.
					loadProfile(data);
					Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.ORGANIZATION_INFO");
					intent.putExtra("data", data);
					intent.putExtra("from_org", true);
					startActivity(intent);
				}
			});
		}
		
		private void loadProfile(EmployeeInfo info) {
			// The profile is cached on the EmployeeInfo, so the database is queried only while it
			// is still null; a person with no profile row stays null and is queried again on each
			// tap.
			if (info.getmProfile() == null) {
				Cursor profile = UcDataBaseHelper.getInstance(getApplicationContext()).searchProfile(info.getEid());
				try {
					if (profile.moveToFirst()) {
						info.setmProfile(new ProfileInfo(profile));
		            }
				} finally {
					// Closed in finally so the cursor is released even if building ProfileInfo
					// throws.
					if (profile != null) profile.close();
				}
			}
		}
	}
	
	private void searchMember(final String keyword) {
    	List<EmployeeInfo> members = new ArrayList<EmployeeInfo>();
    	//임직원 DB
		Cursor employee = UcDataBaseHelper.getInstance(this).searchEmployeeNameInEmployee(null, keyword, false);
	    try {
	    	// moveToFirst returns false when there are no rows, leaving members empty; the list
	    	// still gets a new, empty adapter.
	    	if (employee.moveToFirst()) {
	            do {
	        		members.add(new EmployeeInfo(employee));
	            } while (employee.moveToNext());
	    	}
	    } finally {
	    	if (employee != null) employee.close();
	    }
	    ListView listView = (ListView) findViewById(R.id.list);
	    listView.setAdapter(new MemberAdapter(this, R.layout.view_list_row_organize_member, members));
    }

	@Override
	protected void onHttpReceive(String action, Object response) {
	}

	@Override
	public void onTapRefreshListener(Bundle arguments) {
		// Bundle.getString returns null when "keyword" is absent, and that null is passed on to
		// searchMember.
		String searchText = arguments.getString("keyword");
		searchMember(searchText);
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return null;
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}
}
