/*
 * Holds the metadata of one mail attachment and carries it between Android components as a
 * Parcelable: the owning mail's uid, the attachment id, file name and size, and a local download
 * path once one is set. The static factory reads a javax.mail Part and takes the name from the
 * part's file name or, failing that, from the name= parameter of its Content-Type. It returns null
 * for parts with no usable name. Equality and hashing use only the file name.
 */
package com.ixriren.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.mail.Mail;

import javax.mail.Part;

public class AttachFileInfo implements Parcelable {
	/** 첨부파일이 있는 메일의 유니크 id값 */
	private String uid;

	/** 첨부파일 id */
	private String attachFileId;
	/** 첨부파일이름 */
	private String attachFileName;
	/** 첨부파일사이즈 */
	private int attachFileSize;

	/** 첨부파일 다운로드 된 실제 path */
	private String attachDownloadPath;

	/**
	 * Leaves the download path null until setAttachDownloadPath is called.
	 */
	public AttachFileInfo(String uid, String attachFileId, String attachFileName, int attachFileSize) {
		this(uid, attachFileId, attachFileName, attachFileSize, null);
	}

	public AttachFileInfo(String uid, String attachFileId, String attachFileName, int attachFileSize, String attachDownloadPath) {
		super();
		this.uid = uid;
		this.attachFileId = attachFileId;
		this.attachFileName = attachFileName;
		this.attachFileSize = attachFileSize;
		this.attachDownloadPath = attachDownloadPath;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so changing one order
	 * without the other shifts every later field.
	 */
	public AttachFileInfo(Parcel in){
		uid = in.readString();
		attachFileId = in.readString();
		attachFileName = in.readString();
		attachFileSize = in.readInt();
		attachDownloadPath = in.readString();
	}
	
	public String getUid() {
		return uid;
	}

	public String getAttachFileId() {
		return attachFileId;
	}

	public String getAttachFileName() {
		return attachFileName;
	}

	public int getAttachFileSize() {
		return attachFileSize;
	}
	
	/**
	 * 파일리스트에서 첨부파일으 클릭하여 다운로드한 이후
	 * 다운로드 path 경로 지정하기위한 함수.
	 * @param attachDownloadPath
	 */
	public void setAttachDownloadPath(String attachDownloadPath){
		this.attachDownloadPath = attachDownloadPath;
	}

	/**
	 * 파일리스트에서 첨부파일명을 클릭하여 다운로드한 이후
	 * 실제로 다운로드 된 path가 있으므로 해당 path정보로 return한다.
	 * @return
	 */
	public String getAttachDownloadPath(){
		return attachDownloadPath;
	}

	@Override
	public boolean equals(Object o) {
		// Only the file name is compared, so attachments from different mails, or with different
		// ids but the same name, count as equal.
		if (o != null && o instanceof AttachFileInfo) {
			AttachFileInfo ff = (AttachFileInfo) o;
			if (attachFileName == null) {
				return false;
			} else {
				return attachFileName.equals(ff.getAttachFileName());
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same field that equals compares, which keeps hash-based collections
		// consistent.
		return attachFileName == null ? 0 : attachFileName.hashCode();
	}

	/**
	 * 메일에 첨부된 파일 정보를 파싱해서 리턴하는 함수
	 * 
	 * @param uid
	 *            메일구분아이디
	 * @param partMail
	 *            첨부파일 파싱을 하고자 하는 메일
	 * @return 첨부파일 정보 (첨부파일이 아닌 경우에는 null)
	 * @throws Exception
	 */
	public static AttachFileInfo getAttachFileInfo(String uid, Part partMail) throws Exception {
		// A missing uid or part yields null, while exceptions from the Part accessors propagate to
		// the caller.
		if (uid == null || uid.length() == 0 || partMail == null) {
			return null;
		}

		int size = partMail.getSize();
		String filename = partMail.getFileName();
		String sContentType = partMail.getContentType();
		if (filename != null) {
			// 인코딩된 파일명은 디코딩한다
			if (filename.startsWith("=?")) {
				filename = Mail.decode(filename,"=?");
			}
		} else {
			// Content-Type의 name= 값으로 파일명을 구한다
			int begin = sContentType.lastIndexOf("name=");
			if (begin == -1) {
				filename = null;
			} else {
				// Skips the five characters of "name=". For application/pdf; name="a.pdf"; x=1 the
				// value is cut at the next semicolon to "a.pdf", quotes included, and then passed
				// to Mail.decode.
				begin += 5;
				String nameValue = sContentType.substring(begin);
				int end = nameValue.indexOf(';');
				if (end != -1) {
					nameValue = nameValue.substring(0, end);
				}
				nameValue = Mail.decode(nameValue, "\"=?");
				filename = nameValue;
			}
		}
		// Parts with no name from either source are treated as non-attachments.
		if (filename == null) {
			return null;
		}
		String[] header = partMail.getHeader("X-Attachment-Id");
		// Defaults to an empty id when the X-Attachment-Id header is absent, and uses only its
		// first value otherwise.
		String attachFileId = "";
		if (header != null && header.length > 0) {
			attachFileId = header[0];
		}
		return new AttachFileInfo(uid, attachFileId, filename, size);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("uid=").append(uid);
		sb.append(", attachFileId=").append(attachFileId);
		sb.append(", attachFileName=").append(attachFileName);
		sb.append(", attachFileSize=").append(attachFileSize);
		sb.append(", attachDownloadPath=").append(attachDownloadPath);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(attachFileId);
		dest.writeString(attachFileName);
		dest.writeInt(attachFileSize);
		dest.writeString(attachDownloadPath);
	}
	
	public static final Parcelable.Creator<AttachFileInfo> CREATOR = new Parcelable.Creator<AttachFileInfo>() {
		public AttachFileInfo createFromParcel(Parcel in) {
			return new AttachFileInfo(in);
		}

		public AttachFileInfo[] newArray(int size) {
			return new AttachFileInfo[size];
		}
	};
}
