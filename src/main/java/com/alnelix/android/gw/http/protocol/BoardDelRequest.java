/*
 * Builds a delete request (service P087) for one message. The constructor stores the board kind,
 * menu id, message id and delete option. getJSONObject packs them with the user and session
 * identity into one JSON object, and getUrlParam sends that object's text as the boardData
 * parameter. The two enums turn typed choices into the short codes the JSON carries.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 알림보드 삭제하는 요청.
 */
public class BoardDelRequest extends CommonRequest {
    
    /**
     * Maps the board kind to its code: NOTICE sends "N" and PLACARD sends "F".
     */
    public enum BoardKind {
        NOTICE("N"),
        PLACARD("F");
        
        private String value;
        
        private BoardKind(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }

    /**
     * Maps the delete scope to its code: DELETE_ONLY sends "0" and DELETE_ALL sends "1".
     */
    public enum BoardDelOption {
        DELETE_ONLY("0"),
        DELETE_ALL("1");
        
        private String value;
        
        private BoardDelOption(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }
    
    
	BoardKind	boardKind;      // 구분   N - 알림보드, F - 게시판
	String		menu_id;        // 메뉴아이디  menu_id
	String		m_id;           // 메시지아이디  m_id
	BoardDelOption		option;         // 옵션  0 : 본문, 1:본문+답글
	
	/**
	 * 생성자.
	 * 
	 * @param context
	 *            context
	 * @param sessionData
	 *            세션정보
	 */
	public BoardDelRequest(Context context, SessionData sessionData, BoardKind boardKind, String menu_id, String m_id, BoardDelOption option) {
		super(context, sessionData);
		this.boardKind = boardKind;
		this.menu_id = menu_id;
		this.m_id = m_id;
		this.option = option;
	}

	@Override
	public JSONObject getJSONObject() {
		
		GroupwarePreferences prefs = GroupwarePreferences.getInstance(getContext());
		
		JSONObject obj = new JSONObject();
		
		// If a put throws JSONException, the trace is printed and the object is returned holding
		// only the keys put before the failure.
		try {
			obj.put("mobileGwid", prefs.getCompCode());
			obj.put("userid", prefs.getId());
			obj.put("CompanyID", mSession.getCompanyID());
			obj.put("DeptID", mSession.getDeptID());
			// The enums contribute their codes, not their constant names.
			obj.put("boardKind", boardKind.getValue());
			obj.put("menu_id", menu_id);
			obj.put("m_id", m_id);
			obj.put("option", option.getValue());
			
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return obj;
	}

	@Override
	public String getServiceCode() {
		return "P087";
	}

	@Override
	public int getTransferSystem() {
	     return 2;
	}
	

    @Override
    public String getUrlParam() {
        
        // Rebuilds the JSON on each call, so preference or session changes made after construction
        // are picked up.
        return "boardData" + "=" + getJSONObject().toString();
    }
}
