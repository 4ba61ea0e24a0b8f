package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * Fax list
 */
public class GetFaxListRequest extends CommonRequest {
	
	/**  검색어 */
	private String searchKeyword = "";
	
	/**  페이징 관련 정보 */
	private int currentPage = 1;
	private int pageRowCount = 30;
	
	/** 팩스 종류  */
	private String boxType = "";
	
	
	/**
	 * 생성자
	 * @param context		: 요청하는 컨텍스트
	 * @param sessionData	: 사용자 세션 정보
	 */
	public GetFaxListRequest(Context context, SessionData sessionData, String boxtype) {
		super(context, sessionData);
		boxType = boxtype;
	}

	@Override
	public String getServiceCode() {
		return "P038";
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	

    /**
     * 검색어 지정
     * 
     * @param keyword
     *        검색어.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        if (searchKeyword == null) {
            searchKeyword = "";
        }
    }
    
	/**
	 * 현재 페이징된 정보 설정.
	 * @param listCount
	 * @param currentPage
	 */
	public void setPage(int listCount, int currentPage) {
		if (listCount < 1 || currentPage < 1) {
			return ;
		}
		this.pageRowCount = listCount;
		this.currentPage = currentPage;
	}
	
	/**
	 * 처음요청 : 1, 2... n 
	 */
	public int getPage() {
		return currentPage;
	}
	
	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		String sParamCompCode = "mobileGwid=" + pref.getCompCode(); // 회사코드
		String sParamUserId = "userid=" + pref.getId();
		String paramFaxType = "boxtype=" + boxType; // 팩스종류 boxtype
		String paramSearchKeyword = "text=" + searchKeyword; // 검색키워드 
		String paramCurrentPage = "page_no=" + currentPage; // 페이지 번호
		String paramPageSize = "page_size=" + pageRowCount; // 페이지 사이즈
		
		return sParamCompCode + "&" + sParamUserId + "&" + paramFaxType + "&"
			+ paramSearchKeyword + "&" + paramCurrentPage + "&" + paramPageSize;
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}
	

}
