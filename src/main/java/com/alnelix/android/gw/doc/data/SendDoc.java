/*
 * Holds an outgoing document with subject, body, sender number, optional reservation time, box,
 * document and user IDs, and two person lists. Jackson serializes it through the @JsonProperty
 * getters, and Android passes it between components as a Parcelable. Both constructors create the
 * person lists in init, so the getters return lists that the setters refill in place.
 */
package com.alnelix.android.gw.doc.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.alnelix.android.gw.note.vo.NotePerson;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SendDoc implements Parcelable{
	private String subject;
	private String content;
	private String send_num;
	/**
	 * Milliseconds since the epoch, as DateFormat.format expects; 0 means no reservation.
	 */
	private long reserve_dt;
	private String Mid; // 문서보관함ID
	private String Did; // 문서ID
	private String Uid; // 사용자ID
	private ArrayList<NotePerson> recUserid; // 팩스 받을 사람 리스트
	private ArrayList<NotePerson> refUserid; // 팩스 전달 받을 사람 리스트
	
	public SendDoc(){
		init();
	}
	
	private void init(){
		recUserid = new ArrayList<NotePerson>();
		refUserid = new ArrayList<NotePerson>();
		this.reserve_dt = 0;
	}
	
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	@JsonProperty("subject")
	public String getSubject(){
		return this.subject;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	@JsonProperty("content")
	public String getContent(){
		return this.content;
	}
	
	public void setSendNum(String send_num){
		this.send_num = send_num;
	}
	
	@JsonProperty("send_num")
	public String getSendNum(){
		return this.send_num;
	}
	
	public void setReserveDate(long reserve_dt){
		this.reserve_dt = reserve_dt;
	}
	
	/**
	 * Serialized as text, not a number. A value of 0 becomes an empty string, and any other value
	 * is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
	 */
	@JsonProperty("reserve_dt")
	public String getReserveDate(){
		if (this.reserve_dt == 0)
			return "";
		else
			return DateFormat.format("yyyy-MM-dd HH:mm:ss", this.reserve_dt).toString();
	}
	
	public void addRecivers(NotePerson person){
		this.recUserid.add(person);
	}
	
	/**
	 * Replaces the contents of the existing list rather than the reference, so a list obtained
	 * earlier from getRecUserid sees the new members. The caller's list is copied, so later
	 * changes to it do not reach this object.
	 */
	public void setRecUserid(List<NotePerson> faxMembers){
		if(null == recUserid){
			return;
		}
		recUserid.clear();
		recUserid.addAll(faxMembers);
	}
	
	@JsonProperty("recUserid")
	public List<NotePerson> getRecUserid(){
		return this.recUserid;
	}
	
	/**
	 * Same in-place replacement as setRecUserid, applied to the reference list.
	 */
	public void setRefUserid(List<NotePerson> faxCCMembers){
		if(null == refUserid){
			return;
		}
		refUserid.clear();
		refUserid.addAll(faxCCMembers);
	}
	
	@JsonProperty("refUserid")
	public List<NotePerson> getRefUserid(){
		return this.refUserid;
	}
	
	public void setMid(String Mid) {
		this.Mid = Mid;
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

    //////////////////
    // 이 하 Parcelable

    public SendDoc(Parcel in) {
        // init runs first so the lists exist before the arrays are read. The reads must follow
        // writeToParcel's order field for field, or every later value is misread.
        init();
        subject = in.readString();
        content = in.readString();
        send_num = in.readString();
        reserve_dt = in.readLong();
        Mid = in.readString();
        Did = in.readString();
        Uid = in.readString();

        // NotePerson's class loader is passed so the array items can be recreated; each element is
        // then cast back to NotePerson.
        Parcelable[] array = in.readParcelableArray(NotePerson.class.getClassLoader());
        for (Parcelable temp : array) {
            recUserid.add((NotePerson) temp);
        }
        Parcelable[] refArray = in.readParcelableArray(NotePerson.class.getClassLoader());
        for (Parcelable temp : refArray) {
            refUserid.add((NotePerson) temp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(content);
        dest.writeString(send_num);
        dest.writeLong(reserve_dt);
        dest.writeString(Mid);
        dest.writeString(Did);
        dest.writeString(Uid);

        // A null list is written as an empty array, so the Parcel constructor always finds an
        // array to read back.
        dest.writeParcelableArray(recUserid != null ? recUserid.toArray(new NotePerson[0]) : new NotePerson[0], 0);
        dest.writeParcelableArray(refUserid != null ? refUserid.toArray(new NotePerson[0]) : new NotePerson[0], 0);
    }

    public static final Creator<SendDoc> CREATOR = new Creator<SendDoc>(){
        public SendDoc createFromParcel(Parcel in) {
            return new SendDoc(in);
        }
        public SendDoc[] newArray(int size){
            return new SendDoc[size];
        }
    };
}
