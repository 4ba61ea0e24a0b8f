/*
 * Holds one approver's entry on a document's approval line, bound to JSON through Jackson property
 * names and passed between Android components as a Parcelable. The raw role and state codes and
 * the compact approval timestamp are kept as strings exactly as received. The JSON-ignored view
 * methods turn those codes and the timestamp into localized or formatted text using a Context. The
 * parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.alnelix.android.gw.sign.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.alnelix.android.gw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <pre>
 * 문서에 대한 결재인원의 정보
 * </pre>
 */
public class SignApprovalPerson implements Parcelable {

	/**
	 * Fourteen characters: four-digit year, then two digits each for month, day, hour, minute and
	 * second; getLongAppDate parses appDate with it.
	 */
	public static final String DATE_FORMAT = "yyyyMMddkkmmss";

	/**
	 * 승인
	 */
	public static final String TYPE_APPROVAL = "1";

	/**
	 * 협조
	 */
	public static final String TYPE_COOPERATION = "2";

	/**
	 * 합의
	 */
	public static final String TYPE_AGREEMENT = "3";

	/**
	 * 결재를 완료한 경우
	 */
	public static final String STATE_COMPLETE = "0";

	/**
	 * 결재를 바로 수행할 수 있는 경우
	 */
	public static final String STATE_READY = "1";

	/**
	 * 결재 대기상태인 경우<br/>
	 * (앞 결재를 완수해야만 수행할 수 있다.)
	 */
	public static final String STATE_WAIT = "2";

	/**
	 * 반려하는 경우
	 */
	public static final String STATE_RETURN = "3";

	private String userId = null;
	private String userName = null;
	private String position = null;
	/**
	 * Stays -1 until set by a setter, JSON or a parcel.
	 */
	private int lineNo = -1;
	private String role = null;
	private String appDate = null;
	private String state = null;


	public SignApprovalPerson() {

	}

	/**
	 * Reads the seven fields in the exact order writeToParcel writes them; reordering either side
	 * shifts every later value into the wrong field.
	 */
	public SignApprovalPerson(Parcel in) {
		this.userId = in.readString();
		this.userName = in.readString();
		this.position = in.readString();
		this.lineNo = in.readInt();
		this.role = in.readString();
		this.appDate = in.readString();
		this.state = in.readString();
	}

	public SignApprovalPerson(String userId, String userName, String position, int lineNo, String role, String appDate, String state) {
		setUserId(userId);
		setUserName(userName);
		setPosition(position);
		setLineNo(lineNo);
		setRole(role);
		setAppDate(appDate);
		setState(state);
	}

	@JsonProperty("userId")
	public String getUserId() {
		return userId;
	}

	@JsonProperty("userId")
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JsonProperty("userName")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("position")
	public String getPosition() {
		return position;
	}

	@JsonProperty("position")
	public void setPosition(String position) {
		this.position = position;
	}

	@JsonProperty("lineNo")
	public int getLineNo() {
		return lineNo;
	}

	@JsonProperty("lineNo")
	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	@JsonProperty("role")
	public String getRole() {
		return role;
	}

	@JsonIgnore
	public String getViewRole(Context context) {
		if (context == null)
			return null;

		String strRole = null;

		if (TYPE_APPROVAL.equals(getRole()))
			strRole = context.getString(R.string.sign_type_approval);
		else if (TYPE_AGREEMENT.equals(getRole()))
			strRole = context.getString(R.string.sign_type_agreement);
		else if (TYPE_COOPERATION.equals(getRole()))
			strRole = context.getString(R.string.sign_type_cooperation);
		return strRole;
	}

	@JsonProperty("role")
	public void setRole(String role) {
		this.role = role;
	}

	@JsonProperty("appDate")
	public String getAppDate() {
		return appDate;
	}

	@JsonIgnore
	public long getLongAppDate() {
		long appDate = 0L;
		if (null != this.appDate && 0 < this.appDate.length()) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
				appDate = format.parse(this.appDate).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return appDate;
	}

	@JsonIgnore
	public String getViewDate(Context context) {
		if (context == null) return null;
		String strDate = null;
		long nDate = getLongAppDate();
		if (nDate > 0L) {
			strDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", nDate).toString();
		}
		return strDate;
	}

	@JsonProperty("appDate")
	public void setAppDate(String appDate) {
		this.appDate = appDate;
	}

	@JsonProperty("state")
	public String getState() {
		return state;
	}

	@JsonIgnore
	public String getViewState(Context context) {
		if (context == null)
			return null;

		String strState = null;

		if (STATE_COMPLETE.equals(getState()))
			strState = context.getString(R.string.sign_process_complete);
		else if (STATE_READY.equals(getState()))
			strState = context.getString(R.string.sign_process_ready);
		else if (STATE_WAIT.equals(getState()))
			strState = context.getString(R.string.sign_process_wait);
		else if (STATE_RETURN.equals(getState()))
			strState = context.getString(R.string.sign_process_retrun);
		return strState;
	}

	@JsonProperty("state")
	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.userName);
		dest.writeString(this.position);
		dest.writeInt(this.lineNo);
		dest.writeString(this.role);
		dest.writeString(this.appDate);
		dest.writeString(this.state);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("userId : ").append(this.userId).append(",");
		buffer.append("userName : ").append(this.userName).append(",");
		buffer.append("position : ").append(this.position).append(",");
		buffer.append("lineNo : ").append(this.lineNo).append(",");
		buffer.append("role : ").append(this.role).append(",");
		buffer.append("appDate : ").append(this.appDate).append(",");
		buffer.append("state : ").append(this.state);
		return buffer.toString();
	}


	/**
	 * Required by the Android Parcelable contract; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<SignApprovalPerson> CREATOR = new Creator<SignApprovalPerson>() {

		@Override
		public SignApprovalPerson createFromParcel(Parcel source) {
			return new SignApprovalPerson(source);
		}

		@Override
		public SignApprovalPerson[] newArray(int size) {
			return new SignApprovalPerson[size];
		}
	};
}
