package com.alnelix.android.gw.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서버로부터 받은 메뉴 사용 여부에 따른 HTML Menu 설정.<br>
 * 서버 Name Key : Notice(공지사항), EApproval(전자결재), Report(Report), Note(쪽지), Calendar(내 일정),
 * Doc(이 미지), Mail(메일), OrgChart(주소록), Fax(팩스), MyQR(My QRCode), MyGroup(My Group)
 */
public class MenuConfig {
	
	public static String KEY_MENUFUNC_NOTICE = "Notice";
	public static String KEY_MENUFUNC_SIGN = "EApproval";
	public static String KEY_MENUFUNC_REPORT = "Report";
	public static String KEY_MENUFUNC_NOTE = "Note";
	public static String KEY_MENUFUNC_DIARY = "Calendar";
	public static String KEY_MENUFUNC_DOC = "Doc";
	public static String KEY_MENUFUNC_MAIL = "Mail";
	public static String KEY_MENUFUNC_ORGANIZE = "OrgChart";
	public static String KEY_MENUFUNC_FAX = "Fax";
	public static String KEY_MENUFUNC_MYQR = "MyQR";
	public static String KEY_MENUFUNC_MYGROUP = "MyGroup";
	
	public static void setMenuFunction(Map<String, Boolean> functions) {
		mFunctions = functions;
	}
	
	/**
	 * 서버로부터 받은 Menu 사용 여부 데이터 추가(key: String, value:"Y"이면 사용)<BR>
	 * key값은 'KEY_MENUFUNC_' 접두어 상수 참조.
	 * @param json
	 */
	public static void setMenuFunction(JSONObject json) {
		if (mFunctions == null) {
			mFunctions = new HashMap<String, Boolean>();
		}
		mFunctions.clear();
		try {
			Iterator<String> keys = json.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				boolean enable = "Y".equals(json.getString(key)) ? true : false;
				mFunctions.put(key, enable);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 서버로부터 받은 Menu 사용 여부 Data JSONObject 형태로 반환.<BR>
	 * 사용시 서버 요청 데이터 Key 에 따라 적용.
	 * @return
	 */
	public static JSONObject getMenuConfigJSON() {
		JSONObject obj = new JSONObject();
		if (mFunctions == null) {
			return obj;
		}
		try {
			Set<String> keys = mFunctions.keySet();
			for (String key : keys) {
				boolean enable = mFunctions.get(key);
				obj.put(key, enable ? "Y" : "N");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 매개변수로 받은 key 설정 값 반환(True : 사용허가, False : 사용불허).<BR>
	 * 값 없을 경우, True.
	 * @param menuName
	 * @return
	 */
	public static boolean isEnableMenu(String menuName) {
		if (menuName == null) {
			return false;
		}
		if (mFunctions == null) {
			return true;
		}
		if (!mFunctions.containsKey(menuName)) {
			return true;
		}
		return mFunctions.get(menuName);
	}
	
	private static Map<String, Boolean> mFunctions;
}
