package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 문서 리스트 호출 클래스
 *
 */
public class DocListRequest extends CommonRequest {
	
	private String boxtype = null;
	/**
	 * If setPage is never called, both values stay 0 and the request sends page_no=0&page_size=0.
	 */
	private int page_num;
	private int page_size;
	
	public DocListRequest(Context context, SessionData session, String boxtype) {
		super(context, session);

		this.boxtype = boxtype;
	}
	
    /**
     * 연동 시스템 타입 정보를 반환한다.<br>
     */
	@Override
	public int getTransferSystem() {
		return 2;
	}

    /**
     * 서비스 코드를 반환한다.<br>
     */
	@Override
	public String getServiceCode() {
		return "P045";
	}

    /**
     * jSON 객체 정보를 반환한다.<br>
     */
	@Override
	public JSONObject getJSONObject() {
		
		return new JSONObject();
	}

	/**
	 * 요청 문서 목록 정보를 설정한다.<br>
	 * @param num 페이지 번호
	 * @param size 리스트 개수
	 */
	public void setPage(int num, int size) {
		page_num = num;
		page_size = size;
	}

    /**
     * GET 방식으로 추가되는 파라미터 정보를 반환한다.<br>
     */
	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());

		String paramCompCode = "mobileGwid=" + pref.getCompCode();
		String paramUserId = "userid=" + pref.getId();
		String type = "boxtype=" + boxtype;
		String num = "page_no=" + page_num;
		String size = "page_size=" + page_size;
	
		StringBuilder builder = new StringBuilder();
		builder.append(paramCompCode);
		builder.append("&");
		builder.append(paramUserId);
		builder.append("&");
		builder.append(type);
		builder.append("&");
		builder.append(num);
		builder.append("&");
		builder.append(size);
		
		// Gives, e.g., mobileGwid=<comp>&userid=<id>&boxtype=<type>&page_no=1&page_size=20 after
		// setPage(1, 20).
		return builder.toString();
	}
}
