/*
 * Builds an outgoing fax job from a subject, a sender number, an optional reservation time, three
 * ids and a list of receivers. Jackson sees it through the annotated getters, and it can also be
 * passed between components as a Parcelable. Both constructors call init first, so the receiver
 * list exists before any receiver is added.
 */
package com.alnelix.android.gw.fax.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SendFax implements Parcelable {
	
	private     String subject;
	private    String send_num;
	/**
	 * Holds milliseconds, and 0 means there is no reservation.
	 */
	private   long reserve_dt;  
	private   String    Mid;
	private   String    Did;
	private   String    Uid;
	private   ArrayList<FaxReciver> recivers;
	
	public SendFax() {
		init();
	}

	private void init() {
		recivers = new ArrayList<FaxReciver>();
		reserve_dt = 0 ;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}

	@JsonProperty("subject")
	public String getSubject() {
		return subject;
	}

	public void setSendNum(String sendnum) {
		send_num = sendnum;
	}
	
	@JsonProperty("send_num")
	public String getSendNum() {
		return send_num;
	}

	public void setReserveDate(long reserveDt) {
		reserve_dt = reserveDt;
	}

	@JsonProperty("reserve_dt")
	// "yyyy-MM-dd HH:mm:ss"
	public String getReserveDate() {
		// A zero time serializes as an empty string; any other value is formatted from
		// milliseconds into the pattern noted above.
		if(reserve_dt == 0 )return "";
		else return DateFormat.format("yyyy-MM-dd HH:mm:ss", reserve_dt)
				.toString();
	}

	public void addRecivers(FaxReciver reciver) {
		recivers.add(reciver);
	}

	public void setRecivers(List<FaxReciver> recivers) {
		if (null == this.recivers) {
			return;
		}
		// The contents are replaced in place instead of the caller's list being kept, so later
		// changes to the argument do not reach this object.
		this.recivers.clear();
		this.recivers.addAll(recivers);
	}

	@JsonProperty("receivelist")
	public List<FaxReciver> getReciverList() {
		return recivers;
	}

	public void setMid(String mid) {
		Mid = mid;
	}

	@JsonProperty("Mid")
	public String getMid() {
		return Mid;
	}

	public void setDid(String did) {
		Did = did;
	}

	@JsonProperty("Did")
	public String getDid() {
		return Did;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	@JsonProperty("Uid")
	public String getUid() {
		return Uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(subject);
		dest.writeString(send_num);
		dest.writeLong(reserve_dt);
		dest.writeString(Mid);
		dest.writeString(Did);
		dest.writeString(Uid);
		// Receivers travel as a Parcelable array, and the Parcel constructor reads them back with
		// FaxReciver's class loader and casts each element.
		dest.writeParcelableArray(null == recivers ? new FaxReciver[0] : recivers.toArray(new FaxReciver[0]), 0);
	}
	
	public SendFax(Parcel in) {
		// init runs before the reads so that the receiver list exists for the loop that fills it.
		init();
		subject = in.readString();
		send_num = in.readString();
		reserve_dt = in.readLong();
		Mid = in.readString();
		Did = in.readString();
		Uid = in.readString();
		Parcelable[] array = in.readParcelableArray(FaxReciver.class.getClassLoader());
		for(Parcelable p : array) {
			recivers.add((FaxReciver)p);
		}
	}
	
	public static final Parcelable.Creator<SendFax> CREATOR = 
			new Parcelable.Creator<SendFax>() 
	{
		public SendFax createFromParcel(Parcel in) 
		{
			return new SendFax(in);
		}

		public SendFax[] newArray(int size) 
		{
			return new SendFax[size]; 
		}
	};
}
