/*
 * Shows one of four report boxes (received, sent, reference or temporarily saved), picked by the
 * launching intent's action, as a paged, searchable list that a radio group splits into all, daily
 * and spot views. The first onStart sends one page request. requestData builds the box's request
 * with the page size and the current search word, and hands it to MessagingController.
 * onHttpReceive parses the reply by protocol id, fills three adapters that share the same item
 * objects, sets the more button and empty view, and redraws the title with the unread count.
 * Tapping a row remembers it in detailSelectListInfo and opens a detail or write screen for a
 * result, and onActivityResult then marks that row read, reloads the list or removes the row.
 */
package com.alnelix.android.gw.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.diary.data.ReportListInfo;
import com.alnelix.android.gw.http.protocol.ReceiveReportListRequest;
import com.alnelix.android.gw.http.protocol.ReceiveReportListResponse;
import com.alnelix.android.gw.http.protocol.ReportRefListRequest;
import com.alnelix.android.gw.http.protocol.ReportRefListResponse;
import com.alnelix.android.gw.http.protocol.ReportSendSaveListRequest;
import com.alnelix.android.gw.http.protocol.ReportSendSaveListResponse;
import com.alnelix.android.gw.http.protocol.SendReportListRequest;
import com.alnelix.android.gw.http.protocol.SendReportListResponse;
import com.alnelix.android.gw.view.CommonRadioLayoutGroup;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportSearchListActivity extends CommonActivity  {
	// Report 받은 화면
	public static final int TYPE_REPORT_RECEIVE = 10;
	// Report 보낸 화면
	public static final int TYPE_REPORT_SEND = 11;
	// Report 참조 화면
	public static final int TYPE_REPORT_REFER = 12;
	// Report 임시저장 화면
	public static final int TYPE_REPORT_SAVED = 13;

	// 전체 버튼 선택
    public static final int SELECT_TOTAL = 20;
    // 일일 버튼 선택
    public static final int SELECT_DAILY = 21;
    // 특이 버튼 선택
    public static final int SELECT_SPOT = 22;

	/**
	 * Rows asked for per page; a reply with fewer rows than this means there is no next page. For
	 * example, 15 rows shows the more button and 14 hides it.
	 */
	private static final int PAGE_ROW_COUNT = 15;

	// 보고 상세 화면 요청 코드
	static final int REQUEST_REPORT_VIEW = 1;
	// 임시 저장 보고 화면 요청 코드
	static final int REQUEST_REPORT_WRITE = 2;

	/**
	 * Base titles read in onCreate; reLoadTitle adds "(n)" to the current box's title when there
	 * are unread reports.
	 */
	private String revTitleName = null;
	private String sendTitleName = null;
	private String refTitleName = null;
	private String savedTitleName = null;

	// 더보기 버튼
	private View mListMoreButton = null;
	private View mProgressBar = null;
	private View mListLayout = null;
	private View mEmptyView = null;
	/**
	 * One of the TYPE_REPORT_* values, set from the intent action; it picks the request class, the
	 * title, whether rows show unread state, and which screen a tap opens.
	 */
	private int mReportType;
	/**
	 * mTotalListAdapter gets every loaded item, while the daily and spot adapters get only items
	 * of their type. The same ReportListInfo objects sit in several adapters, so marking one read
	 * changes it in every view.
	 */
	private ReportListAdapter mTotalListAdapter;
	private ReportListAdapter mDailyListAdapter;
	private ReportListAdapter mSpotListAdapter;
	/**
	 * One of the SELECT_* values, naming the adapter now attached to mListView; reLoadListView
	 * notifies only that adapter.
	 */
	private int mSortType;
	private ListView mListView;
	private GWSearchLayout mSearchLayout;

	// 검색어
	private String searchWord = "";
	/**
	 * 1-based page last requested. A reply while it is 1 replaces the list, and a reply on a later
	 * page appends to it.
	 */
	private int currentPage = 1;

	// 이미 실행하였는지 여부 체크
	private boolean bCreated = false;

	/**
	 * Taken from the latest reply and lowered locally when an unread row is opened; reLoadTitle
	 * shows it.
	 */
	private int unReadReportCount = 0;
	/**
	 * Row last tapped, kept so onActivityResult can mark it read or remove it after the opened
	 * screen returns.
	 */
	private ReportListInfo detailSelectListInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWContent(R.layout.activity_report_list);

		// When this check returns true, setup stops before any view, adapter or listener is
		// prepared.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		revTitleName = getString(R.string.report_recv);
		sendTitleName = getString(R.string.report_send);
		refTitleName = getString(R.string.report_refer);
		savedTitleName = getString(R.string.report_save);
		String action = getIntent().getAction();

		if ("com.alnelix.android.gw.action.REPORT_LIST_RECEIVED".equals(action)) { // 받은 보고
			super.setGWTitle(revTitleName);
			mReportType = TYPE_REPORT_RECEIVE;

		} else if ("com.alnelix.android.gw.action.REPORT_LIST_SEND".equals(action)) { // 보낸 보고
			super.setGWTitle(sendTitleName);
			mReportType = TYPE_REPORT_SEND;

		} else if ("com.alnelix.android.gw.action.REPORT_LIST_REFERENCE".equals(action)) { // 참조 보고
			super.setGWTitle(refTitleName);
			mReportType = TYPE_REPORT_REFER;

		} else if ("com.alnelix.android.gw.action.REPORT_LIST_SAVED".equals(action)) { // 임시 저장 보고
			super.setGWTitle(savedTitleName);
			mReportType = TYPE_REPORT_SAVED;

		} else {
			// Any other action returns before the list, adapters, sort buttons and search bar are
			// set up.
			return;
		}

		mProgressBar = findViewById(R.id.view_progresss);

		mListLayout = findViewById(R.id.view_list_layout);
		mEmptyView = findViewById(R.id.view_empty);
		// The more button is a list footer that starts hidden; moreViewVisible shows it after a
		// full page arrives. A click asks for currentPage + 1, and that reply is appended.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData(currentPage + 1);
			}
		});

		// 보고 목록을 초기화한다.
		mListView = (ListView) findViewById(R.id.list);
		// The footer is added before the radio group below attaches the first adapter.
		mListView.addFooterView(mListMoreButton);

        // 보고 기본 list view 어댑터 설정
        mTotalListAdapter = new ReportListAdapter(ReportSearchListActivity.this, R.layout.view_list_row_report_list, new ArrayList<ReportListInfo>());
        mDailyListAdapter = new ReportListAdapter(ReportSearchListActivity.this, R.layout.view_list_row_report_list, new ArrayList<ReportListInfo>());
        mSpotListAdapter = new ReportListAdapter(ReportSearchListActivity.this, R.layout.view_list_row_report_list, new ArrayList<ReportListInfo>());

        CommonRadioLayoutGroup sortBtnGroup = (CommonRadioLayoutGroup)findViewById(R.id.sort_btn_group_layout);
        // Changing the sort button only swaps which adapter the ListView shows and sends no
        // request, so the daily and spot views hold only what the pages loaded so far contained.
        sortBtnGroup.setOnCheckedChangeListener(new CommonRadioLayoutGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CommonRadioLayoutGroup group, int checkedId) {

                switch(checkedId){
                    case R.id.btn_sort_total:
                        mSortType = SELECT_TOTAL;
                        mListView.setAdapter(mTotalListAdapter);
                        mTotalListAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_sort_daily:
                        mSortType = SELECT_DAILY;
                        mListView.setAdapter(mDailyListAdapter);
                        mDailyListAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_sort_spot:
                        mSortType = SELECT_SPOT;
                        mListView.setAdapter(mSpotListAdapter);
                        mSpotListAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        // search bar 추가
    	mSearchLayout = (GWSearchLayout)findViewById(R.id.gw_search);
    	mSearchLayout.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {
			@Override
			public void onGwSearchTextChanged(String searchString) {
			}

			@Override
			public void onGwSearch(String searchTxt) {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", searchTxt);
				// Keeps equals from being called on null.
				if (searchWord == null) {
					searchWord = "";
				}

				if (searchWord.equals(searchTxt)) {
					return ;
				}
				searchWord = searchTxt;
				requestData(1);
			}

			@Override
			public void onGwDeleteClick() {
			}

			@Override
			public void onGwCancelClick() {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);

			}
		});

    	// 기본 전체 상태
        mSortType = SELECT_TOTAL;

        // 정렬 상태에 맞는 버튼 선택
        if (mSortType == SELECT_TOTAL) {
			// mSortType was just set to SELECT_TOTAL, so this is the branch taken.
			sortBtnGroup.check(R.id.btn_sort_total);
        } else if (mSortType == SELECT_DAILY) {
			sortBtnGroup.check(R.id.btn_sort_daily);
		} else if (mSortType == SELECT_SPOT) {
			sortBtnGroup.check(R.id.btn_sort_spot);
		}

		// Reset so that only the first onStart after creation loads page 1; later onStart calls,
		// such as on return from a detail screen, keep the loaded list.
		bCreated = false;

	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!bCreated) {
			bCreated = true;
			// 리스트 요청
			requestData(currentPage);
		}

	}

	// 요청 메시지 만들어서 전달하기
	private void requestData(int page) {

		// Pages are 1-based; zero or a negative page is ignored without touching the progress bar
		// or currentPage.
		if (page <= 0) {
			return ;
		}

		mProgressBar.setVisibility(View.VISIBLE);
		// Stored before sending because onHttpReceive reads it to decide between clearing and
		// appending, and the more button builds the next page number from it.
		currentPage = page;

		// Each box has its own request class but the same paging and keyword; every reply returns
		// to onHttpReceive, told apart by protocol id.
		switch(mReportType) {
		case TYPE_REPORT_RECEIVE:
			// 받은 보고 처리
		{
			ReceiveReportListRequest request = new ReceiveReportListRequest(this, sessionData);
			request.setPage(PAGE_ROW_COUNT, currentPage);
			request.setSearchKeywordName(searchWord);
			MessagingController.getInstance(this).request(request, getResponseHandler());
			break;
		}
		case TYPE_REPORT_SEND:
			// 보낸 보고 처리
		{
			SendReportListRequest request = new SendReportListRequest(this, sessionData);
			request.setPage(PAGE_ROW_COUNT, currentPage);
			request.setSearchKeywordName(searchWord);
			MessagingController.getInstance(this).request(request, getResponseHandler());
			break;
		}
		case TYPE_REPORT_REFER:
			// 참조 보고 처리
		{
			ReportRefListRequest request = new ReportRefListRequest(this, sessionData);
			request.setPage(PAGE_ROW_COUNT, currentPage);
			request.setSearchKeywordName(searchWord);
			MessagingController.getInstance(this).request(request, getResponseHandler());
			break;
		}
		case TYPE_REPORT_SAVED:
			// 임시 저장 보고 처리
		{
			ReportSendSaveListRequest request = new ReportSendSaveListRequest(this, sessionData);
			request.setPage(PAGE_ROW_COUNT, currentPage);
			request.setSearchKeywordName(searchWord);
			MessagingController.getInstance(this).request(request, getResponseHandler());
			break;
		}
		}

	}

	/**
	 * Takes the number of rows just received and shows the more button only for a full page.
	 */
	private void moreViewVisible(long rowCount) {
		// 가져온 결과가 페이지 카운트 보다 적으면 더보기 버튼 감춤
		if (rowCount < PAGE_ROW_COUNT) {
			// 다음 페이지 데이터가 존재하지 않는 경우
			mListMoreButton.setVisibility(View.GONE);
		} else {
			// 다음 페이지 데이터가 존재하는 경우
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Protocol ids P027, P028, P035 and P034 are the received, sent, reference and saved list
	 * replies. For any other id, or a reply that fails to parse, listData stays null and
	 * unReadReportCount is left as it was.
	 */
	@Override
	protected void onHttpReceive(String protocolId, Object responseObject) {

		mProgressBar.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		findViewById(R.id.view_empty).setVisibility(View.GONE);

		List<ReportListInfo> listData = null;

		if ("P027".equals(protocolId)) { // 받은 보고 요청
			mListLayout.setVisibility(View.VISIBLE);

			ReceiveReportListResponse response = JSONUtils.toBeanObject(responseObject.toString(),
					ReceiveReportListResponse.class);

			if (response != null) {
				listData = response.getList();
				unReadReportCount = response.getUnReadReportCount();
			}
		} else if ("P028".equals(protocolId)) { // 보낸 보고 요청
			mListLayout.setVisibility(View.VISIBLE);
			SendReportListResponse response = JSONUtils.toBeanObject(responseObject.toString(),
					SendReportListResponse.class);

			if (response != null) {
				listData = response.getList();
				unReadReportCount = response.getUnReadReportCount();
			}
		} else if ("P035".equals(protocolId)) { // 참조 보고 요청
			mListLayout.setVisibility(View.VISIBLE);
			ReportRefListResponse response = JSONUtils.toBeanObject(responseObject.toString(),
					ReportRefListResponse.class);

			if (response != null) {
				listData = response.getList();
				unReadReportCount = response.getUnReadReportCount();
			}
		} else if ("P034".equals(protocolId)) { // 임시 보고 요청
			mListLayout.setVisibility(View.VISIBLE);
			ReportSendSaveListResponse response = JSONUtils.toBeanObject(responseObject.toString(),
					ReportSendSaveListResponse.class);

			if (response != null) {
				listData = response.getList();
				unReadReportCount = response.getUnReadReportCount();
			}
		}

		// 현재 페이지가 1이면 기존 데이타 clear
		if (currentPage == 1) {
            // Page 1 means a fresh load: the first load, a new search, or a reload after a delete.
            // All three adapters are emptied before the new rows are added.
            mTotalListAdapter.clear();
            mDailyListAdapter.clear();
            mSpotListAdapter.clear();

        }

		// 현재 페이지가 1이고 데이타가 널이거나 사이즈가 0인경우
		if (currentPage == 1 && (listData == null || listData.size() == 0)) {
			// A first page with no rows hides the list and the more button and shows the empty
			// view. An empty later page keeps the list and only hides the more button, since 0 is
			// less than 15.
			mListLayout.setVisibility(View.GONE);
			moreViewVisible(0);
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
		} else {
			mListLayout.setVisibility(View.VISIBLE);
			// 서버에서 가져온 보고 수에 따라서 더보기 버튼 노출를 다르게 설정한다.
			moreViewVisible(listData != null ? listData.size() : 0);

			// 가져온 보고를 전체 목록과 종류별 목록에 추가한다.
			if (listData != null) {
				// Each item goes into the total list and also into the daily or spot list by its
				// type; an item of any other type appears only in the total list.
				for (ReportListInfo item : listData) {
	                mTotalListAdapter.add(item);

	                if (item.getReportType() == ReportListInfo.REPORT_TYPE_DAILY) { // 일일 보고
	                    mDailyListAdapter.add(item);
	                } else if (item.getReportType() == ReportListInfo.REPORT_TYPE_SPOT) { // 특이 보고
	                    mSpotListAdapter.add(item);
	                }
	            }
			}
		}

		// The title is redrawn with the new unread count, and only the adapter now shown is
		// notified.
		reLoadTitle();
		reLoadListView();

	}

	/**
	 * For example, the received box with 3 unread reports is titled with "(3)" added; with 0 it
	 * shows the plain name.
	 */
	private void reLoadTitle() {
		switch(mReportType) {
		case TYPE_REPORT_RECEIVE:
			// 받은 보고 처리
		{
			if (unReadReportCount > 0) {
				// 탭바 변경 처리
		         super.setGWTitle(revTitleName+"("+unReadReportCount+")");
			} else {
				// 제목 갱신
		         super.setGWTitle(revTitleName);
			}
			break;
		}
		case TYPE_REPORT_SEND:
			// 보낸 보고 처리
		{
			if (unReadReportCount > 0) {
				// 탭바 변경 처리
		         super.setGWTitle(sendTitleName+"("+unReadReportCount+")");
			} else {
				// 제목 갱신
		         super.setGWTitle(sendTitleName);
			}
			break;
		}
		case TYPE_REPORT_REFER:
			// 참조 보고 처리
		{
			if (unReadReportCount > 0) {
				// 탭바 변경 처리
		         super.setGWTitle(refTitleName+"("+unReadReportCount+")");
			} else {
				// 제목 갱신
		         super.setGWTitle(refTitleName);
			}
			break;
		}
		case TYPE_REPORT_SAVED:
			// 임시 저장 보고 처리
		{
			if (unReadReportCount > 0) {
				// 탭바 변경 처리
		         super.setGWTitle(savedTitleName+"("+unReadReportCount+")");
			} else {
				// 제목 갱신
		         super.setGWTitle(savedTitleName);
			}
			break;
		}
		}
	}


	/**
	 * Notifies only the adapter attached to the ListView; the others are notified when the sort
	 * listener attaches them.
	 */
	private void reLoadListView() {

        // 일일특이보고 종류에 따른 uilist 갱신
        switch (mSortType) {
            case SELECT_TOTAL:
                if (mTotalListAdapter != null) {
                    mTotalListAdapter.notifyDataSetChanged();
                }
                break;
            case SELECT_DAILY:
                if (mDailyListAdapter != null) {
                    mDailyListAdapter.notifyDataSetChanged();
                }
                break;
            case SELECT_SPOT:
                if (mSpotListAdapter != null) {
                    mSpotListAdapter.notifyDataSetChanged();
                }
                break;
            default :
                break;
        }
	}

	/**
	 * On error the list is hidden and the empty view shown, while the adapter contents and
	 * currentPage stay as they were.
	 */
	@Override
	protected void onHttpError(TmozErrorInfo errooInfo) {
		super.onHttpError(errooInfo);
        mProgressBar.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// If the detail screen returns RESULT_OK with extra_delete true, the list reloads from
		// page 1. Then, for any result code, the selected row in the received, reference or saved
		// box is marked read.
		case REQUEST_REPORT_VIEW:
		{
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("extra_delete", false)) {
					// 삭제 하였으므로 전체 다시 가져온다.
					requestData(1);
				}
			}

			// 받은보고 이거나 참조 보고 이거나 임시저장 보고의 경우
			if (mReportType == TYPE_REPORT_RECEIVE || mReportType == TYPE_REPORT_REFER || mReportType == TYPE_REPORT_SAVED) {
				if (detailSelectListInfo != null) {
					// The read state is captured before it is set, so the count drops once per
					// unread row and never below zero. With 3 unread, opening an unread row leaves
					// 2, and opening it again still leaves 2.
					boolean wasRead = detailSelectListInfo.isRead();
					// 읽음 상태로 변환
					detailSelectListInfo.setRead(true);
					// 읽지 않는 보고 개수 감소
					if (!wasRead && unReadReportCount > 0) {
						unReadReportCount--;
					}

					reLoadTitle();
					reLoadListView();
				}
			}
			break;
		}
		// Only saved-box rows open the write screen with this code.
		case REQUEST_REPORT_WRITE:
		{
			// A saved report that came back with RESULT_OK is removed from all three adapters.
			if (resultCode != RESULT_OK || detailSelectListInfo == null) {
				return ;
			}

			mTotalListAdapter.remove(detailSelectListInfo);
			mDailyListAdapter.remove(detailSelectListInfo);
			mSpotListAdapter.remove(detailSelectListInfo);

			// Handler 처리 안하고 바로 처리
            switch (mSortType) {
                // The adapter now shown is notified directly so the removed row disappears from
                // the visible list at once.
                case SELECT_TOTAL:
                    if (mTotalListAdapter != null) {
                        mTotalListAdapter.remove(detailSelectListInfo);
                        mTotalListAdapter.notifyDataSetChanged();
                    }
                    break;
                case SELECT_DAILY:
                    if (mDailyListAdapter != null) {
                        mDailyListAdapter.remove(detailSelectListInfo);
                        mDailyListAdapter.notifyDataSetChanged();
                    }
                    break;
                case SELECT_SPOT:
                    if (mSpotListAdapter != null) {
                        mSpotListAdapter.remove(detailSelectListInfo);
                        mSpotListAdapter.notifyDataSetChanged();
                    }
                    break;
                default :
                    break;
            }
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Draws one report row: three title texts, title2 selected to mark an unread report, a comment
	 * icon in a read or unread style when the report has comments, and a click handler that opens
	 * the report.
	 */
	class ReportListAdapter extends ListArrayAdapter<ReportListInfo> {
		public ReportListAdapter(Context context, int layoutRes, List<ReportListInfo> objects) {
	        super(context, layoutRes, objects);
	    }

		@Override
		public void onDrawListView(int position, final ReportListInfo listInfo, View convertView) {
			View touchLayout = convertView.findViewById(R.id.view_touch_layout);
			TextView title1 = (TextView)touchLayout.findViewById(R.id.report_list_title1);
			title1.setText(listInfo.getTitle1());

			TextView title2 = (TextView)touchLayout.findViewById(R.id.report_list_title2);
			title2.setText(listInfo.getTitle2());

	        // In the sent box title2 is never marked unread; the other boxes mark it from the
	        // row's read flag.
	        if(mReportType == TYPE_REPORT_SEND) {
	        	title2.setSelected(false);
	        } else {
	        	if(!listInfo.isRead()) {
	        		title2.setSelected(true);
	        	} else {
	        		title2.setSelected(false);
	        	}
	        }

	        TextView title3 = (TextView)touchLayout.findViewById(R.id.report_list_title3);
	        title3.setText(listInfo.getTitle3());

	        ImageView comment = (ImageView)touchLayout.findViewById(R.id.report_list_comment);

	        if (listInfo.isComment()) {
	        	comment.setVisibility(View.VISIBLE);
	        	// 읽었을 경우
	    		if (listInfo.isRead()) {
	    			comment.setImageResource(R.drawable.icon_coment2_read_selector);
	    		} else {
	    			// 읽지 않았을 경우
	    			comment.setImageResource(R.drawable.icon_coment2_unread_selector);
	        	}
	        } else {
	        	comment.setVisibility(View.GONE);
	        }

	        // 터치 레이아웃 처리
	        touchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 상세 선택했던 listInfo 를 저장 처리
					detailSelectListInfo = listInfo;

					// Saved reports open the write screen under REQUEST_REPORT_WRITE; every other
					// box opens the view screen under REQUEST_REPORT_VIEW with the report id and
					// type.
					if (mReportType == TYPE_REPORT_SAVED) {
						Intent intent = new Intent("com.alnelix.android.gw.action.REPORT_SAVED");
			        	intent.putExtra("extra_report_id", listInfo.getReportID());
			        	intent.setType("alnelix/groupware");
			        	startActivityForResult(intent, REQUEST_REPORT_WRITE);
					} else {
						Intent intent = new Intent("com.alnelix.android.gw.action.REPORT_VIEW");
			        	intent.putExtra("extra_report_id", listInfo.getReportID());
			        	intent.putExtra("extra_type", listInfo.getReportType());

			        	// Maps the list box to the view screen's box type; saved reports never
			        	// reach this switch.
			        	switch(mReportType) {
		        		case TYPE_REPORT_RECEIVE:
		        		{
		        			intent.putExtra("extra_boxtype", ReportViewActivity.REPORT_REV);
		        			break;
		        		}
			        	case TYPE_REPORT_REFER:
			        	{
			        		intent.putExtra("extra_boxtype", ReportViewActivity.REPORT_REF);
			        		break;
			        	}
			        	case TYPE_REPORT_SEND:
			        	{
			        		intent.putExtra("extra_boxtype", ReportViewActivity.REPORT_SEND);
			        		break;
			        	}
			        	}

			        	intent.setType("alnelix/groupware");
			        	startActivityForResult(intent, REQUEST_REPORT_VIEW);
					}
				}
			});
		}
	}
}
