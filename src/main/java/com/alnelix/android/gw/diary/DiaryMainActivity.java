/*
 * Hosts the diary screen: a title bar, two tabs that hold the list and calendar activities, a
 * popup to pick which diary type to show, and an optional report menu. initTabInfo registers both
 * tab intents under tags that also name the indicator views. onCreate then hands the indicator and
 * content frame to the group controller and checks the calendar tab. The chosen type lives in
 * mDiaryRequestType, and child tabs read it through getDiaryType. A change is pushed to the
 * current tab through its onTapRefreshListener with KEY_BUNDLE_CHANGE_DIARYTYPE set.
 */
package com.alnelix.android.gw.diary;

import com.alnelix.android.gw.diary.data.ReportListInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.GroupLinearLayout;
import com.ixriren.android.common.view.activity.ActivityGroupController;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.dialog.SelectMenuItem;
import com.alnelix.android.gw.dialog.SelectMenuPopup;
import com.alnelix.android.gw.diary.data.DiaryRequestType;
import com.alnelix.android.gw.view.GwTitleLayout;

/**
 * 일정관리 메인 화면 (일정관리 목록 및 달력)
 */
public class DiaryMainActivity extends ActivityGroupController {

	/**
	 * Tags shared by addActivitySpec, setCheckViewWithTag and findViewWithTag; a tab's spec and
	 * its indicator view are matched by this string.
	 */
	private final String TOP_MENU_LIST = "1";
	private final String TOP_MENU_CAL = "2";

	GroupLinearLayout mIndicator;

	FrameLayout mContentView;

	private DiaryRequestType mDiaryRequestType = DiaryRequestType.ALL;

	Handler handle = new Handler();

	public static final String KEY_BUNDLE_REFRESH = "bundle_refresh";
	/**
	 * Bundle key the type popup sets to true; DiaryListViewActivity reloads when it sees it.
	 */
	public static final String KEY_BUNDLE_CHANGE_DIARYTYPE = "bundle_change_diarytype";

	/** 보고서 종류 선택 (ReportSelectReportKindActivity) */
	private static final int REQUEST_REPORT_KIND = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// content view 설정.
		setContentView(R.layout.activity_diary_main);

		GwTitleLayout gwTitleLayout = (GwTitleLayout) findViewById(R.id.gw_title);
		gwTitleLayout.setTitleText(getString(R.string.diary_main));
		// Each call shows only the named button in its title area and hides the rest.
		setGWTitleLeftButton(R.id.btn_title_left_back);
		setGWTitleRightButton(R.id.btn_title_right_add);

