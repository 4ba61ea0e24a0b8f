/*
 * Builds a request whose JSON body is empty and whose query string is made from the stored gateway
 * id, user id and three sync markers.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class MainRequest extends CommonRequest {

	public MainRequest(Context context, SessionData data) {
		super(context, data);
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences setting = new GroupwarePreferences(getContext());
		
		String companyId = setting.getCompCode();
		// Values are concatenated as they are, without percent-encoding, and a null preference
		// becomes the text null; for example, company A1 gives mobileGwid=A1.
		companyId = "mobileGwid" + '=' + companyId;
		
		String userId = setting.getId();
		userId = "userid" + '=' + userId;
		
		String documentId = setting.getDoCid();
		String mailId = setting.getMailId();
		String revMsgId = setting.getRevMsgId();
		 
		documentId = "docid" + '=' + documentId;
		mailId = "mailid" + '=' + mailId;
		revMsgId = "Msgid" + '=' + revMsgId;
		 
		// Parts are joined with & in a fixed order: mobileGwid, userid, docid, mailid, Msgid;
		// unlike the login request, no lastorderdt is sent.
		StringBuilder builder = new StringBuilder();
        builder.append(companyId);
        builder.append('&').append(userId);
        builder.append('&').append(documentId);
        builder.append('&').append(mailId);
        builder.append('&').append(revMsgId);

        return builder.toString();
	}

	@Override
	public String getServiceCode(){
		return "P002";
	}

	@Override
	public int getTransferSystem(){
		return 2;
	}
}
