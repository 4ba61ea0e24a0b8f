/*
 * Builds a mail delete request whose query string names the company, the user, the delete mode,
 * the box and the messages to delete. The constructor stores these values for getUrlParam. The
 * static getSeqIndexList builds a sequence|index string from MailMessageInfo objects.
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

public class MailDeleteRequest extends CommonRequest {
	public static final String SEPERATOR1 = "|";
	public static final String SEPERATOR2 = ",";

	private DelMode delMode;

	private String boxCode;

	private String sIdxList;

	/**
	 * Maps each delete mode to the text sent as delMode: NormalDelete sends "0" and CompleteDelete
	 * sends "1".
	 */
	public enum DelMode {
		NormalDelete("0"), CompleteDelete("1");
		private String val;

		DelMode(String _val) {
			val = _val;
		}

		public String getValue() {
			return val;
		}
	}

	public MailDeleteRequest(Context context, SessionData sessionData, DelMode delMode, String boxCode, String sIdxList) {
		super(context, sessionData);
		this.delMode = delMode;
		this.boxCode = boxCode;
		this.sIdxList = sIdxList;
	}

	/**
	 * Joins "sequence|index" pairs of the given messages with commas.
	 */
	public static String getSeqIndexList(Collection<MailMessageInfo> list) {
		// Null or empty input returns an empty string at once.
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuffer sBuff = new StringBuffer();

		for (MailMessageInfo messageInfo : list) {
			if (messageInfo == null) {
				continue;
			}
			sBuff.append(messageInfo.getSequence());
			sBuff.append(SEPERATOR1);
			sBuff.append(messageInfo.getIndex());
			sBuff.append(SEPERATOR2);
		}

		// Each non-null message adds its sequence, "|", its index and ",". So sequences 3 and 4
		// with indexes 10 and 11 give "3|10,4|11,", and the trailing comma is cut to leave
		// "3|10,4|11". A list holding only nulls gives an empty string.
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
		return "P080";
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

		builder.append('&');
		builder.append("delMode=");
		builder.append(delMode.getValue());

		try {
			builder.append('&');
			builder.append("boxCode=");
			builder.append(URLEncoder.encode(boxCode, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The message list goes out as given, without URL-encoding, unlike boxCode.
		builder.append('&');
		builder.append("sIdxList=");
		builder.append(sIdxList);
		
		return builder.toString();
	}

}
