/*
 * Exercises the schedule screens against the fake server's diaries array. addEntry adds an entry
 * dated today, and openDiary logs in and opens DiaryMainActivity from Home. The calendar and list
 * tabs are child activities fetched from its LocalActivityManager by ids "2" and "1". The tests
 * check which entries each view shows, the P091 date ranges, date checks from the wheel dialog and
 * the scope menu. They also write a weekly repeated entry with P093, edit and delete it, and check
 * how the day is clamped when February is picked after the 31st.
 */
package com.alnelix.android.gw.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.ShadowDialogActivity;
import com.alnelix.android.gw.ShadowLocalActivityManager;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.diary.data.DiaryListInfo;
import com.alnelix.android.gw.view.wheelview.WheelView;
import com.ixriren.android.common.view.GroupLinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The schedule calendar and list, and writing, viewing and deleting an entry. */
@Config(shadows = {ShadowDialogActivity.class, ShadowLocalActivityManager.class})
public class DiaryTest extends AppTestCase {

	// today is formatted once per test instance as yyyyMMdd in the default time zone, the same
	// form the entry dates and the P091 sdate use.
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	// Every entry runs from 09:00 to 10:00 today; only the sequence, owner, type, title and
	// joiners vary. join_cnt is "1" when joiners is non-empty and "0" otherwise. Joiners take the
	// form user|dept, as in hong|D111.
	private void addEntry(String seq, String owner, String type, String title, String joiners) throws Exception {
		server.state.data.getJSONArray("diaries").put(new JSONObject().put("sche_seq", seq).put("user_id", owner)
				.put("type", type).put("gubun", "20").put("title", title).put("contents", "").put("place", "")
				.put("is_key", "N").put("sdate", today).put("shour", "09").put("smin", "00").put("edate", today)
				.put("ehour", "10").put("emin", "00").put("joinUserDeptList", joiners).put("joinDeptListId", "")
				.put("join_cnt", joiners.isEmpty() ? "0" : "1").put("all_day", "N").put("allim", "N;N;N").put("repeat", "N"));
	}

