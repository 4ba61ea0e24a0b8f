/*
 * Describes one mail folder by its full path, its parent's full path and its unread count, and
 * passes it between Android components as a Parcelable. The short display name is computed from
 * the full path on each call.
 */
package com.ixriren.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FolderInfo implements Parcelable {
	private String folderFullName;
	private String parentFolderFullName;
	private int unReadMailCount;

	public FolderInfo(String folderFullName, String parentFolderFullName, int unReadMailCount) {
		super();
		this.folderFullName = folderFullName;
		this.parentFolderFullName = parentFolderFullName;
		this.unReadMailCount = unReadMailCount;
		// Stores an empty parent name as null, so null alone marks a folder without a parent.
		if (this.parentFolderFullName != null && this.parentFolderFullName.length() == 0) {
			this.parentFolderFullName = null;
		}
	}
	
	/**
	 * Reads in the same order that writeToParcel writes: full name, parent name, then unread
	 * count.
	 */
	public FolderInfo(Parcel in){
		folderFullName = in.readString();
		parentFolderFullName = in.readString();
		unReadMailCount = in.readInt();
	}

	public String getFolderName() {
		if (folderFullName == null) {
			return null;
		}
		String folderName;
		// Takes the part after the last '/', so INBOX/Work gives Work, and a name without a slash
		// is returned whole.
		int index = folderFullName.lastIndexOf("/");
		if (index >= 0) {
			folderName = folderFullName.substring(index + 1, folderFullName.length());
		} else {
			folderName = folderFullName;
		}
		return folderName;
	}

	public String getFolderFullName() {
		return folderFullName;
	}

	public String getParentFolderFullName() {
		return parentFolderFullName;
	}

	public int getUnReadMailCount() {
		return unReadMailCount;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("folderFullName : ").append(folderFullName).append('\n');
		sb.append("parentFolderFullName : ").append(parentFolderFullName).append('\n');
		sb.append("unReadMailCount : ").append(unReadMailCount);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderFullName);
		dest.writeString(parentFolderFullName);
		dest.writeInt(unReadMailCount);
	}
	
	public static final Parcelable.Creator<FolderInfo> CREATOR = new Parcelable.Creator<FolderInfo>() {
		public FolderInfo createFromParcel(Parcel in) {
			return new FolderInfo(in);
		}

		public FolderInfo[] newArray(int size) {
			return new FolderInfo[size];
		}
	};

}
