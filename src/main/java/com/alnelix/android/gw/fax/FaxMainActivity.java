/*
 * Lists the fax boxes with their counts, fetched by a "P037" request, under a first row that is
 * added locally for writing a fax. The request is sent on the first onResume, and again when the
 * writing screen returns RESULT_OK. Each non-empty response clears the adapter and refills it. A
 * row's type code picks its icon and its target: the writing row opens the send screen for a
 * result, and any other row opens the fax list with the row as its FaxBoxInfo extra.
 */
package com.alnelix.android.gw.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.GetFaxBoxCountRequest;
import com.alnelix.android.gw.http.protocol.GetFaxBoxCountResponse;

import java.util.ArrayList;
import java.util.List;

public class FaxMainActivity extends CommonActivity {
	
	// defined
	public static final String WRITE_FAX = "0";
	/**
	 * These codes are compared with FaxBoxInfo.getFaxType(). WRITE_FAX marks the local writing row
	 * and, once parsed, is also the request code for the send screen.
	 */
	public static final String RECV_FAX = "1";
	public static final String SEND_FAX = "2";
	public static final String TRASH_FAX = "3";
	public static final String RESERV_FAX = "4";
	public static final String SHARED_FAX = "5";
	
	// var
	ListViewAdapter mListAdapter;
	ListView mListView;
	TextView mCompanyName;
	View mProgressBar;
	/**
	 * Makes onResume send the box request only once per activity instance. Later refreshes come
	 * only from onActivityResult.
	 */
	boolean bCreated = false;
	
	
	
	//-------------------------------------------------------------------------------------------------
	// Adapter
	//-------------------------------------------------------------------------------------------------

	public class ListViewAdapter extends ListArrayAdapter<GetFaxBoxCountResponse.FaxBoxInfo> {

		public ListViewAdapter(Context context, int textViewResourceId, List<GetFaxBoxCountResponse.FaxBoxInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public void onDrawListView(int position, final GetFaxBoxCountResponse.FaxBoxInfo row, View convertView) {

			View mainLayout = convertView.findViewById(R.id.main_layout);

			final String faxType = row.getFaxType();

			ImageView mainIcon = (ImageView) mainLayout.findViewById(R.id.main_icon);
			mainIcon.setVisibility(View.VISIBLE);

			if(WRITE_FAX.equals(faxType)) {
				mainIcon.setImageResource(R.drawable.icon_fax00_selector);
			}
			else if(RECV_FAX.equals(faxType)) {
				mainIcon.setImageResource(R.drawable.icon_fax01_selector);
			}
			else if(SEND_FAX.equals(faxType)) {
				mainIcon.setImageResource(R.drawable.icon_fax02_selector);
			}
			else if(TRASH_FAX.equals(faxType)) {
				mainIcon.setImageResource(R.drawable.icon_fax03_selector);
			}
			else if(RESERV_FAX.equals(faxType)) {
				mainIcon.setImageResource(R.drawable.icon_fax04_selector);
			}
			else if(SHARED_FAX.equals(faxType)) {
				mainIcon.setImageResource(R.drawable.icon_fax05_selector);
			}
			else {
				// Any code other than "0" to "5" hides the icon with INVISIBLE, so its space in
				// the row is kept.
				mainIcon.setVisibility(View.INVISIBLE);
			}

			TextView mainTitle = (TextView) mainLayout	.findViewById(R.id.main_title);
			mainTitle.setText(row.getBoxName());

			TextView mainNumber = (TextView) mainLayout.findViewById(R.id.main_number);
			// The count must parse as an integer. For example, "3" shows 3 and marks the row
			// selected, while "0" or null clears the number. A non-numeric string throws
			// NumberFormatException.
			if(row.getFaxCount() != null && Integer.valueOf(row.getFaxCount()) > 0) {
				mainNumber.setText(row.getFaxCount());	// 갯수 표시
				mainLayout.setSelected(true);
			}
			else {
				mainNumber.setText("");
				mainLayout.setSelected(false);
			}


			// 새목록 이동
			if(WRITE_FAX.equals(faxType)) {
				mainLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_SEND");
						intent.setType("alnelix/groupware");
						// Request code 0, parsed from WRITE_FAX, is the value onActivityResult
						// matches before it refreshes.
						startActivityForResult(intent, Integer.valueOf(WRITE_FAX));	// from result!
					}
				});
			} else {
				mainLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_LIST");
						intent.setType("alnelix/groupware");
						// The whole FaxBoxInfo goes to FaxListActivity, which reads it with
						// getParcelableExtra.
						intent.putExtra(FaxListActivity.EXTRA_FAX_BOX, row);
						startActivity(intent);
					}
				});
			}

		}

	}

	/*******************************************************/
	/*** OnCreate *******************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.fax_main);
		
		super.setGWContent(R.layout.activity_fax_main);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);
		
		
		
		// 공통 예외 처리
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		
		mProgressBar = findViewById(R.id.sign_progresss);
		
		// Starts empty, and the list stays hidden until the first non-empty response.
		mListAdapter = new ListViewAdapter(this, R.layout.view_list_row_note_main, new ArrayList<GetFaxBoxCountResponse.FaxBoxInfo>());
		mListView = (ListView) findViewById(R.id.list);// ListView
		mListView.setAdapter(mListAdapter);

		mListView.setVisibility(View.GONE);
		
		// 세팅
		settingFax();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the writing screen refreshes the counts. A cancel leaves
		// them as they were.
		if ( resultCode == RESULT_OK && requestCode == Integer.valueOf(WRITE_FAX)) {
			
			// 결과 값을 체크하여 다음 단계 진행(리프레시)
			onHttpRequest("P037");
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume after creation sends the request. Coming back from a fax list does
		// not refresh the counts.
		if(bCreated == false) {
			onHttpRequest("P037");
			mProgressBar.setVisibility(View.VISIBLE);
			bCreated = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void onHttpRequest(String command) {
		if ("P037".equals(command)) {
			final GetFaxBoxCountRequest request = new GetFaxBoxCountRequest(this, sessionData);
			MessagingController.getInstance(this).request(request, getResponseHandler());
		}
	}
	
	@Override
	protected void onHttpReceive(String requestCode, Object baseModel) {
		// Hidden before the code is checked, so any response ends the progress view.
		mProgressBar.setVisibility(View.GONE);
		if ("P037".equals(requestCode)) {
			GetFaxBoxCountResponse response = JSONUtils.toBeanObject(String.valueOf(baseModel), GetFaxBoxCountResponse.class);
			
			if (response == null) {
				return;
			}
			// An empty or missing list only shows the empty view. Rows already on screen stay.
			if (response.getList() == null || response.getList().size() < 1) {
				findViewById(R.id.sign_empty).setVisibility(View.VISIBLE);
			} else {
				// 작성중은 로컬로 추가한다.
				mListAdapter.clear();
				// Clearing first, then adding this row, keeps exactly one writing row at position
				// 0 on every refresh.
				mListAdapter.add(new GetFaxBoxCountResponse.FaxBoxInfo(WRITE_FAX, getString(R.string.fax_send)));
				
				for (GetFaxBoxCountResponse.FaxBoxInfo item : response.getList()) {
					// Null entries in the response are skipped.
					if (item == null) {
						continue;
					}
					mListAdapter.add(item);
				}
				
				// list
				mListAdapter.notifyDataSetChanged();
				
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/*******************************************************/
	/*** Logic/Etc *******************************************************/
	/*******************************************************/
	private void settingFax() {
	}


}
