/*
 * Builds the reply-send request (service P089) from a SendReplyInfo. getUrlParam takes that
 * object's JSON, adds the user and session identity keys and sends the text as the boardData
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
 * 알림보드 답글 전송 요청.
 */
public class BoardReplySendRequest extends CommonRequest {
    SendReplyInfo		noticeData;
    
    /**
     * 생성자.
     *
     * @param context     context
     * @param sessionData 세션정보
     */
    public BoardReplySendRequest(Context context, SessionData sessionData, SendReplyInfo noticeData) {
        super(context, sessionData);
        this.noticeData = noticeData;
    }

    @Override
    public JSONObject getJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getServiceCode() {
        return "P089";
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
            // The four identity keys are put into the object returned by toJSONObject and replace
            // any keys of the same name.
            obj = noticeData.toJSONObject();
			obj.put("mobileGwid", prefs.getCompCode());
			obj.put("userid", prefs.getId());
			obj.put("CompanyID", mSession.getCompanyID());
			obj.put("DeptID", mSession.getDeptID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Produces the single boardData=<json> pair as the whole query.
        data.append("boardData" + "=" + obj.toString());
        return data.toString();
    }
}
