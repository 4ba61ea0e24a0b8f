/*
 * Shows one board's posts in a paged ListView and keeps it in step with the post view and write
 * screens. The first start calls requestNotice, which clears the adapter and loads page 1,
 * optionally filtered by a subject keyword. moreNotice loads the next page with the stored
 * keyword, and refreshNotice reloads page 1 after a child screen returns OK. The "P025" response
 * is handled in onHttpReceive, which sends rows to initList (append) or refreshList (prepend new
 * posts) depending on bRefresh. The adapter remembers the tapped row so onActivityResult can
 * update or remove it.
 */
package com.alnelix.android.gw.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.BoardListRequest;
import com.alnelix.android.gw.http.protocol.BoardListResponse;
import com.alnelix.android.gw.notice.data.BoardInfo;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.SendNotice;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
  * 게시판 리스트 
  */
public class NoticeListActivity extends CommonActivity{

	private static final String TAG = StringUtils.getTag(NoticeListActivity.class);
	/**
	 * Rows shown per page. List and more requests ask for one extra row, and that extra row only
	 * signals that another page exists; initList drops it before display.
	 */
	private static final int PAGE_ROW_COUNT = 15;
	
	// 뷰 상세 출력
	public static final int REQUEST_VIEW = 0x01;
	// 게시판 작성 요청
	public static final int REQUEST_WRITE = 0x02;

	/**
	 * Intent extra key under which the caller must pass the NoticeInfo board; onCreate throws when
	 * it is absent.
	 */
	public static final String EXTRA_NOTICEINFO = "ext_notice";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "kk:mm:ss";
	
	/**
	 * Makes onStart load only on the first start, so returning from the view or write screen keeps
	 * the loaded rows and scroll position.
	 */
	private boolean bCreated = false;

	/**
	 * Set only by refreshNotice. It sends the next non-empty response to refreshList instead of
	 * initList, and is cleared after the next response or error.
	 */
	private boolean bRefresh = false;
	/**
	 * Board being listed; it supplies the menu id, board kind and permissions to every request,
	 * row and outgoing intent.
	 */
	private NoticeInfo mNoticeBox = null;

	private NoticeListAdapter mListAdapter;
	private ListView mListView;
	private View mProgressBar;
	private View mListMoreButton = null;
	
	/**
	 * 1-based page of the last list request; requestNotice resets it and moreNotice pre-increments
	 * it.
	 */
	private int mCurrentPage = 1;
	/**
	 * Keyword of the active search, reused by moreNotice and refreshNotice so paging and
	 * refreshing stay inside the search; null or empty means no filter.
	 */
	private String mCurrentKeyword = null;
	
