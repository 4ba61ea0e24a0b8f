/*
 * Holds one stored note: its id and type, send date and time, sender and receiver ids and names,
 * body text, attachment flags and status. It is filled from a database cursor row, from setters,
 * or from a Parcel. A JSON binder can set fileList through the FILELIST setter. writeToParcel
 * carries every field except fileList, so after a Parcel round trip fileList is null.
 * getCustomDate joins sdate and stime into one readable timestamp.
 */
package com.alnelix.android.gw.note.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URLDecoder;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class _NoteInfo implements Parcelable {
	/**
	 * Status values kept as strings, matching the string status field rather than a number.
	 */
	public static final String NOTE_STATUS_UNREAD = "0";
	public static final String NOTE_STATUS_READ		= "1";

	/**
	 * Numeric note id, read with getLong from the mId column, unlike the other ids, which are
	 * strings.
	 */
	long mid;

	String type;

	/**
	 * getCustomDate expects sdate as yyyyMMdd and stime as HHmmss.
	 */
	String sdate;
	String stime;

	String senderCoid;
	String senderName;

	String senderDeptid;
	String senderid;
	String receiveCoid;
	String receiveId;
	String receiveName;
	String receiveDeptid;
	String mtext;
	String fileYn;
	String status;
	String recYn;
	String fmid;
	String fdid;
	String num;
	
	List<NoteFileInfo> fileList;

	/**
	 * Debug text. It leaves out type and fileList.
	 */
	@Override
	public String toString() {
		return "-mid:" + mid + "\n"
			+ "-sdate:" + sdate + "\n"
			+ "-stime:" + stime + "\n"
			+ "-senderid:" + senderid + "\n"
			+ "-senderCoid:" + senderCoid + "\n"
			+ "-senderName:" + senderName + "\n"
			+ "-senderDeptid:" + senderDeptid + "\n"
			+ "-num:" + num + "\n"
			+ "-receiveCoid:" + receiveCoid + "\n"
			+ "-receiveId:" + receiveId + "\n"
			+ "-receiveName:" + receiveName + "\n"
			+ "-receiveDeptid:" + receiveDeptid + "\n"
			+ "-mtext:" + mtext + "\n"
			+ "-fileYn:" + fileYn + "\n"
			+ "-recYn:" + recYn + "\n"
			+ "-status:" + status + "\n"
			+ "-fmid:" + fmid + "\n"
			+ "-fdid:" + fdid + "\n";
	}

	/**
	 * Leaves mid at 0 and every other field null, for filling through setters.
	 */
	public _NoteInfo() {};

	/**
	 * Column names differ from field names (receiverCoId feeds receiveCoid, frecYn feeds recYn),
	 * and any missing column makes getColumnIndex return -1, so the query must select all of them.
	 */
	public _NoteInfo(Cursor aCusor) {
		this.mid			= aCusor.getLong(aCusor.getColumnIndex("mId"));
		this.type			= aCusor.getString(aCusor.getColumnIndex("type"));
		this.sdate			= aCusor.getString(aCusor.getColumnIndex("sDate"));
		this.stime			= aCusor.getString(aCusor.getColumnIndex("sTime"));
		this.senderCoid		= aCusor.getString(aCusor.getColumnIndex("senderCoId"));
		this.senderName		= aCusor.getString(aCusor.getColumnIndex("senderName"));
		this.senderDeptid	= aCusor.getString(aCusor.getColumnIndex("senderDeptId"));
		this.num			= aCusor.getString(aCusor.getColumnIndex("num"));
		this.senderid		= aCusor.getString(aCusor.getColumnIndex("senderId"));
		this.receiveCoid	= aCusor.getString(aCusor.getColumnIndex("receiverCoId"));
		this.receiveId		= aCusor.getString(aCusor.getColumnIndex("receiverId"));
		this.receiveName	= aCusor.getString(aCusor.getColumnIndex("receiverName"));
		this.receiveDeptid	= aCusor.getString(aCusor.getColumnIndex("receiverDeptId"));
		// Only this field is URL-decoded, with the platform default charset: '+' turns into a
		// space, a null mText throws NullPointerException, and a malformed % sequence throws
		// IllegalArgumentException. The Parcel keeps the decoded text, so it is not decoded twice.
		this.mtext			= URLDecoder.decode(aCusor.getString(aCusor.getColumnIndex("mText")));
		this.fileYn			= aCusor.getString(aCusor.getColumnIndex("fileYn"));
		this.recYn			= aCusor.getString(aCusor.getColumnIndex("frecYn"));
		this.status			= aCusor.getString(aCusor.getColumnIndex("status"));
		this.fmid			= aCusor.getString(aCusor.getColumnIndex("fMid"));
		this.fdid			= aCusor.getString(aCusor.getColumnIndex("fDid"));

	};

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}
	/**
	 * Turns yyyyMMdd and HHmmss into "yyyy-MM-dd HH:mm:ss". Characters past the eighth and sixth
	 * are ignored. A null sdate or stime throws NullPointerException, which is not caught.
	 */
	public String getCustomDate(){
		StringBuilder aBuilder = new StringBuilder();
		try {
			// all parts are cut before appending so a short value falls back to the raw text only
			String year = sdate.substring(0,4);
			String month = sdate.substring(4,6);
			String date = sdate.substring(6,8);
			String hour = stime.substring(0,2);
			String minute = stime.substring(2,4);
			String second = stime.substring(4,6);
			aBuilder.append(year).append("-")
			.append(month) .append("-")
			.append(date) .append(" ")
			.append(hour) .append(":")
			.append(minute) .append(":")
			.append(second);
		}catch (IndexOutOfBoundsException e) {
			// When either value is too short, they are returned as given, joined by one space. For
			// example, a six-character sdate gives "sdate stime" unformatted.
			aBuilder.append(sdate)
				.append(" ")
				.append(stime);
		}
		return aBuilder.toString();
	}

	public String getSenderCoid() {
		return senderCoid;
	}

	public void setSenderCoid(String senderCoid) {
		this.senderCoid = senderCoid;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderDeptid() {
		return senderDeptid;
	}

	public void setSenderDeptid(String senderDeptid) {
		this.senderDeptid = senderDeptid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getReceiveCoid() {
		return receiveCoid;
	}

	public void setReceiveCoid(String receiveCoid) {
		this.receiveCoid = receiveCoid;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiveDeptid() {
		return receiveDeptid;
	}

	public void setReceiveDeptid(String receiveDeptid) {
		this.receiveDeptid = receiveDeptid;
	}

	public String getMtext() {
		return mtext;
	}

	public void setMtext(String mtext) {
		this.mtext = mtext;
	}

	public String getFileYn() {
		return fileYn;
	}

	public void setFileYn(String fileYn) {
		this.fileYn = fileYn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRecYn() {
		return recYn;
	}

	public void setRecYn(String recYn) {
		this.recYn = recYn;
	}

	public String getFmid() {
		return fmid;
	}

	public void setFmid(String fmid) {
		this.fmid = fmid;
	}

	public String getFdid() {
		return fdid;
	}

	public void setFdid(String fdid) {
		this.fdid = fdid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel aParcel, int flags) {

		// Order must match the Parcel constructor field for field. Adding a field means changing
		// both places.
		aParcel.writeLong(this.mid);
		aParcel.writeString(this.type);
		aParcel.writeString(this.sdate);
		aParcel.writeString(this.stime);
		aParcel.writeString(this.senderCoid);
		aParcel.writeString(this.senderName);
		aParcel.writeString(this.senderDeptid);
		aParcel.writeString(this.num);
		aParcel.writeString(this.senderid);
		aParcel.writeString(this.receiveCoid);
		aParcel.writeString(this.receiveId);
		aParcel.writeString(this.receiveName);
		aParcel.writeString(this.receiveDeptid);
		aParcel.writeString(this.mtext);
		aParcel.writeString(this.fileYn);
		aParcel.writeString(this.recYn);
		aParcel.writeString(this.status);
		aParcel.writeString(this.fmid);
		aParcel.writeString(this.fdid);

	}

	public _NoteInfo (Parcel aParcel) {

		this.mid 			= aParcel.readLong();
		this.type			= aParcel.readString();
		this.sdate			= aParcel.readString();
		this.stime			= aParcel.readString();
		this.senderCoid		= aParcel.readString();
		this.senderName		= aParcel.readString();
		this.senderDeptid	= aParcel.readString();
		this.num			= aParcel.readString();
		this.senderid		= aParcel.readString();
		this.receiveCoid	= aParcel.readString();
		this.receiveId		= aParcel.readString();
		this.receiveName	= aParcel.readString();
		this.receiveDeptid	= aParcel.readString();
		this.mtext			= aParcel.readString();
		this.fileYn			= aParcel.readString();
		this.recYn			= aParcel.readString();
		this.status			= aParcel.readString();
		this.fmid			= aParcel.readString();
		this.fdid			= aParcel.readString();
	}

	/**
	 * Rebuilds notes through the Parcel constructor, so fileList comes back null.
	 */
	public static final Parcelable.Creator<_NoteInfo> CREATOR = new Parcelable.Creator<_NoteInfo>() {

		@Override
		public _NoteInfo createFromParcel(Parcel source) {

			return new _NoteInfo(source);
		}

		@Override
		public _NoteInfo[] newArray(int size) {

			return new _NoteInfo[size];
		}

	};

	public List<NoteFileInfo> getFileList() {
		return fileList;
	}

	/**
	 * The JSON key FILELIST maps to this setter. The getter has no annotation, so only the
	 * incoming name is fixed here.
	 */
	@JsonProperty("FILELIST")
	public void setFileList(List<NoteFileInfo> aFileList){
		this.fileList = aFileList;
	}
}
