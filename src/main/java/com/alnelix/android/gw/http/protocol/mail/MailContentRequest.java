/*
 * Builds the request for one mail's content. It has an empty JSON body and a query string naming
 * the company, the user, the box, and the idx and seq given to the constructor.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MailContentRequest extends CommonRequest {

	private String mBoxCode;
	private String mIdx;
	private String mSeq;

	public MailContentRequest(Context context, SessionData sessionData, String boxCode, String idx, String seq) {
		super(context, sessionData);
		mBoxCode = boxCode;
		mIdx = idx;
		mSeq = seq;
	}

	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getServiceCode() {
		return "P079";
	}

	@Override
	public int getTransferSystem() {
		return 2;
	}

	@Override
	public String getUrlParam() {
		GroupwarePreferences gPrefs = new GroupwarePreferences(getContext());
		StringBuilder builder = new StringBuilder();
		
		builder.append("mobileGwid=");
		builder.append(gPrefs.getCompCode());

		builder.append('&');
		builder.append("userid=");
		builder.append(gPrefs.getId());

		// Only boxCode is URL-encoded as UTF-8; idx and seq are appended as given. Every Java
		// platform must support UTF-8, so the catch branch is not expected to run.
		try {
			builder.append('&');
			builder.append("boxCode=");
			builder.append(URLEncoder.encode(mBoxCode, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		builder.append('&');
		builder.append("idx=");
		builder.append(mIdx);
		
		builder.append('&');
		builder.append("seq=");
		builder.append(mSeq);
		
		return builder.toString();
	}
	
}
