/*
 * Sends a list of mail sequence numbers with a read or unread flag for service code P083, as UTF-8
 * URL-encoded parameters. The static getSeqList builds the '|'-joined list from MailMessageInfo
 * items, and the constructor tidies any list it is given. getUrlParam then adds company code, user
 * id, the list and status "1" or "0"; getJSONObject carries none of this.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메일 읽음처리
 */
public class MailSetReadStatusRequest extends CommonRequest {
	
	private String mSeqList = null;
	
	/**
	 * 읽음 처리가 되어야 하는 상태인지 여부
	 */
	private boolean isRead = true;
	
	
	public MailSetReadStatusRequest(Context context, SessionData session, String mailList, boolean isRead) {
		super(context, session);
		mSeqList = mailList;
        // Null becomes an empty list; otherwise the list is trimmed and one trailing separator
        // dropped, so " 12|34| " becomes "12|34". Only one is removed, so "12||" becomes "12|".
        if (mSeqList == null) {
            mSeqList = "";
        } else {
            mSeqList = mSeqList.trim();
            if (mSeqList.endsWith( SEPERATOR)) {
                mSeqList = mSeqList.substring(0, mSeqList.length() -1);
            }
        }

		this.isRead = isRead;
	}
	
	/**
	 * 읽음 처리가 되어야 하는 상태인지 여부를 알려준다.
	 * 
	 * @return
	 * <ul>
	 * <li> true : 읽음처리 상태를 나타낸다. </li>
	 * <li> false : 안읽음 상태를 나타낸다. </li>
	 * </ul>
	 */
	public boolean isMailReadStatus() {
		return this.isRead; 
	}
	
	/**
	 * Static constants are set when the class loads, so the constructor can use SEPERATOR even
	 * though it is declared below it.
	 */
	public static final String SEPERATOR = "|";
	
	public static final String READ_STATUS = "1";
	
	public static final String UNREAD_STATUS = "0";
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		return new JSONObject();
	}

	@Override
	public String getUrlParam() {
		final GroupwarePreferences pref = new GroupwarePreferences(getContext());
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("mobileGwid", String.valueOf(pref.getCompCode())));
		params.add(new BasicNameValuePair("userid", String.valueOf(pref.getId())));
		params.add(new BasicNameValuePair("seqList", mSeqList)); // seqList = Seq1|Seq2|Seq3|....
		params.add(new BasicNameValuePair("status", ( isRead ? READ_STATUS : UNREAD_STATUS ))); //status=0 : 안읽음처리 status=1 : 읽음처리 
		
		return URLEncodedUtils.format(params, "UTF-8");
	}
	

	@Override
	public String getServiceCode() {
		return "P083";
	}
	
	@Override
	public int getTransferSystem() {
		return 2;
	}

	/**
	 * Null items are skipped and the final separator is cut off: sequences 5 and 7 give "5|7",
	 * while a null or empty collection, or one holding only nulls, gives "".
	 */
	public static String getSeqList(Collection<MailMessageInfo> collection) {
		if( collection == null || collection.isEmpty() ) return "";

		StringBuffer buf = new StringBuffer();
		for (MailMessageInfo info : collection) {
			if (info == null)
				continue;
			buf.append(info.getSequence());
			buf.append(MailSetReadStatusRequest.SEPERATOR);
		};
		
		String result = buf.toString();
		if( result.endsWith(MailSetReadStatusRequest.SEPERATOR) ) {
			return result.substring(0, result.length() - 1);
		}

		return result;
	}
	
}
