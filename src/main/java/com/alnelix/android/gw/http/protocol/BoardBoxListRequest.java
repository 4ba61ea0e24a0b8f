/*
 * Builds the request for service code P024, which sends only user and session identity. The JSON
 * body is empty and every value goes into the query string. The class keeps no fields of its own,
 * so each value is read from the stored preferences and the inherited session when getUrlParam
 * runs.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 알림보드 문서함 목록 조회하는 요청.
 */
public class BoardBoxListRequest extends CommonRequest {
    /**
     * 생성자.
     * 
     * @param context
     *            context
     * @param sessionData
     *            세션정보
     */
    public BoardBoxListRequest(Context context, SessionData sessionData) {
        super(context, sessionData);
    }
    

    @Override
    public JSONObject getJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getServiceCode() {
        return "P024";
    }

    @Override
    public int getTransferSystem() {
        return 2;
    }

    @Override
    public String getUrlParam() {
        
        GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());
        
        // Company code and user id come from GroupwarePreferences, and company and department ids
        // come from the session. The four values are joined as key=value pairs with & in this
        // fixed order.
        String data = "mobileGwid" + "=" + prefs.getCompCode();
        data += "&" + "userid" + "=" + prefs.getId();
        data += "&" + "CompanyID" + "=" + mSession.getCompanyID();
        data += "&" + "DeptID" + "=" + mSession.getDeptID();

        return data;
    }
}
