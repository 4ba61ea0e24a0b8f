/*
 * Builds a paged, searchable list request (service P025) for one menu and board kind. Callers may
 * set the search keyword and page before the request is sent. getUrlParam reads the fields at call
 * time and appends menu, search kind, search text, page number, page size and board kind after the
 * user and session identity. The JSON body is empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 알림보드 리스트 요청.
 */
public class BoardListRequest extends CommonRequest {

	// 검색키워드 타입
	public enum KEYWORD_TYPE {
		/**
		 * Each constant sends its own value string as the kind parameter.
		 */
		SUBJECT("subject"), CONTENT("content"), REG_DATE("reg_user");

		private String value = null;

		private KEYWORD_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}


	private String menu_id;
	private String boardKind;
	/**
	 * Defaults apply when the setters are never called: search by subject with empty text, page 1,
	 * 30 rows.
	 */
	private KEYWORD_TYPE searchKind = KEYWORD_TYPE.SUBJECT; // 검색종류
	private String			searchText = "";						// 검색내용
	private int pageRowCount = 30; // pageSize
	private int currentPage = 1; // pageNo

	
	/**
	 * 생성자.
	 * 
	 * @param context
	 *            context
	 * @param sessionData
	 *            세션정보
	 */
	public BoardListRequest(Context context, SessionData sessionData, String menu_id, String boardKind) {
		super(context, sessionData);
		this.menu_id = menu_id;
		this.boardKind = boardKind;
	}

	/**
	 * Replaces the previous keyword; the text is put into the query as given.
	 */
	public void setSearchKeyword(KEYWORD_TYPE type, String text) {
		this.searchKind = type;
		this.searchText = text;
	}

	public void setPage(int pageRowCount, int currentPage) {
		// Both values must be at least 1 or neither is applied. setPage(0, 2) keeps the previous
		// size and page, while setPage(20, 3) later sends page_no=3 and page_size=20.
		if (pageRowCount >= 1 && currentPage >= 1) {
			this.pageRowCount = pageRowCount;
			this.currentPage = currentPage;
		}
	}

	
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getServiceCode() {
		return "P025";
	}

	@Override
	public int getTransferSystem() {
        return 2;
    }
	
    @Override
    public String getUrlParam() {
        GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());

        String data = "mobileGwid" + "=" + prefs.getCompCode();
        data += "&" + "userid" + "=" + prefs.getId();
        data += "&" + "CompanyID" + "=" + mSession.getCompanyID();
        data += "&" + "DeptID" + "=" + mSession.getDeptID();
        data += "&" + "menu_id" + "=" + menu_id;
        data += "&" + "kind" + "=" + searchKind.getValue();
        data += "&" + "text" + "=" + searchText;
        // Page number and size are sent as the current field values, so defaults or the last
        // accepted setPage call decide them.
        data += "&" + "page_no" + "=" + currentPage;
        data += "&" + "page_size" + "=" + pageRowCount;
        data += "&" + "board_kind" + "=" + boardKind;
        
        return data;
    }
}
