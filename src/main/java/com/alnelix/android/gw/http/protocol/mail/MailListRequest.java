package com.alnelix.android.gw.http.protocol.mail;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Requests one page of a box's message list, with optional search and unread-only filters, all
 * sent as URL query parameters.
 */
public class MailListRequest extends CommonRequest {
	
	private PageInfo mPageInfo;
	private String mBoxCode;
	private String mSearchStartNo;
	private String mSearchWord;
	private SearchOption mSearchOption;

	public static String SEARCH_BASE_ALL = "0";

	private boolean mOnlyUnReadMail = false;
	
	public MailListRequest(Context context, SessionData sessionData, String boxCode, PageInfo info) {
		// The defaults are start number "0", OPTION_ALL and no keyword. The null keyword becomes
		// "" further down.
		this(context, sessionData, boxCode, info, SEARCH_BASE_ALL, SearchOption.OPTION_ALL, null);
	}

	public MailListRequest(Context context, SessionData sessionData, String boxCode, PageInfo pageInfo
										, String searchStartNo
										, SearchOption searchOption
										, String searchKeyword) {
		super(context, sessionData);
		mBoxCode = boxCode;
		mPageInfo = pageInfo;
		// A null page info falls back to page 1 with 20 rows.
		if (mPageInfo == null) {
			mPageInfo = new PageInfo();
		}
		setSearchKeyword(searchStartNo, searchOption, searchKeyword);
	}
	
	/**
	 * 읽지않은 메일 목록만 요청 여부를 설정한다.
	 * 
	 * @param unreadMailOnly	읽지않은 메일 목록만 요청 여부
	 */
	public void setUnReadMailOnlySearch(boolean unreadMailOnly) {
		mOnlyUnReadMail = unreadMailOnly;
	}
	
	/**
	 * 페이지 정보와 검색 조건을 리셋한다.
	 */
	public void setSearchReset() {
		// Goes back to page 1 with 20 rows, turns the unread filter off, and sets OPTION_ALL, an
		// empty keyword and start number SEARCH_BASE_ALL.
		mPageInfo = new PageInfo();
		setUnReadMailOnlySearch(false);
		setSearchKeyword(SearchOption.OPTION_ALL, null);
	}
	
	/**
	 * 검색조건을 설정한다.
	 */
	public void setSearchKeyword(SearchOption searchOption, String searchWord) {

		if (searchWord == null)
			searchWord = "";
		if (searchOption == null) searchOption = SearchOption.OPTION_ALL;

		// This overload always resets the start number to SEARCH_BASE_ALL.
		setSearchKeyword(SEARCH_BASE_ALL, searchOption, searchWord);
	}

