/*
 * Edits the posting options of a draft SendNotice handed over by the write screen: the always-on
 * (top) period and its end date, note and messenger alarms, replies and printing. init fills the
 * views from the draft and the board's permissions. The click and checked listeners write each
 * toggle back into the draft as soon as it changes, and the date picker updates mCal and the top
 * date. goConfirm returns the edited draft under "notice_write_data" with RESULT_OK; goBack
 * returns RESULT_CANCELED with no data.
 */
package com.alnelix.android.gw.notice;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.SendNotice;

import java.util.Calendar;

/**
  * 게시물 글작성간 세부설정 
  */
public class NoticeSettingActivity extends CommonActivity implements
														DatePickerDialog.OnDateSetListener {

	/**
	 * End of the always-on period, shown in the term text; it becomes the draft's top date when
	 * the toggle is switched on or a date is picked.
	 */
	private Calendar mCal = null;
	private SendNotice mNoticeDetail = null;
	/**
	 * Board permissions. init reads it without a null check, so the caller must pass
	 * "notice_box_data".
	 */
	private NoticeInfo mNoticeBoxInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.new_notice_setting);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_confirm);

		super.setGWContent(R.layout.activity_notice_setting);
		if ( isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;

		// 데이터 처리
		Intent intent = getIntent();
		if (intent != null) {

			if (intent.hasExtra("notice_write_data")) {
				mNoticeDetail = intent.getParcelableExtra("notice_write_data");
			}
			if ( intent.hasExtra("notice_box_data")) {
				mNoticeBoxInfo = intent.getParcelableExtra("notice_box_data"); 
			}
		}
		// The draft is required; without "notice_write_data" the activity throws.
		if (mNoticeDetail == null) {
			throw new NullPointerException("mNoticeDetail is null");
		}

		// 전체 시간 설정 
		findViewById(R.id.notice_set_alltime_yn).setOnClickListener(OnNoticeSetListener);

		// 쪽지 알림 설정
		((CheckBox) findViewById(R.id.notice_set_alarm_msg)).setOnCheckedChangeListener(OnNoticeCheckedListener);
		// 메신저 알림 설정
		((CheckBox) findViewById(R.id.notice_set_alarm_note)).setOnCheckedChangeListener(OnNoticeCheckedListener);

		// 답글 허용 설정
		findViewById(R.id.notice_set_reply_yn).setOnClickListener(OnNoticeSetListener);
		// 인쇄 허용 설정
		findViewById(R.id.notice_set_print_yn).setOnClickListener(OnNoticeSetListener);

		// 답장인 경우에는 어떠한변경도 필요없릉
		if ( mNoticeDetail.getBoardKind().equals(SendNotice.BoardKind.REPLY) ) {
			((Button) findViewById(R.id.notice_set_alltime_yn)).setEnabled(false);
			// Reply drafts lock the always-on toggle and the term area.
			findViewById(R.id.term_setting_layout).setEnabled(false);
		}
		// The listeners are attached before init, so a setChecked call in init that changes a
		// checkbox goes through OnNoticeCheckedListener and writes the same value back to the
		// draft.
		init();

	}

	/*
	 * 초기셋팅
	 */
	public void init() {

		// 상시게시일 설정
		boolean bTopDate = mNoticeDetail.hasTopDate();
		// Without top-registration permission, the toggle is disabled and the draft's top date is
		// cleared.
		if ( mNoticeBoxInfo.isTopRegYn() ) {
			findViewById(R.id.notice_set_alltime_yn).setSelected(bTopDate);
		} 
		// 비활성화 
		else {
			findViewById(R.id.notice_set_alltime_yn).setEnabled(false);
			mNoticeDetail.setTopDate(0L);
		}

		// 쪽지 알림 설정
		((CheckBox) findViewById(R.id.notice_set_alarm_msg)).setChecked(mNoticeDetail.isEnabledNoteSendAlarm());
		// 메신저 알림 설정
		((CheckBox) findViewById(R.id.notice_set_alarm_note)).setChecked(mNoticeDetail.isEnableMessengerAlarm());

		// 답글 허용 설정
		if ( mNoticeBoxInfo.isReplyAddYn()) {
			findViewById(R.id.notice_set_reply_yn).setSelected(mNoticeDetail.isRepliable());
		} else {
			findViewById(R.id.notice_set_reply_yn).setEnabled(false);
			// Without reply permission, the toggle is disabled and the draft is forced to not
			// repliable.
			mNoticeDetail.setRepliable(false);
		}

		// 인쇄 허용 설정
		findViewById(R.id.notice_set_print_yn).setSelected(mNoticeDetail.isPrintable());

		mCal = Calendar.getInstance();
		// The draft's stored top date is kept; otherwise the default end of the always-on period
		// is 30 days from now, and it becomes the top date only when the toggle is turned on or
		// a date is picked.
		if (mNoticeDetail.hasTopDate()) {
			String top = mNoticeDetail.getTopDate(); // yyyyMMdd
			// The month substring is 1-based, but Calendar months start at 0, hence the minus one.
			mCal.set(Integer.parseInt(top.substring(0, 4)), Integer.parseInt(top.substring(4, 6)) - 1,
					Integer.parseInt(top.substring(6, 8)));
		} else {
			mCal.add(Calendar.DAY_OF_MONTH, 30); // 30일 후
		}

		TextView terms = (TextView) findViewById(R.id.tv_notice_set_term);
		// The term date is shown only when top registration is allowed and the draft is not a
		// reply; otherwise "--" is shown.
		if ( mNoticeBoxInfo.isTopRegYn() && !mNoticeDetail.getBoardKind().equals(SendNotice.BoardKind.REPLY)  ) {
			terms.setText(DateFormat.format("yyyy.MM.dd", mCal));
			terms.setEnabled(true);
		} else {
			terms.setText("--");
			terms.setEnabled(false);
		}

	}

	// 알림 설정 체크 리스너
	private CompoundButton.OnCheckedChangeListener	 OnNoticeCheckedListener = new  CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.notice_set_alarm_msg:				
				mNoticeDetail.setEnableNoteSendAlarm(isChecked);
				break;
			case R.id.notice_set_alarm_note:
				mNoticeDetail.setEnableMessengerAlarm(isChecked);
				break;
			}
		}
	};

	// 공지사항 설정 시 클릭 리스너
	private View.OnClickListener OnNoticeSetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each toggle's state lives in its view's selected flag; a click flips the flag and
			// stores the new value in the draft.
			boolean bSelected = v.isSelected();
			switch (v.getId()) {
			case R.id.notice_set_alltime_yn:
				findViewById(R.id.notice_set_alltime_yn).setSelected(!bSelected);
				if (!bSelected) {
					// Switching on stores mCal's time as the top date; switching off stores 0L.
					mNoticeDetail.setTopDate(mCal.getTimeInMillis());
				} else {
					mNoticeDetail.setTopDate(0L);
				}

				break;
			case R.id.notice_set_print_yn:
				findViewById(R.id.notice_set_print_yn).setSelected(!bSelected);
				mNoticeDetail.setPrintable(!bSelected);

				break;
			case R.id.notice_set_reply_yn:
				findViewById(R.id.notice_set_reply_yn).setSelected(!bSelected);
				mNoticeDetail.setRepliable(!bSelected);
				break;
			}
		}
	};

	/**
	 * <PRE>
	 * TITLE BUTTON 처리
	 * </PRE>
	 * @param view
	 */
	@Override
	public void goBack(View view) {
		// Returns no data, so changes already written into mNoticeDetail stay in this activity
		// only.
		setResult(RESULT_CANCELED );
		finish();
	}
	
	/**
	 * <PRE>
	 * TITLE BUTTON 처리
	 * </PRE>
	 * @param view
	 */
	public void goConfirm(View view) {
		Intent intent = new Intent();
		intent.putExtra("notice_write_data", mNoticeDetail);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onTermSettingClick(View view) {
		// The picker opens only while the draft has a top date, that is, after the toggle is on or
		// a stored date was loaded.
		if (mNoticeDetail.hasTopDate() == false) {
			Toast.makeText(this, "상시게시 설정을 ON으로 하셔야 사용가능 합니다.", 5000).show();
			return;
		}

		DatePickerDialog dialog = new DatePickerDialog(	this, 
				this, 
				mCal.get(Calendar.YEAR), 
				mCal.get(Calendar.MONTH), 
				mCal.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	@Override
	protected void onHttpReceive(String action, Object object) {
		
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are 0-based like Calendar's. Picking a date updates the shown term and
		// the draft's top date together.
		mCal.set(year, monthOfYear, dayOfMonth);
		((TextView) findViewById(R.id.tv_notice_set_term)).setText(DateFormat.format("yyyy.MM.dd", mCal));
		mNoticeDetail.setTopDate(mCal.getTimeInMillis());
	}

}
