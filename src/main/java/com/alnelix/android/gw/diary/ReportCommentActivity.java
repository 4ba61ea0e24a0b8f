/*
 * Edits the comment of a report given by id, starting from any existing comment passed in the
 * intent. goConfirm sends the text with a ReportCommentSetRequest while a progress view is
 * visible. A successful reply returns the text to the caller as RESULT_OK and finishes. An error
 * hides the progress view and leaves the screen open.
 */
package com.alnelix.android.gw.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.KeyboardUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.ReportCommentSetRequest;

public class ReportCommentActivity extends CommonActivity {

	public static final String EXTRAS_REPORT_ID = "extra_reportid";
	public static final String EXTRAS_REPORT_COMMENT = "extra_comment";
	private String reportId;

	private View mProgress;
	private CommonRequest curRequestObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.report_comment);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.view_edittext);

		if (isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;

		mProgress = findViewById(R.id.view_progresss);
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRAS_REPORT_COMMENT)) {
			TextView v = (TextView) findViewById(R.id.edittext);
			v.setText(intent.getStringExtra(EXTRAS_REPORT_COMMENT));
		}
		reportId = intent.getStringExtra(EXTRAS_REPORT_ID);

	}

	/**
	 * Hides the soft keyboard and shows the progress view before sending the current text.
	 */
	public void goConfirm(View view) {
		KeyboardUtils.softKeyboardLuncher(this.getWindow(), false);
		mProgress.setVisibility(View.VISIBLE);
		TextView v = (TextView) findViewById(R.id.edittext);
		this.curRequestObject = new ReportCommentSetRequest(this, this.sessionData, reportId, v.getText().toString());
		MessagingController.getInstance(this).request(this.curRequestObject, getResponseHandler());
	}

	@Override
	protected void onHttpReceive(String requestCode, Object objResponse) {
		mProgress.setVisibility(View.GONE);
		TextView v = (TextView) findViewById(R.id.edittext);
		// The result reuses the launching intent, so its extras, including the report id, return
		// with the updated comment.
		Intent intent = getIntent();
		intent.putExtra(EXTRAS_REPORT_COMMENT, v.getText().toString());
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onHttpError(TmozErrorInfo errorCode) {
		// The screen stays open after an error, so the comment can be sent again.
		mProgress.setVisibility(View.GONE);
		super.onHttpError(errorCode);
	}

}
