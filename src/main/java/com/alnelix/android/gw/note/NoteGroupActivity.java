/*
 * Shows the user's notes from a local SQLite database as a searchable list, either grouped by
 * conversation or as individual notes paged 30 at a time. Every list load goes through
 * RunnableSearchNote posted to the activity's Handler. It builds SQL with getSelectQuery and
 * getSearchBoxWhereQuery from the shared searchSelectBox, searchSelectType and searchWord fields
 * and refills NoteGroupListAdapter. NoteReceiver checks for new notes on create, on refresh, on
 * some push messages and on reload intents, and the NoteReceiverAdapter callback reloads the list
 * and drives the refresh spinner through showRefreshView. Rows open the conversation screen, a
 * swipe reveals a delete button, and a long press offers to mark all notes read.
 */
package com.alnelix.android.gw.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.GroupLinearLayout;
import com.ixriren.android.common.view.TouchLinearLayout;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogInputMessage;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteGroup;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;
import com.alnelix.android.gw.receiver.NoteReceiverRunningException;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The load state lives in the three search fields and in the adapter's current contents; the
 * paging query reads the adapter's last row to continue after it.
 */
public class NoteGroupActivity extends CommonActivity {

	private static final String TAG = StringUtils.getTag(NoteGroupActivity.class);

	/** 쪽지함 선택 전체 리스트 */
	public static final int SELECT_NOTE_TOTAL = 1000;
	/** 받은쪽지함 선택 리스트 */
	public static final int SELECT_NOTE_INBOX = 1001;
	/** 보낸쪽지함 선택 리스트 */
	public static final int SELECT_NOTE_OUTBOX = 1002;
	/** 읽지않은 쪽지함 선택 리스트 */
	public static final int SELECT_NOTE_NOT_READ = 1003;

	/** 전체 */
	public static final int SEARCH_SECTION_TOTAL = 200;
	/** 보낸사람 */
	public static final int SEARCH_SECTION_SENDER = 201;
	/** 받는사람 */
	public static final int SEARCH_SECTION_RECIPIENT = 202;
	/** 내용 */
	public static final int SEARCH_SECTION_CONTENT = 203;

	/**
	 * Type value of received notes; compared against Note and NoteGroup types to choose the
	 * receive icon, and written into the inbox and unread SQL filters.
	 */
	public static final String TYPE_MESSAGE_RECEIVE = "0";

	/**
	 * Type value of sent notes, used by the outbox SQL filter; in rows, any type other than the
	 * received value gets the send icon.
	 */
	public static final String TYPE_MESSAGE_SEND = "1";
	/** 한번에 조회 할 개수 */
	private static final int ROW_PAGE_COUNT = 30;
	/** key값(전체리스트 갱신) */
	public static final String EXTRA_DATA_RELOAD = "data_reload";

	/** intent return code : 쪽지 수정시(전체리스트 갱신) */
	public static final int RESULT_UPDATE = 100;
	/** intent return code : 쪽지 삭제시(전체리스트 갱신) */
	public static final int RESULT_DELETE = 101;
	/** intent return code : 쪽지 보내기시(전체리스트 갱신) */
	public static final int RESULT_ADD = 102;

	/** 비동기 적용용 handler */
	private Handler handler = new Handler();
	/**
	 * Holds a mix of Note and NoteGroup items depending on the current view; in note view the
	 * paging query reads the last item back, so it must be a Note there.
	 */
	private NoteGroupListAdapter mListAdapter;
	/** 검색어 저장 */
	private String searchWord = null;
	/** 선택된 검색 구분저장 */
	private int searchSelectType = SEARCH_SECTION_TOTAL;
	/** 쪽지함 리스트 구분 */
	private int searchSelectBox = SELECT_NOTE_TOTAL;
	/** refresh view 시작 snachronize 구분용 */
	private long refreshStartTime = 0;
	/** 더보기 버튼 */
	private View mListMoreButton = null;
	/** 쪽지 리스트 */
	private PullToRefreshListView mListView = null;
	/** 쪽지 (groupware OR mail) 구분 Type */
	private String mAppType = null;
	/** option menu */
	private COptionMenu menuDialog = null;

