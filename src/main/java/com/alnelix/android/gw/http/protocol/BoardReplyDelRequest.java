/*
 * Builds the reply-delete request (service P090) for one reply of one message. Either constructor
 * fixes the board kind using BoardReplyListRequest's BOARD_TYPE codes. getJSONObject packs the
 * kind with the message id, reply id and the user and session identity, and getUrlParam sends that
 * JSON as the boardData parameter.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 알림보드 답글 삭제 요청.
 */
public class BoardReplyDelRequest extends CommonRequest {
    /**
     * Defaults are NOTICE and empty ids; both constructors overwrite all three fields.
     */
    private BoardReplyListRequest.BOARD_TYPE mBoardKind = BoardReplyListRequest.BOARD_TYPE.NOTICE;
    private String					m_id = "";
    private String reply_id = "";
    
    /**
     * 생성자.
     *
     * @param context     context
     * @param sessionData 세션정보
     * @param boardKind 게시판 종류
     * @param m_id 메세지 아이디
     * @param reply_id 답글 아이디
     */
    public BoardReplyDelRequest(Context context, SessionData sessionData, BoardReplyListRequest.BOARD_TYPE boardKind, String m_id, String reply_id) {
        super(context, sessionData);
        this.mBoardKind = boardKind;
        this.m_id = m_id;
        this.reply_id = reply_id;
    }
    
    /**
     * 생성자.
     *
     * @param context     context
     * @param sessionData 세션정보
     * @param boardKind 게시판 종류
     * @param m_id 메세지 아이디
     * @param reply_id 답글 아이디
     */
    public BoardReplyDelRequest(Context context, SessionData sessionData, String boardKind, String m_id, String reply_id) {
        super(context, sessionData);
        mBoardKind = BoardReplyListRequest.BOARD_TYPE.NOTICE;
        // Matches case-insensitively on the OFFICE_MEMO code: "F" or "f" gives OFFICE_MEMO, while
        // null, "N" or any other text falls back to NOTICE.
        if(boardKind != null && boardKind.toUpperCase().equals(BoardReplyListRequest.BOARD_TYPE.OFFICE_MEMO.getValue())) {
            mBoardKind = BoardReplyListRequest.BOARD_TYPE.OFFICE_MEMO;
        } else {
            mBoardKind = BoardReplyListRequest.BOARD_TYPE.NOTICE;
        }
        this.m_id = m_id;
        this.reply_id = reply_id;
    }


    @Override
    public JSONObject getJSONObject() {
        GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());
        
        JSONObject obj = new JSONObject();
        // On JSONException the trace is printed and the object is returned with the keys put so
        // far.
        try {
            obj.put("mobileGwid", prefs.getCompCode());
            obj.put("userid", prefs.getId());
			obj.put("CompanyID", mSession.getCompanyID());
			obj.put("DeptID", mSession.getDeptID());
            // Sends the enum's code, "N" or "F", not the constant name.
            obj.put("boardKind", mBoardKind.getValue());
            obj.put("m_id", m_id);
            obj.put("reply_id", reply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getServiceCode() {
        return "P090";
    }

    @Override
    public int getTransferSystem() {
         return 2;
    }
    

    @Override
    public String getUrlParam() {
        // Calls getJSONObject afresh, so current preference and session values are sent.
        return "boardData" + "=" + getJSONObject().toString();
    }
}
