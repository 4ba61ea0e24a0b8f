/*
 * Lets the user pick between a daily and a spot report: each of two rows puts the chosen
 * ReportListInfo type under EXTRA_REPORT_SELECT in the launching intent, returns it with
 * RESULT_OK, and finishes.
 */
package com.alnelix.android.gw.diary;

import com.alnelix.android.gw.diary.data.ReportListInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;

public class ReportSelectReportKindActivity extends CommonActivity  {


	public static final String EXTRA_REPORT_SELECT = "extra_report_select";

	public static final int REPORT_REV = 2;
	public static final int REPORT_SEND = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.report_type);
		super.setGWContent(R.layout.activity_report_kind_select);

		// When this check returns true, neither choice row is set up.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		// The layout's write_message row is set up as the daily choice and rev_massage_box as the
		// spot choice.
		settingMessageListRow(R.id.write_message, getString(R.string.report_sort_daily)).
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The launching intent is returned as the result, so the caller gets back its own
				// extras along with the selection.
				Intent intent = getIntent();
				intent.putExtra(EXTRA_REPORT_SELECT, ReportListInfo.REPORT_TYPE_DAILY);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		settingMessageListRow(R.id.rev_massage_box, getString(R.string.report_sort_spot)).
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = getIntent();
				// 특이 보고 선택
				intent.putExtra(EXTRA_REPORT_SELECT, ReportListInfo.REPORT_TYPE_SPOT);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Returns null for a negative id, a null title or a view that cannot be found. Otherwise it
	 * hides the icon and the count, sets the title, marks the row selected, and returns its
	 * main_layout child as the click target.
	 */
	private View settingMessageListRow(int id, String title) {
		if (id < 0 || title == null) {
			return null;
		}

		View rootView = findViewById(id);
		if (rootView == null) {
			return null;
		}

        ImageView mainIcon = (ImageView) rootView.findViewById(R.id.main_icon);	// 아이콘
        mainIcon.setVisibility(View.GONE);

        TextView mainTitle = (TextView) rootView.findViewById(R.id.main_title);	// 텍스트
        mainTitle.setText(title);

        TextView mainNumber = (TextView) rootView.findViewById(R.id.main_number);	// 카운트
        mainNumber.setVisibility(View.GONE);

        rootView.setSelected(true);
        return rootView.findViewById(R.id.main_layout);
	}

	@Override
	protected void onHttpReceive(String requestCode, Object requestResult) {
	}
}
