/*
 * Composes a daily or free-form report, either new or reopened from a saved report on the server,
 * and then sends or saves it. onCreate either sets the report kind and lays out the form, or
 * requests the saved report and fills the form when the "P029" reply arrives. Field texts, the
 * recipient, referrers and the date come from other screens or a date picker and are written into
 * mReportData in onActivityResult or the date listener. Between onPause and onStart the unfinished
 * report is kept as JSON in GroupwarePreferences under this class's simple name, unless the screen
 * finished through customFinish. Sending or saving posts a ReportContentSetRequest, and its "P030"
 * reply closes the screen with RESULT_OK.
 */
package com.alnelix.android.gw.diary;

import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.diary.data.ReportListInfo;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.diary.data.ReportDetail;
import com.alnelix.android.gw.http.protocol.ReportContentSetRequest;
import com.alnelix.android.gw.http.protocol.ReportDetailRequest;
import com.alnelix.android.gw.http.protocol.ReportDetailResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportWriteActivity extends CommonActivity {

	public static final String		EXTRA_REPORT_TYPE		= "extra_type";
	/**
	 * Request codes for the recipient and referrer pickers; other results use the edited field's
	 * view id as their code.
	 */
	private static final int 		REQUEST_PERSON = 1;
	private static final int 		REQUEST_PERSON_REFER = 2;
	/**
	 * Pattern used both to show the report date and to parse it back in onDateClick.
	 */
	public static final String          DATEFORMAT   = "yyyy.MM.dd"; 
	
	// status
	private	ReportDetail	mReportData;
	/**
	 * Set once a saved report is loaded, so a later send updates it instead of adding a new one.
	 */
	private boolean         mIsSavedReport   = false;
	/**
	 * Set only by customFinish; onPause then discards the stored draft instead of saving it.
	 */
	private	boolean				mIsNomalFinish	= false;
	/**
	 * Makes onStart restore the stored draft only once per creation, so later onStart calls do not
	 * overwrite edits made since.
	 */
	private	boolean				bCreated = false;
	
	@Override
	 protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.report_write);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);
		super.setGWContent(R.layout.activity_report_write);

		if ( isValidationBasicData("com.alnelix.android.gw.action.HOME") ) return;

		mReportData = new ReportDetail();
		
		String action = getIntent().getAction();
		if ("com.alnelix.android.gw.action.REPORT_WRITE".equals(action)) {
			// A new report takes its kind from the intent, defaulting to daily.
			mReportData.setReportKind(getIntent().getIntExtra(EXTRA_REPORT_TYPE, ReportListInfo.REPORT_TYPE_DAILY));
			initialize();
		} else if ("com.alnelix.android.gw.action.REPORT_SAVED".equals(action)) {
			final String reportId = getIntent().getStringExtra(ReportViewActivity.EXTRAS_REPORT_ID);
			// The saved report is read as the SAVED kind; the form is filled when the reply
			// arrives, and the progress dialog shown below is removed there or in onHttpError.
			MessagingController.getInstance(this).request(new ReportDetailRequest(this, sessionData, 
					ReportDetailRequest.REPORT_KIND.SAVED.toString(), reportId), getResponseHandler());

			Bundle args = new Bundle();
			args.putString("msg", getString(R.string.message_report_reading));
			showDialog(DIALOG_PROGRESS, args);
		}
		bCreated = false;
	}

	/**
	 * Rebuilds the header fields from mReportData; it runs again after each recipient change,
	 * draft restore or saved-report load.
	 */
	private void initialize() {
		// UI
		if ( mReportData.getReportRecipient() != null ) {
			((TextView) findViewById(R.id.tv_recipt_person_w)).setText(mReportData.getReportRecipient().getName());
		} 
		
		if (mReportData.getReportReferList() != null) {
			StringBuilder sb = new StringBuilder();
			// Referrer names are joined with commas and no spaces, so two names A and B show as
			// "A,B".
			for (Iterator<NotePerson> iter = mReportData.getReportReferList().iterator(); iter.hasNext();) {
				sb.append(iter.next().getName());
				if (iter.hasNext()) sb.append(",");
			}
			((TextView) findViewById(R.id.tv_refer_person_w)).setText(sb.toString());
		}
		
		// The stored date is in epoch milliseconds and is rendered with DATEFORMAT.
		long time = mReportData.getReportDate();
	    String dateString = DateFormat.format(DATEFORMAT, new Date(time)).toString();
		((TextView) findViewById(R.id.tv_send_date)).setText(dateString);
			
		reportTypeUiChange();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
		// A draft exists only if onPause stored one; restoring it also redraws the header and
		// every text field.
		String tmp = pref.getTempWriteContent(getClass().getSimpleName());
		if(tmp != null) {
			try {
				if (mReportData == null) {
					mReportData = new ReportDetail();
				}
				if (!bCreated) {
					mReportData.setDatas(new JSONObject(tmp));
					bCreated = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initialize();
			applyFormDatas();
		}
		// The draft is cleared on every start, so it lasts only until the next onPause writes it
		// again.
		pref.resetTempWriteContent();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
		// Any exit that did not go through customFinish, such as another screen coming on top,
		// stores the report JSON so onStart can restore it.
		if(!mIsNomalFinish){
			String json = mReportData.getJSONdata().toString();
			if(json == null || json.length() == 0 ){
				pref.resetTempWriteContent();
			}else{
				pref.setTempWriteContent(getClass().getSimpleName(), mReportData.getJSONdata().toString());
			}			
		}else{
			pref.resetTempWriteContent();
		}
	}
	
	private	void	customFinish(){
		mIsNomalFinish = true;
		finish();
	}

	private void reportTypeUiChange() {
		// Switches the title and the visible field group between daily and free-form by report
		// kind.
		if ( ReportListInfo.REPORT_TYPE_DAILY == mReportData.getReportKind() ) {
			super.setGWTitle(R.string.report_daily_txt);

			findViewById(R.id.report_day).setVisibility(View.VISIBLE);
			findViewById(R.id.report_any).setVisibility(View.GONE);
		} else {
			super.setGWTitle(R.string.report_spot_txt);

			findViewById(R.id.report_day).setVisibility(View.GONE);
			findViewById(R.id.report_any).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies every text field from mReportData, including those in the hidden layout group.
	 */
	private void applyFormDatas() {
		String dateString = DateFormat.format(DATEFORMAT, new Date(mReportData.getReportDate())).toString();
		((TextView) findViewById(R.id.tv_send_date)).setText(dateString);

		((TextView) findViewById(R.id.tv_subject)).setText(mReportData.getSubject());
		((TextView) findViewById(R.id.tv_main_schedule)).setText(mReportData.getMainSchedule());
		((TextView) findViewById(R.id.tv_business)).setText(mReportData.getMainBusiness());
		((TextView) findViewById(R.id.tv_old_business)).setText(mReportData.getOldBusiness());
		((TextView) findViewById(R.id.tv_report_text)).setText(mReportData.getReportText());
		((TextView) findViewById(R.id.tv_report_specific)).setText(mReportData.getSpecificReport());
	}

	public	void	onSearchPersonClick(View view) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE");
		// The recipient picker runs in single-select mode, and only the first returned person is
		// used.
		intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
		intent.setType("alnelix/groupware");
		startActivityForResult(intent, REQUEST_PERSON);
	}
	
	public	void	onSearchRefPersonClick(View view) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE");
		intent.setType("alnelix/groupware");
		
		// Current referrers are passed in so the picker can start with them selected.
		if (mReportData.getReportReferList() != null) {
			ArrayList<NotePerson> list = new ArrayList<NotePerson>();
			list.addAll(mReportData.getReportReferList());
			intent.putParcelableArrayListExtra("receiver_note", list);
		}
		startActivityForResult(intent, REQUEST_PERSON_REFER);
	}

	public	void	onDateClick( View view ) {
		final TextView tvDate = (TextView)findViewById(R.id.tv_send_date);
		String dateStr = tvDate.getText().toString();

		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker and Calendar both count months from zero, so March arrives as 2 and
				// is set unchanged; Calendar.getInstance keeps the current time of day.
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				mReportData.setReportDate(c.getTimeInMillis());

				tvDate.setText(DateFormat.format(DATEFORMAT, c).toString());
			}
		};
		// The shown date is parsed back; if parsing fails, the picker opens on the current date.
		Calendar cal = getCalendar(DATEFORMAT,dateStr);
		if (cal == null) {
			cal = Calendar.getInstance();
		}
		int year = cal.get(Calendar.YEAR);

		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		new DatePickerDialog(this, dateSetListener, year, month, day).show();
	}
	
	/**
	 * Returns null for an empty pattern or text, or for text the pattern cannot parse, so callers
	 * must supply a fallback.
	 */
	public Calendar getCalendar(String formatString, String dateString){
		if(formatString == null || formatString.length() == 0){
			return null;
		}
		if(dateString == null || dateString.length() == 0){
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(formatString);
		Date date = null;
		
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}catch(NullPointerException e){
			e.printStackTrace();
			return null;
		}
		if(date == null){
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		return cal;
	}

	/**
	 * Opens the wide editor for the tapped field with its label and current text; the view id
	 * doubles as the request code so onActivityResult knows which field the returned text belongs
	 * to.
	 */
	public	void	onEditPerform(View view) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WIDE_WRITE");
		intent.setType("alnelix/groupware");

		String subjectText = null;
		String contentText = null;
		switch (view.getId()) {
		case R.id.layout_subject:
			subjectText = getString(R.string.subject);
			contentText = ((TextView) findViewById(R.id.tv_subject)).getText().toString();
			break;
		case R.id.layout_schedule:
			subjectText = getString(R.string.main_schedule);
			contentText = ((TextView) findViewById(R.id.tv_main_schedule)).getText().toString();
			break;
		case R.id.layout_main_business:
			subjectText = getString(R.string.main_business);
			contentText = ((TextView) findViewById(R.id.tv_business)).getText().toString();
			break;
		case R.id.layout_old_business:
			subjectText = getString(R.string.former_main_business);
			contentText = ((TextView) findViewById(R.id.tv_old_business)).getText().toString();
			break;
		case R.id.layout_specific:
			subjectText = getString(R.string.report_specific);
			contentText = ((TextView) findViewById(R.id.tv_report_specific)).getText().toString();
			break;
		case R.id.layout_report_text:
			subjectText = getString(R.string.report_text);
			contentText = ((TextView) findViewById(R.id.tv_report_text)).getText().toString();
			break;
		}

		// An empty text or label is left out rather than sent as an empty extra.
		if (contentText != null && contentText.length() > 0) {
			intent.putExtra("write_text", contentText);
		}
		if (subjectText != null && subjectText.length() > 0) {
			intent.putExtra("subject", subjectText);
		}

		startActivityForResult(intent, view.getId());
	}

	/**
	 * Back never leaves directly; it always goes through the save prompt.
	 */
	@Override public void	goBack( View view ){
		showReportSaveDialog();
	}
	
	public	void	goSend( View view ) {
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
		
		// The confirmation is asked only when the preference is on; otherwise the report is sent
		// at once.
		if (GroupwarePreferences.getInstance(ReportWriteActivity.this).isReportSendAlert()) {
			final DialogMessageConfirm sendConfirmDialog = new DialogMessageConfirm(ReportWriteActivity.this);
			sendConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
			sendConfirmDialog.setMessage(getString(R.string.report_send_dialog));
			sendConfirmDialog.setCancelButtonName(getString(R.string.cancel));
			sendConfirmDialog.setConfirmButtonName(getString(R.string.ok));
			sendConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View view, Object obj) {
					sendProcess();
					sendConfirmDialog.dismiss();
				}
			});
			sendConfirmDialog.show();
		} else {
			sendProcess();
		}
	}
	
	private	void	sendProcess() {
		Bundle dialogArgs = new Bundle();

		// A recipient and a non-empty subject are required; if either is missing, a warning is
		// shown and nothing is sent.
		if ( mReportData.getReportRecipient() == null ) {
			dialogArgs.putString("msg", getString(R.string.error_note_recipient));
			showDialog(DIALOG_WARN, dialogArgs);

			return;
		}

		if ( !StringUtils.isNotNullString(mReportData.getSubject()) || mReportData.getSubject().length() == 0 ) {
			dialogArgs.putString("msg", getString(R.string.error_subject));
			showDialog(DIALOG_WARN, dialogArgs);

			return;
		}

		dialogArgs.putString("msg", getString(R.string.message_sending));
		showDialog(DIALOG_PROGRESS, dialogArgs);

		// A report loaded from the saved box is updated in place; a new one is added.
		ReportContentSetRequest.REQUST_STATE state = mIsSavedReport ? ReportContentSetRequest.REQUST_STATE.UPDATE : ReportContentSetRequest.REQUST_STATE.ADD;
		ReportContentSetRequest request = new ReportContentSetRequest(this, sessionData,  state);

		request.setReportData(mReportData);
		request.setRecipterId(mReportData.getReportRecipient().userId);

		MessagingController.getInstance(ReportWriteActivity.this).request(request, getResponseHandler());
	}

	private	void	saveProcess() {
		Bundle dialogArgs = new Bundle();

		if ( mReportData.getReportRecipient() == null ) {
			dialogArgs.putString("msg", getString(R.string.error_note_recipient));
			showDialog(DIALOG_WARN, dialogArgs);

			return;
		}

		if ( !StringUtils.isNotNullString(mReportData.getSubject()) || mReportData.getSubject().length() == 0 ) {
			dialogArgs.putString("msg", getString(R.string.error_subject));
			showDialog(DIALOG_WARN, dialogArgs);

			return;
		}

		dialogArgs.putString("msg", getString(R.string.message_report_saving));
		showDialog(DIALOG_PROGRESS, dialogArgs);

		// Saving marks the document type as SAVE and always adds, even for a report first loaded
		// from the saved box.
		mReportData.setDocType(ReportDetail.DOC_TYPE.SAVE);
		ReportContentSetRequest requestObject = new ReportContentSetRequest(this, sessionData, ReportContentSetRequest.REQUST_STATE.ADD);
		requestObject.setReportData(mReportData);
		requestObject.setRecipterId(mReportData.getReportRecipient().userId);

		MessagingController.getInstance(ReportWriteActivity.this).request(requestObject, getResponseHandler());
	}

	@Override
	protected void onHttpReceive(String command, Object resultObject){
		if( "P030".equals(command) ){ // write
			removeDialog(DIALOG_PROGRESS);
			// Finishing through customFinish makes onPause drop the draft instead of storing it.
			setResult(RESULT_OK);
			customFinish();
		}else if( "P029".equals(command) ){ // saved read detail
			removeDialog(DIALOG_PROGRESS);

			mReportData = JSONUtils.toBeanObject(resultObject.toString(), ReportDetailResponse.class).getReportDetailData();
			// The recipient and referrers are rebuilt from the reply's item fields so the pickers
			// and the send request see them as persons.
			mReportData.setReportRecipient(mReportData.getRecipientFromItem());
			mReportData.addReportRef(mReportData.getRefererFromItem());

			mIsSavedReport = true;

			initialize();
			applyFormDatas();
		}
	}

	 @Override
	protected	void	onHttpError( TmozErrorInfo errorInfo ) {
		super.onHttpError(errorInfo);
		// Clears the progress dialog left by loading, sending or saving, whichever failed.
		removeDialog(DIALOG_PROGRESS);
	}

	@Override
	protected	void	onActivityResult( int requestCode, int resultCode, Intent data ) {
		if ( requestCode == REQUEST_PERSON ) {
			//조직도 개인 선택.
			if ( RESULT_OK == resultCode ) {
				List<NotePerson> list = data.getParcelableArrayListExtra("receiver_note");
				// An empty or missing selection leaves the recipient unchanged.
				if (list != null && !list.isEmpty()) {
					NotePerson person = list.get(0);
					mReportData.setReportRecipient(person);
					initialize();
				}
				// An OK result returns here without calling the base class; other results fall
				// through to it.
				return;
			}
		} else if (requestCode == REQUEST_PERSON_REFER) {
			if (RESULT_OK == resultCode) {
				List<NotePerson> list = data.getParcelableArrayListExtra("receiver_note");
				// The referrer list is replaced, not merged, so an empty selection removes all
				// referrers.
				mReportData.clearReportReferList();
				if (list != null && !list.isEmpty()) {
					mReportData.addReportRef(list);
	            }
				initialize();
				return;
			}
		} else if (RESULT_OK == resultCode) {
			// Request codes here are the field view ids set in onEditPerform.
			String text = data.getStringExtra("write_text");
			switch (requestCode) {
			case R.id.layout_subject:
				mReportData.setSubject(text);
				break;
			case R.id.layout_schedule:
				mReportData.setMainSchedule(text);
				break;
			case R.id.layout_main_business:
				mReportData.setMainBusiness(text);
				break;
			case R.id.layout_old_business:
				mReportData.setOldBusiness(text);
				break;
			case R.id.layout_specific:
				mReportData.setSpecificReport(text);
				break;
			case R.id.layout_report_text:
				mReportData.setReportText(text);
				break;
			}
			// After the form is refreshed, the OK text result also reaches the base class below.
			applyFormDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showReportSaveDialog() {
		final DialogMessageConfirm saveConfirmDialog = new DialogMessageConfirm(this);
		saveConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		saveConfirmDialog.setMessage(getString(R.string.save_yn));
		saveConfirmDialog.setCancelButtonName(getString(R.string.cancel));
		saveConfirmDialog.setConfirmButtonName(getString(R.string.ok));
		saveConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view, Object obj) {
				// Validity is checked before saveProcess runs, using the same recipient and
				// subject rules.
				boolean valid = mReportData.getReportRecipient() != null
						&& StringUtils.isNotNullString(mReportData.getSubject())
						&& mReportData.getSubject().length() > 0;
				saveProcess();
				if (!valid) {
					// When invalid, the dismiss listener is removed so the screen stays open
					// behind saveProcess's warning instead of finishing.
					saveConfirmDialog.setOnDismissListener(null);
				}
				saveConfirmDialog.dismiss();
			}
		});
		// Dismissal finishes the activity, including cancel and the dismiss after a valid confirm. On
		// confirm, saveProcess has already queued its request before the dismiss.
		saveConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				customFinish();
			}
		});
		saveConfirmDialog.show();
	}
}
