/*
 * Carries a receiver's name and fax number for Parcel transport and, through the annotated
 * getters, as the JSON properties reciveName and reciveNum inside the receivelist of SendFax.
 */
package com.alnelix.android.gw.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class FaxReciver implements Parcelable{

	private String reciverName;
	private String reciverNum;

	public FaxReciver(String name, String num) {
		reciverName = name;
		reciverNum = num;
	}
	
	/**
	 * Reads the name and then the number, the same order that writeToParcel writes them.
	 */
	public FaxReciver(Parcel in) {
		reciverName = in.readString();
		reciverNum = in.readString();
	}

	/**
	 * The JSON key differs from the field name, so renaming the field does not change the
	 * serialized output, but editing this annotation does.
	 */
	@JsonProperty("reciveName")
	public String getReciverName() {
		return reciverName;
	}
	
	@JsonProperty("reciveNum")
	public String getFaxNum() {
		return reciverNum;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(reciverName);
		dest.writeString(reciverNum);
	}
	public static final Parcelable.Creator<FaxReciver> CREATOR = 
			new Parcelable.Creator<FaxReciver>() 
	{
		public FaxReciver createFromParcel(Parcel in) 
		{
			return new FaxReciver(in);
		}

		public FaxReciver[] newArray(int size) 
		{
			return new FaxReciver[size]; 
		}
	};
}
