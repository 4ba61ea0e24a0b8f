/*
 * Carries the state of one login: the device ID, the account entered at login, and the token,
 * gateway, user, company and department IDs from the server's login response. Every getter returns
 * "" in place of null. The class implements Parcelable so it can be passed between Android
 * components. The Parcel constructor reads the eight strings in the same order that writeToParcel
 * writes them.
 */
package com.alnelix.android.gw.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.http.protocol.LoginResponse;

/**
 * 회원 로그인 관련 데이터.
 */
public class SessionData implements Parcelable {
	
	public static final String PRGRAM_CODE = "02";

	/**
	 * Only this constructor fills the device ID from the context. The server-side fields stay ""
	 * until parsingLoginResponseData runs.
	 */
	public SessionData(Context context, String companyId, String userId) {
		setDeviceID(SystemUtils.getUniqueDeviceID(context));
		
		setLoginCompanyId(companyId);
		setLoginUserId(userId);
	}
	
	/**
	 * The reads must follow writeToParcel's order exactly; reading two strings in the wrong order
	 * would quietly put one value, such as the token, into another field, such as the device ID.
	 */
	public SessionData(Parcel in) {
		mToken = in.readString();
		mDeviceID = in.readString();
		mGwID = in.readString();
		mUserID = in.readString();
		CompanyID = in.readString();
		DeptID = in.readString();
		mLoginCompanyId = in.readString();
		mLoginUserId = in.readString();
	}
	
	public void setToken(String token) {
		mToken = token;
	}
	
	public String getToken() {
		return mToken == null ? "" : mToken;
	}
	
	public void setDeviceID(String devID) {
		mDeviceID = devID;
	}
	
	public String getDeviceID() {
		return mDeviceID == null ? "" : mDeviceID;
	}
	
	public void setGwID(String gwID) {
		mGwID = gwID;
	}
	
	public String getGwID() {
		return mGwID == null ? "" : mGwID;
	}
	
	public void setUserID(String userID) {
		mUserID = userID;
	}
	
	public String getUserID() {
		return mUserID == null ? "" : mUserID;
	}
	
	public void setCompanyID(String id) {
		CompanyID = id;
	}
	
	public String getCompanyID() {
		return CompanyID == null ? "" : CompanyID;
	}
	
	public void setDeptID(String id) {
		DeptID = id;
	}
	
	public String getDeptID() {
		return DeptID == null ? "" : DeptID;
	}
	
	public void setLoginCompanyId(String loginCompanyId) {
		mLoginCompanyId = loginCompanyId;
	}
	
	public String getLoginCompanyId() {
		return mLoginCompanyId == null ? "" : mLoginCompanyId;
	}
	
	public void setLoginUserId(String loginUserId) {
		mLoginUserId = loginUserId;
	}
	
	public String getLoginUserId() {
		return mLoginUserId == null ? "" : mLoginUserId;
	}
	
	// 로그인 응답 데이터로 세션 정보 설정
	public void parsingLoginResponseData(LoginResponse res) {
		// A null response leaves the session unchanged. Otherwise five fields are overwritten, and
		// the device ID and login account are kept. Null values from the response are stored as
		// null and read back as "".
		if (res == null) {
			return;
		}
		// RequestToken
		setToken(res.getToken());
		setGwID(res.getGroupId());
		setUserID(res.getUserId());

		// GW UserInfo
		setCompanyID(res.getCompanyID());
		setDeptID(res.getDeptID());
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the format that SessionData(Parcel) reads back.
		dest.writeString(mToken);
		dest.writeString(mDeviceID);
		dest.writeString(mGwID);
		dest.writeString(mUserID);
		dest.writeString(CompanyID);
		dest.writeString(DeptID);
		dest.writeString(mLoginCompanyId);
		dest.writeString(mLoginUserId);
	}
	
	/**
	 * Android uses this to rebuild the object from a Parcel, through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SessionData> CREATOR = new Creator<SessionData>() {

		@Override
		public SessionData createFromParcel(Parcel in) {
			return new SessionData(in);
		}

		@Override
		public SessionData[] newArray(int size) {
			return new SessionData[size];
		}
		
	};
	
	// 로그인을 시도하는 계정 정보
	private String mLoginCompanyId = "";
	private String mLoginUserId = "";

	private String mToken = "";
	private String mDeviceID = "";
	private String mGwID = "";
	private String mUserID = "";
	private String CompanyID = "";
	private String DeptID = "";
}