	/**
	 * Builds the screen and wires the search, tab and paging controls to reload through
	 * RunnableSearchNote. It then sets the initial search options and starts the first new-note
	 * check, whose callback reloads the list when notes changed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWContent(R.layout.activity_note_group_list);
		super.setGWTitle(getString(R.string.note_main));
		super.setGWTitleRightButton(R.id.btn_title_right_write, null);

		// 기본 정보 검증에 실패하면 더 진행하지 않는다.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		// Reads the intent's MIME type into mAppType, which is forwarded to the conversation
		// screen when a row is opened.
		parsingIntent(getIntent());

		GWSearchLayout searchLayout = (GWSearchLayout)findViewById(R.id.gw_search);
		searchLayout.setSearchOptionVisible(true);
		searchLayout.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {
			// 검색 요청
			@Override
			public void onGwSearch(String word) {
				// Hides the keyboard, then posts a full reload that clears the adapter and scrolls
				// back to the top.
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);

				searchWord = word;
				handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, true, true));
			}
			// 검색 초기화
			@Override
			public void onGwCancelClick() {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);

				// Clearing searchWord makes isGroupList true again while the total box is
				// selected, so the reload returns to the grouped view.
				searchWord = null;
				handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, true, true));
			}
			// 검색어 변경시
			@Override
			public void onGwSearchTextChanged(String word) {
				// Each text change posts its own full reload, so typing runs one query per change.
				searchWord = word;
				handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, true, true));
			}
			@Override
			public void onGwDeleteClick() {}
		});

		// Opens the search-field picker; the picker only relabels the button and stores
		// searchSelectType, and the next search uses that value.
		Button btn = (Button)searchLayout.findViewById(R.id.btn_search_section);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSearchConditionOptionClick();
			}
		});
		// Clears the search text and resets the selected options; this handler does not post a
		// reload itself.
		btn = (Button)searchLayout.findViewById(R.id.btn_search_cancel);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);
				((GWSearchLayout)findViewById(R.id.gw_search)).setSearchText(null);

				searchWord = null;
				setSearchOption(SELECT_NOTE_TOTAL, SEARCH_SECTION_TOTAL);
			}
		});

		// Radio-style tab group that chooses the note box; a view id matching none of the four
		// tabs falls back to the total box.
		GroupLinearLayout menuLayout = (GroupLinearLayout)findViewById(R.id.note_top_menu);
		menuLayout.setGroupType(GroupLinearLayout.GROUP_TYPE_RADIO);
		menuLayout.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
			@Override
			public void onCheckByGroup(ViewGroup group, View v) {
				int selectBox = -1;
				switch(v.getId()) {
				case R.id.search_total:		selectBox = SELECT_NOTE_TOTAL; break;
				case R.id.search_inbox:		selectBox = SELECT_NOTE_INBOX; break;
				case R.id.search_outbox:	selectBox = SELECT_NOTE_OUTBOX; break;
				case R.id.search_not_read_note: selectBox = SELECT_NOTE_NOT_READ; break;
				}
				if(selectBox == -1){
					selectBox = SELECT_NOTE_TOTAL;
				}
				// Stored before posting, so this reload and any later page loads use the new box.
				searchSelectBox = selectBox;
				// 데이터 새로 조회
				handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, true, true));
			}
		});
		// Footer row that loads the next page; it starts hidden, and moreViewVisible shows it only
		// when more note rows remain.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes isDataReLoad false so the adapter keeps its rows and getSelectQuery
				// continues after the last Note, and isInvalidated false so the scroll position is
				// not reset.
				handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, false, false));
			}
		});
		mListAdapter = new NoteGroupListAdapter(this, R.layout.view_list_row_note_group_list, new ArrayList<Object>());

		mListView = (PullToRefreshListView)findViewById(R.id.list);
		// Pull gesture mode is set to DISABLED; showRefreshView shows and hides the refresh header
		// from code.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The footer is added before setAdapter, the order that older ListView versions require
		// for footers.
		mListView.getRefreshableView().addFooterView(mListMoreButton);
		mListView.getRefreshableView().setAdapter(mListAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Starts a check only when none is running, then registers a fresh listener that
				// reacts when that check finishes.
				if(!NoteReceiver.isUpdateRunning()){
					NoteReceiver.startNoteReceiver(NoteGroupActivity.this, sessionData);
					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
				}
			}
		});

		// Sets the button label, the search type and the checked tab to the total box and the
		// total search field.
		setSearchOption(SELECT_NOTE_TOTAL, SEARCH_SECTION_TOTAL);

		// Clears the note push notification because the list is now on screen.
		removeNotification(C2DMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);
		// 조직도 DB Table 생성.
		if(GroupwareApp.applyOrganizationDbTable(this)){
			// When applyOrganizationDbTable reports true, the update flag on the login response is
			// cleared.
			GroupwareApp.getLoginResponse().setUpdateOrganiz(false);
		}

		// 새로운 쪽지가 있는지 체크한다.
		NoteReceiver.startNoteReceiver(this, sessionData);
		// The listener is set after the start call; every place in this activity that triggers the
		// receiver uses the same start-then-listen pair.
		NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Rebinds visible rows so that in-memory changes, such as read status set when a row was
		// opened, show on return.
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
		// Replaced on every start, so push events reach a listener bound to this activity
		// instance.
		C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {
			@Override
			public void OnC2dmBroadCastReceiverRegId(String regId) { }
			@Override
			public int OnC2dmBroadCastReceiverEvent(PushMessageData pushMessage) {
				if(pushMessage != null) {
					// Push separators 01, 06 and 03 start a new-note check; every push, matched or
					// not, returns NOTIFICATION_MOVE_INTENT.
					if( pushMessage.getSperator().equals("01") ||
						pushMessage.getSperator().equals("06") || pushMessage.getSperator().equals("03") ){
						// 새로운 쪽지가 있는지 체크한다.
						NoteReceiver.startNoteReceiver(NoteGroupActivity.this, sessionData);
						NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
						return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
					}
				}
				return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores the request and result codes and only rebinds rows; the list is not reloaded
		// here. The null check covers the case where onCreate returned early and never created the
		// adapter.
		if(mListAdapter == null){
			return;
		}
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * Intent 파라미터 분석작업
	 * @param intent
	 */
	private void parsingIntent(Intent intent) {
		if(intent == null) return;
		// An intent without a type leaves mAppType null.
		mAppType = intent.getType();
	}

