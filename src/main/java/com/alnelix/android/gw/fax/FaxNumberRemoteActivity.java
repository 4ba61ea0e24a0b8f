/*
 * Lets the user pick a fax number from a list held on the server and returns it to the caller.
 * onCreate reads the list type from the intent, titles the screen by it and sends one
 * GetFaxNumberListRequest. onHttpReceive fills the adapter with the entries whose numbers are long
 * enough. Tapping a row reformats its number, puts the row into the result intent with RESULT_OK
 * and finishes.
 */
package com.alnelix.android.gw.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.GetFaxNumberListRequest;
import com.alnelix.android.gw.http.protocol.GetFaxNumberListResponse;

import java.util.ArrayList;
import java.util.List;

public class FaxNumberRemoteActivity extends CommonActivity {

	// intent
	public static final String EXTRA_FAX_NUMBER_TYPE = "fax_number_type";
	public static final String EXTRA_SELECT_FAX_NUMBER_DATA = "fax_select_fax_number_data";

	// control
	private View mProgressBar;
	private ListViewAdapter mListAdapter;
	private ListView mListView;
	
	/**
	 * Stays null when the intent has no type extra, and the request is then built with null.
	 */
	private String type = null;
	//-------------------------------------------------------------------------------------------------
	// Adapter
	//-------------------------------------------------------------------------------------------------

	class ListViewAdapter extends ListArrayAdapter<GetFaxNumberListResponse.FaxNumberListInfo> {

		public ListViewAdapter(Context context, int textViewResourceId, List<GetFaxNumberListResponse.FaxNumberListInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public void onDrawListView(int position, final GetFaxNumberListResponse.FaxNumberListInfo numberInfo, View convertView) {

			View mainLayout = convertView.findViewById(R.id.organize_group_layout);

			String strName = numberInfo.getFaxName();
			final String faxNum = numberInfo.getFaxNum();

			TextView tv;
			tv = (TextView) mainLayout.findViewById(R.id.organize_list_name);
			tv.setText(strName);

			tv = (TextView) mainLayout.findViewById(R.id.organize_list_part);
			tv.setText(faxNum);
			
			View cb = mainLayout.findViewById(R.id.organize_list_check);
			// The shared row layout's checkbox is hidden because a tap selects the row at once.
			cb.setVisibility(View.GONE);
			
			mainLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(numberInfo != null && faxNum != null) {
						// This changes the row object itself, so the returned entry carries the
						// form made by StringUtils.getPhoneNumStyle with "-" as separator.
						numberInfo.setFaxNum(StringUtils.getPhoneNumStyle(faxNum, "-"));
					}
					
					Intent intent = new Intent();
					intent.putExtra(EXTRA_SELECT_FAX_NUMBER_DATA, numberInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	// Implements
	// /////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWContent(R.layout.activity_fax_main);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);
		
		// 공통 예외 처리
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_FAX_NUMBER_TYPE) == true) {
			
			type = intent.getStringExtra(EXTRA_FAX_NUMBER_TYPE);
			// Only "1" and "2" set a title. Any other value leaves the title as it is.
			if(type.equals("1")) {
				super.setGWTitle(getString(R.string.btn_server_rev_fax_number));
			}else if(type.equals("2")) {
				super.setGWTitle(getString(R.string.btn_business_card_fax_number));
			}
			
		}
		
		mProgressBar = findViewById(R.id.sign_progresss);

		mListAdapter = new ListViewAdapter(this, R.layout.view_list_row_organize_group, new ArrayList<GetFaxNumberListResponse.FaxNumberListInfo>());
		mListView = (ListView) findViewById(R.id.list);// ListView
		mListView.setAdapter(mListAdapter);

		// The progress view shows and the list is hidden until the response arrives.
		showProgressBar(true);

		MessagingController.getInstance(this).request(new GetFaxNumberListRequest(this, sessionData, type), getResponseHandler());
	}

	/**
	 * Keeps the progress view and the list in opposite states.
	 */
	private void showProgressBar(boolean isShow) {
		if (isShow) {
			mProgressBar.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/***
	 * Http Receive
	 */
	@Override
	protected void onHttpReceive(String requestCode, Object baseModel) {
		if (requestCode.equals("P043")) {
			
			GetFaxNumberListResponse response;
			response = JSONUtils.toBeanObject(String.valueOf(baseModel), GetFaxNumberListResponse.class);
			
			// Cleared before filling, so a response that does not parse ends with an empty list.
			mListAdapter.clear();
			
			// Entries are read only when the response parses and carries a list.
			if (response != null && response.getList() != null) {
			for(GetFaxNumberListResponse.FaxNumberListInfo s : response.getList()) {
				// Numbers shorter than 7 characters are dropped. For example, "1234567" is kept
				// and "123456" is not.
				if(s == null || s.getFaxNum() == null || s.getFaxNum().length() < 7) {
					continue;
				}
				mListAdapter.add(s);
			}
			}
			
			// Runs even when nothing was added, so the list becomes visible while empty.
			showProgressBar(false);
			mListAdapter.notifyDataSetChanged();
		}
	}
}
