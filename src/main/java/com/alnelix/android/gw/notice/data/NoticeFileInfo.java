/*
 * Describes an attachment that is either a file on the device or a file on the server, told apart
 * by bLocalData, on top of the fields it inherits from NoteFileInfo. getFileData resolves the File
 * and caches it: local entries use their path, and server entries use a location under the app's
 * file directory. Parcelling carries five inherited strings plus the flag.
 */
package com.alnelix.android.gw.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.io.File;

public class NoticeFileInfo extends NoteFileInfo {

	public static final Parcelable.Creator<NoticeFileInfo> CREATOR = 
			new Parcelable.Creator<NoticeFileInfo>() {

				@Override
				public NoticeFileInfo createFromParcel(Parcel source) {
					return new NoticeFileInfo(source);
				}

				@Override
				public NoticeFileInfo[] newArray(int size) {
					return new NoticeFileInfo[size];
				}
	};
	
	private boolean bLocalData = false;
	
	public NoticeFileInfo() {
	}

	public NoticeFileInfo(String finfo, String fname, String fpath, String ftype) {
		super(finfo, fname, fpath, ftype);
	}
	
	public NoticeFileInfo(String finfo, String fname, String fpath, String ftype, boolean bLocalData) {
		super(finfo, fname, fpath, ftype);
		this.bLocalData = bLocalData;
	}
	
	public NoticeFileInfo(File file) {
		// finfo gets the size in whole kilobytes by integer division, so a 1536-byte file records
		// "1" and anything under 1024 bytes records "0". The type is left null.
		super(Long.toString(file.length()/1024L), file.getName(), file.getAbsolutePath(), null);
		this.bLocalData = true;
		this.fileData = file;
	}

	public NoticeFileInfo(Parcel parcel) {
		finfo = parcel.readString();
		fname = parcel.readString();
		fpath = parcel.readString();
		ftype = parcel.readString();
		id = parcel.readString();
		bLocalData = (parcel.readInt() == 1? true : false);
	}
	
	public void setIsLocalData(boolean bLocalData) {
		this.bLocalData = bLocalData;
	}
	
	public boolean isLocalData() {
		return this.bLocalData;
	}
	
	@Override
	public File getFileData() {
		// The File is built only on the first call and reused afterwards. fileData is not written
		// to the parcel, so an instance rebuilt from one derives its File here again whenever the
		// field is null.
		if ( this.fileData == null ) {
			if ( bLocalData ) {
				this.fileData = new File( this.fpath );
			} else {
				this.fileData = new File(GroupwareApp.FILE_DIR_PATH, getUniqueFname()); 
			}
		}
		
		return this.fileData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.finfo);
		dest.writeString(this.fname);
		dest.writeString(this.fpath);
		dest.writeString(this.ftype);
		dest.writeString(this.id);
		// The flag travels as an int, 1 for local and 0 otherwise, and the Parcel constructor
		// reads it last, after the five strings.
		dest.writeInt(bLocalData == true ? 1 : 0);
	}
}
