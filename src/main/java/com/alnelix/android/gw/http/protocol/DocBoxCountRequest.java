package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

/**
 * Asks the box counts (P044); DocListRequest (P045) sends the same parameters and more.
 */
public class DocBoxCountRequest extends CommonRequest {

	public DocBoxCountRequest(Context context, SessionData session) {
		super(context, session);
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
		return "P044";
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
		// Identity comes from the stored preferences, not from the session passed to the
		// constructor.
		GroupwarePreferences pref = GroupwarePreferences.getInstance(getContext());

		String userid = "userid=" + pref.getId();
		String compcode = "mobileGwid=" + pref.getCompCode();

		StringBuilder builder = new StringBuilder();
		builder.append(compcode);
		builder.append("&");
		builder.append(userid);
				
		// Gives, e.g., mobileGwid=<comp>&userid=<id>.
		return builder.toString();
	}

}
