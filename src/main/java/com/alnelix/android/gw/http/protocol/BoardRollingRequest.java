/*
 * Builds the request for service code P033, which carries only user and session identity. The JSON
 * body is empty, and getUrlParam joins company code, user id, company id and department id as
 * key=value pairs.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 알림보드 롤링 요청.
 */
public class BoardRollingRequest extends CommonRequest {

    
    public BoardRollingRequest(Context context, SessionData sessionData) {
		super(context, sessionData);
    }

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
    public String getServiceCode() {
        return "P033";
    }

	@Override
	public int getTransferSystem() {
        return 2;
    }

    @Override
    public String getUrlParam() {
        GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());
        
        // The first two values are read from GroupwarePreferences and the last two from the
        // inherited session, each at call time.
        String data = "mobileGwid" + "=" + prefs.getCompCode();
        data += "&" + "userid" + "=" + prefs.getId();
        data += "&" + "CompanyID" + "=" + mSession.getCompanyID();
        data += "&" + "DeptID" + "=" + mSession.getDeptID();
        
        return data;
    }

}
