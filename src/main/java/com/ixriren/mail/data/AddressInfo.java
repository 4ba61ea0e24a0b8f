package com.ixriren.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.InternetAddress;

/**
 * 메일 주소 한 개 (종류, 주소, 이름)
 * <br>kind - 0: From, 1: To, 2: Cc, 3: Bcc
 */
public class AddressInfo implements Parcelable {

	/** 0: From, 1: To, 2: Cc, 3: Bcc */
	private int kind;
	/** 메일 주소 */
	private String mailAddress;
	/** 표시 이름 (없으면 null) */
	private String name;

	public AddressInfo(int kind, String mailAddress, String name) {
		this.kind = kind;
		this.mailAddress = mailAddress;
		this.name = name;
	}

	/**
	 * Must read in the same order writeToParcel writes: kind, mailAddress, name.
	 */
	public AddressInfo(Parcel source) {
		kind = source.readInt();
		mailAddress = source.readString();
		name = source.readString();
	}

	public int getKind() {
		return kind;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public String getName() {
		return name;
	}

	/**
	 * The address with its display name encoded in the given charset (null: the platform
	 * default). A null name gives an address without a personal part.
	 */
	public InternetAddress getInternetAddress(String charset) throws UnsupportedEncodingException {
		return new InternetAddress(mailAddress, name, charset);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kind);
		dest.writeString(mailAddress);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
		public AddressInfo createFromParcel(Parcel in) {
			return new AddressInfo(in);
		}

		public AddressInfo[] newArray(int size) {
			return new AddressInfo[size];
		}
	};
}