	/**
	 * Posts the delayed refreshes scheduled in onActivityResult.
	 */
	private Handler handler = new Handler();
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_notice_list);
		super.setGWTitle(R.string.notice_main);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_home);
		
		// When isValidationBasicData reports true, none of the setup below runs.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
		
		mProgressBar = findViewById(R.id.view_progresss);
		
		// 데이터 처리
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(EXTRA_NOTICEINFO)) {
				mNoticeBox = intent.getParcelableExtra(EXTRA_NOTICEINFO);
			}
		}
		if (mNoticeBox == null) {
			throw new NullPointerException("mNoticeBox is null~!!");
		}

		// 화면 타이틀 셋팅
		super.setGWTitle(mNoticeBox.getMenuName());

		// 게시물 작성 버튼 사용가능 여부 결정
		if ( !"N".equals(mNoticeBox.getBoardKind())
				&& NoticeInfo.MenuType.MTYPE_F_BASIC.equals(mNoticeBox.getMenuType())
				&& mNoticeBox.isWriteYn()) {
			// Swaps the home button for the add button only when the board kind is not "N", the
			// menu type is MTYPE_F_BASIC and writing is allowed.
			super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
		}

		
		// 검색 레이아웃 초기화
		GWSearchLayout search = (GWSearchLayout) findViewById(R.id.gw_search);
		search.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {
			
			@Override
			public void onGwSearchTextChanged(String newText) {
			}
			
			@Override
			public void onGwSearch(String queryText) {
				// Hides the soft keyboard, then restarts the list from page 1 with the typed
				// keyword.
				KeyboardUtils.softKeyboardLuncher(NoticeListActivity.this.getWindow(), false);
				requestNotice(queryText);
			}
			
			@Override
			public void onGwDeleteClick() {
			}
			
			@Override
			public void onGwCancelClick() {
				// 처음으로 이동
				requestNotice();
			}
		});
		
		

		// List initialize
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		// The footer stays hidden until moreViewVisible sees a response with more than
		// PAGE_ROW_COUNT rows.
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreNotice();
			}
		});
		
		mListView = (ListView) findViewById(R.id.list);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.addFooterView(mListMoreButton);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (!bCreated) {
			// 처음으로 이동
			mCurrentPage = 1;
			requestNotice();
			bCreated = true;
		}
	}
	
	
	/**
	 * <PRE>
	 * 게시물 작성 화면 이동
	 * <PRE>
	 * */
	public void goAdd(View view) {

		Intent next = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTICE_WRITE");
		// Kind "N" maps to NOTICE and "F" to PLACARD; any other kind leaves notice null, so a
		// toast is shown and the write screen is not opened.
		SendNotice notice = null;
		if ( mNoticeBox.getBoardKind().equals("N")) {
			notice = new SendNotice(SendNotice.BoardKind.NOTICE, mNoticeBox);
		} 
		else if ( mNoticeBox.getBoardKind().equals("F")) {
			notice = new SendNotice(SendNotice.BoardKind.PLACARD, mNoticeBox);
		}
 		
		// 에러처리
		if ( notice == null) {
			Toast.makeText(this, "sendNotice is null~!!", Toast.LENGTH_LONG).show();
			return;
		}
		
		next.putExtra("notice_write_data", notice);
		next.putExtra("notice_box_data", mNoticeBox);
		
		next.setType("alnelix/groupware");
		// The REQUEST_WRITE result comes back to onActivityResult, which schedules a refresh on
		// RESULT_OK.
		this.startActivityForResult(next, REQUEST_WRITE);
	}

	/**
	 * Unfiltered load from page 1, used on first start and when the search is cancelled.
	 */
	private void requestNotice() {
		requestNotice(null);
	}
	
	/*****************************************
	 * 요청 보내기 ( 현재 위치를 지키면서 요청 보내기  ) 
	 * @param keyword
	 *****************************************/
	private void requestNotice(String keyword) {
		// 검색을 시작하거나 바꾸거나 해제하면 목록과 페이지 초기화: every call starts again from page 1
		if (mListAdapter != null) {
			mListAdapter.clear();
		}
		mCurrentPage = 1;
		mCurrentKeyword = keyword;
		mProgressBar.setVisibility(View.VISIBLE);
		BoardListRequest request = null;

		request = new BoardListRequest(this, sessionData, mNoticeBox.getMenuId(), mNoticeBox.getBoardKind());
		if (keyword != null && keyword.length() > 0) {
			request.setSearchKeyword(BoardListRequest.KEYWORD_TYPE.SUBJECT, keyword);
			// Both branches ask for the same page size plus one; the keyword only adds a subject
			// filter.
			request.setPage(PAGE_ROW_COUNT + 1, mCurrentPage);
		} else {
			request.setPage(PAGE_ROW_COUNT + 1, mCurrentPage);
		}
		// The progress bar shown above is hidden again in onHttpReceive or onHttpError.
		MessagingController.getInstance(this).request(request, getResponseHandler());
	}
	
	/*****************************************
	 * 더보기 기능 요청 
	 *****************************************/
	private void moreNotice() {
		// 요청처리
		mProgressBar.setVisibility(View.VISIBLE);
		
		// 요청 설정 및 요청 처리
		BoardListRequest request = null;

		request = new BoardListRequest(this, sessionData, mNoticeBox.getMenuId(), mNoticeBox.getBoardKind());
		if ( mCurrentKeyword != null && mCurrentKeyword.length() > 0 ) {
			request.setSearchKeyword(BoardListRequest.KEYWORD_TYPE.SUBJECT, mCurrentKeyword);
		}
		// The adapter is not cleared, so initList appends. For example, after page 1 this asks for
		// page 2 with 16 rows.
		request.setPage(PAGE_ROW_COUNT + 1, ++mCurrentPage);
		
		MessagingController.getInstance(this).request(request, getResponseHandler());
	}
	
	/*****************************************
	 * 새로고침 요청 ( 처음으로 ) 
	 *****************************************/
	private void refreshNotice() {
		// 요청처리
		mProgressBar.setVisibility(View.VISIBLE);
		bRefresh = true;
		
		// 요청 설정 및 요청 처리
		BoardListRequest request = new BoardListRequest(this, sessionData, mNoticeBox.getMenuId(), mNoticeBox.getBoardKind());
		
		if ( mCurrentKeyword != null && mCurrentKeyword.length() > 0 ) {
			request.setSearchKeyword(BoardListRequest.KEYWORD_TYPE.SUBJECT, mCurrentKeyword);
		}
		// Asks for page 1 with exactly PAGE_ROW_COUNT rows and no lookahead row; mCurrentPage is
		// left unchanged.
		request.setPage(PAGE_ROW_COUNT, 1);
		MessagingController.getInstance(this).request(request, getResponseHandler());
	}

	/*****************************************
	 * 요청 받아서 처리
	 *****************************************/
	@Override
	protected void onHttpReceive(String action, Object object) {
		mProgressBar.setVisibility(View.GONE);
		// The progress bar is hidden for every action, but only "P025" responses change the list.
		if ("P025".equals(action)) {
			
			// visible list
			mListView.setVisibility(View.VISIBLE);
			BoardListResponse response = JSONUtils.toBeanObject(object.toString(), BoardListResponse.class);
			List<BoardInfo> list = response.getList();

			// 조회된 데이터가 없을 때
			if (list == null || list.size() == 0) {
				bRefresh = false;
				// An empty response keeps any rows already loaded and shows the empty view only
				// when nothing has been loaded. For example, a "more" request past the last page
				// leaves the list as it was.
				if (mListAdapter != null && !mListAdapter.isEmpty() ) {
					findViewById(R.id.view_empty).setVisibility(View.GONE);
				} else {
					findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				}
			} 
			// 데이터가 조회되었을때 빈화면처리 안함
			else {
				findViewById(R.id.view_empty).setVisibility(View.GONE);

				// 리프레시일 경우는
				if (bRefresh) {
					this.refreshList(list);
					bRefresh = false;
				} 
				// More | Search 처리시
				else {
					// First load, search and "more" responses all append through initList, which
					// also decides the footer.
					this.initList(list);
				}
			}
		}
	}
	
	/*****************************************
	 * 오류처리 
	 *****************************************/
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		super.onHttpError(errorInfo);

		// Clears the refresh flag so the next successful response goes to initList, then hides the
		// whole list even if rows were already loaded.
		bRefresh = false;
		mProgressBar.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
	}
	
	/*****************************************
	 * 결과 처리 (새로 고침)  
	 *****************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode) {
		/**************************************
		 * 상세보기 페이지 
		 **************************************/
		case REQUEST_VIEW: 
			// Only RESULT_OK is acted on; the selected item is the row whose click opened the view
			// screen.
			if ( RESULT_OK == resultCode) {
				if ( data.hasExtra("ext_board_info")) {
					BoardInfo changed = data.getParcelableExtra("ext_board_info");
					BoardInfo current = mListAdapter.getSelectedItem();
					if ( changed == null || current == null) return;
					
					// Copies the counts from the view screen into the listed row, converting them
					// to text for the setters, and redraws.
					current.setReplyCount(Integer.toString(changed.getReplyCount()));
					current.setReadCount(Integer.toString(changed.getReadCount()));
					mListAdapter.notifyDataSetChanged();
				}

				// 삭제인 경우
				if ( data.hasExtra("ext_delete")) {
					BoardInfo current = mListAdapter.getSelectedItem();
					if ( current == null ) return;
					
					mListAdapter.remove(current);
					mListAdapter.notifyDataSetChanged();
				} 
				else {
					// After 1500 ms, page 1 is reloaded and any posts above the current first row
					// are prepended.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							refreshNotice();						
						}
					}, 1500);					
				}
			}
			break;

		/**************************************
		 * 추가 페이지
		 **************************************/
		case REQUEST_WRITE:
			if ( RESULT_OK == resultCode) {

				// After a successful write, the same delayed refresh brings the new post to the
				// top of the list.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						refreshNotice();						
					}
				}, 1500);
			}
			break;
		}
		
	}
		
	
	/*****************************************
	 * 게시물 Responses (데이터 넣어주기)
	 * @param list
	 *****************************************/
	private void setReplyAttachInfo(List<BoardInfo> list) {
		
		// Copies the board's reply-attach permission onto each row; null entries are skipped.
		for ( BoardInfo item : list) {
			if ( item == null) continue;
			item.setReplyAttachYn(mNoticeBox.isReplyAttachYn());			
		}
	}
	
	
	private void initList(List<BoardInfo> list) {

		// The size is checked before trimming. With 16 rows the footer shows and the 16th is
		// removed, leaving 15; with 9 rows the footer hides and all 9 stay.
		moreViewVisible(list.size());
		if ( list.size()  > PAGE_ROW_COUNT) {
			// 1개가 초과되어 호출되었으니, 1개를 삭제합니다.
			list.remove(list.size() - 1);
		}

		setReplyAttachInfo(list);
		if (mListAdapter == null) {
			// The first non-empty response creates the adapter around this list; later responses
			// add to it.
			mListAdapter = new NoticeListAdapter(this, R.layout.view_list_row_notice_list, list);
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.addAllItems(list);
		}
		
		mListAdapter.notifyDataSetChanged();
	}

	// 새로고침 버튼 click 시 조회리스트 중복 체크 처리
	private void refreshList(List<BoardInfo>list) {

		// With no rows loaded there is nothing to merge against, so the rows are loaded as a new list.
		if (null == mListAdapter || mListAdapter.isEmpty() ) {
			initList(list);
			return;
		}
		
		setReplyAttachInfo(list);
		
		// Items in the fresh page before the current first row are the new ones, matched by post
		// id. If the current first row is not in the page, all returned rows are prepended.
		BoardInfo firstItem = mListAdapter.getItem(0);
		ArrayList<BoardInfo> refreshList = new ArrayList<BoardInfo>();

		for (BoardInfo item : list) {
			if (null == item)
				continue;
			if (firstItem.getBoardId().equals(item.getBoardId())) {
				break;
			} else
				refreshList.add(item);
		}
		if (!refreshList.isEmpty())
			mListAdapter.addAllItems(0, refreshList);
	}

	
	/*****************************************
	 * Footer 영역 더보기 처리 
	 * @param count
	 *****************************************/
	private void moreViewVisible(long count) {
		// Count is the size before trimming, so it exceeds PAGE_ROW_COUNT only when the lookahead
		// row came back.
		if (count <= PAGE_ROW_COUNT)
			mListMoreButton.setVisibility(View.GONE);
		else
			mListMoreButton.setVisibility(View.VISIBLE);			
	}
	
	/**
	 * <PRE>
	 * 게시판 리스트 뷰 어댑터	
	 * </PRE>
	 */
	class NoticeListAdapter extends ListArrayAdapter<BoardInfo> {

		/**
		 * Row whose click last opened the view screen; null until a row is tapped.
		 * onActivityResult reads it to update or remove that row.
		 */
		private BoardInfo currentSelectedItem = null;
		
		public NoticeListAdapter(Context context, int resource, List<BoardInfo> objects) {
			super(context, resource, objects);
		}
		
		public BoardInfo getSelectedItem() {
			return currentSelectedItem;
		}

		@Override
		public void onDrawListView(final int position, final BoardInfo item, View rowView) {
			View touchLayout = rowView.findViewById(R.id.view_touch_layout);
			touchLayout.setLongClickable(true);

			/**********************************************
			 * 상위 공지사항 표시 
			 **********************************************/
			if ( item.isTopNotiYn() ) {
				touchLayout.findViewById(R.id.note_list_top_noti).setVisibility(View.VISIBLE);
			} else {
				touchLayout.findViewById(R.id.note_list_top_noti).setVisibility(View.GONE);
			}

			/**********************************************
			 * 답변 표시 
			 **********************************************/
			// reply
			ViewGroup replyView = (ViewGroup) touchLayout.findViewById(R.id.note_list_reply);
			// Cleared before adding icons so repeated draws into the same row view don't pile up
			// reply icons.
			replyView.removeAllViews();
			if ( item.getDepth() > 0 ) {
				for (int k = 0; k < item.getDepth(); k++) {
					// depth 
					// 상위 5개 처리하고 나머지는 생략처리 
					if ( item.getDepth() > 7 && 5 == k  ) {
						TextView text = new TextView(NoticeListActivity.this);
						text.setText("...");
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						replyView.addView(text);
						ImageView replyImgview = new ImageView(NoticeListActivity.this);
						replyImgview.setBackgroundResource(R.drawable.icon_reply);
						replyView.addView(replyImgview);
						break;
					} else {

						ImageView imageView = new ImageView(NoticeListActivity.this);
						imageView.setImageResource(R.drawable.icon_reply);
						// Converts 2 dp to pixels for the icon's left and right padding.
						int  margin = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 2,  NoticeListActivity.this.getResources().getDisplayMetrics());
						imageView.setPadding(margin, 0, margin, 0);
						replyView.addView(imageView);
					}

				}
			}

			/**********************************************
			 * 날짜 표시 
			 **********************************************/				
			((TextView)touchLayout.findViewById(R.id.note_list_date)).setText(item.getCustomDate());

			// title : 제목
			((TextView)touchLayout.findViewById(R.id.note_list_title)).setText(item.getMenuSubject());

			// new
			View newView = touchLayout.findViewById(R.id.note_list_new);
			if ( item.isNewNotiYn() ) {
				newView.setVisibility(View.VISIBLE);
			} else {
				newView.setVisibility(View.GONE);
			}

			// comment
			TextView commentView = (TextView) touchLayout.findViewById(R.id.note_list_comment_cnt);
			// Shows the comment count as "(3) " only when it is positive.
			if ( item.getReplyCount() > 0 ) {
				commentView.setVisibility(View.VISIBLE);
				commentView.setText( String.format("(%1$s) ", item.getReplyCount()));
			} else {
				commentView.setVisibility(View.GONE);
			}

			// member
			if ( NoticeInfo.MenuType.MTYPE_F_ANONY.equals(mNoticeBox.getMenuType())) {
				((TextView)touchLayout.findViewById(R.id.note_list_member)).setText(R.string.anonyous);
			} else {
				((TextView)touchLayout.findViewById(R.id.note_list_member)).setText(String.format("%s %s", item.getUserName(), item.getUserJobName()));				
			}


			// file 첨부파일
			View fileView = touchLayout.findViewById(R.id.note_list_file);
			if ( item.getFileYn() ) {
				fileView.setVisibility(View.VISIBLE);
			} else {
				fileView.setVisibility(View.GONE);
			}
			

			touchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Records the tapped item for onActivityResult, then opens the view screen
					// with the board and the post.
					currentSelectedItem = item;
					
					Intent next = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTICE_VIEW");
					next.setType("alnelix/groupware");
					next.putExtra("ext_notice_info", mNoticeBox);
					next.putExtra("ext_board_info", item);
					NoticeListActivity.this.startActivityForResult(next, REQUEST_VIEW);
				}
			});

		}
	}
	
}
