/*
 * Holds one push message: a separator code for its category, a label used as the notification
 * text, and a new-item count. It is built either from separate values or from a JSON string.
 * C2DMReceiver compares the separator constants below to pick a notification ID.
 * getMoveComponentName always points at C2dmActivity in the context's package.
 */
package com.alnelix.android.gw.c2dm;

import android.content.ComponentName;
import android.content.Context;

import com.alnelix.android.gw.activity.C2dmActivity;

import org.json.JSONObject;

/**
 * 받은 C2DM 메시지를 처리하기 위한 객체
 */
public class PushMessageData {
	// 쪽지 PUSH
	public static final String NOTE_PUSH = "01";
	// 결재 PUSH
	public static final String SIGN_PUSH = "04";
	// 보고 PUSH
	public static final String REPORT_PUSH = "03";
	// 공지사항 PUSH
	public static final String NOTICE_PUSH = "05";
	// 메일 PUSH
	public static final String MAIL_PUSH = "06";

	private Context context;
	private String sperator;
	private String label;
	private int newCount = 0;


	public PushMessageData(Context context, String jsonData) throws Exception {
		super();
		// Context is checked first because getMoveComponentName needs it for the package name.
		if(context == null) {
			throw new NullPointerException("context is null");
		}
		// A missing key or a non-integer new_count makes JSONObject throw, so no partly filled
		// object is returned.
		JSONObject object = new JSONObject(jsonData);
		this.context = context;
		this.sperator = object.getString("sperator");
		this.label = object.getString("label");
		newCount = object.getInt("new_count");
	}

	public PushMessageData(Context context, String sperator, String label, int newCount) throws Exception {
		super();
		if(context == null) {
			throw new NullPointerException("context is null");
		}
		// Values are stored as given, and a null separator or label is accepted here.
		this.context = context;
		this.sperator = sperator;
		this.label = label;
		this.newCount = newCount;
	}

	public String getSperator() {
		return sperator;
	}

	public String getLabel() {
		return label;
	}

	public int getNewCount() {
		return newCount;
	}

	public ComponentName getMoveComponentName() {
		return new ComponentName(context.getPackageName(), C2dmActivity.class.getName());
	}
}
