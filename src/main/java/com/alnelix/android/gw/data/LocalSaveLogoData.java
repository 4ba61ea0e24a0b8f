/*
 * Holds the logo record of the logged-in company and user: the display type, download URL and
 * version from a login response, plus the path of a copy saved on the device. A record is built
 * from that response through setLogoData, or restored from JSON that getJSonObj wrote earlier.
 * setJSONObject reads the same six keys that getJSonObj writes. Every constructor needs a session,
 * which supplies the company and user IDs, and throws NullPointerException if it is null.
 */
package com.alnelix.android.gw.data;

import com.alnelix.android.gw.http.protocol.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로고 정보 ->  수신된 LoadData, Local File Name(Absolute Path)
 */
public class LocalSaveLogoData {
	
	public LocalSaveLogoData(SessionData sessionData, String json) {
		this.sessionData = sessionData;
		if (this.sessionData == null) {
			throw new NullPointerException("sessionData is null~!");
		}
		// Null or empty text leaves every field null. Malformed JSON is only printed, not thrown,
		// so a bad string gives the same empty object as an empty one.
		if (json == null || json.length() == 0) {
			return;
		}
		try {
			setJSONObject(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the String constructor, a JSONException from setJSONObject reaches the caller; a null
	 * json leaves every field null.
	 */
	public LocalSaveLogoData(SessionData sessionData, JSONObject json) throws JSONException {
		this.sessionData = sessionData;
		if (this.sessionData == null) {
			throw new NullPointerException("sessionData is null~!");
		}
		setJSONObject(json);
	}
	
	public LocalSaveLogoData(SessionData sessionData, LoginResponse.LogoData logo, String localPath) {
		this.sessionData = sessionData;
		if (this.sessionData == null) {
			throw new NullPointerException("sessionData is null~!");
		}
		setLogoData(logo, localPath);
	}
	
	/**
	 * A null logo leaves all fields as they were. The company and user IDs come from the session's
	 * login account, not from the logo, and those getters give "" rather than null.
	 */
	public void setLogoData(LoginResponse.LogoData logo, String localPath) {
		if (logo == null) {
			return;
		}
		setCompanyId(sessionData.getLoginCompanyId());
		setUserId(sessionData.getLoginUserId());
		setDisplayType(logo.getDisplayType());
		setDownloadUrl(logo.getLogoURL());
		setVersion(logo.getLogoVersion());
		setLocalFilePath(localPath);
	}
	
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
	public String getCompanyId() {
		return companyId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}
	
	public String getDisplayType() {
		return displayType;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}
	
	public String getLocalFilePath() {
		return localFilePath;
	}
	
	/**
	 * A null field is written as "", so after a save and reload a missing value comes back as ""
	 * instead of null.
	 */
	public JSONObject getJSonObj() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(SAVE_JSONKEY_COMPANY_ID, companyId == null ? "" : companyId);
		json.put(SAVE_JSONKEY_USER_ID, userId == null ? "" : userId);
		json.put(SAVE_JSONKEY_DISPLAY_TYPE, displayType == null ? "" : displayType);
		json.put(SAVE_JSONKEY_DOWNLOAD_URL, downloadUrl == null ? "" : downloadUrl);
		json.put(SAVE_JSONKEY_VERSION, version == null ? "" : version);
		json.put(SAVE_JSONKEY_LOCALFILE_PATH, localFilePath == null ? "" : localFilePath);
		
		return json;
	}
	
	/**
	 * A field is replaced only when its key exists and is not JSON null. For example,
	 * {"version":"3"} sets the version to "3" and keeps the other five fields unchanged.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		if (json.has(SAVE_JSONKEY_COMPANY_ID) && !json.isNull(SAVE_JSONKEY_COMPANY_ID)) {
			setCompanyId(json.getString(SAVE_JSONKEY_COMPANY_ID));
		}
		if (json.has(SAVE_JSONKEY_USER_ID) && !json.isNull(SAVE_JSONKEY_USER_ID)) {
			setUserId(json.getString(SAVE_JSONKEY_USER_ID));
		}
		if (json.has(SAVE_JSONKEY_DISPLAY_TYPE) && !json.isNull(SAVE_JSONKEY_DISPLAY_TYPE)) {
			setDisplayType(json.getString(SAVE_JSONKEY_DISPLAY_TYPE));
		}
		if (json.has(SAVE_JSONKEY_DOWNLOAD_URL) && !json.isNull(SAVE_JSONKEY_DOWNLOAD_URL)) {
			setDownloadUrl(json.getString(SAVE_JSONKEY_DOWNLOAD_URL));
		}
		if (json.has(SAVE_JSONKEY_VERSION) && !json.isNull(SAVE_JSONKEY_VERSION)) {
			setVersion(json.getString(SAVE_JSONKEY_VERSION));
		}
		if (json.has(SAVE_JSONKEY_LOCALFILE_PATH) && !json.isNull(SAVE_JSONKEY_LOCALFILE_PATH)) {
			setLocalFilePath(json.getString(SAVE_JSONKEY_LOCALFILE_PATH));
		}
	}
	
	/**
	 * Read only in setLogoData, for the login company and user IDs.
	 */
	private SessionData sessionData;
	
	private String companyId;
	private String userId;
	private String displayType;
	private String downloadUrl;
	private String version;
	private String localFilePath;
	
	private static final String SAVE_JSONKEY_COMPANY_ID = "companyID";
	private static final String SAVE_JSONKEY_USER_ID = "userID";
	private static final String SAVE_JSONKEY_DISPLAY_TYPE = "displayType";
	private static final String SAVE_JSONKEY_DOWNLOAD_URL = "downloadUrl";
	private static final String SAVE_JSONKEY_VERSION = "version";
	private static final String SAVE_JSONKEY_LOCALFILE_PATH = "localFilePath";
}
