/*
 * Builds the reply-list request (service P088) for one message and defines BOARD_TYPE, the board
 * kind codes also used by the reply-delete request. Either constructor sets the kind and message
 * id. getJSONObject packs them with the user and session identity, and getUrlParam sends that JSON
 * as the boardData parameter and adds nothing else to the query.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 알림보드 답글 목록 요청.
 */
public class BoardReplyListRequest extends CommonRequest {
	// 알림보드 종류
    public enum BOARD_TYPE {
        /**
         * NOTICE sends "N" and OFFICE_MEMO sends "F"; the string constructors here and in the
         * delete request compare against these values.
         */
        NOTICE("N"),
        OFFICE_MEMO("F");
        
        private String value = null;
        
        private BOARD_TYPE(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }

    /**
     * Defaults are NOTICE and an empty id, both replaced by either constructor.
     */
    private BOARD_TYPE mBoardKind = BoardReplyListRequest.BOARD_TYPE.NOTICE;
    private String					m_id = "";

    /**
     * 생성자.
     * @param context     		context
     * @param sessionData 		세션정보
     * @param boardKind			알림보드 종류
     * @param m_id				메세지 아이디
     */
    public BoardReplyListRequest(Context context, SessionData sessionData, BoardReplyListRequest.BOARD_TYPE boardKind, String m_id) {
        super(context, sessionData);
        this.mBoardKind = boardKind;
        this.m_id = m_id;
    }
    

    /**
     * 생성자.
     * @param context     		context
     * @param sessionData 		세션정보
     * @param boardKind			알림보드 종류
     * @param m_id				메세지 아이디
     */
    public BoardReplyListRequest(Context context, SessionData sessionData, String boardKind, String m_id) {
        super(context, sessionData);
        mBoardKind = BoardReplyListRequest.BOARD_TYPE.NOTICE;
        // Upper-cases the text before comparing it with "F", so "f" also selects OFFICE_MEMO; null
        // or any other text, such as "N" or "X", selects NOTICE.
        if(boardKind != null && boardKind.toUpperCase().equals(BoardReplyListRequest.BOARD_TYPE.OFFICE_MEMO.getValue())) {
            mBoardKind = BoardReplyListRequest.BOARD_TYPE.OFFICE_MEMO;
        } else {
            mBoardKind = BoardReplyListRequest.BOARD_TYPE.NOTICE;
        }
        this.m_id = m_id;
     }

    @Override
    public JSONObject getJSONObject() {
        GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());
        JSONObject obj = new JSONObject();
        // If a put throws JSONException, the trace is printed and the object keeps only the keys
        // put before it.
        try {
            obj.put("mobileGwid", prefs.getCompCode());
            obj.put("userid", prefs.getId());
			obj.put("CompanyID", mSession.getCompanyID());
			obj.put("DeptID", mSession.getDeptID());
			obj.put("boardKind", this.mBoardKind.getValue());
			obj.put("m_id", this.m_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getServiceCode() {
        return "P088";
    }

	@Override
	public int getTransferSystem() {
        return 2;
    }

    @Override
    public String getUrlParam() {
        // The JSON is rebuilt on each call from the current preferences and session.
        return "boardData" + "=" + getJSONObject().toString();
    }

}
