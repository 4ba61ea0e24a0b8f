/*
 * Shows the faxes of one fax box, passed in as a FaxBoxInfo extra. It fetches them a page of
 * PAGE_ROW_COUNT rows at a time through one shared GetFaxListRequest. onStart loads page 1, the
 * footer row asks for the next page, and the search bar reloads page 1 with a keyword. Each path
 * shows the progress view, changes the page on the same request object and sends it. onHttpReceive
 * then creates, replaces or extends the adapter rows and decides whether the footer stays visible.
 * Tapping a row opens the fax viewer with that row and the box's name and type.
 */
package com.alnelix.android.gw.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.GetFaxBoxCountResponse;
import com.alnelix.android.gw.http.protocol.GetFaxListRequest;
import com.alnelix.android.gw.http.protocol.GetFaxListResponse;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.List;

public class FaxListActivity extends CommonActivity {
	
	// define
	private static final int PAGE_ROW_COUNT = 15;
	public static final String EXTRA_FAX_BOX = "fax_box";
	
	// var
	private GetFaxBoxCountResponse.FaxBoxInfo mFaxBox;
	
	// listview
	private FaxListAdapter mAdapter = null;
	/**
	 * Footer row under the list. It is hidden until a full page arrives while fewer rows are
	 * loaded than the box total.
	 */
	private View mListMoreButton = null;
	/**
	 * Created in onStart and reused by paging and search. Its current page number tells
	 * onHttpReceive whether new rows replace the list or are appended to it.
	 */
	private GetFaxListRequest mFaxListRequest;
	
	
	
	
	
	//-------------------------------------------------------------------------------------------------
	// Item Adapter
	//-------------------------------------------------------------------------------------------------
	private class FaxListAdapter extends ListArrayAdapter<GetFaxListResponse.FaxListInfo> {
		
