/*
 * Holds the server's push on/off settings for mail, notes, approvals, reports, notices and the
 * free board, and passes them between components as a Parcelable. Jackson fills it through the
 * @JsonProperty setters, and each setter turns its string flag into a boolean. writeToParcel and
 * the Parcel constructor move all six flags as one boolean array in a fixed order.
 */
package com.alnelix.android.gw.c2dm;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 모바일 PUSH 설정 결과 조회
 */
public class PushYnData implements Parcelable {

	/**
	 * The only flag string that parseBooleanData treats as enabled.
	 */
	public static final String ENABLE_PUSH = "1";

	private boolean mail;
	private boolean note;
	private boolean approval;
	private boolean report;
	private boolean notice;
	private boolean free;


	public PushYnData() {
		super();
	}


	public PushYnData(Parcel in) {
		// Index order must match writeToParcel: mail, note, approval, report, notice, free. The
		// size 6 must equal the length that was written for readBooleanArray to accept it.
		boolean[] array = new boolean[6];
		in.readBooleanArray(array);
		mail = array[0];
		note = array[1];
		approval = array[2];
		report = array[3];
		notice = array[4];
		free = array[5];
	}


	public static final Creator<PushYnData> CREATOR = new Creator<PushYnData>() {
		@Override
		public PushYnData createFromParcel(Parcel in) {
			return new PushYnData(in);
		}


		@Override
		public PushYnData[] newArray(int size) {
			return new PushYnData[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Example: "1" gives true, while "0", "Y", "" and null all give false.
	 */
	private boolean parseBooleanData(String data) {
		if(null == data) {
			return false;
		}

		return ENABLE_PUSH.equals(data);
	}

	@JsonProperty("mail")
	public void setMailPushYn(String mailPushYn) {
		mail = parseBooleanData(mailPushYn);
	}


	public boolean getMailPushYn() {
		return mail;
	}

	@JsonProperty("note")
	public void setNotePushYn(String notePushYn) {
		note = parseBooleanData(notePushYn);
	}

	public boolean getNotePushYn() {
		return note;
	}

	@JsonProperty("approval")
	public void setApprovalPushYn(String approvalPushYn) {
		approval = parseBooleanData(approvalPushYn);
	}

	public boolean getApprovalPushYn() {
		return approval;
	}

	@JsonProperty("report")
	public void setReportPushYn(String reportPushYn) {
		report = parseBooleanData(reportPushYn);
	}

	public boolean getReportPushYn() {
		return report;
	}

	@JsonProperty("notice")
	public void setNoticePushYn(String noticePushYn) {
		notice = parseBooleanData(noticePushYn);
	}

	public boolean getNoticePushYn() {
		return notice;
	}

	/**
	 * The JSON key free fills the board flag, which is exposed through the Board setter and getter
	 * names.
	 */
	@JsonProperty("free")
	public void setBoardPushYn(String boardPushYn) {
		free = parseBooleanData(boardPushYn);
	}

	public boolean getBoardPushYn() {
		return free;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(new boolean[] {
			mail, note, approval, report, notice, free
		});
	}

	@Override
	public String toString() {
		// Entries are appended without line breaks, so the result is a single line.
		final StringBuilder sb = new StringBuilder();
		sb.append("=====================================");
		sb.append("- mail push : ").append(mail);
		sb.append("- note push : ").append(note);
		sb.append("- approval push : ").append(approval);
		sb.append("- report push : ").append(report);
		sb.append("- notice push : ").append(notice);
		sb.append("- free board push : ").append(free);
		sb.append("=====================================");

		return sb.toString();
	}
}
