/*
 * Holds the intent action strings for the app's screens, plus helpers that build and fire those
 * intents. Most go* helpers follow one pattern: an action, or the explicit HomeActivity component,
 * launch flags that bring an existing instance forward, and the MIME type "alnelix/groupware",
 * which implicit resolution then requires in the matching filter. goHybridWebActivity sets no
 * type. getFileView builds an ACTION_VIEW intent for a local file and gets its MIME type and URI
 * through getFileProviderUri.
 */
package com.alnelix.android.gw.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.ixriren.android.common.util.FileUtils;
import com.alnelix.android.gw.activity.HomeActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActionConfig {

	/**
	 * Action strings are matched verbatim against manifest intent filters, so changing a value
	 * without changing its filter makes implicit startActivity calls throw
	 * ActivityNotFoundException.
	 */
	public static final String ACTION_HOME = "com.alnelix.android.gw.action.HOME";
	/**
	 * The value is spelled "HYBRID_WEBACTIVY", and the filter has to use that exact spelling.
	 */
	public static final String ACTION_HYBRID_WEBVIEW = "com.alnelix.android.gw.action.HYBRID_WEBACTIVY";

	// 로그인
	public static final String ACTION_LOGIN = "com.alnelix.android.gw.action.LOGIN";
	
	// 쪽지
	public static final String ACTION_NOTE_MAIN = "com.alnelix.android.gw.action.NOTE_MAIN";
	public static final String ACTION_NOTE_LIST_SENDER = "com.alnelix.android.gw.action.NOTE_LIST_SENDER";
	public static final String ACTION_NOTE_LIST_RECEIVED = "com.alnelix.android.gw.action.NOTE_LIST_RECEIVED";
	public static final String ACTION_NOTE_RECEIPT = "com.alnelix.android.gw.action.NOTE_RECEIPT";
	public static final String ACTION_NOTE_WRITE = "com.alnelix.android.gw.action.NOTE_WRITE";
	public static final String ACTION_NOTE_VIEW = "com.alnelix.android.gw.action.NOTE_VIEW";
	public static final String ACTION_NOTE_WRITE_FROM_PROFILE = "com.alnelix.android.gw.action.NOTE_WRITE_FROM_PROFILE";
	public static final String ACTION_NOTE_GROUP_LIST = "com.alnelix.android.gw.action.NOTE_GROUP_LIST";
	public static final String ACTION_NOTE_INTERACTIVE_LIST = "com.alnelix.android.gw.action.NOTE_INTERACTIVE_LIST";
	public static final String ACTION_NOTE_SELECT_RECIPIENT_LIST = "com.alnelix.android.gw.action.NOTE_SELECT_RECIPIENT_LIST";
	public static final String ACTION_NOTE_FILE_LOAD = "com.alnelix.android.gw.action.NOTE_FILE_LOAD";
	public static final String ACTION_NOTE_FILE_LIST = "com.alnelix.android.gw.action.NOTE_FILE_LIST";

	// 조직도
	public static final String ACTION_ORGANIZATION_MAIN = "com.alnelix.android.gw.action.ORGANIZATION"; // 조직도
	public static final String ACTION_ORGANIZATION_COMPANY = "com.alnelix.android.gw.action.ORGANIZATION_COMPANY";
	public static final String ACTION_ORGANIZATION_GROUP = "com.alnelix.android.gw.action.ORGANIZATION_GROUP";
	public static final String ACTION_ORGANIZATION_SUB_GROUP = "com.alnelix.android.gw.action.ORGANIZATION_SUB_GROUP";
	public static final String ACTION_ORGANIZATION_MIME = "com.alnelix.android.gw.action.ORGANIZATION_MIME";
	public static final String ACTION_ORGANIZATION_INFO = "com.alnelix.android.gw.action.ORGANIZATION_INFO";
	public static final String ACTION_ORGANIZATION_NAME = "com.alnelix.android.gw.action.ORGANIZATION_NAME"; 
	public static final String ACTION_ORGANIZATION_SEARCH = "com.alnelix.android.gw.action.ORGANIZATION_SEARCH";
	public static final String ACTION_ORGANIZATION_SELECT = "com.alnelix.android.gw.action.ORGANIZATION_SELECT";
	public static final String ACTION_ORGANIZATION_SELECT_NOTE = "com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE"; 
	public static final String ACTION_ORGANIZATION_SELECT_NOTICE = "com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTICE";

	public static final String ACTION_ORGANIZATION_SELECT_SIGN = "com.alnelix.android.gw.action.ORGANIZATION_SELECT_SIGN";
	public static final String ACTION_ORGANIZATION_SELECT_MAIL = "com.alnelix.android.gw.action.ORGANIZATION_SELECT_MAIL";
	public static final String ACTION_ORGANIZATION_SELECT_EMPLOYEE = "com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE";

	public static final String ACTION_ORGANIZATION_SELECT_RECIPIENT = "com.alnelix.android.gw.action.ORGANIZATION_SELECT_RECIPIENT";
	// 메일 
	public static final String ACTION_MAIL_MAIN = "com.alnelix.android.gw.action.MAIL_MAIN";
	/**
	 * The action string ends in MAIL_SEND, not MAIL_WRITE; filters match the string, not the
	 * constant's name.
	 */
	public static final String ACTION_MAIL_WRITE = "com.alnelix.android.gw.action.MAIL_SEND";
	/**
	 * This value, ACTION_MAIL_MESSAGE_LIST ("ACTION.MESSAGEBOX") and ACTION_MAIL_MOVE lack the
	 * package prefix, so their filters must declare these short strings exactly.
	 */
	public static final String ACTION_MAIL_FILE_LIST = "ACTION.MAIL_FILE_LIST";
	public static final String ACTION_MAIL_MESSAGE_LIST = "ACTION.MESSAGEBOX";
	public static final String ACTION_MAIL_ADDRESS_INPUT = "com.alnelix.android.gw.action.MAIL_ADDR_INPUT";
	public static final String ACTION_MAIL_CONTENT = "com.alnelix.android.gw.action.MAIL_DETAIL";
	public static final String ACTION_MAIL_SELECT_IMAP_RECIPIENT = "com.alnelix.android.gw.action.MAIL_SELECT_IMAP_RECIPIENT";
	public static final String ACTION_MAIL_SELECT_RECIPIENT = "com.alnelix.android.gw.action.MAIL_SELECT_RECIPIENT";
	public static final String ACTION_MAIL_MOVE = "ACTION.MAIL_MOVE";

	public static final String ACTION_WEB_MAILBOX_LIST = "com.alnelix.android.gw.action.WEB_MAILBOX_LIST";
	public static final String ACTION_WEB_MAIL_LIST = "com.alnelix.android.gw.action.WEB_MAIL_LIST";
	public static final String ACTION_WEB_MAIL_FILE_LIST = "com.alnelix.android.gw.action.WEB_MAIL_FILE_LIST";	
	public static final String ACTION_WEB_MAIL_WRITE = "com.alnelix.android.gw.action.WEB_MAIL_WRITE";
	public static final String ACTION_WEB_MAIL_CONTENT = "com.alnelix.android.gw.action.WEB_MAIL_CONTENT";	
	public static final String ACTION_WEB_MAIL_MOVE = "com.alnelix.android.gw.action.WEB_MAIL_MOVE";
	
	// 팩스 
	public static final String ACTION_FAX_MAIN = "com.alnelix.android.gw.action.FAX_MAIN";
	public static final String ACTION_FAX_LIST = "com.alnelix.android.gw.action.FAX_LIST";	
	public static final String ACTION_FAX_VIEW = "com.alnelix.android.gw.action.FAX_VIEW";	
	public static final String ACTION_FAX_SEND = "com.alnelix.android.gw.action.FAX_SEND";	
	public static final String ACTION_FAX_NUM_LIST = "com.alnelix.android.gw.action.FAX_NUM_LIST";
	public static final String ACTION_FAX_RESERVE_SETTING = "com.alnelix.android.gw.action.FAX_RESERVE_SETTING";
	public static final String ACTION_FAX_CONTACTS = "com.alnelix.android.gw.action.FAX_CONTACTS";
	public static final String ACTION_FAX_CONTACT_VIEW = "com.alnelix.android.gw.action.FAX_CONTACT_VIEW";
	
	// 결재 
	public static final String ACTION_SIGN_MAIN	 = "com.alnelix.android.gw.action.SIGN_MAIN"; 
	public static final String ACTION_SIGN_WRITE = "com.alnelix.android.gw.action.SIGN_WRITE"; 
	public static final String ACTION_SIGN_FILE = "com.alnelix.android.gw.action.SIGN_FILE"; 
	public static final String ACTION_SIGN_COMMENT = "com.alnelix.android.gw.action.SIGN_COMMENT"; 
	public static final String ACTION_SIGN_VIEW = "com.alnelix.android.gw.action.SIGN_VIEW"; 
	public static final String ACTION_SIGN_FINAL_LIST = "com.alnelix.android.gw.action.SIGN_FINAL_LIST"; 
	public static final String ACTION_SIGN_LIST = "com.alnelix.android.gw.action.SIGN_LIST"; 
	
	
	// 에러
	public static final String ACTION_ERROR = "com.alnelix.android.gw.action.ERROR";
	
	// 보고서 
	public static final String ACTION_REPORT_LIST_RECEIVED = "com.alnelix.android.gw.action.REPORT_LIST_RECEIVED"; // 받은함
	public static final String ACTION_REPORT_LIST_SEND = "com.alnelix.android.gw.action.REPORT_LIST_SEND"; // 보낸함
	public static final String ACTION_REPORT_LIST_SAVED = "com.alnelix.android.gw.action.REPORT_LIST_SAVED";   // 임시보관함
	public static final String ACTION_REPORT_LIST_REFERENCE = "com.alnelix.android.gw.action.REPORT_LIST_REFERENCE";   // 참조함
	public static final String ACTION_REPORT_SAVED = "com.alnelix.android.gw.action.REPORT_SAVED";   // 임시보관함 열기
	public static final String ACTION_REPORT_SELECT_KIND = "com.alnelix.android.gw.action.REPORT_SELECT_KIND"; // 보고서종류 선택 팝업
	public static final String ACTION_REPORT_WRITE =  "com.alnelix.android.gw.action.REPORT_WRITE";  // 보고서 작성
	public static final String ACTION_REPORT_COMMENT = "com.alnelix.android.gw.action.REPORT_COMMENT"; // 보고서 의견
    public static final String ACTION_REPORT_VIEW = "com.alnelix.android.gw.action.REPORT_VIEW"; // 보고서 열기

    //일정 (다이어리)
	public static final String ACTION_DIARY_MAIN = "com.alnelix.android.gw.action.DIARY_MAIN"; // 다이어리 메인
	public static final String ACTION_DIARY_WRITE = "com.alnelix.android.gw.action.DIARY_WRITE"; // 일정 등록
	public static final String ACTION_DIARY_VIEW = "com.alnelix.android.gw.action.DIARY_VIEW";
	public static final String ACTION_DIARY_CAL = "com.alnelix.android.gw.action.DIARY_CAL";
	public static final String ACTION_DIARY_LIST = "com.alnelix.android.gw.action.DIARY_LIST";



	// 게시판
	public static final String ACTION_NOTICE_LIST = "com.alnelix.android.gw.action.NOTICE_LIST"; // 그룹리스트
	public static final String ACTION_NOTICE_GROUP = "com.alnelix.android.gw.action.NOTICE_GROUP"; // 게시판
	public static final String ACTION_NOTICE_DEPTH_LIST = "com.alnelix.android.gw.action.NOTICE_DEPTH_LIST";
	public static final String ACTION_NOTICE_COMMENT_LIST = "com.alnelix.android.gw.action.NOTICE_COMMENT_LIST";

	public static final String ACTION_NOTICE_WRITE = "com.alnelix.android.gw.action.NOTICE_WRITE"; // 게시판
	public static final String ACTION_NOTICE_VIEW = "com.alnelix.android.gw.action.NOTICE_VIEW"; // 게시판
	public static final String ACTION_NOTICE_WRITE_SETTING = "com.alnelix.android.gw.action.NOTICE_WRITE_SETTING";

	public static final String ACTION_NOTICE_FILE_LOAD = "com.alnelix.android.gw.action.NOTICE_FILE_LOAD";
	public static final String ACTION_NOTICE_FILE_LIST = "com.alnelix.android.gw.action.NOTICE_FILE_LIST";
	
	// 공통 
	public static final String ACTION_UPLOAD_LIST = "com.alnelix.android.gw.action.UPLOAD_FILE_LIST"; // 업로드 수기창 리스트
	public static final String ACTION_COMMON_FILE_LIST = "com.alnelix.android.gw.action.COMMON_FILELIST";
	
	public static final String ACTION_PHONECONTACTS = "com.alnelix.android.gw.action.PHONECONTACTS"; // 전화번호부

	public static final String ACTION_RECENT_CONTACTS = "com.alnelix.android.gw.action.RECENTCONTACTS"; // 최근 이용 리스트
	public static final String ACTION_SUB_RECENT_CONTACTS = "com.alnelix.android.gw.action.SUB_RECENTCONTACTS"; // 최근 이용 리스트
	
	public static final String ACTION_DOC_BOX = "com.alnelix.android.gw.action.DOC_BOX"; // 문서함 리스트

	public static final String ACTION_KEYHOLDER = "com.alnelix.android.gw.action.KEY_HOLDER";
	
	public static final String ACTION_SETTING_MAIN = "com.alnelix.android.gw.action.SETTING_MAIN";

	public static final String ACTION_SETTING_PASSWORD = "com.alnelix.android.gw.action.SETTING_PASSWORD";
	public static final String ACTION_SETTING_PROFILE = "com.alnelix.android.gw.action.SETTING_PROFILE";
	public static final String ACTION_SETTING_ABOUT = "com.alnelix.android.gw.action.SETTING_ABOUT";
	public static final String ACTION_SETTING_FILE_BROWSER = "com.alnelix.android.gw.action.SETTING_FILE_BROWSER";
	public static final String ACTION_SETTING_NOTI_INFO = "com.alnelix.android.gw.action.SETTING_NOTI_INFO";
	public static final String ACTION_SETTING_EXT_MAIL_INFO = "com.alnelix.android.gw.action.SETTING_EXT_MAIL_INFO"; // 외부 메일 설정 리스트

	public static final String ACTION_PROFILE_LIST = "com.alnelix.android.gw.action.PROFILE_LIST"; // 프로파일 리스트

	public static final String ACTION_WIDE_WRITE = "com.alnelix.android.gw.action.WIDE_WRITE";

	/***************************************** 명함*/
	public static final String ACTION_BUSSINESS_CARD_MNG = "com.alnelix.android.gw.action.BUSSINESS_CARD_MNG_MAIN"; // 명함관리

	/***************************************** 마이큐알 */
	public static final String ACTION_MYQR_MAIN = "com.alnelix.android.gw.action.MYQR_MAIN"; // 마이큐알


	/**
	 * 홈화면객채지정
	 * @param context
	 * @param configAction
	 * @param bundle
	 */
	public static void goHomeRedirect(Context context, String configAction, Bundle bundle){
		// A null or empty action makes the call a no-op: nothing starts and the caller gets no
		// error.
		if(configAction == null || configAction.length() == 0) return;

		// The component is explicit, so HomeActivity starts directly; the action string travels
		// only as an extra and plays no part in resolution.
		Intent i = new Intent(context, HomeActivity.class);
		// NEW_TASK lets a non-Activity context such as a service or receiver start the activity.
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing HomeActivity and
		// hands this intent to it through onNewIntent instead of recreating it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The target action goes under "redirect_action_config" and optional arguments under
		// "redirect_action_data"; the code that reads the intent has to use the same keys.
		i.putExtra("redirect_action_config", configAction);
		// A null or empty bundle is left out entirely, so the reader sees no
		// "redirect_action_data" extra rather than an empty one.
		if(bundle != null && !bundle.isEmpty()){
			i.putExtra("redirect_action_data", bundle);
		}

		// With an explicit component the type does not steer resolution; it is only carried on the
		// intent and can be read back through getType().
		i.setType("alnelix/groupware");
		context.startActivity(i);
	}

	public static void goMain(Context context){
		// This is resolved implicitly by action plus the type "alnelix/groupware". With a type set
		// and no data, only filters that declare that MIME type match, so the home filter must
		// list both.
		Intent intent =  new Intent(ActionConfig.ACTION_HOME);
		// This is the same flag set as goHomeRedirect: it reuses an instance already on the stack
		// and works from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setType("alnelix/groupware");
		context.startActivity(intent);
	}
	
	public static void goLogin(Context context, boolean isLoginout){
		Intent intent =  new Intent(ActionConfig.ACTION_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// The extra is added only when true, so a missing EXTRA_BOOLEAN_LOGINOUT reads as false
		// only if the reader passes false as its default.
		if(isLoginout){
			intent.putExtra("EXTRA_BOOLEAN_LOGINOUT", true);
		}
		// As in goMain, the login filter has to declare both ACTION_LOGIN and this MIME type, or
		// nothing matches.
		intent.setType("alnelix/groupware");
		context.startActivity(intent);
	}

	public static void goHybridWebActivity(Context context, String loadPage){
		Intent intent =  new Intent(ActionConfig.ACTION_HYBRID_WEBVIEW);
		// There is no CLEAR_TOP or SINGLE_TOP here, so unless the manifest's launch mode says
		// otherwise, each call starts another instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// loadPage is passed through unchecked, and a null value simply becomes a null extra.
		intent.putExtra("extra_load_page", loadPage);
		// No MIME type is set, so unlike the other helpers this intent matches only a filter that
		// declares the action without any data or type.
		context.startActivity(intent);

	}

	public static void goDiary(Context context){
		Intent intent =  new Intent(ActionConfig.ACTION_DIARY_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// This resolves like goMain: ACTION_DIARY_MAIN plus the groupware type, so the diary
		// filter has to list both.
		intent.setType("alnelix/groupware");
		context.startActivity(intent);
	}

	public static Uri getFileProviderUri(Context context, File f) {
		Uri uri = null;
		// The method returns null for a null file, a missing path or a directory, and getFileView
		// passes that null on as the intent's data.
		if(f == null || !f.isFile()) return uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must equal the one declared for the FileProvider in the manifest, and
			// f must lie under one of its configured paths; otherwise getUriForFile throws
			// IllegalArgumentException.
			uri = FileProvider.getUriForFile(context, "com.alnelix.android.gw.provider", f);
		} else {
			uri = Uri.fromFile(f);
		}
		return uri;
	}

	public static Intent getFileView(Context context, File f) {
		Intent i = new Intent(Intent.ACTION_VIEW);

		// f must be non-null, because its name is read here before getFileProviderUri's null check
		// runs.
		String fileName = f.getName();
		// The first guess comes from FileUtils based on the file name; the block below can replace
		// it with a type from the extension table.
		String mimetype = FileUtils.getMimeType(fileName);
		// 파일 이름에 MIME 타입 문자열이 들어 있으면 확장자로 다시 판단
		if (-1 < fileName.lastIndexOf(mimetype)) {
			// The guess is cleared first, so a name whose extension is missing or absent from the
			// table ends up with a null type.
			mimetype = null;
			String ext = null;

			if (fileName != null && fileName.indexOf('.') >= 0) {
				// The extension is the text after the last dot. For example, "budget.v2.XLSX"
				// gives "XLSX", which is lowercased below to "xlsx" and maps to
				// "application/vnd.ms-excel". A name without a dot leaves ext null.
				ext = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
			}

			if (ext != null) {
				// Only eight extensions are covered, and the newer Office formats map to the same
				// legacy types as doc, xls and ppt. For example, "slides.pptx" becomes
				// "application/vnd.ms-powerpoint".
				Map<String, String> mapMime = new HashMap<String, String>();
				mapMime.put("hwp", "application/hwp");
				mapMime.put("doc", "application/msword");
				mapMime.put("docx", "application/msword");
				mapMime.put("xls", "application/vnd.ms-excel");
				mapMime.put("xlsx", "application/vnd.ms-excel");
				mapMime.put("xlsm", "application/vnd.ms-excel");
				mapMime.put("ppt", "application/vnd.ms-powerpoint");
				mapMime.put("pptx", "application/vnd.ms-powerpoint");

				if (mapMime.containsKey(ext.toLowerCase())) {
					mimetype = mapMime.get(ext.toLowerCase());
				}
			}
		}

		// setDataAndType sets both values in one call, because calling setData and setType
		// separately would clear each other. The URI can be null when f is not a regular file, and
		// the type can be null as described above.
		i.setDataAndType(getFileProviderUri(context, f), mimetype);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		return i;
	}

    
    
}
