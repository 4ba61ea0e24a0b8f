/*
 * Holds one contact's id, display name and fax number so the contact can be passed between Android
 * components as a Parcelable.
 */
package com.alnelix.android.gw.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FaxContacts implements Parcelable {

	private String mContactsID = null;
	private String mDisplayName = null;
	private String mFaxNumber = null;

	public FaxContacts(String contactsId, String displayName, String number) {
		mContactsID = contactsId;
		mDisplayName = displayName;
		mFaxNumber = number;
	}

	public String getContactsID() {
		return mContactsID;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setFaxNumber(String mFaxNumber) {
		this.mFaxNumber = mFaxNumber;
	}

	public String getFaxNumber() {
		return mFaxNumber;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The field order here must match the Parcel constructor, which reads the three strings
		// back in the same sequence; swapping either side mixes up id, name and number.
		out.writeString(mContactsID);
		out.writeString(mDisplayName);
		out.writeString(mFaxNumber);
	}

	public FaxContacts(Parcel in) {
		mContactsID = in.readString();
		mDisplayName = in.readString();
		mFaxNumber = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances, and it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<FaxContacts> CREATOR = new Parcelable.Creator<FaxContacts>() {

		@Override
		public FaxContacts createFromParcel(Parcel in) {
			return new FaxContacts(in);
		}

		@Override
		public FaxContacts[] newArray(int size) {
			return new FaxContacts[size];
		}
	};
}
