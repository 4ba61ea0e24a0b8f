/*
 * Shows the final approval line of a submitted document as a fixed table. onCreate reads the
 * SignApprovalPerson list from the intent, pads it with empty entries to at least 15 rows, adds a
 * header row and hands the list to SignFinalPersonAdapter, which sorts it by line number once, in
 * its constructor. Each row prints the line number, role, position and name, date and state taken
 * from one person object. Nothing is requested from the server here, so onHttpReceive is empty.
 */
package com.alnelix.android.gw.sign;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.sign.data.SignApprovalPerson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * @className	: SignFinalListActivity.java
 * @description : 전자결재 - 상신상세 최종결재목록 화면 및  ClassName
 */
public class SignFinalListActivity extends CommonActivity {

	/**
	 * Key of the parcelable SignApprovalPerson list passed in by the caller.
	 */
	public static final String EXTRA_SIGN_FINALLIST_DATA = "sign_finallist_data";

	private SignFinalPersonAdapter mAdapter = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.sign_finallist_state);
		super.setGWContent(R.layout.activity_sign_final_list);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);

		// 에러 체크
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		List<SignApprovalPerson> data = null;
		if (getIntent() != null) {
			data = getIntent().getParcelableArrayListExtra(EXTRA_SIGN_FINALLIST_DATA);
		} else {
			data = new ArrayList<SignApprovalPerson>();
		}

		// 최소 15줄이 되도록 빈 행으로 채움
		if (15 > data.size()) {
			int padCount = 15 - data.size();
			for (int i = 0; i < padCount; i++) {
				data.add(new SignApprovalPerson());
			}
		}

		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.view_list_row_sign_header_finallist, null);

		ListView listView = (ListView) findViewById(R.id.list);

		listView.setBackgroundColor(Color.WHITE);

		listView.setSelector(R.color.transparent);
		// The header is added before setAdapter, which older Android versions require.
		listView.addHeaderView(headerView);

		mAdapter = new SignFinalPersonAdapter(this, R.layout.view_list_row_sign_finallist, data);

		listView.setAdapter(mAdapter);
	}

	@Override
	protected void onHttpReceive(String protocol, Object response) {
	}

	/**
	 * Redraws the rows each time the screen starts again; mAdapter is still null if onCreate
	 * stopped early.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @className	: SignFinalPersonAdapter.java
	 * @description : 결재선 Adapter
	 */
	private class SignFinalPersonAdapter extends ListArrayAdapter<SignApprovalPerson> {

		private Context mContext;

		public SignFinalPersonAdapter(Context context, int resource, List<SignApprovalPerson> objects) {
			super(context, resource, objects);

			mContext = context;

			// Sorting happens only here; items added later through addItem or addAllItems are not
			// re-sorted.
			sort();
		}

		@Override
		public void onDrawListView(int pos, SignApprovalPerson object, View convertView) {

			TextView lineText = (TextView) convertView.findViewById(R.id.sign_finallist_num);
			TextView typeText = (TextView) convertView.findViewById(R.id.sign_finallist_type);
			TextView nameText = (TextView) convertView.findViewById(R.id.sign_finallist_person);
			TextView dateText = (TextView) convertView.findViewById(R.id.sign_finallist_date);
			TextView stateText = (TextView) convertView.findViewById(R.id.sign_finallist_state);

			// Recycled views keep their old text, so all five fields are cleared first; a null
			// entry leaves the row blank.
			lineText.setText(null);
			typeText.setText(null);
			nameText.setText(null);
			dateText.setText(null);
			stateText.setText(null);

			if (object == null) {
				return;
			}

			int lineNo = object.getLineNo();

			// A negative line number leaves the number column empty.
			if (lineNo < 0) {
				lineText.setText(null);
			} else {
				lineText.setText(String.valueOf(lineNo));
			}

			typeText.setText(object.getViewRole(getContext()));

			String position = object.getPosition();
			String userName = object.getUserName();

			// Position and name are stacked: with both present the cell shows the position, a line
			// break, then the name; with one present it shows just that one; with neither it is
			// empty.
			StringBuffer buffer = new StringBuffer();

			if (position != null && position.length() > 0) {
				buffer.append(position);
			}

			if (userName != null && userName.length() > 0) {
				if (buffer.length() > 0) {
					buffer.append("\n");
				}

				buffer.append(userName);
			}

			nameText.setText(buffer.toString());

			dateText.setText(object.getViewDate(getContext()));

			stateText.setText(object.getViewState(getContext()));
		}

		@Override
		public boolean addItem(SignApprovalPerson object) {
			return super.addItem(object);
		}

		@Override
		public boolean addAllItems(List<SignApprovalPerson> objects) {
			return super.addAllItems(objects);
		}

		public void sort() {

			if (isEmpty()) {
				return;
			}

			// Null entries and negative line numbers count as Integer.MAX_VALUE, so they come
			// after numbered rows: line numbers 2, -1, 1 sort as 1, 2, -1. Equal keys compare as
			// 0.
			sort(new Comparator<SignApprovalPerson>() {
				@Override
				public int compare(SignApprovalPerson object1, SignApprovalPerson object2) {

					int no1 = Integer.MAX_VALUE;
					int no2 = Integer.MAX_VALUE;

					if (object1 != null && object1.getLineNo() >= 0) {
						no1 = object1.getLineNo();
					}

					if (object2 != null && object2.getLineNo() >= 0) {
						no2 = object2.getLineNo();
					}

					if (no1 > no2) {
						return 1;
					} else if (no1 < no2) {
						return -1;
					} else {
						return 0;
					}

				}
			});
		}
	}

}
