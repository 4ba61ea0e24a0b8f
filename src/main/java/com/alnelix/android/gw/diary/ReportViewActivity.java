/*
 * Shows one report fetched from the server, choosing the title and the daily or free-form layout
 * from the box type and report type in the launching intent. onCreate builds the detail request,
 * onStart sends it once, and onHttpReceive fills mReportData and the views from the reply. The
 * recipient can add or edit an opinion on a separate comment screen, and its result redraws the
 * views. The sender can delete an unread report, which returns RESULT_OK with EXTRA_DELETE set to
 * the caller.
 */
package com.alnelix.android.gw.diary;

import com.alnelix.android.gw.diary.data.ReportListInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.diary.data.ReportDetail;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.ReportContentSetRequest;
import com.alnelix.android.gw.http.protocol.ReportDetailRequest;
import com.alnelix.android.gw.http.protocol.ReportDetailResponse;

public class ReportViewActivity extends CommonActivity {

	public static final String		EXTRAS_REPORT_ID	= "extra_report_id";
	public static final String		EXTRA_DELETE  		= "extra_delete";
	public static final String		EXTRA_REPORTBOX_TYPE				= "extra_boxtype";
	public static final String		EXTRA_REPORT_TYPE						= "extra_type";

	/** 받은보고 */
	public static final int			REPORT_REV			= 2;

	/** 참조보고 */
	public static final int			REPORT_REF			= 3;

	/**
	 * Box type for sent reports, the only type for which onHttpReceive can show the delete button.
	 */
	public static final int 		REPORT_SEND = 1;
	public static final int 		REPORT_SAVE = 4;

	// status
	private	boolean					bCreated = false;


	/**
	 * Request waiting to be sent: set in onCreate, replaced by the delete request, and cleared
	 * after every response.
	 */
	private CommonRequest	curRequestObject;

	private ReportDetail			mReportData;

	/** 현재보고함의 타입 */
	private	int					mViewType;
	/** 현재보고내용의 타입 */
	private	int					mReportType;