	/**
	 * 검색조건을 설정한다.
	 */
	public void setSearchKeyword(String searchStartNo, SearchOption searchOption, String searchWord) {

		// Nulls are replaced, so getUrlParam never appends "null" and URLEncoder never receives
		// null.
		if (searchWord == null)
			searchWord = "";
		if (searchOption == null) searchOption = SearchOption.OPTION_ALL;

		if (searchStartNo == null) searchStartNo = SEARCH_BASE_ALL;
		
		mSearchStartNo = searchStartNo;
		mSearchOption = searchOption;
		mSearchWord = searchWord;
	}
	
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getServiceCode() {
		return "P078";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences gPrefs = new GroupwarePreferences(getContext());
		StringBuilder builder = new StringBuilder();
		
		builder.append("mobileGwid=");
		builder.append(gPrefs.getCompCode());

		builder.append('&');
		builder.append("userid=");
		builder.append(gPrefs.getId());

		try {
			builder.append('&');
			builder.append("boxCode=");
			builder.append(URLEncoder.encode(mBoxCode, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		builder.append('&');
		builder.append("page=");
		builder.append(mPageInfo.getCurrentPage());

		builder.append('&');
		builder.append("pageSize=");
		// Asks the server for one row more than the page size, so the default 20 requests 21.
		builder.append(mPageInfo.getServerRequestPageSize());

		builder.append('&');
		builder.append("seq=");
		builder.append(mSearchStartNo);

		builder.append('&');
		builder.append("option=");
		builder.append(mSearchOption.getValue());
		
		try {
			builder.append('&');
			builder.append("keyword=");
			// The keyword is URL-encoded as UTF-8. The empty default sends "keyword=".
			builder.append(URLEncoder.encode(mSearchWord, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		builder.append('&');
		builder.append("unRead=");
		// Sent as "1" when only unread mail is wanted, otherwise "0".
		builder.append(mOnlyUnReadMail ? "1" : "0");

		return builder.toString();
	}
	
	/**
	 * 페이지 정보
	 * 
	 */
	public static class PageInfo {
		// 첫페이지
		public static final int PAGE_FIRST = 1;
		// 기본 페이지 행 수
		public static final int PAGE_ROW_COUNT = 20;

		// 현재 페이지
		private int mCurrentPage = 1;
		// 페이지 크기
		private int mPageSize = PAGE_ROW_COUNT;
		/**
		 * bEnable gates only next() and prev(). getNextPageInfo, getPrevPageInfo and resetPage
		 * ignore it, and every constructor starts enabled.
		 */
		private boolean bEnable = true;
		
		public PageInfo() {
			this(PAGE_FIRST, PAGE_ROW_COUNT);
		}

		public PageInfo(int currentPage) {
			this(currentPage, PAGE_ROW_COUNT);
		}

		public PageInfo(int currentPage, int pageSize) {
			mCurrentPage = currentPage;
			mPageSize = pageSize;
			bEnable = true;
		}

		/**
		 * Also restores the row count to 20, but leaves bEnable unchanged.
		 */
		public void resetPage() {
			mCurrentPage = PAGE_FIRST;
			mPageSize = PAGE_ROW_COUNT;
		}
		
		/**
		 * @param bEnable the bEnable to set
		 */
		public void setEnable(boolean bEnable) {
			this.bEnable = bEnable;
		}

		/**
		 * @return the bEnable
		 */
		public boolean isEnable() {
			return bEnable;
		}

		public void next() {
			if (!bEnable) return;
			mCurrentPage++;
		}
		
		public void prev() {
			if (!bEnable) return;
			// Never moves below PAGE_FIRST. next() has no upper bound.
			if (mCurrentPage -1 < PAGE_FIRST)
				return;
			mCurrentPage--;
		}
		
		public PageInfo getNextPageInfo() {
			// The new instance keeps this page size and starts enabled, whatever this one's
			// bEnable is.
			return new PageInfo(mCurrentPage +1, mPageSize);
		}

		public PageInfo getPrevPageInfo() {
			// Returns null on the first page.
			if (mCurrentPage - 1 < PAGE_FIRST)
				return null;
			return new PageInfo(mCurrentPage -1, mPageSize);
		}
		
		/**
		 * @return the currentPage
		 */
		public int getCurrentPage() {
			return mCurrentPage;
		}
		/**
		 * @return the pageSize
		 */
		public int getPageSize() {
			return mPageSize;
		}

		// 한페이지 더 큰사이즈를 리턴한다.
		public int getServerRequestPageSize() {
			return mPageSize+1;
		}
	}
	
	/**
	 * 검색 조건
	 * @formatter:off
	 * 제공 메일 검색 옵션<br>
	 * 
	 * <pre>
	 * 	0 이면 메일 제목에 대한 검색<br>
	 * 	1 이면 메일 본문에 대한 검색<br>
	 * 	2 이면 보낸사람명 또는 보낸사람 메일 계정에 대한 검색<br>
	 * 	3 이면 메일 제목 또는 보낸사람에 대한 검색<br>
	 * 	4 이면 메일 제목 또는 메일 본문에 대한 전송조건 검색<br>
	 * 	5 이면 받는사람명 또는 받는사람 메일 계정에 대한 전송조건 검색<br>
     * 	6 이면 메일 제목 또는 받는사람에 대한 전송조건 검색 <br>
	 * </pre> 
	 * @formatter:on
	 */

	public enum SearchOption {
		/**
		 * The explicit numbers are what the "option" parameter sends, so reordering the constants
		 * does not change the request.
		 */
		OPTION_SUBJECT(0), OPTION_CONTENT(1), OPTION_SENDER_OR_ADDR(2)
			,OPTION_SUBJECT_OR_SENDER(3)
			,OPTION_ALL(4)
			,OPTION_RECIVER_OR_ADDR(5)
			,OPTION_SUBJECT_OR_RECIVER(6);

		final int val;

		SearchOption(int _val) {
			val = _val;
		}

		public int getValue() {
			return val;
		}
	}
}