		// 탭 설정.
		mIndicator = (GroupLinearLayout) findViewById(R.id.diary_top_menu);
		findViewById(R.id.btn_diary_select).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lists the four diary types, marking the one now chosen as checked.
				SelectMenuPopup menuPopup = new SelectMenuPopup(v);
				menuPopup.setHeightWrapContent(true);
				menuPopup.addActionItem(new SelectMenuItem(DiaryRequestType.PRIVATE.getValue(), getString(R.string.diary_type_private),
						DiaryRequestType.PRIVATE.equals(mDiaryRequestType)));
				menuPopup.addActionItem(new SelectMenuItem(DiaryRequestType.PART.getValue(), getString(R.string.diary_type_part), DiaryRequestType.PART
						.equals(mDiaryRequestType)));
				menuPopup.addActionItem(new SelectMenuItem(DiaryRequestType.PUBLIC.getValue(), getString(R.string.diary_type_public), DiaryRequestType.PUBLIC
						.equals(mDiaryRequestType)));
				menuPopup.addActionItem(new SelectMenuItem(DiaryRequestType.ALL.getValue(), getString(R.string.diary_type_all), DiaryRequestType.ALL
						.equals(mDiaryRequestType)));
				menuPopup.setListener(new SelectMenuPopup.OnSelectMenuPopupListener() {

					@Override
					public void onSelectMenuChecked(SelectMenuItem menuItem) {

						// Matches the picked item's id against each type. If none matches, the
						// type stays as it was, but the labels are still refreshed and the tab is
						// still told to reload.
						if (DiaryRequestType.PRIVATE.equals(menuItem.getId())) {
							mDiaryRequestType = DiaryRequestType.PRIVATE;
						} else if (DiaryRequestType.PART.equals(menuItem.getId())) {
							mDiaryRequestType = DiaryRequestType.PART;
						} else if (DiaryRequestType.PUBLIC.equals(menuItem.getId())) {
							mDiaryRequestType = DiaryRequestType.PUBLIC;
						} else if (DiaryRequestType.ALL.equals(menuItem.getId())) {
							mDiaryRequestType = DiaryRequestType.ALL;
						}
						refreshIndicator();
						Bundle param = new Bundle();
						param.putBoolean(KEY_BUNDLE_CHANGE_DIARYTYPE, true);
						// Only the tab now showing is told of the change; it must read
						// getDiaryType again itself.
						getCurrentSpec().getTapListener().onTapRefreshListener(param);
					}
				});
				menuPopup.show();
			}
		});
		// 보고: the report boxes and report writing, where the company has the Report function
		View report = findViewById(R.id.btn_report_select);
		// The report button is shown only when the report menu function is enabled; its listener
		// is set either way.
		report.setVisibility(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_REPORT) ? View.VISIBLE : View.GONE);
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectMenuPopup menuPopup = new SelectMenuPopup(v);
				menuPopup.setHeightWrapContent(true);
				menuPopup.addActionItem(new SelectMenuItem(ActionConfig.ACTION_REPORT_LIST_RECEIVED, getString(R.string.report_recv)));
				menuPopup.addActionItem(new SelectMenuItem(ActionConfig.ACTION_REPORT_LIST_SEND, getString(R.string.report_send)));
				menuPopup.addActionItem(new SelectMenuItem(ActionConfig.ACTION_REPORT_LIST_REFERENCE, getString(R.string.report_refer)));
				menuPopup.addActionItem(new SelectMenuItem(ActionConfig.ACTION_REPORT_LIST_SAVED, getString(R.string.report_save)));
				menuPopup.addActionItem(new SelectMenuItem(ActionConfig.ACTION_REPORT_SELECT_KIND, getString(R.string.report_write)));
				menuPopup.setListener(new SelectMenuPopup.OnSelectMenuPopupListener() {

					@Override
					public void onSelectMenuChecked(SelectMenuItem menuItem) {
						// each item's id is the action it opens; writing asks for the kind first
						Intent intent = IntentBuilder.gotoAction(true, menuItem.getId());
						intent.setType("alnelix/groupware");
						// Writing a report first opens the kind picker for a result, handled in
						// onActivityResult; the other four items open their lists directly.
						if (ActionConfig.ACTION_REPORT_SELECT_KIND.equals(menuItem.getId())) {
							startActivityForResult(intent, REQUEST_REPORT_KIND);
						} else {
							startActivity(intent);
						}
					}
				});
				menuPopup.show();
			}
		});
		mContentView = (FrameLayout) findViewById(R.id.tabcontent);
		initTabInfo();

		// initTabInfo runs first, so both specs exist when the indicator and content frame are
		// attached.
		super.setIndicator(mIndicator);
		super.setContent(mContentView);

		// Shows the tab frame and hides the progress overlay.
		showProgressLayoutVisible(false);

		// The calendar tab is checked as the opening tab.
		mIndicator.setCheckViewWithTag(TOP_MENU_CAL);
		refreshIndicator();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the kind picker returns OK with data, opens the write screen with the chosen kind,
		// or with the daily type when the picker left that extra out.
		if (requestCode == REQUEST_REPORT_KIND && resultCode == RESULT_OK && data != null) {
			Intent intent = IntentBuilder.gotoAction(true, ActionConfig.ACTION_REPORT_WRITE);
			intent.setType("alnelix/groupware");
			intent.putExtra(ReportWriteActivity.EXTRA_REPORT_TYPE, data.getIntExtra(ReportSelectReportKindActivity.EXTRA_REPORT_SELECT, ReportListInfo.REPORT_TYPE_DAILY));
			startActivity(intent);
		}
	}

	/**
	 * Public with a View argument so it can serve as a layout click handler; opens the diary write
	 * screen.
	 */
	public void goAdd(View v) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.DIARY_WRITE");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	private void initTabInfo() {
		Intent intentAction = null;
		intentAction = new Intent("com.alnelix.android.gw.action.DIARY_LIST");
		// CLEAR_TOP with SINGLE_TOP lets Android reuse a running instance of the tab activity
		// instead of stacking a new one.
		intentAction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intentAction.setType("alnelix/groupware");
		String tag = TOP_MENU_LIST;
		addActivitySpec(tag, intentAction);

		intentAction = new Intent("com.alnelix.android.gw.action.DIARY_CAL");
		intentAction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intentAction.setType("alnelix/groupware");
		tag = TOP_MENU_CAL;
		addActivitySpec(tag, intentAction);
	}

	private void refreshIndicator() {

		final String selectedTypeLabel;
		// Picks the label for the chosen type, or an empty one for any other value; both tab
		// titles become "tab name:label".
		if (mDiaryRequestType.equals(DiaryRequestType.ALL)) {
			selectedTypeLabel = getString(R.string.diary_all);
		} else if (mDiaryRequestType.equals(DiaryRequestType.PUBLIC)) {
			selectedTypeLabel = getString(R.string.diary_public);
		} else if (mDiaryRequestType.equals(DiaryRequestType.PART)) {
			selectedTypeLabel = getString(R.string.diary_part);
		} else if (mDiaryRequestType.equals(DiaryRequestType.PRIVATE)) {
			selectedTypeLabel = getString(R.string.diary_private);
		} else {
			selectedTypeLabel = "";
		}

		TextView tvListUserType = (TextView) mIndicator.findViewWithTag(TOP_MENU_LIST);
		tvListUserType.setText(String.format("%s:%s", getString(R.string.btn_diary_list), selectedTypeLabel));
		TextView tvCalUserType = (TextView) mIndicator.findViewWithTag(TOP_MENU_CAL);
		tvCalUserType.setText(String.format("%s:%s", getString(R.string.btn_diary_cal), selectedTypeLabel));
	}

	private void setGWTitleLeftButton(int viewId) {

		// Shows the child whose id equals viewId and hides every other child; if no child matches,
		// the whole area is left empty.
		ViewGroup v = (ViewGroup) findViewById(R.id.layout_title_left);
		int childCount = v.getChildCount();

		for (int i = 0; i < childCount; i++) {
			if (v.getChildAt(i).getId() == viewId) {
				v.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				v.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	private void setGWTitleRightButton(int viewId) {

		// Same rule as the left-hand version, applied to the right title area.
		ViewGroup v = (ViewGroup) findViewById(R.id.layout_title_right);
		int childCount = v.getChildCount();

		for (int i = 0; i < childCount; i++) {
			if (v.getChildAt(i).getId() == viewId) {
				v.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				v.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	private void showProgressLayoutVisible(boolean visible) {
		View tabcontent = findViewById(R.id.tabcontent);
		View progressLayout = findViewById(R.id.progress_layout);

		// Visible swaps the tab frame for the progress overlay with its background; hidden
		// reverses that and drops the background.
		if (visible) {
			tabcontent.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			progressLayout.setBackgroundResource(R.drawable.bg_480_689_40);
		} else {
			tabcontent.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			progressLayout.setBackgroundDrawable(null);
		}
	}

	public void goBack(View v) {
		onBackPressed();
	}

	/**
	 * Opens the home screen, taking a View so it can serve as a click handler.
	 */
	public void goHome(View v) {
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/**
	 * Read by child tabs, such as DiaryListViewActivity when it builds its request; it starts as
	 * ALL.
	 */
	public DiaryRequestType getDiaryType() {
		return mDiaryRequestType;
	}

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

}
