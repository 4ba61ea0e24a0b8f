/*
 * Builds the detail request (service P026) for one message. The board kind, menu id and message id
 * given to the constructor are sent as board_kind, menu_id and m_id after the user and session
 * identity in a key=value query string. The JSON body stays empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 알림보드 상세보기하는 요청.
 */
public class BoardDetailRequest extends CommonRequest {
    private String boardKind;
    private String menuId;
    private String msgId;

    
	public BoardDetailRequest(Context context, SessionData sessionData, String boardKind, String menuId, String msgId) {
		super(context, sessionData);
		// The three strings are stored as given and written into the query unchanged.
		this.boardKind = boardKind;
		this.menuId = menuId;
		this.msgId = msgId;
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
    public String getServiceCode() {
        return "P026";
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
        data += "&" + "board_kind" + "=" + boardKind;
        data += "&" + "menu_id" + "=" + menuId;
        data += "&" + "m_id" + "=" + msgId;
        
        return data;
    }

}
