/*
 * Shows diary entries between two chosen dates as a list inside a tab of DiaryMainActivity.
 * onCreate sets the range to the current month, and onResume and the search button call
 * requestDiaryData. onHttpReceive then replaces the adapter's rows with the parsed reply.
 * setDateTime keeps each date's previous value so that a reversed search can roll both dates back.
 * The list filter comes from the parent's getDiaryType, and bError stops onResume from reloading
 * after a failed call.
 */
package com.alnelix.android.gw.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonTabActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionWheelView;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.diary.data.DiaryGubun;
import com.alnelix.android.gw.diary.data.DiaryListInfo;
import com.alnelix.android.gw.diary.data.DiaryResponseType;
import com.alnelix.android.gw.http.protocol.diary.DiaryListRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryListResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryListViewActivity extends CommonTabActivity {

	private DiaryListAdapter mAdapter = null;
	private Date mStartDate = null;
	private Date mEndDate = null;
	/**
	 * Values the start and end held before their last setDateTime call, restored by the search
	 * button when the range is reversed; both stay null until a date is set a second time.
	 */
	private Date mOldStartDate = null;
	private Date mOldEndDate = null;
	/**
	 * True after onHttpError and false after onHttpReceive; while true, onResume skips the
	 * automatic reload.
	 */
	private boolean bError = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_list);
		findViewById(R.id.layout_date_from).setOnClickListener(dateSearchListener);
		findViewById(R.id.layout_date_to).setOnClickListener(dateSearchListener);
		findViewById(R.id.btn_search).setOnClickListener(dateSearchListener);
		ListView mListView = (ListView) findViewById(R.id.list);
		mAdapter = new DiaryListAdapter(this, new ArrayList<DiaryListInfo>());
		mListView.setAdapter(mAdapter);
		// The range starts on day 1 of the current month, keeping the current time of day.
		Calendar date_pre = Calendar.getInstance(); 
		date_pre.set(Calendar.DATE, 1);
		setDateTime(true,date_pre);
		Calendar date_next = Calendar.getInstance(); 
		// The end uses the same year and month at getActualMaximum, which gives 28 or 29 for
		// February and 30 or 31 otherwise; the time of day stays as now.
		date_next.set(date_pre.get(Calendar.YEAR), date_pre.get(Calendar.MONTH), date_pre.getActualMaximum(Calendar.DATE)); //월 마지막 날
		setDateTime(false,date_next);
	}

	private void requestDiaryData(){
		showDialog(DIALOG_PROGRESS, new Bundle());
		// A reversed range is clamped by moving the start onto the end, so the request covers that
		// one day; only mStartDate changes here.
		if((mEndDate.getTime() - mStartDate.getTime())<0){
			mStartDate.setTime(mEndDate.getTime());
		}
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
		// Dates go out as eight-digit yyyyMMdd strings, and the getParent cast assumes this
		// activity runs as a child of DiaryMainActivity, whose current filter type is sent
		// alongside DiaryGubun.ALL.
		DiaryListRequest request = new DiaryListRequest(this, sessionData, 
				dataFormat.format(mStartDate),dataFormat.format(mEndDate), DiaryGubun.ALL, ((DiaryMainActivity)getParent()).getDiaryType());
		MessagingController controller = MessagingController.getInstance(this);
		controller.request(request, getResponseHandler());
	}

	private void setDateTime(boolean isFrom, Calendar date) {
		setDateTime(isFrom, new Date(date.getTimeInMillis()));
	}

	/**
	 * Copies the time into a new Date so the field is not shared with the caller, for example with
	 * mOldStartDate when the search button hands it back; the label is shown as yyyy-MM-dd.
	 */
	private void setDateTime(boolean isFrom, Date date) {
		TextView textView = null;
		if (isFrom) {
			textView = (TextView) findViewById(R.id.tv_date_from);
			mOldStartDate = mStartDate;
			mStartDate = new Date(date.getTime());
		} else {
			textView = (TextView) findViewById(R.id.tv_date_to);
			mOldEndDate = mEndDate;
			mEndDate = new Date(date.getTime());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		textView.setText(sdf.format(date));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one right after onCreate, unless the last
		// request failed.
		if(!bError){
			requestDiaryData();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Backs the list with its own ArrayList: the constructor copies the given items, and clear and
	 * addAll notify the ListView after each change.
	 */
	private class DiaryListAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<DiaryListInfo> mItemList = null;

		public DiaryListAdapter(Context context, ArrayList<DiaryListInfo> itemList) {

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItemList = new ArrayList<DiaryListInfo>();
			if (itemList != null) {
				mItemList.addAll(itemList);
			}

		}

		/**
		 * A null list is ignored without a redraw, and other items are appended, so callers clear
		 * first to replace the contents.
		 */
		public void addAll(List<DiaryListInfo> items) {
			if (items == null) {
				return;
			}
			mItemList.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public DiaryListInfo getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void clear() {
			mItemList.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_list_row_diary, null);
			}

			final DiaryListInfo info = getItem(position);
			TextView tvDate = (TextView) convertView.findViewById(R.id.diary_list_date);
			TextView tvType = (TextView) convertView.findViewById(R.id.diary_list_type);
			TextView tvPerson = (TextView) convertView.findViewById(R.id.diary_list_person);
			View touchView = convertView.findViewById(R.id.view_touch_layout);
			
			TextView tvTitle = (TextView) convertView.findViewById(R.id.diary_list_title);
			View tvFile = convertView.findViewById(R.id.diary_list_file);
			View mKey = convertView.findViewById(R.id.icon_star);

			// Rows are recycled, so every field is blanked and the file and star icons are hidden
			// before this item's values are filled in.
			tvDate.setText("");
			tvType.setText("");
			tvPerson.setText("");
			tvTitle.setText("");
			tvFile.setVisibility(View.GONE);
			mKey.setVisibility(View.GONE);
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat dataformat = new SimpleDateFormat("yyyyMMdd");
			StringBuilder date = new StringBuilder();
			// Builds "start~end" in yyyy-MM-dd HH:mm from the yyyyMMdd date plus separate hour and
			// minute strings. An all-day item shows the start followed by the all-day label
			// instead of an end. On a parse failure the text appended so far is still shown, for
			// example the start alone when only the end fails.
			try {
				Date sdate = dataformat.parse(info.getSDate());
				sdate.setHours(Integer.parseInt(info.getSHour()));
				sdate.setMinutes(Integer.parseInt(info.getSmin()));
				date.append(format.format(sdate));
				if (info.isAllDay()) {
					date.append(" ");
					date.append(getString(R.string.diary_allday3));
				} else {
					date.append("~");
					Date edate = dataformat.parse(info.getEDate());
					edate.setHours(Integer.parseInt(info.getEHour()));
					edate.setMinutes(Integer.parseInt(info.getEmin()));
					date.append(format.format(edate));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvDate.setText(date.toString());
			tvType.setText(info.getDiaryGubun().getName());
			// The same builder is reused for the person label. It is "[name] " alone, or it has
			// the except text, the join count and the person text between the name and the bracket
			// when the count is above zero.
			date.setLength(0);
			date.append("[");
			date.append(info.getUserName());
			if(info.getJoinCount()>0){
				date.append(getString(R.string.except));
				date.append(Integer.toString(info.getJoinCount()));
				date.append(getString(R.string.person));
			}
			date.append("] ");
			tvPerson.setText(date.toString());
			tvTitle.setText(info.getTitle());
			
			if(info.getFileCount()>0){
				tvFile.setVisibility(View.VISIBLE);
			}
			
			if(info.isKey()){
				mKey.setVisibility(View.VISIBLE);
			}
			
			touchView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Holiday items open nothing; any other item opens the detail screen with this
					// row's info as an extra.
					if(info.getDiaryType() == DiaryResponseType.HOLIDAY){
						//Logc: exception 공휴일만 따로 처리됨
						return;
					}
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.DIARY_VIEW");
					intent.setType("alnelix/groupware");
					intent.putExtra("extra_detail_list_info", info);
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	/**
	 * Each date label opens a date wheel whose confirmed value becomes the new start or end
	 * without reloading; only the search button sends a request.
	 */
	private View.OnClickListener dateSearchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_date_from:
				showWheelDateMenu(new COptionWheelView.OnConfirmListener() {
					@Override
					public void setResult(Calendar selectTime) {
							setDateTime(true, selectTime);
					}
				});
				break;
			case R.id.layout_date_to:
				showWheelDateMenu(new COptionWheelView.OnConfirmListener() {
					@Override
					public void setResult(Calendar selectTime) {
							setDateTime(false, selectTime);
					}
				});
				break;
				
			case R.id.btn_search:
				// When the end is before the start, each date whose old value is non-null is put
				// back to its value before its last change. This can also reset the date that was
				// not changed, and an error dialog is shown instead of a request.
				if((mEndDate.getTime() - mStartDate.getTime())<0){
					if(mOldStartDate != null){
						setDateTime(true, mOldStartDate);
					}
					if(mOldEndDate != null){
						setDateTime(false, mOldEndDate);
					}
					showErrorDialog(getString(R.string.error_sdate_invalid));
				}else {
					requestDiaryData();
				}
				break;
			default:
				break;
			}
		}
		
	};

	private void showWheelDateMenu(COptionWheelView.OnConfirmListener listener) {
		COptionWheelView dateWheel = new COptionWheelView(this, COptionWheelView.TYPE_WHEELVIEW_02);
		dateWheel.setOnConfirmListener(listener);
		dateWheel.show();
	}
	
	
	/**
	 * Built once and reused: its message is set only on the first call, and later calls just show
	 * it again if it is not already showing.
	 */
	private DialogMessageConfirm errorDialog = null;

	private void showErrorDialog(String errorMsg) {
		try {
			if (errorDialog == null) {
				errorDialog = new DialogMessageConfirm(this);
				errorDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				errorDialog.setMessage(errorMsg);
				errorDialog.setConfirmButtonName(getString(R.string.ok));
				errorDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

					@Override
					public void onConfirmClick(View view, Object source) {
					}
				});
				errorDialog.show();
				return;
			}
			if (!errorDialog.isShowing()) {
				errorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onTapRefreshListener(Bundle param) {
		// DiaryMainActivity sends this key when the user picks another diary type, so the list
		// reloads with the new filter and the current dates.
		if(param.containsKey(DiaryMainActivity.KEY_BUNDLE_CHANGE_DIARYTYPE)){
			//Tab변경
			requestDiaryData();
		}
	}
	
	@Override
	protected void onHttpReceive(String protocolCode, Object object) {
		removeDialog(DIALOG_PROGRESS);
		bError = false;
		
		if ("P091".equals(protocolCode)) {
			DiaryListResponse response = JSONUtils.toBeanObject(object.toString(), DiaryListResponse.class);
			// Rows are cleared before the null checks, so an empty or unparseable reply leaves an
			// empty list rather than the previous results.
			mAdapter.clear();
			if(response == null || response.getList()==null){
				return;
			}
			mAdapter.addAll(response.getList());
		}
	}
	
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		super.onHttpError(errorInfo);
		bError = true;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return null;
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

}