	@Override
	 protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_report_view);

		// When the base validation returns true, setup stops here and no request is built.
		if ( isValidationBasicData("com.alnelix.android.gw.action.HOME") ) return;

		// Box type defaults to REPORT_REV and is sent as text, so a box type of 2 goes out as "2".
		mViewType = getIntent().getIntExtra(EXTRA_REPORTBOX_TYPE, REPORT_REV);
		mReportType = getIntent().getIntExtra(EXTRA_REPORT_TYPE, ReportListInfo.REPORT_TYPE_DAILY);
		String reportId = getIntent().getStringExtra(EXTRAS_REPORT_ID);
		curRequestObject = new ReportDetailRequest(this, sessionData, Integer.toString(mViewType), reportId);
		initialize();
	}

	@Override
	protected void onStart(){
		super.onStart();
		// onStart also runs after returning from the comment or person screens; the flag keeps the
		// detail from being requested and redrawn again each time.
		if(!bCreated){
			MessagingController.getInstance(ReportViewActivity.this).request(curRequestObject, getResponseHandler());
			bCreated = true;
		}
	}

	private void initialize(){
		// init
		findViewById(R.id.delete).setVisibility(View.GONE);

		// There is no default branch, so an unknown box type keeps whatever title the base class
		// set.
		switch ( mViewType ) {
		case REPORT_SEND:
			super.setGWTitle(R.string.report_send);
			break;
		case REPORT_REV:
			super.setGWTitle(R.string.report_recv);
			break;
		case REPORT_REF:
			super.setGWTitle(R.string.report_refer);
			break;
		}

		// layout
		if ( ReportListInfo.REPORT_TYPE_DAILY == mReportType ) {
			findViewById(R.id.report_day).setVisibility(View.VISIBLE);
			findViewById(R.id.report_any).setVisibility(View.GONE);

		} else {
			findViewById(R.id.report_day).setVisibility(View.GONE);
			findViewById(R.id.report_any).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Needs mReportData to be loaded, so it is reached only from the detail reply or a returned
	 * opinion.
	 */
	private void setCommonViews() {
		((TextView) findViewById(R.id.tv_recipt_date)).setText(mReportData.getItem1());
		((TextView) findViewById(R.id.tv_recipt_person)).setText(mReportData.getItem2());
		((TextView) findViewById(R.id.tv_recipt_position)).setText(mReportData.getItem3());
		((TextView) findViewById(R.id.tv_subject)).setText(mReportData.getSubject());
		((TextView) findViewById(R.id.tv_report_specific)).setText(mReportData.getSpecificReport());

		Button opinionBtn = (Button) findViewById(R.id.opinion);
		// With an existing opinion the comment block is shown and the button reads as modify;
		// without one the block is hidden and the button reads as insert.
		if (mReportData.hasReportComment()) {
			findViewById(R.id.report_comment_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_comment_name)).setText(R.string.report_opinion);
			((TextView) findViewById(R.id.tv_comment_text)).setText(mReportData.getReportComment());
			opinionBtn.setText(R.string.btn_comment_modify);
			opinionBtn.setVisibility(View.VISIBLE);
		} else {
			opinionBtn.setText(R.string.btn_comment_insert);
			opinionBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.report_comment_layout).setVisibility(View.GONE);
		}

		// 받은보고일 때만 의견버튼이 보여짐.
		switch (mViewType) {
		case REPORT_SEND:
			opinionBtn.setVisibility(View.GONE);
			// break; 없음.
		case REPORT_REF:
			opinionBtn.setVisibility(View.GONE);
			break;
		case REPORT_REV:
			opinionBtn.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setDailyReportViews() {
		setCommonViews();

		((TextView) findViewById(R.id.tv_main_schedule)).setText(mReportData.getMainSchedule());
		((TextView) findViewById(R.id.tv_business)).setText(mReportData.getMainBusiness());
		((TextView) findViewById(R.id.tv_old_business)).setText(mReportData.getOldBusiness());
	}

	private void setAnyReportViews() {
		
		setCommonViews();
		
		((TextView) findViewById(R.id.tv_report_text)).setText(mReportData.getReportText());
	}

	public void onDeleteClick( View view ) {
		ReportContentSetRequest request = new ReportContentSetRequest(this, sessionData, ReportContentSetRequest.REQUST_STATE.DELETE);
		request.setReportData(mReportData);

		// The reply to this request arrives as "P030" in onHttpReceive, which closes the screen.
		MessagingController.getInstance(ReportViewActivity.this).request(request, getResponseHandler());
		curRequestObject = request;
	}

	public	void	onInsertOpinionClick(View view) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.REPORT_COMMENT");
		intent.setType("alnelix/groupware");

		// put report id
		intent.putExtra("extra_reportid", mReportData.getReportId());

		// put existing comment
		if (mReportData.hasReportComment()) {
			intent.putExtra("extra_comment", mReportData.getReportComment());
		}
		// The button's view id is the request code, so onActivityResult can match it against
		// R.id.opinion.
		startActivityForResult(intent, view.getId());
	}

	public	void	onSearchPersonClick(View view) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT");
		intent.setType("alnelix/groupware");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, such as 1 from onSearchPersonClick, go to the base class.
		if ( requestCode == R.id.opinion ) {
			if ( RESULT_OK == resultCode ) {
				String comment = data.getStringExtra("extra_comment");
				// The returned comment replaces the stored one, and the whole view set is redrawn
				// so the comment block and button label follow it.
				mReportData.setReportComment(comment);
				if ( ReportListInfo.REPORT_TYPE_DAILY == mReportType ) {
					setDailyReportViews();
				} else {
					setAnyReportViews();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onHttpReceive(String command, Object resultObject){
		if( "P029".equals(command) ){
			ReportDetailResponse response = JSONUtils.toBeanObject(resultObject.toString(), ReportDetailResponse.class);
			mReportData = response.getReportDetailData();
			// For sent reports, delete and the top menu are offered only while the report is
			// unread; referred reports never show the top menu, and received ones keep the layout
			// default.
			if (mViewType == REPORT_SEND) {
				final View btn = findViewById(R.id.delete);
				final View topMenu = findViewById(R.id.report_view_top_menu);

				if (mReportData.isRead()) {
					btn.setVisibility(View.GONE);
					topMenu.setVisibility(View.GONE);
				} else {
					btn.setVisibility(View.VISIBLE);
					topMenu.setVisibility(View.VISIBLE);
				}
			} else if (mViewType == REPORT_REF) {
				findViewById(R.id.report_view_top_menu).setVisibility(View.GONE);
			}

			if ( ReportListInfo.REPORT_TYPE_DAILY == mReportType ) {
				setDailyReportViews();
			} else {
				setAnyReportViews();
			}
		}else if( "P030".equals(command)){
			Intent intent = getIntent();
			// The launching intent is returned with the delete flag so the caller can drop the
			// report from its list.
			intent.putExtra(EXTRA_DELETE, true);
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
		// Cleared for every command, including ones not matched above.
		curRequestObject = null;
	}

	 @Override
	protected	void	onHttpError( TmozErrorInfo errorInfo ) {
		super.onHttpError(errorInfo);
	}
}
