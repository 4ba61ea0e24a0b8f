/*
 * Picker at the bottom of the screen that builds a row of scroll wheels for one of six layouts
 * chosen by type and returns the choice as a Calendar. createWheelView, called from onCreate,
 * sizes mResultValue for the layout and adds one wheel per field, each starting at the value held
 * in calendar. changeListener is shared by every wheel and routes on the wheel's view id. It
 * writes the new index into the slot that the type uses for that field, and rebuilds the day wheel
 * when the month changes. On confirm, getResultCalendar turns the indexes back into fields and the
 * calendar goes to OnConfirmListener.
 */
package com.alnelix.android.gw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.view.wheelview.OnWheelChangedListener;
import com.alnelix.android.gw.view.wheelview.WheelView;
import com.alnelix.android.gw.view.wheelview.adapters.ArrayWheelAdapter;
import com.alnelix.android.gw.view.wheelview.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public class COptionWheelView extends Dialog {


	/**
	 * One of the TYPE_WHEELVIEW_ constants; it is fixed at construction and read both when
	 * building wheels and when decoding results.
	 */
	private int mType;
	/**
	 * Holds wheel indexes, not field values. Slots by type: 01 year, month, day, hour, minute; 02
	 * year, month, day; 03 week, day of week; 04 and 05 one field; 06 month, day. It is null until
	 * createWheelView runs and stays null for an unknown type.
	 */
	private int[] mResultValue;
	private int minuteInterval;
	private Context mContext;
	private OnConfirmListener mListener;
	/**
	 * Every wheel starts from this calendar, and getResultCalendar writes into it and returns it.
	 * It holds the current time unless a non-null calendar reaches the constructor.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.KOREA);
	/**
	 * Sunday comes first, so each index equals Calendar.DAY_OF_WEEK minus one.
	 */
	private String[] mWeek = new String[] {"일요일","월요일","화요일","수요일","목요일","금요일","토요일"};
	
	private OnWheelChangedListener changeListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel builders fix these ids: 1 year, 2 month, 4 week, 5 day, 7 day of week, 11
			// hour, 12 minute.
			switch (wheel.getId()) {
			case 1: // 년
				mResultValue[0] = newValue;
				break;
			case 2: // 월
				// The day wheel is found by its id 5 and replaced with one sized for the newly
				// chosen month.
				WheelView wheelDay = (WheelView)findViewById(5);
				Calendar c = (Calendar) calendar.clone();
				// The clone leaves calendar untouched. Adding the month difference lets Calendar
				// clamp the day, so January 31 with index 1 chosen becomes February 28 in a
				// non-leap year, giving days 1 to 28 with index 27 selected.
				c.add(Calendar.MONTH, newValue - c.get(Calendar.MONTH));
				updateDayWheelView(wheelDay, c);
				// Types 01 and 02 keep the month in slot 1 after the year; type 06 has no year
				// wheel, so its month is in slot 0.
				if (mType == TYPE_WHEELVIEW_01) mResultValue[1] = newValue;
				else if (mType == TYPE_WHEELVIEW_02) mResultValue[1] = newValue;
				else if (mType == TYPE_WHEELVIEW_06)mResultValue[0] = newValue;
				break;
			case 4: // 주
				mResultValue[0] = newValue;
				break;
			case 5: // 일
				// The day slot shifts the same way: slot 2 after year and month, slot 1 after
				// month alone, slot 0 when day is the only wheel.
				if (mType == TYPE_WHEELVIEW_01) mResultValue[2] = newValue;
				else if (mType == TYPE_WHEELVIEW_02) mResultValue[2] = newValue;
				else if (mType == TYPE_WHEELVIEW_05) mResultValue[0] = newValue;
				else if (mType == TYPE_WHEELVIEW_06) mResultValue[1] = newValue;
				break;
			case 7: // 요일
				if (mType == TYPE_WHEELVIEW_03) mResultValue[1] = newValue;
				else if (mType == TYPE_WHEELVIEW_04) mResultValue[0] = newValue;
				break;
			// Hour and minute wheels exist only in type 01, the one layout with five slots.
			case 11: // 시
				mResultValue[3] = newValue;
				break;
			case 12: // 분
				mResultValue[4] = newValue;
				break;
			default:
				break;
			}
		}
	};
	
	public void setOnConfirmListener(OnConfirmListener listener){
		mListener = listener;
	}

	/**
	 * 생성자
	 * @param context
	 */
	public COptionWheelView(Context context){
		// Defaults to the year-month-day layout, no minute interval and the current time.
		this(context, TYPE_WHEELVIEW_02);
	}

	/**
	 * 생성자
	 * @param context
	 * @param type
	 */
	public COptionWheelView(Context context, int type){
		this(context, type, 0, null);
	}
	
	/**
	 * 생성자
	 * @param context
	 * @param type (1:yyyy-MM-dd HH:mm 2:yyyy-MM-dd 3:N번째 주, 요일 4:요일 5:dd 6:MM-dd)
	 * @param minuteInterval
	 */
	public COptionWheelView(Context context, int type, int minuteInterval, Calendar calendar){
		super(context);
		mContext = context;
		mType = type;
		this.minuteInterval = minuteInterval;
		// A null calendar is ignored and the current-time instance is kept.
		setCalendar(calendar);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_wheelview);
		
		WindowManager winMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		int width = winMgr.getDefaultDisplay().getWidth();
		winMgr.getDefaultDisplay().getMetrics(dm);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		// 팝업 위치와 팝업 크기 설정
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
		
		View btnCancel = findViewById(R.id.btn_wheelview_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		View btnConfirm = findViewById(R.id.btn_wheelview_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a listener, confirm does nothing and the dialog stays open, while cancel
				// always closes it.
				if(mListener != null) {
					mListener.setResult(getResultCalendar());
					dismiss();
				}
			}
		});
		createWheelView(mType);
	}
	
	private void setCalendar(Calendar targetCal) {
		if (targetCal == null) return;
		calendar = targetCal;
	}
	
	/**
	 * 현재 위젯에 세팅된 시간을 리턴한다.
	 * @return Calendar
	 */
	private Calendar getResultCalendar(){
		// Writes the decoded fields into calendar and returns that same object, so a calendar
		// given to the constructor is changed in place. For type 02, indexes 24, 1 and 14 give
		// February 15, 2024.
		switch (mType) {
		case TYPE_WHEELVIEW_01: // yyyy-MM-dd HH:mm
			calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
			calendar.set(Calendar.MONTH, mResultValue[1]);
			calendar.set(Calendar.DAY_OF_MONTH, mResultValue[2] + 1);
			calendar.set(Calendar.HOUR_OF_DAY, mResultValue[3]);
			calendar.set(Calendar.MINUTE, mResultValue[4]);
			break;
		case TYPE_WHEELVIEW_02: // yyyy-MM-dd
			calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
			calendar.set(Calendar.MONTH, mResultValue[1]);
			calendar.set(Calendar.DAY_OF_MONTH, mResultValue[2] + 1);
			break;
		case TYPE_WHEELVIEW_03: // N번째 주, 요일
			// The week labels start at getActualMinimum + 1, so index 0 is week 1.
			calendar.set(Calendar.WEEK_OF_MONTH, mResultValue[0] + 1);
			// 요일 휠의 0번(일요일)은 Calendar.SUNDAY(1)에 해당한다.
			calendar.set(Calendar.DAY_OF_WEEK, mResultValue[1] + 1);
			break;
		case TYPE_WHEELVIEW_04: // 요일
			calendar.set(Calendar.DAY_OF_WEEK, mResultValue[0] + 1);
			break;
		case TYPE_WHEELVIEW_05: // dd
			calendar.set(Calendar.DAY_OF_MONTH, mResultValue[0] + 1);
			break;
		case TYPE_WHEELVIEW_06: // MM-dd
			calendar.set(Calendar.MONTH, mResultValue[0]);
			calendar.set(Calendar.DAY_OF_MONTH, mResultValue[1] + 1);
			break;
		// For an unknown type, the calendar comes back unchanged.
		default:
			break;
		}
		
		return calendar;
	}
	
	/**
	 * This must run after setContentView, because it adds the wheels to layout_wheelview in that
	 * layout.
	 */
	public void createWheelView(int type) {
		LinearLayout layout_wheelview = (LinearLayout)findViewById(R.id.layout_wheelview);
		switch (type) {
		case TYPE_WHEELVIEW_01: // yyyy-MM-dd HH:mm
			mResultValue = new int[5];
			layout_wheelview.addView(getYearWheelView());
			layout_wheelview.addView(getMonthWheelView());
			layout_wheelview.addView(getDayWheelView());
			layout_wheelview.addView(getHourWheelView());
			layout_wheelview.addView(getMinWheelView(minuteInterval));
			break;
		case TYPE_WHEELVIEW_02: // yyyy-MM-dd
			mResultValue = new int[3];
			layout_wheelview.addView(getYearWheelView());
			layout_wheelview.addView(getMonthWheelView());
			layout_wheelview.addView(getDayWheelView());
			break;
		case TYPE_WHEELVIEW_03: // N번째 주, 요일
			mResultValue = new int[2];
			layout_wheelview.addView(getWeekWheelView());
			layout_wheelview.addView(getDayOfWeekWheelView());
			break;
		case TYPE_WHEELVIEW_04: // 요일
			mResultValue = new int[1];
			layout_wheelview.addView(getDayOfWeekWheelView());
			break;
		case TYPE_WHEELVIEW_05: // dd
			mResultValue = new int[1];
			layout_wheelview.addView(getDayWheelView());
			break;
		case TYPE_WHEELVIEW_06: // MM-dd
			mResultValue = new int[2];
			layout_wheelview.addView(getMonthWheelView());
			layout_wheelview.addView(getDayWheelView());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 년도 위젯 생성
	 */
	private View getYearWheelView(){
		WheelView wheel = new WheelView(mContext);
		wheel.setId(1);
		// Covers the years 2000 to 2100, and the index is the year minus 2000: 2024 is index 24,
		// and getResultCalendar adds 2000 back.
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, 2000, 2100, "%04d년");
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		wheel.setCurrentValue(calendar.get(Calendar.YEAR)-2000);
		return wheel;
	}
	
	/**
	 * 월 위젯 생성
	 */
	private View getMonthWheelView(){
		// MONTH is zero-based, so the labels run 1 to 12 while the index still equals the Calendar
		// month: March shows 03월 at index 2.
		int min = calendar.getActualMinimum(Calendar.MONTH)+1;
		int max = calendar.getActualMaximum(Calendar.MONTH)+1;
		WheelView wheel = new WheelView(mContext);
		wheel.setId(2);
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, "%02d월");
		if (mType == TYPE_WHEELVIEW_05 || mType == TYPE_WHEELVIEW_06) adapter.setItemResource(R.layout.wheel_text_item_wide);
		else adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		wheel.setCurrentValue(calendar.get(Calendar.MONTH));
		return wheel;
	}
	
	/**
	 * 일 위젯 생성
	 */
	private View getDayWheelView(){
		// The range follows the number of days in calendar's current month, and the index is the
		// day minus 1.
		int min = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		WheelView wheel = new WheelView(mContext);
		wheel.setId(5);
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, "%02d일");
		if (mType == TYPE_WHEELVIEW_05 || mType == TYPE_WHEELVIEW_06) adapter.setItemResource(R.layout.wheel_text_item_wide);
		else adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		wheel.setCurrentValue(calendar.get(Calendar.DAY_OF_MONTH)-1);
		return wheel;
	}
	
	private void updateDayWheelView(WheelView preView, Calendar calendar){
		// Returns with nothing changed when no day wheel was found.
		if(preView == null) return;
		LinearLayout layout_wheelview = (LinearLayout)findViewById(R.id.layout_wheelview); 
		if (preView.isShown()) layout_wheelview.removeView(preView);
		int min;
		int max;
		WheelView wheel;
		
		min = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wheel = new WheelView(mContext);
		wheel.setId(5);
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, "%02d일");
		if (mType == TYPE_WHEELVIEW_05 || mType == TYPE_WHEELVIEW_06) adapter.setItemResource(R.layout.wheel_text_item_wide);
		else adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		wheel.setCurrentValue(calendar.get(Calendar.DAY_OF_MONTH)-1);
		// In type 01, the day wheel goes back to position 2, between month and hour. In types 02
		// and 06 the day is the last wheel, so appending restores its place.
		if(mType == TYPE_WHEELVIEW_01)layout_wheelview.addView(wheel,2);
		else layout_wheelview.addView(wheel);
	}
	
	/**
	 * 주 위젯 생성
	 */
	private View getWeekWheelView(){
		int min = calendar.getActualMinimum(Calendar.WEEK_OF_MONTH)+1;
		int max = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH)+1;
		WheelView wheel = new WheelView(mContext);
		wheel.setId(4);
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, "%01d번째 주");
		adapter.setItemResource(R.layout.wheel_text_item_wide);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		// The index is WEEK_OF_MONTH - 1, matching the labels.
		wheel.setCurrentValue(calendar.get(Calendar.WEEK_OF_MONTH) - 1);
		return wheel;
	}
	
	/**
	 * 시 위젯 생성
	 */
	private View getHourWheelView(){
		int min = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
		int max = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);
		WheelView wheel = new WheelView(mContext);
		wheel.setId(11);
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, "%02d시");
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		// The hour index equals HOUR_OF_DAY, 0 to 23, so no offset is needed.
		wheel.setCurrentValue(calendar.get(Calendar.HOUR_OF_DAY));
		return wheel;
	}
	
	/**
	 * 분 위젯 생성
	 */
	private View getMinWheelView(int interval){
		int min = calendar.getActualMinimum(Calendar.MINUTE);
		int max = calendar.getActualMaximum(Calendar.MINUTE);
		WheelView wheel = new WheelView(mContext);
		// The interval goes to the wheel as given, 0 by default, while the adapter still lists
		// every minute from 0 to 59.
		wheel.setInterval(interval);
		wheel.setId(12);
		NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, "%02d분");
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		wheel.setCurrentValue(calendar.get(Calendar.MINUTE));
		return wheel;
	}
	
	/**
	 * 요일 위젯 생성
	 */
	private View getDayOfWeekWheelView(){
		WheelView wheel = new WheelView(mContext);
		wheel.setId(7);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, mWeek);
		if (mType == TYPE_WHEELVIEW_04) {
			adapter.setItemResource(R.layout.wheel_text_item_wide);
			adapter.setItemTextResource(R.id.text);
		}
		else{
			adapter.setItemResource(R.layout.wheel_text_item);
			adapter.setItemTextResource(R.id.text); 
		}
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changeListener);
		// Saturday, DAY_OF_WEEK 7, selects index 6, the last label.
		wheel.setCurrentValue(calendar.get(Calendar.DAY_OF_WEEK)-1);
		return wheel;
	}
	
	/**
	 * Only the window width is refreshed; the wheels and chosen indexes are kept.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		WindowManager winMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = winMgr.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
	}

	public static final int TYPE_WHEELVIEW_01 = 1; // yyyy-MM-dd HH:mm
	public static final int TYPE_WHEELVIEW_02 = 2; // yyyy-MM-dd
	public static final int TYPE_WHEELVIEW_03 = 3; // N번째 주, 요일
	public static final int TYPE_WHEELVIEW_04 = 4; // 요일
	public static final int TYPE_WHEELVIEW_05 = 5; // dd
	public static final int TYPE_WHEELVIEW_06 = 6; // MM-dd
	/**
	 * Called once per confirm with this dialog's own calendar instance.
	 */
	public interface OnConfirmListener{
		/**
		 * 선택된 시간을 Calendar로 전달한다.
		 * @param result
		 */
		public void setResult(Calendar result);
	}
}
