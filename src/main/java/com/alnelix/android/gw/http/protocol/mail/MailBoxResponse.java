/*
 * Holds the list of web mail boxes that Jackson parses from the LIST property. It passes that list
 * between Android components as a Parcelable whose only content is the list.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.mail.data.ImapMailBoxInfo;
import com.alnelix.android.gw.mail.data.WebMailBoxInfo;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MailBoxResponse implements Parcelable {
	private static final String TAG = StringUtils.getTag(MailBoxResponse.class);
	
	private List<WebMailBoxInfo> list;

	public MailBoxResponse() {
	}

	/**
	 * Reads back the single list that writeToParcel writes, rebuilding each element with the class
	 * loader of ImapMailBoxInfo into a fresh ArrayList.
	 */
	public MailBoxResponse(Parcel source) {
		list = new ArrayList<WebMailBoxInfo>();
		source.readList(list, ImapMailBoxInfo.class.getClassLoader());
	}

	@JsonProperty("LIST")
	public void setList(List<WebMailBoxInfo> _list) {
		this.list = _list;
	}

	public List<WebMailBoxInfo> getList() {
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

	public static final Parcelable.Creator<MailBoxResponse> CREATOR = new Parcelable.Creator<MailBoxResponse>() {

		@Override
		public MailBoxResponse createFromParcel(Parcel source) {
			return new MailBoxResponse(source);
		}

		@Override
		public MailBoxResponse[] newArray(int size) {
			return new MailBoxResponse[size];
		}
	};
	
}
