/*
 * Holds a fixed static list of login IDs, each with a home-activity-key flag, and looks up the
 * entry for a company code and user ID. getUseKeyHolderPermissionInfo walks the list in insertion
 * order and returns the first entry whose isUseKeyHolder accepts the pair. isUseKeyHolder accepts
 * only when the company code is "ixriren" or "admin" and the user ID equals the entry's login ID
 * exactly. isUseHomeActivityKey repeats that check before returning the flag, so it yields false
 * for any pair that does not match.
 */
package com.alnelix.android.gw.config;

import java.util.ArrayList;

public class KeyHolderConfig {
	private static final ArrayList<KeyHolderPermissionInfo> DOOR_PERMISSION_LIST = new ArrayList<KeyHolderConfig.KeyHolderPermissionInfo>();
	
	static {
		
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user01", true));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user02", true));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user03", true));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user04", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user05", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user06", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user07", true));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user08", true));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user09", false)); 
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user10", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user11", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user12", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user13", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user14", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user15", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user16", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user17", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user18", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user19", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user20", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user21", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user22", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user23", false));
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user24", false));
		
		// The lookup never returns this second "user01" entry with false, because the earlier
		// "user01" entry with true matches first under the same condition.
		DOOR_PERMISSION_LIST.add(new KeyHolderConfig.KeyHolderPermissionInfo("user01", false));
	}
	
	public static KeyHolderPermissionInfo getUseKeyHolderPermissionInfo(String a_CompanyCode, String a_userId) {
		// Null for either argument returns null without scanning the list, matching the null
		// checks inside isUseKeyHolder.
		if ((null == a_CompanyCode) || (null == a_userId)) {
			return null;
		}
		for (KeyHolderPermissionInfo item : DOOR_PERMISSION_LIST) {
			if ((null != item) && item.isUseKeyHolder(a_CompanyCode, a_userId)) {
				return item;
			}
		}
		return null;
	}
	
	public static class KeyHolderPermissionInfo {
		private String loginId = null;
		private boolean isUseHomeActivityKey = false;
		
		public KeyHolderPermissionInfo(String a_loginId, boolean a_isUseHomeActivityKey) {
			loginId = a_loginId;
			isUseHomeActivityKey = a_isUseHomeActivityKey;
		}
		
		public boolean isUseHomeActivityKey(String a_CompanyCode, String a_userId) {
			if ( isUseKeyHolder(a_CompanyCode, a_userId) == false ) return false;
			return isUseHomeActivityKey;
		}

		public boolean isUseKeyHolder(String a_CompanyCode, String a_userId) {
			if ( loginId == null ) return false;
			if ((null == a_CompanyCode) || (null == a_userId)) {
				return false;
			}
			// Both comparisons are case-sensitive. For example, "Admin" with "user01" fails here,
			// so the lookup returns null.
			if (a_CompanyCode.equals("ixriren") || a_CompanyCode.equals("admin")) {
				if (a_userId.equals(loginId)) {
					return true;
				}
			}
			return false;
		}
	}
}
