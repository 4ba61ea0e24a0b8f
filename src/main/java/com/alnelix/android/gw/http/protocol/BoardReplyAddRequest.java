/*
 * Builds the reply-add request (service P086) from a SendReplyInfo. getUrlParam takes the reply's
 * own JSON, adds the user and session identity keys to it and sends the text as the boardData
 * parameter. The JSON body is empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.notice.data.SendReplyInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 알림보드 답글등록
 */
public class BoardReplyAddRequest extends CommonRequest {
    SendReplyInfo		replyData = null;
    
    /**
     * 생성자.
     *
     * @param context     context
     * @param sessionData 세션정보
     */
    public BoardReplyAddRequest(Context context, SessionData sessionData, SendReplyInfo replyData) {
        super(context, sessionData);
        this.replyData = replyData;
    }

    @Override
    public JSONObject getJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getServiceCode() {
        return "P086";
    }

    @Override
    public int getTransferSystem() {
         return 2;
    }
    

    @Override
    public String getUrlParam() {
        GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());
        StringBuilder data = new StringBuilder();
        JSONObject obj = null;
        try {
            // The identity keys are put into the object returned by toJSONObject, so any
            // same-named key it already holds is overwritten.
            obj = replyData.toJSONObject();
			obj.put("mobileGwid", prefs.getCompCode());
			obj.put("userid", prefs.getId());
			obj.put("CompanyID", mSession.getCompanyID());
			obj.put("DeptID", mSession.getDeptID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Produces the single boardData=<json> pair; nothing else goes into the query.
        data.append("boardData" + "=" + obj.toString());
        return data.toString();
    }
}
