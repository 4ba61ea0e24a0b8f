/*
 * Shows a one-month diary calendar grid with per-day entry counts, and below it a list of the
 * entries for the selected day. The displayed month lives in mOriginCalendar. The prev, next and
 * today buttons move it, redraw the grid and request that month's counts (P090). onHttpReceive
 * stores those counts in cellMap, keyed by yyyyMMdd number, and redraws. While drawing, the cell
 * matching mSelectedYearMonthDay requests that day's list (P091) if it has any count, and that
 * reply fills the detail list. Tapping a cell changes the selected day and redraws, which repeats
 * the same lookup.
 */
package com.alnelix.android.gw.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.diary.data.DiaryGubun;
import com.alnelix.android.gw.diary.data.DiaryListCountInfo;
import com.alnelix.android.gw.diary.data.DiaryListInfo;
import com.alnelix.android.gw.diary.data.DiaryResponseType;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryListCountRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryListCountResponse;
import com.alnelix.android.gw.http.protocol.diary.DiaryListRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryListResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must run inside a DiaryMainActivity parent, because every count and list request casts
 * getParent() to it to read the diary type.
 */
public class DiaryCalendarViewActivity extends CommonTabActivity {

	private LinearLayout calendarLayout = null;
	private LinearLayout calendarDetailLayout = null;

	private TextView prevBtn = null;
	private TextView nextBtn = null;
	private TextView dateTextView = null;

	private DialogMessageConfirm errorDialog = null;

	/**
	 * Today as an eight-digit yyyyMMdd number, set once in onCreate; the today button does not
	 * refresh it, so the today highlight stays on the creation day.
	 */
	private int todayInt;

	/**
	 * Month currently displayed; any day in it works because requests and drawing derive the first
	 * and last day themselves. The navigation buttons mutate it in place, and showCalendar sets
	 * its first weekday to Sunday.
	 */
	private Calendar mOriginCalendar = null;

	/**
	 * Selected day as a yyyyMMdd number; it may lie outside the displayed month, e.g. a leading
	 * previous-month day tapped in the first row.
	 */
	private int mSelectedYearMonthDay;

	//달력 라인수
	private int maxLine;

	//해당 월에 대한 1일의 달력중 위치
	private int firstDayWeekIndex;
	/**
	 * Column (0 = Sunday) of the month's last day; last-row cells in later columns are next-month
	 * days. This field, maxLine and firstDayWeekIndex are written by showCalendar before
	 * drawCalendarCell reads them.
	 */
	private int lastDayWeekIndex;

	/**
	 * Shared formatter that turns dates into the integer keys used for cells, cellMap and the
	 * selected day.
	 */
	SimpleDateFormat mSimpleDateFormatter = null;

	/**
	 * Per-day counts of the displayed month, keyed by parseInt of each entry's date string; null
	 * until the first P090 reply, and lookups only hit when that string has the same yyyyMMdd
	 * digits.
	 */
	HashMap<Integer, DiaryListCountInfo> cellMap;

