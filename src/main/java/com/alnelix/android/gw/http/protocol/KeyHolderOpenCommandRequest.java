/*
 * Builds the door open command. The constructor reads the device MAC address and the preferences
 * and fixes the open page URL. setRqeustInfo must then be called with a terminal code to build the
 * URL parameters, because getUrlParam returns whatever that method last stored. The JSON body is
 * always empty.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 문 열기 요청
 */
@Deprecated
public class KeyHolderOpenCommandRequest extends CommonRequest {

    public static final String DEFINE_PARAMETER_CDTERMINAL = "cdterminal";
    public static final String DEFINE_PARAMETER_BIZBOXID = "bizboxid";
    public static final String DEFINE_PARAMETER_MACADDRESS = "ma"; // 맥주소 필드명
    public static final String DEFINE_OPEN_PAGENAME = "smart-door-open_bizbox_ios.aspx";

    /** 사용자 환경설정 */
    private GroupwarePreferences preference = null;

    /** 맥주소 */
    private String macAddress = "";

    private String url;
    
    private String urlParam; 

    /**
     * 생성자
     *
     * @param context
     *        : 요청하는 컨텍스트
     * @param sessionData
     *        : 사용자 세션 정보
     */
    public KeyHolderOpenCommandRequest(Context context, SessionData sessionData) {
        super(context, sessionData);

        // 맥주소 및 문열때 필요한 정보 생성.
        macAddress = URLEncoder.encode(SystemUtils.getMacAddress(getContext()));
        preference = GroupwarePreferences.getInstance(getContext());
        url = "https://door-server.example/" + DEFINE_OPEN_PAGENAME;
    }
    
    /**
     * urlParam stays null until this is called, and each call replaces it. The user id is read
     * from preferences at call time, while the MAC address was fixed in the constructor.
     */
    public void setRqeustInfo(String cdterminal) {
        url = "https://door-server.example/" + DEFINE_OPEN_PAGENAME;
        // For cdterminal T1 and id u01 this gives cdterminal=T1&bizboxid=u01&ma=<MAC>. The MAC was
        // URL-encoded in the constructor, so a value such as 00:11 is sent as 00%3A11.
        urlParam = DEFINE_PARAMETER_CDTERMINAL + "=" + cdterminal + "&" +  DEFINE_PARAMETER_BIZBOXID + "=" 
                + preference.getId() + "&" + DEFINE_PARAMETER_MACADDRESS + "=" + macAddress;
    }
    
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getServiceCode() {
        return "KEY_HOLDER_OPEN100";
    }

    @Override
    public JSONObject getJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getUrlParam() {
        return urlParam;
    }

    @Override
    public int getTransferSystem() {
        return 1;
    }
}