		public FaxListAdapter(Context context, int textViewResourceId, List<GetFaxListResponse.FaxListInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public void onDrawListView(int position, final GetFaxListResponse.FaxListInfo row, View convertView) {
			
			View mainLayout = convertView.findViewById(R.id.view_touch_layout);
			
			TextView textView = (TextView) mainLayout.findViewById(R.id.note_list_title);
			TextView textViewReceiver = (TextView) mainLayout.findViewById(R.id.note_list_member);
			// Type "2" swaps the labels, so the title line shows the receiving number instead of
			// the sending number.
			if("2".equals(mFaxBox.getFaxType())) {
				// 전송함
				textViewReceiver.setText(getString(R.string.send_num2) + row.getSendNum());
				textView.setText(getString(R.string.recv_num4) + row.getRecvNum());
			}else {
				// 수신함/예약발송함/휴지통
				textViewReceiver.setText(getString(R.string.recv_num4) + row.getRecvNum());
				textView.setText(getString(R.string.send_num2) + row.getSendNum());
			}
			
			TextView dateTextView = (TextView) mainLayout.findViewById(R.id.note_list_date);
			dateTextView.setText(row.getFaxDate());
			
			View attachIcon = mainLayout.findViewById(R.id.note_list_file);
			attachIcon.setVisibility(View.GONE);// 계속 파일이 없음
			
			// Each drawn row gets a new listener bound to its own row object.
			mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoFaxView(row);
				}
			});
		}
	}
	
	/*** OnCreate *******************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// The box drives the title, the row labels, the request type and the footer bound. Only
		// onStart checks it for null.
		mFaxBox = intent.getParcelableExtra(EXTRA_FAX_BOX);
		super.setGWTitle(mFaxBox.getBoxName());
		
		super.setGWContent(R.layout.activity_sign_list);
		
		// 공통 예외 처리
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			// When the shared check returns true the method ends here, so the search bar and
			// footer are never set up.
			return;
		}
		
		// 검색창 리스너.
		GWSearchLayout searchLayout = (GWSearchLayout) findViewById(R.id.gw_search);
		searchLayout.clearFocus();
		searchLayout.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {
			
			@Override
			public void onGwSearchTextChanged(String text) {}
			
			@Override
			public void onGwSearch(String text) {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);	// keyboard hide
				searchFax(text);
			}
			
			@Override
			public void onGwDeleteClick() { }
			
			@Override
			public void onGwCancelClick() {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);	// keyboard hide
				// Cancel reruns the search with an empty keyword, which reloads page 1.
				searchFax("");
			}
		});
		
		// List init
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		// The footer is attached here in onCreate, before onHttpReceive sets any adapter.
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {	// more
			@Override
			public void onClick(View view) {
				moreFax();
			}
		});
		((ListView) findViewById(R.id.list)).addFooterView(mListMoreButton);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mFaxBox != null) {
			// A new request is built on every start, so returning to the activity loads page 1 of
			// the box again.
			mFaxListRequest = new GetFaxListRequest(this, sessionData, mFaxBox.getFaxType());
			findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);
			// PAGE_ROW_COUNT is both the page size asked for and the size below which a page
			// counts as the last one.
			mFaxListRequest.setPage(PAGE_ROW_COUNT, 1);
			MessagingController.getInstance(this).request(mFaxListRequest, getResponseHandler());
		}
	}

	private void moreFax() {
		findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);
		// Advances the page on the shared request. For example, after page 2 is shown, page 3 is
		// asked for with 15 rows.
		mFaxListRequest.setPage(PAGE_ROW_COUNT, mFaxListRequest.getPage()+1);
		MessagingController.getInstance(this).request(mFaxListRequest, getResponseHandler());
	}

	private void searchFax(String searchText) {
		findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);
		// The keyword stays on the request for later pages. The page resets to 1 so the results
		// replace the list.
		mFaxListRequest.setSearchKeyword(searchText);
		mFaxListRequest.setPage(PAGE_ROW_COUNT, 1);
		MessagingController.getInstance(this).request(mFaxListRequest, getResponseHandler());
	}
	
	@Override
	protected void onHttpReceive(String requestCode, Object baseModel) {
		// Hidden before the request code is checked, so any response ends the progress view.
		findViewById(R.id.sign_progresss).setVisibility(View.GONE);
		if ( "P038".equals(requestCode)) {
			GetFaxListResponse response = JSONUtils.toBeanObject(String.valueOf(baseModel), GetFaxListResponse.class);
			ListView listView = (ListView) findViewById(R.id.list);	// ListView
			
			if(response == null) {
				// A response that does not parse leaves the list as it was.
				return;
			}
			
			// An empty first page hides the whole list with its footer and shows the empty view.
			// An empty later page only hides the footer and keeps the loaded rows.
			if (response.getList() == null || response.getList().size() < 1) {
				if (mAdapter != null && mFaxListRequest.getPage() > 1) {
					mListMoreButton.setVisibility(View.GONE);
				} else {
					findViewById(R.id.sign_empty).setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.sign_empty).setVisibility(View.GONE);
				
				// The first non-empty page creates the adapter, and later pages reuse it.
				if (mAdapter == null) {
					mAdapter = new FaxListAdapter(FaxListActivity.this, R.layout.view_list_row_sign, response.getList());
					listView.setAdapter(mAdapter);
				} else {
					// Page 1 after a search or a restart clears the old rows before the new ones
					// are added.
					if(mFaxListRequest.getPage() == 1) {
						mAdapter.clear();
					}
					mAdapter.addAllItems(response.getList());
				}
				
				listView.setVisibility(View.VISIBLE);	// 팩스 목록
				// A page shorter than PAGE_ROW_COUNT hides the footer. Otherwise the total comes
				// from the FaxBoxInfo passed in, and it must parse as a long. Example: total 40 with
				// 30 rows loaded shows the footer; with 40 rows loaded it is hidden.
				moreViewVisible(mAdapter.getCount(), response.getList().size() < PAGE_ROW_COUNT ? mAdapter.getCount() : Long.parseLong(mFaxBox.getFaxCount()));
				
				// list
				mAdapter.notifyDataSetChanged();
			}
			
		}
	}

	/**
	 * The footer shows only while count is below allCount. For example, 15 of 40 shows it and 40
	 * of 40 hides it.
	 */
	private void moreViewVisible(long count, long allCount) {
		if(count >= allCount) {
			mListMoreButton.setVisibility(View.GONE);
		}else {
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void gotoFaxView(GetFaxListResponse.FaxListInfo row) {
		// The viewer receives the row plus the box name and type, and is matched by action and the
		// "alnelix/groupware" type.
		Intent intent = new Intent("com.alnelix.android.gw.action.FAX_VIEW");
		intent.putExtra("fax_data", row);
		intent.putExtra("fax_title", mFaxBox.getBoxName());
		intent.putExtra("fax_type", mFaxBox.getFaxType());
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}
	
}
