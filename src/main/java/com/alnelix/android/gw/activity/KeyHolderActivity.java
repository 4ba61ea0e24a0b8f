/*
 * Lists door holders fetched from the server and lets the user open one by tapping its row.
 * onCreate requests the list under tag "P093". Each row click sends an open command for that row's
 * terminal code under tag "P094", through the same requestData path that shows the progress bar.
 * Replies reach onHttpReceive keyed by tag: a list reply refills the adapter and switches between
 * the list and the empty view, while an open reply only reports failure. Errors hide the bar and
 * pick the view from what the adapter already holds. Closing slides the screen down.
 */
package com.alnelix.android.gw.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.DoorHolderCommandOpenRequest;
import com.alnelix.android.gw.http.protocol.DoorHolderListRequest;
import com.alnelix.android.gw.http.protocol.DoorHolderListResponse;
import com.alnelix.android.gw.http.protocol.DoorHolderListResponse.KeyListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyHolderActivity extends CommonActivity {

	private View mProgressBar = null;

	private View mListLayout = null;

	private View mEmptyView = null;

	private KeyHolderListAdapter mListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_holder);
		// A true result stops setup before any view is looked up or any request is sent.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;

		mProgressBar = findViewById(R.id.view_progresss);
		mListLayout = findViewById(R.id.view_list_layout);
		mEmptyView = findViewById(R.id.view_empty);
		// The adapter starts empty and is cleared and refilled on each list reply.
		mListAdapter = new KeyHolderListAdapter(KeyHolderActivity.this, R.layout.view_list_row_key_holder_list, new ArrayList<DoorHolderListResponse.KeyListData>());

		ListView listView = (ListView)mListLayout.findViewById(R.id.list);
		listView.setScrollbarFadingEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(mListAdapter);

		// 도어홀더 목록 조회 (P093)
		DoorHolderListRequest request = new DoorHolderListRequest(this, sessionData);
		requestData(request);
	}


	@Override
	public void finish() {
		super.finish();
		// Animation for closing
		this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
	}

	/**
	 * Every request shows the progress bar, and both the receive and error callbacks hide it
	 * again.
	 */
	private void requestData(CommonRequest requestData) {
		mProgressBar.setVisibility(View.VISIBLE);
		MessagingController.getInstance(this).request(requestData, getResponseHandler());
	}

	@Override
	protected void onHttpReceive(String tag, Object result) {
		// The bar is hidden first for every tag, including ones not handled below.
		mProgressBar.setVisibility(View.GONE);

		if ("P093".equals(tag)) {
			// 도어홀더 목록 조회 (P093)
			DoorHolderListResponse uiData = JSONUtils.toBeanObject(String.valueOf(result), DoorHolderListResponse.class);

			// Clearing before adding keeps a repeated list reply from duplicating rows.
			if (mListAdapter != null)
				mListAdapter.clear();

			if (result == null) { // 데이터 없음
				mListLayout.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				return;
			} else {
				mListLayout.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			}

			// A reply with an empty list passes the null check above, so the isEmpty check below
			// still switches to the empty view.
			mListAdapter.addAllItems(uiData.getList());
			if (mListAdapter.isEmpty()) {
				mListLayout.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}

			mListAdapter.notifyDataSetChanged();
		} else if ("P094".equals(tag)) {
			// 도어홀더 문열기
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(result.toString());
				String nResult = jsonObject.getString("Result");
				// Only Result "1" counts as opened; anything else shows a toast. A malformed reply
				// is logged and also shows the toast.
				if (!("1".equals(nResult))) {
					Toast.makeText(this, getString(R.string.error_open_door), Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.error_open_door), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onHttpError(TmozErrorInfo error) {
		mProgressBar.setVisibility(View.GONE);
		// The existing rows decide the view, so a failed refresh after a successful load keeps
		// showing the old list.
		if (mListAdapter.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mListLayout.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
		}

		super.onHttpError(error);
	}


	/**
	 * 도어홀더 목록 Adapter
	 */
	class KeyHolderListAdapter extends ListArrayAdapter<KeyListData> {
		/**
		 * Held so the click handler can build its request with this context.
		 */
		private Context context;

		public KeyHolderListAdapter(Context context, int layoutResource, List<KeyListData> objects) {
			super(context, layoutResource, objects);
			this.context = context;
		}

		@Override
		public void onDrawListView(int position, final KeyListData item, View convertView) {
			View touchLayout = convertView.findViewById(R.id.view_touch_layout);

			TextView txtKeyHolderName = (TextView) touchLayout.findViewById(R.id.key_holder_name);
			TextView txtKeyHolderRemark = (TextView) touchLayout.findViewById(R.id.key_holder_remark);

			// Rows are recycled, so the old listener and text are cleared first; a null item
			// leaves a blank row that does nothing when tapped.
			touchLayout.setOnClickListener(null);
			txtKeyHolderName.setText(null);
			txtKeyHolderRemark.setText(null);

			if (item == null) return;
			txtKeyHolderName.setText(item.getNmTerminal());
			txtKeyHolderRemark.setText(item.getRemark());

			touchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// sessionData is the outer activity's field; the item's terminal code picks
					// the door to open.
					DoorHolderCommandOpenRequest request = new DoorHolderCommandOpenRequest(context, sessionData, item.getCdTerminal());
					requestData(request);
				}
			});
		}
	}
}