	@Override
	protected void onHttpReceive(String type, Object obj) {}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent == null) return;

		parsingIntent(intent);

		// Only intents that carry the reload extra are acted on: the notification is cleared and
		// the spinner hidden, and a true value also reloads the list and starts a new-note check.
		if(intent.hasExtra(EXTRA_DATA_RELOAD)) {
			removeNotification(C2DMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);
			showRefreshView(false);

			if(intent.getBooleanExtra(EXTRA_DATA_RELOAD, false)){
				dataReflash();
				NoteReceiver.startNoteReceiver(this, sessionData);
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
			}
		}
	}

	/**
	 * Callback for one NoteReceiver run. It shows the spinner at start, reloads the list when the
	 * run changed data, and keeps or hides the spinner on error.
	 */
	class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {
		private boolean isShowRefreshView = true;
		public NoteReceiverAdapter(boolean isShowRefreshView) {
			// False suppresses the spinner at request start; every instance in this activity uses
			// the no-argument form, so the spinner is always shown.
			this.isShowRefreshView = isShowRefreshView;
		}
		public NoteReceiverAdapter() {
			this(true);
		}

		@Override
		public void onNoteRequestStart() {
			if(isShowRefreshView){
				showRefreshView(true);
			}
		}

		@Override
		public void onNoteReceiver(JSONObject response, boolean isChanged, boolean isExecuted) {
			// Either flag triggers a full reload, whose RunnableSearchNote hides the spinner
			// unless another update is running; otherwise only the spinner is stopped.
			if(isExecuted || isChanged){
				dataReflash();
			}else{
				showRefreshView(false);
			}
		}

		@Override
		public void onNoteReceiverError(Exception e) {
			// Reloads even on error so the list shows what the database already holds; a null
			// exception leaves the spinner to that reload.
			dataReflash();
			if(e == null){
				return;
			}
			// A running-receiver error means another check is in progress, so the spinner stays
			// visible instead of being hidden.
			if(e instanceof NoteReceiverRunningException){
				showRefreshView(true);
			}else{
				showRefreshView(false);
			}
		}
	}

	/**
	 *  쪽지 작성화면으로 이동
	 * @param v
	 */
	public void goWrite(View v) {
		// Opens the compose screen through an implicit action with a fixed MIME type; no result is
		// requested.
		Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_WRITE");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/**
	 * 쪽지 그룹별 리스트 Adapter
	 */
	class NoteGroupListAdapter extends ArrayAdapter<Object> implements TouchLinearLayout.OnTouchLinearLayoutListener {
		private Context mContext;
		private int mResourceId;
		private LayoutInflater mInflater;
		private List<Object> mList;

		/**
		 * Backed by the list passed in; searchNote adds and clears items through the ArrayAdapter
		 * methods.
		 */
		public NoteGroupListAdapter(Context context, int resourceId, List<Object> objects) {
			super(context, resourceId, objects);
			this.mContext = context;
			this.mResourceId = resourceId;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Rows are recycled, so each bind resets every view it touches; items that are neither
		 * Note nor NoteGroup come back with the recycled row unchanged.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if(row == null) {
				row = mInflater.inflate(mResourceId, null);
			}
			final Object obj = getItem(position);
			if(obj instanceof Note){
				processNote(position, row, (Note)obj);
			}else if(obj instanceof NoteGroup){
				processNoteGroup(position, row, (NoteGroup)obj);
			}

			return row;
		}

		/**
		 * 그룹명이 없이 쪽지 하나만 있을경우
		 * @param position
		 * @param row
		 * @param note
		 */
		private void processNote(int position, View row, final Note note) {
			// Binds a single-note row; the tags on the touch layout and on the delete button carry
			// the Note to the click, long-press and delete handlers.
			if(note == null){
				return;
			}
			TouchLinearLayout layout = (TouchLinearLayout)row.findViewById(R.id.view_touch_layout);
			layout.setTag(note);
			layout.setLongClickable(true);
			layout.setOnTouchLinearLayoutListener(this);

			View btnDelete = row.findViewById(R.id.note_list_delete);
			btnDelete.setTag(note);
			// Hidden on every bind so a recycled row never shows a delete button that was revealed
			// for another item; swiping left shows it again.
			btnDelete.setVisibility(View.GONE);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(v.getTag());
				}
			});

			TextView dateView = (TextView)layout.findViewById(R.id.note_list_date);
			dateView.setText(note.getCustomDate());

			TextView titleView = (TextView)layout.findViewById(R.id.note_list_title);
			// Empty or null text shows the no-data string instead of a blank title.
			String title = note.getMtext();
			if(title == null || title.length() == 0){
				titleView.setText(R.string.nodata);
			}else{
				titleView.setText(title);
			}
			ImageView noteTypeView = (ImageView)layout.findViewById(R.id.note_type);
			// Any type other than the received value gets the send icon.
			if(TYPE_MESSAGE_RECEIVE.equals(note.getType())){
				noteTypeView.setImageResource(R.drawable.icon_recieve_selector);
			}else{
				noteTypeView.setImageResource(R.drawable.icon_send_selector);
			}

			TextView memberView = (TextView)layout.findViewById(R.id.note_list_member);
			memberView.setText(note.getSenderName());
			TextView memberCountView = (TextView)layout.findViewById(R.id.note_list_member_count);
			// Single notes show no member count; group rows that reuse this layout make the view
			// visible again.
			memberCountView.setVisibility(View.GONE);

			View fileView = layout.findViewById(R.id.note_list_file);
			if("Y".equals(note.getFileYn())){
				fileView.setVisibility(View.VISIBLE);
			}else{
				fileView.setVisibility(View.GONE);
			}

			// The selected state serves as the unread marker for the icon, title and attachment
			// views.
			if(Note.NOTE_STATUS_UNREAD.equals(note.getStatus())){
				noteTypeView.setSelected(true);
				titleView.setSelected(true);
				fileView.setSelected(true);
			}else{
				noteTypeView.setSelected(false);
				titleView.setSelected(false);
				fileView.setSelected(false);
			}

			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Object temp = v.getTag();
					if(temp == null){
						return;
					}
					Note note = (Note)temp;
					getPosition(note);
					// Read status is written to the database by groupId, and the in-memory Note is
					// updated only when a row changed, so the row looks read on return without a
					// reload.
					if(updateReadNote(note.getGroupId())){
						note.setStatus(Note.NOTE_STATUS_READ);
					}
					// The conversation screen receives the note's group id and the Note itself,
					// plus the app type read from the launching intent.
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_INTERACTIVE_LIST");
					intent.setType(mAppType);
					intent.putExtra("interactive_group_id", note.getGroupId());
					intent.putExtra("interactive_search_note", note);
					startActivity(intent);
				}
			});
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Object obj = v.getTag();
					if (obj == null) {
						return false;
					}
					// Only received notes offer the mark-all-read dialog; sent notes return false
					// and leave the long press unconsumed.
					if(TYPE_MESSAGE_RECEIVE.equals(((Note)obj).getType())){
						showReadAllDialog();
						return true;
					}
					return false;
				}
			});
		}

		/**
		 * 그룹명이 및 쪽지 꾸러미로 존제 할 경우
		 * @param position
		 * @param row
		 * @param noteGroup
		 */
		private void processNoteGroup(int position, View row, final NoteGroup noteGroup) {
			// Binds a conversation row from a NoteGroup, whose eids value serves as the group id
			// for reads, deletes and the conversation screen.
			if(noteGroup == null){
				return;
			}

			TouchLinearLayout layout = (TouchLinearLayout)row.findViewById(R.id.view_touch_layout);
			layout.setTag(noteGroup);
			layout.setLongClickable(true);
			layout.setOnTouchLinearLayoutListener(this);

			View btnDelete = row.findViewById(R.id.note_list_delete);
			btnDelete.setTag(noteGroup);
			btnDelete.setVisibility(View.GONE);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(v.getTag());
				}
			});

			TextView dateView = (TextView)layout.findViewById(R.id.note_list_date);
			dateView.setText(noteGroup.getCustomDate());

			TextView titleView = (TextView)layout.findViewById(R.id.note_list_title);
			// Shows the group's last message text, or the no-data string when that text is empty.
			String title = noteGroup.getLastMtext();
			if(title == null || title.length() == 0){
				titleView.setText(R.string.nodata);
			}else{
				titleView.setText(title);
			}
			// eNames holds pipe-separated member names; leading and trailing pipes are trimmed
			// before splitting. Example: |A|B| becomes A|B and splits into two names. The count
			// then shows ( then 2, the person string and ), and the members show A,B.
			String enames = noteGroup.getEnames();
			if(enames != null && enames.length() > 0){
				if(enames.startsWith("|")){
					enames = enames.substring(1);
				}
				if(enames.endsWith("|")){
					enames = enames.substring(0, enames.length()-1);
				}
			}
			String[] splitedString = null;
			if(enames != null && enames.length() != 0){
				// split takes a regular expression, so the pipe is escaped.
				splitedString = enames.split("\\|");
			}
			TextView memberCountView = (TextView)layout.findViewById(R.id.note_list_member_count);
			memberCountView.setVisibility(View.VISIBLE);
			// A single member shows no count; the count view stays visible but empty.
			if(splitedString != null && splitedString.length > 1){
				memberCountView.setText(new StringBuffer().append('(').append(splitedString.length).append(getString(R.string.person)).append(')').toString());
			}else{
				memberCountView.setText("");
			}
			TextView memberView = (TextView)layout.findViewById(R.id.note_list_member);
			// Members are shown from the trimmed string, with pipes turned into commas.
			if(splitedString != null && splitedString.length > 0){
				memberView.setText(enames.replace("|", ","));
			}else{
				memberView.setText("");
			}

			ImageView noteTypeView = (ImageView)layout.findViewById(R.id.note_type);
			if(TYPE_MESSAGE_RECEIVE.equals(noteGroup.getType())){
				noteTypeView.setImageResource(R.drawable.icon_recieve_selector);
			}else{
				noteTypeView.setImageResource(R.drawable.icon_send_selector);
			}

			View fileView = layout.findViewById(R.id.note_list_file);
			if("Y".equals(noteGroup.getFileYn())){
				fileView.setVisibility(View.VISIBLE);
			}else{
				fileView.setVisibility(View.GONE);
			}

			// A group is styled unread when getUnReadNoteCount, filled from NOTE_DATA during the
			// load, is above zero.
			if(noteGroup.getUnReadNoteCount() > 0){
				noteTypeView.setSelected(true);
				titleView.setSelected(true);
				fileView.setSelected(true);
			}else{
				noteTypeView.setSelected(false);
				titleView.setSelected(false);
				fileView.setSelected(false);
			}

			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Object temp = v.getTag();
					if(temp == null){
						return;
					}
					NoteGroup noteGroup = (NoteGroup)temp;
					// Marks every note in the group read, and zeroes the cached count only when
					// the update changed at least one row.
					if(updateReadNote(noteGroup.getEids())){
						noteGroup.setUnReadNoteCount(0);
					}

					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_INTERACTIVE_LIST");
					intent.setType(mAppType);
					intent.putExtra("interactive_group_id", noteGroup.getEids());
					startActivity(intent);
				}
			});
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Group rows always offer the mark-all-read dialog and consume the long press.
					showReadAllDialog();
					return true;
				}
			});
		}

		@Override
		public void gestureMoveRight(View layoutView) {
			layoutView.findViewById(R.id.note_list_delete).setVisibility(View.GONE);
		}

		@Override
		public void gestureMoveLeft(View layoutView) {
			// Swiping left reveals the delete button, whose tag already holds the row's item.
			layoutView.findViewById(R.id.note_list_delete).setVisibility(View.VISIBLE);
		}

		/**
		 * 그룹ID 로 쪽지, 쪽지 꾸러미를 읽음 으로 상태를 변경.
		 * @param id 그룹 아이디
		 * @return
		 */
		private boolean updateReadNote(String id) {
			// Sets status to NOTE_STATUS_READ on every NOTE_DATA row with the given groupId and
			// returns true only if at least one row was updated; a null or empty id returns false
			// without touching the database.
			boolean isChanged = false;
			if(id == null || id.length() == 0){
				return isChanged;
			}
			UcDataBaseHelper db = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
			ContentValues values = new ContentValues();
			values.put("status", Note.NOTE_STATUS_READ);
			if(db.getDatabase().update("NOTE_DATA", values,
					"groupId=?", new String[] { id }) > 0){
				isChanged = true;
			}
			return isChanged;
		}
	};

	/**
	 * 비밀번호를 입력받는다.
	 * @param position
	 * @param noteData
	 */
	public void showPasswordInputDialog(final int position, final Note noteData) {
		// Asks for text input and passes it, with the position and note, to gotoNoteView;
		// non-string results are dropped.
		DialogInputMessage dialog = new DialogInputMessage(this);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);
		dialog.setButtonGroupSection(DialogInputMessage.BUTTON_GROUP_CONFIRM_CANCEL);
		dialog.setMessage(getString(R.string.insert_password));
		dialog.setCancelButtonName(getString(R.string.cancel));
		dialog.setConfirmButtonName(getString(R.string.ok));
		dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object result) {
				if(result instanceof String){
					gotoNoteView(position, noteData, (String)result);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 쪽지 상세보기 화면으로 이동.
	 * @param position
	 * @param noteData
	 * @param passwd
	 */
	public void gotoNoteView(int position, Note noteData, String passwd) { }

	/**
	 * 더보기 버튼의 상태를 변경
	 * @param nowListCount	현재 리스트의 개수.
	 * @param dataCount		데이터 베이스의 전체 개수.
	 */
	private void moreViewVisible(long nowListCount, long dataCount) {
		// Hides the more button once the rows in hand reach the count left in the database.
		// Example: paging with 75 matching rows from the last note onward fetches 30, and 30 < 75
		// shows the button; when only 20 remain, 20 >= 20 hides it.
		if(nowListCount >= dataCount){
			mListMoreButton.setVisibility(View.GONE);
		}else{
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 검색 셑
	 */
	class RunnableSearchNote implements Runnable {
		/**
		 * Search parameters are copied at construction, so a posted load uses the values current
		 * when it was posted, not when it runs.
		 */
		private int searchNoteBox = SELECT_NOTE_TOTAL;
		private int searchType = SEARCH_SECTION_TOTAL;
		private String searchText = null;
		/**
		 * isDataReLoad clears the adapter before querying; isInvalidated resets the list and
		 * scrolls to the top after loading.
		 */
		private boolean isDataReLoad = false;
		private boolean isInvalidated = false;

		RunnableSearchNote(int searchNoteBox, int searchType, String word, boolean isDataReLoad, boolean isInvalidated){
			this.searchNoteBox = searchNoteBox;
			this.searchType = searchType;
			this.searchText = word;
			this.isDataReLoad = isDataReLoad;
			this.isInvalidated = isInvalidated;
		}

		@Override
		public void run() {
			// Runs the load while synchronized on the activity, then hides the spinner unless a
			// NoteReceiver update is still running and will report through its listener.
			synchronized (NoteGroupActivity.this) {
				searchNote(searchNoteBox, searchType, searchText, isDataReLoad, isInvalidated);
				if(!NoteReceiver.isUpdateRunning()){
					showRefreshView(false);
				}
			}
		}

		/**
		 * Loads one batch into the adapter and returns the resulting item count. Group view loads
		 * all groups at once; note view loads up to ROW_PAGE_COUNT rows, continuing after the
		 * adapter's last Note.
		 */
		private int searchNote(int selectBox, int searchType, String word, boolean isDataReLoad, boolean isInvalidated) {
			// The main title is kept only for an unfiltered view on the total field; any word or
			// specific field switches to the search-result title.
			if(searchType == SEARCH_SECTION_TOTAL && (word == null || word.length() == 0)){
				NoteGroupActivity.super.setGWTitle(getString(R.string.note_main));
			}else{
				NoteGroupActivity.super.setGWTitle(getString(R.string.note_search_result));
			}

			GroupwarePreferences pref = GroupwarePreferences.getInstance(NoteGroupActivity.this);
			String revMsgId = pref.getRevMsgId();

			// A null word becomes empty and surrounding spaces are trimmed, so a blank search
			// counts as no search in the queries.
			if(word == null){
				word = "";
			}
			word = word.trim();

			// 최초 쪽지 리스트 로딩 상태 일 때는 새로운 쪽지 조회가 끝난경우만 데이터를 불 수 있다.
			if(revMsgId.equals("0") && NoteReceiver.isUpdateRunning()){
				// While the stored message id is the string 0 and an update is running, nothing is
				// loaded. A fresh listener is set so the update's callback reloads the list when
				// it reports changes.
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
				return 0;
			}

			// Cleared before counting because getSelectQuery builds the paging condition whenever
			// the adapter is not empty; a reload must start from the first page.
			if(isDataReLoad){
				mListAdapter.clear();
			}
			UcDataBaseHelper db = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
			if(!db.isOpen()){
				db.open();
			}
			// Counted with the same filters and, when paging, the same continuation condition, so
			// totalCount is the number of rows from the last shown note onward.
			long totalCount = getDataBaseCount(selectBox, searchType, word);

			boolean isGroupView = isGroupList(selectBox, searchType, word);
			// Both sort flags are true, so groups sort by updateDate descending and notes by
			// sDate, sTime and mId descending.
			Cursor c = db.rawQuery(getSelectQuery(selectBox, searchType, word, true, true, false));
			// Row count of this page, taken before iteration; it includes any row that is skipped
			// below.
			int fetchedCount = (c != null) ? c.getCount() : 0;
			if(c != null && c.moveToFirst()){
				// prevData is the last row already in the adapter and is not updated inside the
				// loop, so only a fetched row matching it is skipped.
				Note prevData = null;
				if(mListAdapter != null && !mListAdapter.isEmpty()){
					prevData = (Note)mListAdapter.getItem(mListAdapter.getCount()-1);
				}
				do{
					if(!isGroupView){
						Note data = new Note(c);
						// The paging condition uses <= on the last note's time and mId, so that
						// note is fetched again, and a row with the same type and mId is dropped.
						// Example: last shown mId 42 at time S returns rows before S plus rows at
						// S with mId up to 42, and the row with mId 42 is skipped.
						if(prevData != null &&
								prevData.getType().equals(data.getType()) &&
									prevData.getMid() == data.getMid()){
							continue;
						}
						mListAdapter.add(data);
					}else{
						NoteGroup data = new NoteGroup(c);
						mListAdapter.add(data);
						// The unread count is looked up per group by its eids and set after
						// adding; the row reads it when the adapter is notified below.
						data.setUnReadNoteCount((int)getNoteUnReadCount(data.getEids()));
					}
				}while(c.moveToNext());
			}
			if(c != null){
				c.close();
			}
			if(!isGroupView){
				// Note view compares this page against the remaining rows counted above.
				moreViewVisible(fetchedCount, totalCount);
			}else{
				// Group view loads every group in one query without a limit, so Long.MAX_VALUE
				// always hides the more button.
				moreViewVisible(Long.MAX_VALUE, totalCount);
			}
			if(isInvalidated){
				// A full invalidation plus setSelection(0) returns to the top after a reload;
				// notifyDataSetChanged keeps the scroll position for paging and for mark-all-read.
				mListAdapter.notifyDataSetInvalidated();
				ListView list = null;
				if(mListView != null){
					list = mListView.getRefreshableView();
				}
				if(list != null){
					list.setSelection(0);
				}
			}else{
				mListAdapter.notifyDataSetChanged();
			}
			// run does not read the returned count.
			return mListAdapter.getCount();
		}
	}

	/**
	 * 데이터 전체 Refresh
	 */
	public void dataReflash() {
		// Reloads from the first page with the current search fields and scrolls to the top.
		handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, true, true));
	}

	/**
	 * 데이터 베이스의 전체 개수를 구한다.
	 * @param selectBox
	 * @param sectionCode
	 * @param word
	 * @return
	 */
	private long getDataBaseCount(int selectBox, int sectionCode, String word) {
		// Runs the count form of getSelectQuery and returns 0 when the cursor is null or empty or
		// the read throws; the cursor is closed in every case.
		long result = 0;
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(this);
		Cursor c = db.rawQuery(getSelectQuery(selectBox, sectionCode, word, true, true, true));

		try {
			if (c != null && c.moveToFirst()) {
				result = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * 해당 그룹의 쪽지가 몇개인지를 구한다.
	 * 읽지 않는 메세지 건수만
	 * @param groupId
	 * @return
	 */
	private long getNoteUnReadCount(String groupId) {
		// Counts unread NOTE_DATA rows whose groupId equals the given id, with the id quoted as
		// text; a null id returns 0 without a query.
		long result = 0;
		if(groupId == null){
			return result;
		}
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(this);
		Cursor c = db.rawQuery(getNoteUnReadCountQuery(groupId, false));
		if(c != null && c.moveToFirst()){
			result = c.getLong(0);
		}
		if(c != null){
			c.close();
		}
		return result;
	}

	/**
	 * 전체 및 받은 쪽지함에서 쪽지 전체 그룹 검색이면 group 쪽지 검색
	 * @param selectBox
	 * @param sectionCode
	 * @param word
	 * @return
	 */
	private boolean isGroupList(int selectBox, int sectionCode, String word) {
		// The grouped view applies only to the total box with an empty word and one of the four
		// known search fields; any other combination lists individual notes.
		boolean isGroupQuery = false;
		if(selectBox == SELECT_NOTE_TOTAL){
			switch(sectionCode){
			case SEARCH_SECTION_TOTAL:
			case SEARCH_SECTION_SENDER:
			case SEARCH_SECTION_RECIPIENT:
			case SEARCH_SECTION_CONTENT:
				if(word == null || word.length() == 0){
					isGroupQuery = true;
				}
				break;
			}
		}
		return isGroupQuery;
	}

	/**
	 * @param selectBox
	 * @param sectionCode
	 * @param word
	 * @param isDateDescOrder
	 * @param isDataDescOrder
	 * @param isCount
	 * @return
	 */
	private String getSelectQuery(int selectBox, int sectionCode, String word, boolean isDateDescOrder, boolean isDataDescOrder, boolean isCount) {
		// Builds either the NOTE_GROUP query or the paged NOTE_DATA query; isCount selects
		// count(*) and drops the order and limit. The NOTE_DATA where clause depends on the
		// adapter's current last item, so the result changes as rows are added.
		boolean isGroupQuery = isGroupList(selectBox, sectionCode, word);
		StringBuffer query = new StringBuffer();

			if (isGroupQuery) {
				query.append("select ");
				if (isCount) {
					query.append("count(*) ");
				} else {
					query.append("NOTE_GROUP").append(".* ");
				}
				// The group query applies no search filter and no limit; the count covers all
				// groups.
				query.append(" from ").append("NOTE_GROUP");
				if (!isCount) {
					query.append(" order by ");
					// isDateDescOrder chooses updateDate over eNames as the sort column, and
					// isDataDescOrder chooses the direction.
					if (isDateDescOrder) {
						query.append(' ').append("NOTE_GROUP")
								.append('.').append("updateDate");
					} else {
						query.append(' ').append("NOTE_GROUP")
								.append('.').append("eNames");
					}

					if (isDataDescOrder)
						query.append(" desc");
					else
						query.append(" asc");
				}
			} else {
				query.append("select ");
				if (isCount) {
					query.append("count(*)");
				} else {
					query.append(" * ");
				}
				query.append(" from ").append("NOTE_DATA");

				// When rows are already shown, a continuation condition is built from the last
				// item, which must be a Note; a null item or a NoteGroup item throws here.
				if (mListAdapter != null && !mListAdapter.isEmpty()) {
					query.append(" where ");
					Object obj = mListAdapter.getItem(mListAdapter.getCount() - 1);
					if (obj == null) {
						throw new NullPointerException("obj is null");
					}
					if (!(obj instanceof Note)) {
						throw new IllegalArgumentException("obj is not Note Data");
					}

					Note noteData = (Note) obj;
					// An mId of 0 is treated as absent, leaving only the date-time bound.
					String mId = noteData.getMid() == 0 ? null : String.valueOf(noteData.getMid());
					String sDate = noteData.getSdate();
					String sTime = noteData.getStime();
					// 마지막 쪽지의 일시 및 쪽지번호까지 조건을 추가하여 이어지는 목록을 조회한다.
					query.append('(');

					// sDate and sTime are compared as one concatenated string, so the ordering
					// relies on text comparison of that string.
					String sDateTime = sDate + sTime;
					if (sDateTime != null) {
						// Single quotes are doubled so the value stays inside the SQL string
						// literal.
						query.append("NOTE_DATA").append('.')
								.append("sDate")
								.append(" || ").append("NOTE_DATA")
								.append('.').append("sTime")
								.append("<='").append(sDateTime.replace("'", "''")).append("'");
					}
					if (mId != null) {
						// Rows at exactly the same date-time are kept only up to the last mId,
						// which gives a stable cutoff when several notes share a time.
						query.append(" and (").append("NOTE_DATA")
								.append('.').append("sDate")
								.append(" || ").append("NOTE_DATA")
								.append('.').append("sTime")
								.append("<'").append(sDateTime.replace("'", "''")).append("'")
								.append(" or ").append("NOTE_DATA")
								.append('.').append("mId")
								.append("<=").append(mId).append(')');
					}
					// The trailing and is completed by the search-box filter appended next.
					query.append(") and ");
				}
				String searchBoxQuery = getSearchBoxWhereQuery(selectBox, sectionCode, word);
				if (searchBoxQuery != null && searchBoxQuery.length() != 0) {
					// The where keyword is written here only when no continuation condition was
					// added, because that path already ends with and.
					if (mListAdapter == null || mListAdapter.isEmpty()) {
						query.append(" where ");
					}
					query.append(searchBoxQuery);
				}
				if (!isCount) {
					// The sort matches the continuation condition: date, then time, then mId, all
					// in the same direction.
					query.append(" order by ");
					query.append(' ').append("NOTE_DATA").append('.').append("sDate");
					if (isDataDescOrder) {
						query.append(" desc");
					} else {
						query.append(" asc");
					}
					query.append(',').append(' ').append("NOTE_DATA").append('.').append("sTime");
					if (isDataDescOrder) {
						query.append(" desc");
					} else {
						query.append(" asc");
					}
					query.append(',').append(' ').append("NOTE_DATA").append('.').append("mId");
					if (isDataDescOrder) {
						query.append(" desc");
					} else {
						query.append(" asc");
					}
					// Each page is capped at ROW_PAGE_COUNT rows.
					query.append(" limit ").append(ROW_PAGE_COUNT);
				}
			}
	return query.toString();
	}

	/**
	 * 검색조건의 where 절을 만든다.
	 * @param selectBox
	 * @param sectionCode
	 * @param word
	 * @return
	 */
	private String getSearchBoxWhereQuery(int selectBox, int sectionCode, String word) {
		// Builds the filter for the note view. The inbox and unread boxes require the received
		// type, the unread box also requires status 0, the outbox requires the sent type, and the
		// total box adds no type clause. Example: inbox, sender field, word abc gives the type
		// clause and a senderName like '%abc%' clause joined by and.
		StringBuffer query = new StringBuffer();
		switch(selectBox){
		case SELECT_NOTE_INBOX:
		case SELECT_NOTE_NOT_READ:
			query.append('(').append("type").append('=')
					.append('\'').append(TYPE_MESSAGE_RECEIVE).append('\'')
					.append(')').append(' ');
			if(selectBox == SELECT_NOTE_NOT_READ){
				query.append(" and ")
					.append('(').append("status").append("='0') ");
			}
			break;
		case SELECT_NOTE_OUTBOX:
			query.append('(').append("type").append('=')
					.append('\'').append(TYPE_MESSAGE_SEND).append('\'')
					.append(')').append(' ');
			break;
		}
		// A non-empty word adds one parenthesised LIKE group; the total field matches text, sender
		// name or receiver name joined with or.
		if(word != null && word.length() > 0){
			// 검색어의 작은따옴표는 SQL 문자열 안에서 이스케이프한다.
			String likeWord = word.replace("'", "''");
			if(query.length() > 0){
				query.append(" and ");
			}
			query.append("\t(");
			switch(sectionCode){
			case SEARCH_SECTION_TOTAL:
				query.append(' ').append("mText").append(" like '%").append(likeWord).append("%'")
					 .append(" or ").append("senderName").append(" like '%").append(likeWord).append("%'")
					 .append(" or ").append("receiverName").append(" like '%").append(likeWord).append("%'");
				break;
			case SEARCH_SECTION_SENDER:
				query.append(' ').append("senderName").append(" like '%").append(likeWord).append("%'");
				break;
			case SEARCH_SECTION_RECIPIENT:
				query.append(' ').append("receiverName").append(" like '%").append(likeWord).append("%'");
				break;
			case SEARCH_SECTION_CONTENT:
				query.append(' ').append("mText").append(" like '%").append(likeWord).append("%'");
				break;
			}
			query.append("\t)");
		}
		return query.toString();
	}

	/**
	 * Date 타입을 letter found 와 milliseconds로 파라미터를 받아서 사용자가 원하는 String 타입으로 변환해준다.
	 * @param letter	출력 문자열 구분
	 * @param date		milliseconds date
	 * @return
	 */
	private String getDateFormat(String letter, long date) {
		// Returns null for an empty pattern or a non-positive time; otherwise formats with Android
		// DateFormat pattern letters.
		if(letter == null || letter.length() == 0){
			return null;
		}
		if(date <= 0){
			return null;
		}
		return DateFormat.format(letter, date).toString();
	}

	/**
	 * 그룹의 읽지 않은 쪽지 개수를 구하는 쿼리를 만든다.
	 * @param groupId	그룹 아이디
	 * @param isNumber	true 이면 따옴표 없이 비교한다.
	 * @return
	 */
	private String getNoteUnReadCountQuery(String groupId, boolean isNumber) {
		// Produces the unread-count SQL for one group. isNumber true appends the id bare and
		// unescaped; false quotes it and doubles single quotes, so a'b becomes 'a''b'. A null id
		// gives null.
		if(groupId == null){
			return null;
		}
		StringBuffer query = new StringBuffer();
		query.append("select count(").append("NOTE_DATA").append('.').append("uId").append(')');
		query.append(" from ").append("NOTE_DATA");
		query.append(" where ").append("NOTE_DATA").append('.').append("groupId").append('=');
		if(!isNumber){
			query.append("'");
		}
		query.append(isNumber ? groupId : groupId.replace("'", "''"));
		if(!isNumber){
			query.append("'");
		}
		return query.append(" and ").append("status").append("='0'").toString();
	}

	/**
	 * Updates only the condition button label, searchSelectType and the checked tab; it does not
	 * change searchSelectBox or post a load itself. Unknown values fall back to the total field
	 * and the total tab.
	 */
	private void setSearchOption(int selectNoteBox, int selectSearchType) {
		GWSearchLayout searchLayout = (GWSearchLayout)findViewById(R.id.gw_search);
		Button btnCondition = (Button)searchLayout.findViewById(R.id.btn_search_section);
		String text = null;
		switch(selectSearchType){
		case SEARCH_SECTION_TOTAL:
			text = getString(R.string.note_search_total);
			break;
		case SEARCH_SECTION_SENDER:
			text = getString(R.string.note_search_sender);
			break;
		case SEARCH_SECTION_RECIPIENT:
			text = getString(R.string.note_search_recipient);
			break;
		case SEARCH_SECTION_CONTENT:
			text = getString(R.string.note_search_content);
			break;
		}
		if(text == null){
			text = getString(R.string.note_search_total);
			searchSelectType = SEARCH_SECTION_TOTAL;
		}else{
			searchSelectType = selectSearchType;
		}
		btnCondition.setText(text);

		GroupLinearLayout layout = (GroupLinearLayout)findViewById(R.id.note_top_menu);
		int id = -1;
		switch(selectNoteBox){
		case SELECT_NOTE_TOTAL:			id = R.id.search_total;	break;
		case SELECT_NOTE_INBOX:			id = R.id.search_inbox;	break;
		case SELECT_NOTE_OUTBOX:		id = R.id.search_outbox; break;
		case SELECT_NOTE_NOT_READ:		id = R.id.search_not_read_note;	break;
		}
		if(id == -1){
			id = R.id.search_total;
		}
		layout.setCheckViewById(id);
	}

	/**
	 * 검색 조건 옵션 선택.
	 */
	public void onSearchConditionOptionClick() {
		// Prevents a second menu from opening; the dismiss listener clears menuDialog so the menu
		// can open again.
		if(menuDialog != null) return;

		menuDialog = new COptionMenu(this);
		// The outbox menu omits the sender field, so its positions shift to 0 total, 1 recipient
		// and 2 content; the listener below handles the shift.
		switch(searchSelectBox){
		case SELECT_NOTE_TOTAL:
		case SELECT_NOTE_INBOX:
		case SELECT_NOTE_NOT_READ:
			menuDialog.addMenu(getString(R.string.note_search_total));
			menuDialog.addMenu(getString(R.string.note_search_sender));
			menuDialog.addMenu(getString(R.string.note_search_recipient));
			menuDialog.addMenu(getString(R.string.note_search_content));
			break;
		case SELECT_NOTE_OUTBOX:
			menuDialog.addMenu(getString(R.string.note_search_total));
			menuDialog.addMenu(getString(R.string.note_search_recipient));
			menuDialog.addMenu(getString(R.string.note_search_content));
			break;
		}
		menuDialog.addFocusedMenu(R.string.cancel);
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				menuDialog = null;
			}
		});
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			public void onClick(View v) {
				// v.getId() is the menu position; each choice stores the search field and raises
				// the keyboard for typing a word. Positions that match no case change nothing.
				switch(searchSelectBox){
				case SELECT_NOTE_INBOX:
				case SELECT_NOTE_NOT_READ:
					switch (v.getId()) {
					case 0:// 전체
						setSearchOption(searchSelectBox, SEARCH_SECTION_TOTAL);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 1:// 보낸사람
						setSearchOption(searchSelectBox, SEARCH_SECTION_SENDER);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 2:// 받는사람
						setSearchOption(searchSelectBox, SEARCH_SECTION_RECIPIENT);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 3:// 내용
						setSearchOption(searchSelectBox, SEARCH_SECTION_CONTENT);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					}
					break;
				// Outbox positions follow the shorter menu built above.
				case SELECT_NOTE_OUTBOX:
					switch (v.getId()) {
					case 0:// 전체
						setSearchOption(searchSelectBox, SEARCH_SECTION_TOTAL);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 1:// 받는사람
						setSearchOption(searchSelectBox, SEARCH_SECTION_RECIPIENT);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 2:// 내용
						setSearchOption(searchSelectBox, SEARCH_SECTION_CONTENT);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					}
					break;
				case SELECT_NOTE_TOTAL:
					switch (v.getId()) {
					case 0:// 전체
						setSearchOption(searchSelectBox, SEARCH_SECTION_TOTAL);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 1:// 보낸사람
						setSearchOption(searchSelectBox, SEARCH_SECTION_SENDER);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 2:// 받는사람
						setSearchOption(searchSelectBox, SEARCH_SECTION_RECIPIENT);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					case 3:// 내용
						setSearchOption(searchSelectBox, SEARCH_SECTION_CONTENT);
						KeyboardUtils.softKeyboardLuncher(getWindow(), true);
						break;
					}
					break;
				}
			}
		});
		menuDialog.show();
	}

	/**
	 * Marks every row in NOTE_DATA read, with no filter on box or group.
	 */
	private void updateReadAllNote(){
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
		ContentValues value = new ContentValues();
		value.put("status", Note.NOTE_STATUS_READ);
		database.getDatabase().update("NOTE_DATA", value, null, null);
	}

	private void showReadAllDialog() {
		final DialogMessageConfirm msgReadAllDialog = new DialogMessageConfirm(this);
		msgReadAllDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		msgReadAllDialog.setMessage(getString(R.string.readall_yn));
		msgReadAllDialog.setCancelButtonName(getString(R.string.cancel));
		msgReadAllDialog.setConfirmButtonName(getString(R.string.ok));
		msgReadAllDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object result) {
				updateReadAllNote();
				// Reloads from the first page without invalidating, so the list is refilled but
				// not scrolled to the top.
				handler.post(new RunnableSearchNote(searchSelectBox, searchSelectType, searchWord, true, false));
				msgReadAllDialog.dismiss();
			}
		});
		msgReadAllDialog.show();
	}

	/**
	 * 삭제시 다이얼로그
	 * @param deleteObject
	 */
	private void showDeleteDialog(final Object deleteObject) {
		// Null items are ignored. On confirm, a Note is deleted by its id and a NoteGroup by its
		// eids, and then the list reloads.
		if(deleteObject == null){
			return;
		}
		DialogMessageConfirm msgDialog = new DialogMessageConfirm(this);
		msgDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		msgDialog.setMessage(getString(R.string.delete_yn));
		msgDialog.setCancelButtonName(getString(R.string.cancel));
		msgDialog.setConfirmButtonName(getString(R.string.ok));
		msgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			public void onConfirmClick(View v, Object result) {
				Bundle args = new Bundle();
				args.putString("msg", getString(R.string.message_deleting));
				UcDataBaseHelper db = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
				if(deleteObject instanceof Note){
					Note data = (Note)deleteObject;
					NoteDBHelper.deleteNote(db.getDatabase(), data.getId());
				}else if(deleteObject instanceof NoteGroup){
					NoteGroup group = (NoteGroup)deleteObject;
					NoteDBHelper.deleteNoteGroup(db.getDatabase(), group.getEids());
				}
				dataReflash();
			}
		});
		msgDialog.show();
	}

	/**
	 * Refresh 시 로딩 중 시간이 짧을 경우 다 끌 때까지 0.5초 이상 유지되도록 한다.
	 * @param enable
	 */
	private void showRefreshView(boolean enable) {
		// Minimum time the refresh header stays visible, in milliseconds.
		final long MIN_REFRESH_TIME = 500;
		// A pending completion is cancelled first so it cannot close a refresh that has just
		// started again.
		mListView.removeCallbacks(refreshDelay);
		if (enable) {
			mListView.setRefreshing();
			refreshStartTime = System.currentTimeMillis();
		} else {
			// Example: shown at time T and hidden at T+200 ms gives a delay of 300 ms. After 500
			// ms or more, or with refreshStartTime still 0, the delay is 0.
			long delay = 0;

			// 로딩 시간을 0.5초 이상 유지한다.
			if(System.currentTimeMillis() - refreshStartTime < MIN_REFRESH_TIME){
				delay = MIN_REFRESH_TIME - (System.currentTimeMillis() - refreshStartTime);
			}

			mListView.postDelayed(refreshDelay, delay);
		}
	}

	/**
	 * Completes the refresh header and resets refreshStartTime to 0, meaning no refresh is in
	 * progress.
	 */
	private Runnable refreshDelay = new Runnable() {
		@Override
		public void run() {
			mListView.onRefreshComplete();
			refreshStartTime = 0;
		}
	};
}
