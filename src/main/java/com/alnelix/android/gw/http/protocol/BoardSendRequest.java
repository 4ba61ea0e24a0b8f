package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.notice.data.SendNotice;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a notice through GET: the only parameter is boardData, whose value is the notice's JSON
 * text with the sender's identity fields added. The JSON body is left empty.
 */
public class BoardSendRequest extends CommonRequest {

	SendNotice noticeData = null;
	
	/**
	 * 게시글 작성 전송 처리<br>
	 * @param context 컨텍스트 객체
	 * @param session SessionData 객체
	 * @param data SendNotice 객체 
	 */
	public BoardSendRequest(Context context, SessionData session, SendNotice data) {
		super(context, session);
		noticeData = data;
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
		return "P086";
	}

    /**
     * jSON 객체 정보를 반환한다.<br>
     */
	@Override
	public JSONObject getJSONObject() {
		
		return new JSONObject();
	}

    /**
     * GET 방식으로 추가되는 파라미터 정보를 반환한다.<br>
     */
	@Override
	public String getUrlParam() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());
		
		StringBuilder builder = new StringBuilder();
		builder.append("boardData=");
		
		JSONObject jobject = null;
		try {
			jobject = noticeData.toJSONObject();
			// These puts run after toJSONObject, so they replace any keys with the same names that
			// the notice itself produced.
			jobject.put("mobileGwid", pref.getCompCode());
			jobject.put("userid", pref.getId());
			jobject.put("CompanyID", mSession.getCompanyID());
			jobject.put("DeptID", mSession.getDeptID());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Gives boardData={...}. The JSON text is appended as it is.
		builder.append(jobject.toString());
		
		return builder.toString();
	}

}
