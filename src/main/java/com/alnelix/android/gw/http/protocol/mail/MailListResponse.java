/*
 * Holds the list of mail messages parsed from the LIST property. It passes that list between
 * Android components as a Parcelable whose only content is the list.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.mail.data.MailMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @class description : Mail List Response Class
 */
public class MailListResponse implements Parcelable {
	private static final String TAG = StringUtils.getTag(MailListResponse.class);

	private List<MailMessageInfo> list;

	public MailListResponse() {
	}

	/**
	 * Reads back the single list that writeToParcel writes, rebuilding each element with the class
	 * loader of MailMessageInfo into a fresh ArrayList.
	 */
	public MailListResponse(Parcel source) {
		list = new ArrayList<MailMessageInfo>();
		source.readList(list, MailMessageInfo.class.getClassLoader());
	}

	@JsonProperty("LIST")
	public void setList(List<MailMessageInfo> _list) {
		this.list = _list;
	}

	public List<MailMessageInfo> getList() {
		return list;
	}

	public int getSize() {
		// A list that was never set counts as empty, so callers get 0 rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(list);
	}

	public static final Parcelable.Creator<MailListResponse> CREATOR = new Parcelable.Creator<MailListResponse>() {

		@Override
		public MailListResponse createFromParcel(Parcel source) {
			return new MailListResponse(source);
		}

		@Override
		public MailListResponse[] newArray(int size) {
			return new MailListResponse[size];
		}
	};

}
