package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 사원 프로필 정보 (PROFILE 테이블 한 행, 서버 JSON "profile" 배열의 한 항목)
 * <br>The column names and JSON keys are the same: email, phone, tel, fax, address, entrance.
 */
public class ProfileInfo implements Parcelable {

	/** 이메일 */
	@JsonProperty("email")
	private String email;
	/** 휴대폰 */
	@JsonProperty("phone")
	private String phone;
	/** 사무실 전화 */
	@JsonProperty("tel")
	private String tel;
	/** 팩스 */
	@JsonProperty("fax")
	private String fax;
	/** 주소 */
	@JsonProperty("address")
	private String address;
	/** 입사일 */
	@JsonProperty("entrance")
	private String entrance;

	/** Jackson 1.x 용 */
	public ProfileInfo() {
	}

	/**
	 * Reads the row the cursor currently sits on, by column name, without moving or closing it.
	 */
	public ProfileInfo(Cursor c) {
		email = c.getString(c.getColumnIndex("email"));
		phone = c.getString(c.getColumnIndex("phone"));
		tel = c.getString(c.getColumnIndex("tel"));
		fax = c.getString(c.getColumnIndex("fax"));
		address = c.getString(c.getColumnIndex("address"));
		entrance = c.getString(c.getColumnIndex("entrance"));
	}

	/**
	 * Must read in the same order writeToParcel writes: email, phone, tel, fax, address, entrance.
	 */
	public ProfileInfo(Parcel source) {
		email = source.readString();
		phone = source.readString();
		tel = source.readString();
		fax = source.readString();
		address = source.readString();
		entrance = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(tel);
		dest.writeString(fax);
		dest.writeString(address);
		dest.writeString(entrance);
	}

	public static final Parcelable.Creator<ProfileInfo> CREATOR = new Parcelable.Creator<ProfileInfo>() {
		public ProfileInfo createFromParcel(Parcel in) {
			return new ProfileInfo(in);
		}

		public ProfileInfo[] newArray(int size) {
			return new ProfileInfo[size];
		}
	};

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getAddress() {
		return address;
	}

	public String getEntrance() {
		return entrance;
	}
}