	private DiaryMainActivity openDiary() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onDiaryClick(home.findViewById(R.id.home_diary_layout));
		return next();
	}

	// Reads titles from the calendar detail rows, which are plain child views rather than adapter
	// items.
	private static List<String> titles(ViewGroup rows) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			list.add(((TextView) rows.getChildAt(i).findViewById(R.id.diary_list_title)).getText().toString());
		}
		return list;
	}

	@Test
	public void calendarCountsTheDaysAndListsTheSelectedDay() throws Exception {
		// Four entries: hong's own private one, lee's of type 1, park's private one, and park's
		// private one that invites hong.
		addEntry("11", "hong", "3", "개인 일정", "");
		addEntry("12", "lee", "1", "전사 공지 일정", "");
		addEntry("13", "park", "3", "남의 개인 일정", "");
		addEntry("14", "park", "3", "초대받은 일정", "hong|D111");
		DiaryMainActivity main = openDiary();
		// The calendar tab is the child activity with id "2".
		Activity cal = main.getLocalActivityManager().getActivity("2");
		LinearLayout detail = cal.findViewById(R.id.calendarDetailLayout);
		// Rows appear after the P091 answer, so the test polls for three of them; park's private
		// entry without hong is left out.
		waitUntil(() -> detail.getChildCount() == 3);
		assertEquals("[개인 일정, 전사 공지 일정, 초대받은 일정]", titles(detail).toString());
		// The calendar asks for today only, so its first P091 starts on today.
		assertEquals(today, server.received("P091").get(0).params.get("sdate"));

		// another's entry opens read-only: only the author may change it
		detail.getChildAt(1).findViewById(R.id.view_touch_layout).performClick();
		DiaryViewActivity view = next();
		// Row 1 is lee's entry, whose details load after the view opens.
		waitUntil(() -> text(view, R.id.tv_diary_subject).equals("전사 공지 일정"));
		// The register field shows a display name for the owner, not the id lee.
		assertEquals("이철수", text(view, R.id.tv_diary_register));
		assertFalse(view.findViewById(R.id.btn_modify).isEnabled());
		assertFalse(view.findViewById(R.id.btn_del).isEnabled());

		// the list tab asks for the whole month
		main.findViewById(R.id.diary_top_menu).findViewWithTag("1").performClick();
		// The list tab is the child with id "1", matching the tag clicked above.
		Activity list = main.getLocalActivityManager().getActivity("1");
		ListView rows = list.findViewById(R.id.list);
		// The check is >= 3 because the server data holds entries besides the four added here.
		waitUntil(() -> rows.getAdapter().getCount() >= 3);
		List<String> listed = listTitles(rows);
		assertTrue(listed.toString(), listed.containsAll(Arrays.asList("개인 일정", "전사 공지 일정", "초대받은 일정")));
		assertFalse(listed.contains("남의 개인 일정"));
		// The list asks from the first of this month: the first six characters of today, followed
		// by 01.
		assertEquals(today.substring(0, 6) + "01", server.received("P091").get(1).params.get("sdate"));

		// a start after the end is refused and the old start comes back
		String from = text(list, R.id.tv_date_from);
		click(list, R.id.layout_date_from);
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(1)).setCurrentValue(Integer.parseInt(today.substring(0, 4)) - 2000 + 1);
		// The year wheel, view id 1, counts from 2000, so year - 2000 + 1 picks next year. For a
		// year of 2025 the value is 26. Confirming shows that year in the from field before any
		// check.
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		assertEquals(Integer.parseInt(today.substring(0, 4)) + 1, Integer.parseInt(text(list, R.id.tv_date_from).substring(0, 4)));
		click(list, R.id.btn_search);
		// The range is checked on search, not on confirm.
		assertEquals(list.getString(R.string.error_sdate_invalid), message());
		// The start reverts to its old text, and no third P091 is sent.
		assertEquals(from, text(list, R.id.tv_date_from));
		assertEquals(2, server.received("P091").size());

		// the scope menu narrows the list to private entries
		click(main, R.id.btn_diary_select);
		// The scope menu is a popup window holding a check list.
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.checkListView);
		menu.getAdapter().getView(0, null, menu).performClick();
		// The list reloads with a third P091. The wait also requires lee's type 1 entry to be
		// gone.
		waitUntil(() -> server.received("P091").size() == 3 && !listTitles(rows).contains("전사 공지 일정"));
		// Type "3" is the type of the private entries added above.
		assertEquals("3", server.received("P091").get(2).params.get("type"));
		assertTrue(listTitles(rows).containsAll(Arrays.asList("개인 일정", "초대받은 일정")));
		// The list tab's label ends with the private scope name.
		assertTrue(((TextView) main.findViewById(R.id.diary_top_menu).findViewWithTag("1")).getText().toString()
				.endsWith(main.getString(R.string.diary_private)));
	}

	@Test
	public void writesViewsEditsAndDeletesAnEntry() throws Exception {
		// One private entry of hong's that invites kim.
		addEntry("11", "hong", "3", "개인 일정", "kim|D111");
		DiaryMainActivity main = openDiary();
		Activity cal = main.getLocalActivityManager().getActivity("2");
		LinearLayout detail = cal.findViewById(R.id.calendarDetailLayout);

		// a new entry whose end comes before its start is refused
		clickHandler(main, "goAdd");
		DiaryWriteActivity write = next();
		((TextView) write.findViewById(R.id.et_diary_subject)).setText("거래처 방문");
		write.onDateButtonClick(write.findViewById(R.id.btn_select_end_datetime));
		Dialog wheel = ShadowDialog.getLatestDialog();
		int year = Integer.parseInt(today.substring(0, 4));
		((WheelView) wheel.findViewById(1)).setCurrentValue(year - 2000 - 1);
		// year - 2000 - 1 puts the end a year back, before the start.
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		clickHandler(write, "goConfirm");
		assertEquals(write.getString(R.string.error_sdate_invalid), message());
		// The dates are checked on confirm before any request, so no P093 is sent.
		assertTrue(server.received("P093").isEmpty());
		// The error dialog is dismissed so that the next wheel dialog becomes the latest one.
		ShadowDialog.getLatestDialog().dismiss();
		write.onDateButtonClick(write.findViewById(R.id.btn_select_end_datetime));
		wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(1)).setCurrentValue(year - 2000 + 1);
		// The end moves to next year, after the start.
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		// repeated weekly on the weekday the wheel opens on, today's
		((RadioGroup) write.findViewById(R.id.group_dairy_repeat)).check(R.id.btn_repeat_ok);
		((GroupLinearLayout) write.findViewById(R.id.diary_repeat_type)).setCheckViewWithTag("2");
		write.onDateButtonClick(write.findViewById(R.id.btn_select_repeat_day_of_week));
		// Confirming the weekday wheel unchanged keeps today's weekday, shown as its full Korean
		// name.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wheelview_confirm).performClick();
		assertEquals(new SimpleDateFormat("EEEE", Locale.KOREAN).format(new Date()), text(write, R.id.btn_select_repeat_day_of_week));
		clickHandler(write, "goConfirm");
		// Saving runs after the click, so the test waits for the write screen to finish.
		waitUntil(write::isFinishing);
		// repeat_info1 is Calendar.DAY_OF_WEEK in two digits, so Sunday gives 01 and Saturday
		// gives 07.
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_WEEK)),
				server.received("P093").get(0).params.get("repeat_info1"));
		// After the save the array holds four entries, so the new one is at index 3. After the
		// delete below, three remain.
		JSONObject added = server.state.data.getJSONArray("diaries").getJSONObject(3);
		assertEquals("거래처 방문", added.getString("title"));
		assertEquals("hong", added.getString("user_id"));
		assertEquals(String.valueOf(year + 1), added.getString("edate").substring(0, 4));
		// The P093 request is sent as JSON in UTF-8.
		assertEquals("application/json; charset=utf-8", server.received("P093").get(0).headers.get("Content-type"));

		// back on the schedule, the calendar tab reloads the day with the new entry
		leaveAndReturn(main);
		// Leaving and returning reloads the calendar day, which now lists the new entry.
		waitUntil(() -> titles(detail).contains("거래처 방문"));

		// the day's entry opens, is changed by its author and deleted
		detail.getChildAt(titles(detail).indexOf("개인 일정")).findViewById(R.id.view_touch_layout).performClick();
		DiaryViewActivity view = next();
		waitUntil(() -> text(view, R.id.tv_diary_subject).equals("개인 일정"));
		// The person field shows the invited participant, not an id.
		assertEquals("김영희", text(view, R.id.tv_diary_person));
		click(view, R.id.btn_modify);
		DiaryWriteActivity edit = next();
		assertEquals("개인 일정", text(edit, R.id.et_diary_subject));
		((TextView) edit.findViewById(R.id.et_diary_subject)).setText("개인 일정 (변경)");
		clickHandler(edit, "goConfirm");
		waitUntil(edit::isFinishing);
		// The edit sends sche_seq 11, so it updates the existing entry; the later count of three
		// shows nothing was added.
		assertEquals("11", server.received("P093").get(1).params.get("sche_seq"));
		leaveAndReturn(view);
		waitUntil(() -> text(view, R.id.tv_diary_subject).equals("개인 일정 (변경)"));
		click(view, R.id.btn_del);
		assertEquals(view.getString(R.string.diary_delete_yn), message());
		// The confirm button sits inside the dialog's btn_group_confirm_cancel group.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		waitUntil(view::isFinishing);
		// Four entries before the delete, three after.
		assertEquals(3, server.state.data.getJSONArray("diaries").length());
	}

	@Test
	public void februaryPickedOnThe31stEndsOnThe28th() throws Exception {
		DiaryMainActivity main = openDiary();
		clickHandler(main, "goAdd");
		DiaryWriteActivity write = next();
		write.onDateButtonClick(write.findViewById(R.id.btn_select_start_datetime));
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(1)).setCurrentValue(2025 - 2000);
		((WheelView) wheel.findViewById(2)).setCurrentValue(Calendar.JANUARY);
		((WheelView) wheel.findViewById(5)).setCurrentValue(30);
		// Wheels 1, 2 and 5 set year, month and day. The month uses Calendar constants, which
		// start at 0, and the day is zero-based, so 30 means the 31st.
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		assertTrue(text(write, R.id.tv_diary_start_datetime).startsWith("2025-01-31"));
		write.onDateButtonClick(write.findViewById(R.id.btn_select_start_datetime));
		wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(2)).setCurrentValue(Calendar.FEBRUARY);
		((WheelView) wheel.findViewById(5)).setCurrentValue(30);
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		// February is picked while the day wheel is still at 30, and the result is the 28th, the
		// last day of February 2025, not a date rolled into March.
		assertEquals("2025-02-28", text(write, R.id.tv_diary_start_datetime).substring(0, 10));
	}

	// Reads titles from the adapter's DiaryListInfo items, so rows off screen count too.
	private static List<String> listTitles(ListView rows) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			list.add(((DiaryListInfo) rows.getAdapter().getItem(i)).getTitle());
		}
		return list;
	}

	private static String message() {
		// Text of the latest dialog's message view, used for both error and confirm dialogs.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}
}
