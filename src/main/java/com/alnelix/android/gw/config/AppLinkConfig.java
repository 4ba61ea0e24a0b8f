/*
 * Turns a link-type key into an intent for acting on a contact field, and copies an employee's
 * profile into a phone-contact structure. getAppLinkIntent returns a call intent for "mobile" or
 * "tel", and a note-main intent typed "alnelix/groupware" for "note". It returns null for "mail",
 * "addr", unknown, null or empty types, so callers must check for null.
 */
package com.alnelix.android.gw.config;

import android.content.Context;
import android.content.Intent;

import com.ixriren.android.common.util.ContactUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;

public class AppLinkConfig {

	public static final String KEY_LINK_MOBILE = "mobile"; // 전화버튼
	public static final String KEY_LINK_TEL = "tel";
	
	public static final String KEY_LINK_MAIL = "mail"; // 메일
	public static final String KEY_LINK_ADDR = "addr";
	public static final String KEY_LINK_NOTE = "note"; // 쪽지
	
	public static final String KEY_LINK_NULL = null;

	// 링크 사용하용 인텐트 설정
	public static Intent getAppLinkIntent(Context a_context, String a_sType, String a_sValue) {
		if(StringUtils.isNotNullString(a_sType)){
			if(KEY_LINK_MOBILE.equals(a_sType)){
				return IntentBuilder.getCallIntent(a_sValue);
			}else if(KEY_LINK_TEL.equals(a_sType)){
				return IntentBuilder.getCallIntent(a_sValue);
			}else if(KEY_LINK_MAIL.equals(a_sType)){
				return null;
			}else if(KEY_LINK_ADDR.equals(a_sType)){
				return null;
			} else if (KEY_LINK_NOTE.equals(a_sType)) {
				Intent intent = IntentBuilder.gotoAction(false, ActionConfig.ACTION_NOTE_MAIN);
				intent.setType("alnelix/groupware");
				return intent;
			}
		}
		return null;
	}

	// 폰 전화번호부 저장용 구조체에 담기
	public static ContactUtils.PhoneInfoStruct getPhoneContact(EmployeeInfo a_info){
		ContactUtils.PhoneInfoStruct aInfoStruct = new ContactUtils.PhoneInfoStruct();
		// a_info and its profile must be non-null. The name comes from getEname, the first phone
		// from getPhone and the second phone from getTel.
		aInfoStruct.strEMail = a_info.getmProfile().getEmail();
		aInfoStruct.strName = a_info.getEname();
		aInfoStruct.strPhone = a_info.getmProfile().getPhone();
		aInfoStruct.strSecondPhone = a_info.getmProfile().getTel();
		return aInfoStruct;
	}
	
	
}
