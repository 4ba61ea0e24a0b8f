/*
 * Builds the request for the door terminal list. It points at a fixed list page instead of the
 * base URL, sends an empty JSON body, and uses a URL parameter built once from the user id in
 * preferences.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * 리스트 가져오기
 */
@Deprecated
public class KeyHolderListRequest extends CommonRequest {

    private String parameter;

    public static final String DEFINE_PARAMETER_BIZBOXID = "bizboxid";
    public static final String DEFINE_LIST_PAGENAME = "smart-door-mt2_list.aspx";

    /**
     * 생성자
     *
     * @param context
     *        : 요청하는 컨텍스트
     * @param sessionData
     *        : 사용자 세션 정보
     */
    public KeyHolderListRequest(Context context, SessionData sessionData) {
        super(context, sessionData);
        GroupwarePreferences pref = GroupwarePreferences.getInstance(context);
        // Builds the parameter once, so a later change to the id in preferences is not picked up
        // by this object. For id u01 it reads bizboxid=u01.
        parameter = DEFINE_PARAMETER_BIZBOXID + "=" + pref.getId();
    }

    @Override
    public String getUrl() {
        return "http://door-server.example/" + DEFINE_LIST_PAGENAME;
    }

    @Override
    public String getServiceCode() {
        return "KEY_HOLDER_LIST100";
    }

    @Override
    public JSONObject getJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getUrlParam() {
        return parameter;
    }

    @Override
    public int getTransferSystem() {
        // Returns 1, while the fax requests in this package return 2.
        return 1;
    }
}
