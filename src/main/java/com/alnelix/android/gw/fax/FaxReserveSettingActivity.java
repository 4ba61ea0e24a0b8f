/*
 * Edits a reserved send time and returns it to the caller. The start value is now, or the time
 * passed in if it lies in the future. Tapping the date or time label opens a picker that writes
 * mReserveDate and redraws both labels. goConfirm returns the time and whether it is still in the
 * future.
 */
package com.alnelix.android.gw.fax;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;

import java.util.Calendar;
import java.util.Date;

public class FaxReserveSettingActivity extends CommonActivity implements View.OnClickListener {

	// intent
	public static final String EXTRA_FAX_RESERVE_ON = "fax_reserve_onoff";
	public static final String EXTRA_FAX_RESERVE_DATE = "fax_reserve_data";
	
	//
	public static final String RESERV_DATEFORMAT = "yyyy.MM.dd";
	/**
	 * "aa" is the AM/PM marker and "h" the 12-hour hour, so 14:05 shows as something like "PM
	 * 2:05".
	 */
	public static final String RESERV_TIMEFORMAT = "aa h:mm";
	
	//--------------------------
	// var
	private long mReserveDate = 0;

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	// Implements
	// /////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_fax_reserve_view);
		super.setGWTitle(R.string.reserve_send);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		
		// 공통 예외 처리
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		
		Intent intent = getIntent();
		// mReserveDate holds epoch milliseconds, and every picker reads from it and writes to it.
		mReserveDate = System.currentTimeMillis();
		if (intent.hasExtra(EXTRA_FAX_RESERVE_DATE)) {
			long reserveDate = intent.getLongExtra(EXTRA_FAX_RESERVE_DATE, System.currentTimeMillis());
			// A time passed in that is not later than now is dropped, and the value stays now.
			if(reserveDate > System.currentTimeMillis()) {
				mReserveDate = reserveDate;
			}
		}

		findViewById(R.id.tv_reserve_date).setOnClickListener(this);
		findViewById(R.id.tv_reserve_time).setOnClickListener(this);
		
		initDatas();
	}
	
	private void initDatas() {
		Date date = new Date(mReserveDate);
		
		((TextView)findViewById(R.id.tv_reserve_date)).setText(DateFormat.format(RESERV_DATEFORMAT, date).toString());
		((TextView)findViewById(R.id.tv_reserve_time)).setText(DateFormat.format(RESERV_TIMEFORMAT, date).toString());
	}
	
	public void goConfirm(View v) {
		Intent intent = new Intent();
		// The flag is worked out at confirm time, so a chosen time that has already passed returns
		// false.
		intent.putExtra(EXTRA_FAX_RESERVE_ON, mReserveDate > System.currentTimeMillis());
		intent.putExtra(EXTRA_FAX_RESERVE_DATE, mReserveDate);
		setResult(RESULT_OK, intent);
		finish();
	}
	

	@Override
	protected void onHttpReceive(String requestCode, Object baseModel) { }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onClick(View v) {
		// Built again from mReserveDate on each tap, so each picker opens at the stored time.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mReserveDate);
		
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DATE);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Only the date changes here. The hour and minute already in the calendar stay,
				// and initDatas then redraws both labels.
				calendar.set(year, monthOfYear, dayOfMonth);
				CharSequence strDate = DateFormat.format(RESERV_DATEFORMAT, calendar);
				((TextView)findViewById(R.id.tv_reserve_date)).setText(strDate.toString());
				mReserveDate = calendar.getTimeInMillis();
				initDatas();
			}
		};
		
		TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Uses the date captured when the label was tapped, which is the stored date, with
				// the new hour and minute.
				calendar.set(year, month, day, hourOfDay, minute);
				
				CharSequence strTime = DateFormat.format(RESERV_TIMEFORMAT, calendar);
				((TextView)findViewById(R.id.tv_reserve_time)).setText(strTime.toString());
				mReserveDate = calendar.getTimeInMillis();
				initDatas();
			}
		};
		
		switch(v.getId()) {
			case R.id.tv_reserve_date:
				new DatePickerDialog(this, dateSetListener, year, month, day).show();
				break;
			case R.id.tv_reserve_time:
				// false asks for the 12-hour picker, which matches the "aa h:mm" label.
				new TimePickerDialog(this, timeSetListener, hour, minute, false).show();
				break;
		}
	}
	
}