	/**
	 * Set by onHttpError and cleared by any received reply; while set, onResume skips reloading
	 * the month's counts.
	 */
	private boolean bError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_calendar);

		prevBtn = (TextView) findViewById(R.id.prevBtn);
		prevBtn.setOnClickListener(btnCalendarChangeListner);
		dateTextView = (TextView) findViewById(R.id.dateTextView);
		nextBtn = (TextView) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(btnCalendarChangeListner);
		findViewById(R.id.btn_diary_today).setOnClickListener(btnCalendarChangeListner);
		calendarLayout = (LinearLayout) findViewById(R.id.calendarLayout);
		calendarDetailLayout = (LinearLayout) findViewById(R.id.calendarDetailLayout);

		mOriginCalendar = Calendar.getInstance();
		mOriginCalendar.setTimeInMillis(System.currentTimeMillis());

		mSimpleDateFormatter = new SimpleDateFormat("yyyyMMdd");
		Date today = new Date(mOriginCalendar.getTimeInMillis());
		// Starts with today selected, so the first draw after counts arrive can request today's
		// entries.
		mSelectedYearMonthDay = Integer.parseInt(mSimpleDateFormatter.format(today));
		todayInt = mSelectedYearMonthDay;

		// This first draw runs with cellMap still null, so every count reads as zero and no
		// per-day request is sent; counts follow from onResume.
		showCalendar(mOriginCalendar);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bError) {
			// Reloads counts each time the screen comes back to the foreground, e.g. after
			// returning from a detail screen, unless the last request failed.
			requestDiaryCountDataOfMonth(mOriginCalendar);
		}
	}

	/**
	 * Shows the progress dialog before each request, and onHttpReceive removes it; one grid draw
	 * can add a per-day request beside the count request.
	 */
	private void httpRequest(CommonRequest request) {
		Bundle args = new Bundle();
		showDialog(DIALOG_PROGRESS, args);
		MessagingController.getInstance(this).request(request, getResponseHandler());
	}

	/**
	 * 해당월의 데이터 정보 가져오기
	 * 
	 * @param calendar
	 */
	private void requestDiaryCountDataOfMonth(Calendar calendar) {
		// Old counts are dropped first, so a redraw before the reply arrives shows no badges.
		if (cellMap != null) {
			cellMap.clear();
		}
		Calendar fStartDay = (Calendar) calendar.clone();
		fStartDay.set(Calendar.DAY_OF_MONTH, 1);

		Calendar fEndDay = (Calendar) calendar.clone();
		// The end uses the start's year and month with that month's actual maximum day, e.g. 28 or
		// 29 for February, otherwise 30 or 31.
		fEndDay.set(fStartDay.get(Calendar.YEAR), fStartDay.get(Calendar.MONTH),
				fStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));

		// Both ends are sent as yyyyMMdd strings covering the whole month, for all entry kinds.
		httpRequest(new DiaryListCountRequest(this, sessionData, mSimpleDateFormatter.format(new Date(fStartDay
				.getTimeInMillis())), mSimpleDateFormatter.format(new Date(fEndDay.getTimeInMillis())),
				DiaryGubun.ALL,((DiaryMainActivity) getParent()).getDiaryType()));
	}

	/**
	 * 달력 보여주기
	 * 
	 * @param calendar
	 */
	private void showCalendar(Calendar calendar) {
		// Uses the stored cellMap, so counts fetched earlier stay visible across cell taps.
		showCalendar(calendar, cellMap);
	}

	/**
	 * 달력 보여주기
	 * 
	 * @param calendar
	 * @param cellMap
	 */
	private void showCalendar(Calendar calendar, Map<Integer, DiaryListCountInfo> cellMap) {

		// The grid is rebuilt from scratch on each call; old cell views and their listeners are
		// discarded.
		calendarLayout.removeAllViews();

		int fYear = calendar.get(Calendar.YEAR);
		int fMonth = calendar.get(Calendar.MONTH) + 1;
		String dateString = String.format("%d년 %d월", fYear, fMonth);
		dateTextView.setText(dateString);

		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// Number of rows the month needs with weeks starting on Sunday; the setFirstDayOfWeek call
		// must come first, or the count follows the calendar's previous week start.
		maxLine = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);

		//해당 월의 월초 요일
		Calendar firstDayCalendar = Calendar.getInstance();
		firstDayCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 to 6 and equals the
		// column of the 1st; e.g. a month starting on Wednesday gives 3.
		firstDayWeekIndex = firstDayCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		//해당 월의 월말 요일
		Calendar lastDayCalendar = Calendar.getInstance();
		lastDayCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		lastDayWeekIndex = lastDayCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		//달력의 가장 첫날부터 표현
		Calendar loopCalendar = (Calendar) firstDayCalendar.clone();
		// Steps back to the Sunday that opens the first row; with index 3 the grid starts three
		// days before the 1st, on previous-month days.
		loopCalendar.add(Calendar.DAY_OF_MONTH, -firstDayWeekIndex);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each row is a horizontal layout of seven cells, so the loop draws maxLine * 7
		// consecutive days.
		for (int row = 0; row < maxLine; row++) {
			LinearLayout rowLayout = new LinearLayout(this);
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);

			for (int column = 0; column < 7; column++) {
				int fDay = loopCalendar.get(Calendar.DAY_OF_MONTH);

				Date dayTime = new Date(loopCalendar.getTimeInMillis());
				// The cell date as an eight-digit number, the same form as cellMap keys and
				// mSelectedYearMonthDay.
				int fYMD = Integer.parseInt(mSimpleDateFormatter.format(dayTime));

				LinearLayout cellLayout = (LinearLayout) inflater.inflate(R.layout.calendar_cell_layout, null);
				rowLayout.addView(cellLayout);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
				// Equal weight on every cell splits the row width into seven columns.
				lp.weight = 1f;
				cellLayout.setLayoutParams(lp);

				DiaryListCountInfo cellInfo = null;
				if (cellMap != null) {
					cellInfo = cellMap.get(fYMD);
				}

				CalendarCell cell = new CalendarCell();
				cell.yearMonthDayInt = fYMD;
				cell.dayOfMonth = fDay;
				// Days without a map entry, including all days before counts arrive, show zero for
				// both counts.
				cell.diaryCount = (cellInfo == null) ? 0 : cellInfo.getDiaryCount();
				cell.diaryHolidayCount = (cellInfo == null) ? 0 : cellInfo.getDiaryHolidayCountCount();
				cell.row = row;
				cell.column = column;
				cell.cellLayout = cellLayout;

				// The selected day's list is requested only when it has at least one entry or
				// holiday; an empty day leaves the detail list blank without a network call.
				if (fYMD == mSelectedYearMonthDay && (cell.diaryCount > 0 || cell.diaryHolidayCount >0) ) {
					httpRequest(new DiaryListRequest(this, sessionData, Integer.toString(fYMD), Integer.toString(fYMD),
							DiaryGubun.ALL,((DiaryMainActivity) getParent()).getDiaryType()));
				}

				// Advanced after the cell date is read, so the next column gets the following day,
				// crossing month ends as needed.
				loopCalendar.add(Calendar.DAY_OF_MONTH, 1);

				// The cell record is stored on the view tag so the click handler can read which
				// day was tapped.
				cellLayout.setTag(cell);
				cellLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CalendarCell cell = (CalendarCell) v.getTag();
						// Only the selection moves; the displayed month stays the same even when a
						// day from another month is tapped.
						mSelectedYearMonthDay = cell.yearMonthDayInt;
						// Clears the old day's entries first; the redraw then requests the new
						// day's list only if that day has counts.
						showCalendarInfoList(null);
						showCalendar(mOriginCalendar);
					}
				});

				drawCalendarCell(cell);

			}

			calendarLayout.addView(rowLayout);

			// A 2-pixel separator goes between rows but not after the last one.
			if (row != maxLine - 1) {
				TextView lineTxtView = new TextView(this);
				lineTxtView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
				lineTxtView.setBackgroundResource(R.drawable.list_line_2x2);
				calendarLayout.addView(lineTxtView);
			}

		}

	}

	/**
	 * drawing grid cells
	 * 
	 * @param cell
	 */
	private void drawCalendarCell(CalendarCell cell) {

		LinearLayout cellLayout = cell.cellLayout;

		// draw day of month
		TextView cellTextView = (TextView) cellLayout.findViewById(R.id.cellTextView);
		cellTextView.setText("" + cell.dayOfMonth);
		TextView dayIconTxtView = (TextView) cellLayout.findViewById(R.id.dayIconTxtView);
		// The badge is hidden by default and shown only for a positive diaryCount; holiday counts
		// change the text colour, not the badge.
		dayIconTxtView.setVisibility(View.INVISIBLE);
		if (cell.diaryCount > 0) {
			dayIconTxtView.setVisibility(View.VISIBLE);
			dayIconTxtView.setText(Integer.toString(cell.diaryCount));
		}

		// First-row cells left of the 1st belong to the previous month and get the inactive colour
		// with no weekday or today styling.
		if (cell.row == 0 && cell.column < firstDayWeekIndex) {
			cellLayout.setBackgroundResource(getDayBackgroundResId(cell.row));
			cellTextView.setTextColor(getResources().getColor(R.color.diary_inactive_day_text_color));
		} else if (cell.row == maxLine - 1 && cell.column > lastDayWeekIndex) {
			// Last-row cells right of the month's last day are next-month days, styled the same
			// way.
			cellLayout.setBackgroundResource(getDayBackgroundResId(cell.row));
			cellTextView.setTextColor(getResources().getColor(R.color.diary_inactive_day_text_color));
		} else {
			// Inside the month, today gets the selected text colour; otherwise column 6 (Saturday)
			// and column 0 (Sunday) get their own colour selectors.
			if (cell.yearMonthDayInt == todayInt) {
				cellTextView.setTextColor(getResources().getColor(R.color.diary_day_text_selected_color));
			} else {
				if (cell.column == 6)
					cellTextView.setTextColor(getResources().getColorStateList(
							R.color.diary_saturday_text_color_selector));
				else if (cell.column == 0)
					cellTextView.setTextColor(getResources()
							.getColorStateList(R.color.diary_sunday_text_color_selector));
				else
					cellTextView.setTextColor(getResources().getColorStateList(R.color.diary_day_text_color_selector));

			}
			// Any holiday count replaces the colour chosen above, including today's, with the
			// Sunday selector.
			if ( cell.diaryHolidayCount > 0 ) {
				cellTextView.setTextColor(getResources().getColorStateList(R.color.diary_sunday_text_color_selector));
			}
			if (cell.yearMonthDayInt == todayInt) {
				cellLayout.setBackgroundResource(R.drawable.diary_today_selector);
			} else {
				cellLayout.setBackgroundResource(getDayBackgroundResId(cell.row));
			}
		}
		// Applied last, so the selection background wins over the today and striped backgrounds,
		// even for out-of-month cells.
		if( cell.yearMonthDayInt == mSelectedYearMonthDay ) {
			cellLayout.setBackgroundResource(R.drawable.diary_sele);
		}
	}

	/**
	 * get day cell background
	 * 
	 * @param row
	 * @return
	 */
	private int getDayBackgroundResId(int row) {
		int resId = 0;
		// Even rows get the bright selector and odd rows the other, giving alternating row
		// stripes.
		if (row % 2 == 0) {
			resId = R.drawable.diary_day_bright_selector;
		} else {
			resId = R.drawable.diary_day_selector;
		}
		return resId;
	}

	/**
	 * show calendar cell data
	 * 
	 * @param infos
	 */
	private void showCalendarInfoList(List<DiaryListInfo> infos) {
		// Old rows are always removed; a null list just leaves the area empty, which callers use
		// to clear it while a new day loads.
		calendarDetailLayout.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (infos == null) {
			System.out.println("infos is null");
			return;
		}

		for (final DiaryListInfo info : infos) {
			ViewGroup rowLayout = (ViewGroup) inflater.inflate(R.layout.view_list_row_diary, null);

			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
				Date date = simpleDateFormat.parse(String.valueOf(mSelectedYearMonthDay) + info.getSHour() + info.getSmin());
				((TextView) rowLayout.findViewById(R.id.diary_list_date)).setText(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm").format(date));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The date view is cleared below and refilled from the entry's own start and end
			// fields, which replaces the text set above.
			TextView dateTextView = (TextView) rowLayout.findViewById(R.id.diary_list_date);
			TextView typeTextView = (TextView) rowLayout.findViewById(R.id.diary_list_type);
			TextView personTextView = (TextView) rowLayout.findViewById(R.id.diary_list_person);
			View viewLayout = rowLayout.findViewById(R.id.view_touch_layout);
			TextView mainTextView = (TextView) rowLayout.findViewById(R.id.diary_list_title);
			View iconDiaryFileView = rowLayout.findViewById(R.id.diary_list_file);
			View iconStarView = rowLayout.findViewById(R.id.icon_star);

			// 일단 모두 init 해 놓고 값 밀어 넣기
			dateTextView.setText("");
			typeTextView.setText("");
			personTextView.setText("");
			mainTextView.setText("");
			iconDiaryFileView.setVisibility(View.GONE);
			iconStarView.setVisibility(View.GONE);

			SimpleDateFormat sdfDetailDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");

			StringBuffer strBuffer = new StringBuffer();
			// If any parse fails, the exception is caught and the text appended so far is shown;
			// e.g. an unparsable start date leaves the date line empty.
			try {
				// The start text is the entry's date with its hour and minute applied; e.g. hour
				// 09 and minute 30 format as yyyy-MM-dd 09:30.
				Date date = sdfDate.parse(info.getSDate());
				date.setHours(Integer.parseInt(info.getSHour()));
				date.setMinutes(Integer.parseInt(info.getSmin()));
				strBuffer.append(sdfDetailDate.format(date));
				// 종일인 경우(시작~ 종료 시각이 다를때가 있어서(일별/주간이 아닌곳에서 종일은 00:00~00:00으로 표시되기 때문)
				if (info.isAllDay()) {
					strBuffer.append(" ");
					strBuffer.append(getString(R.string.diary_allday3));
				} else {
					// For timed entries, the end date and time follow a tilde in the same format.
					strBuffer.append("~");
					Date edate = sdfDate.parse(info.getEDate());
					edate.setHours(Integer.parseInt(info.getEHour()));
					edate.setMinutes(Integer.parseInt(info.getEmin()));
					strBuffer.append(sdfDetailDate.format(edate));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			dateTextView.setText(strBuffer.toString());
			typeTextView.setText(info.getDiaryGubun().getName());
			// The buffer is reused for the person line.
			strBuffer.setLength(0);

			strBuffer.append("[");
			strBuffer.append(info.getUserName());
			// Other participants appear as a count inside the brackets; e.g. joinCount 2 gives "["
			// + name + except + "2" + person + "] ".
			if (info.getJoinCount() > 0) {
				strBuffer.append(getString(R.string.except));
				strBuffer.append(Integer.toString(info.getJoinCount()));
				strBuffer.append(getString(R.string.person));
			}
			strBuffer.append("] ");

			personTextView.setText(strBuffer.toString());
			mainTextView.setText(info.getTitle());

			if (info.getFileCount() > 0) {
				iconDiaryFileView.setVisibility(View.VISIBLE);
			}

			if (info.isKey()) {
				iconStarView.setVisibility(View.VISIBLE);
			}

			viewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 공휴일은 상세 화면으로 이동하지 않음
					if (info.getDiaryType() == DiaryResponseType.HOLIDAY) {
						return;
					}

					// Non-holiday entries open the detail screen through the DIARY_VIEW action,
					// with the entry object as an extra.
					Intent it = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.DIARY_VIEW");
					it.setType("alnelix/groupware");
					it.putExtra("extra_detail_list_info", info);
					startActivity(it);
				}
			});

			calendarDetailLayout.addView(rowLayout);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void showErrorDialog(String message) {
		try {
			// The dialog is built once; later calls only reshow it if hidden, so the message from
			// the first call is kept.
			if (errorDialog == null) {
				errorDialog = new DialogMessageConfirm(this);
				errorDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				errorDialog.setMessage(message);
				errorDialog.setConfirmButtonName(getString(R.string.ok));
				errorDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object data) {
						// Confirming goes to the home screen and clears the activities above it in
						// the task.
						Intent it = new Intent("com.alnelix.android.gw.action.HOME");
						it.setType("alnelix/groupware");
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(it);
					}

				});
				errorDialog.show();
			} else {
				if (errorDialog.isShowing() == false) {
					errorDialog.show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class CalendarCell {
		public int yearMonthDayInt;
		public int dayOfMonth;
		public int row;
		public int column;
		public int diaryCount;
		/**
		 * 달력에서 일정이름의 날짜표시부분에 해당동산에서 공휴일인것은 적색으로 표시한다.
		 */
		public int diaryHolidayCount;

		public LinearLayout cellLayout;
	}

	/**
	 * Shared by the prev, next and today buttons. Prev and next shift the displayed month by one
	 * and keep the selected day; today resets both month and selection.
	 */
	View.OnClickListener btnCalendarChangeListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.prevBtn:
				// Calendar.add carries across years, e.g. January minus one month gives December
				// of the previous year.
				mOriginCalendar.add(Calendar.MONTH, -1);
				break;
			case R.id.nextBtn:
				mOriginCalendar.add(Calendar.MONTH, 1);
				break;
			case R.id.btn_diary_today:
				mOriginCalendar.setTimeInMillis(System.currentTimeMillis());
				Date today = new Date(mOriginCalendar.getTimeInMillis());
				mSelectedYearMonthDay = Integer.parseInt(mSimpleDateFormatter.format(today));
				break;
			}

			// Redraws at once with the stored counts, then requests the new month's counts, which
			// redraw the grid again when they arrive.
			showCalendarInfoList(null);
			showCalendar(mOriginCalendar);

			requestDiaryCountDataOfMonth(mOriginCalendar);
		}
	};

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

	@Override
	public void onTapRefreshListener(Bundle args) {
		// Only a diary type change reloads counts; the new type is read from the parent when the
		// request is built.
		if (args.containsKey("bundle_change_diarytype")) {
			requestDiaryCountDataOfMonth(mOriginCalendar);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHttpReceive(String protocolCode, Object body) {
		// Every reply closes the progress dialog and clears the error flag.
		removeDialog(DIALOG_PROGRESS);
		bError = false;
		if ("P090".equals(protocolCode)) { // 회의일정 날자별 갯수
			List<DiaryListCountInfo> infos = JSONUtils.toBeanObject(body.toString(),
					DiaryListCountResponse.class).getList();
			// A reply without a list returns early and leaves the grid as drawn.
			if (infos == null)
				return;
			if (this.cellMap == null)
				cellMap = new HashMap<Integer, DiaryListCountInfo>();
			// All old counts are replaced; if two entries share a date, the later one in the list
			// wins.
			cellMap.clear();

			for (DiaryListCountInfo diaryListCountInfo : infos) {
				cellMap.put(Integer.parseInt(diaryListCountInfo.getDateString()), diaryListCountInfo);
			}

			showCalendarInfoList(null);
			// Clears the detail list and redraws with the new counts, which may request the
			// selected day's list.
			showCalendar(mOriginCalendar, cellMap);
		} else if ("P091".equals(protocolCode)) { // 회의일정 날자별 리스트
			List<DiaryListInfo> infos = JSONUtils.toBeanObject(body.toString(),
					DiaryListResponse.class).getList();
			if (infos == null) {
				return;
			} else {
				showCalendarInfoList(infos);
			}
		}
	}
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		super.onHttpError(errorInfo);
		// The flag stops onResume from reloading until a later reply arrives.
		bError = true;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return null;
	}

}
