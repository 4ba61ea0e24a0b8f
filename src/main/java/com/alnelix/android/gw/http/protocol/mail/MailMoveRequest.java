/*
 * Builds a request to move messages from one mail box to another. The query string names the
 * company, the user, the old and new box codes, and the message list given to the constructor. The
 * static getSeqIndexList builds a sequence|index list from MailMessageInfo objects, in the same
 * way as MailDeleteRequest.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

import org.json.JSONObject;

public class MailMoveRequest extends CommonRequest {

	public static final String SEPERATOR1 = "|";
	public static final String SEPERATOR2 = ",";
	
	private String mOldBoxCode;
	private String mNewBoxCode;
	private String mIdxList;
	
	public MailMoveRequest(Context context, SessionData sessionData, String oldBoxCode, String newBoxCode, String idxList) {
		super(context, sessionData);
		mOldBoxCode = oldBoxCode;
		mNewBoxCode = newBoxCode;
		mIdxList = idxList;
	}

	/**
	 * Joins "sequence|index" pairs of the given messages with commas.
	 */
	public static String getSeqIndexList(Collection<MailMessageInfo> list) {
		// Null or empty input returns an empty string straight away.
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuffer sBuff = new StringBuffer();

		for (MailMessageInfo messageInfo : list) {
			if (messageInfo == null){
				continue;
			}
			sBuff.append(messageInfo.getSequence());
			sBuff.append(SEPERATOR1);
			sBuff.append(messageInfo.getIndex());
			sBuff.append(SEPERATOR2);
		}

		// Sequences 7 and 8 with indexes 2 and 5 build "7|2,8|5,", and dropping the last comma
		// gives "7|2,8|5". Null messages are skipped, so a list of one null and one real entry
		// still yields a single pair.
		String clearString = sBuff.toString();
		if (clearString.endsWith(",")) {
			clearString = clearString.substring(0, clearString.length() - 1);
		}

		return clearString;
	}
	
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getServiceCode() {
		return "P082";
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
	      
		// Both box codes are URL-encoded as UTF-8, which every Java platform supports, so neither
		// catch is expected to run.
		try {
			builder.append('&');
			builder.append("oldBoxCode=");
			builder.append(URLEncoder.encode(mOldBoxCode, "UTF-8"));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			builder.append('&');
			builder.append("newBoxCode=");
			builder.append(URLEncoder.encode(mNewBoxCode, "UTF-8"));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The message list is appended without encoding.
		builder.append('&');
		builder.append("sIdxList=");
		builder.append(mIdxList);
		
		return builder.toString();
	}
	
}
