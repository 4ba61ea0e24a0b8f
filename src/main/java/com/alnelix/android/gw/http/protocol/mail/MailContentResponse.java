/*
 * Holds one mail message as Jackson parses it through the annotated setters, including a FILELIST
 * of attachment entries, and converts it to and from an Android Parcel. Size and check arrive as
 * strings and are converted in their setters. The Parcel constructor and writeToParcel must handle
 * the fields in the same order. FileInfo keeps the same rule for its four strings.
 */
package com.alnelix.android.gw.http.protocol.mail;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MailContentResponse implements Parcelable {
	private static final String TAG = StringUtils.getTag(MailContentResponse.class);
	
	private String boxCode;
	private String mailId;
	private String from;
	private String to;
	private String cc;
	private String bcc;
	private String sendDate;
	private String subject;
	private String contents;
	private long size;
	private boolean check;
	private String regDate;
	private String attachMid;
	private String attachDid;
	/**
	 * Package-private, unlike the other fields; it is filled through setFileList from the FILELIST
	 * property.
	 */
	List<FileInfo> filelist;
	
	/**
	 * Describes one attachment entry. Jackson fills its fields through JsonProperty annotations
	 * whose names match the field names.
	 */
	public static class FileInfo implements Parcelable {
		public String getFname() {
			return fname;
		}

		public void setFname(String fname) {
			this.fname = fname;
		}

		public String getFpath() {
			return fpath;
		}

		public void setFpath(String fpath) {
			this.fpath = fpath;
		}

		public String getFtype() {
			return ftype;
		}

		public void setFtype(String ftype) {
			this.ftype = ftype;
		}

		public String getFinfo() {
			return finfo;
		}

		public void setFinfo(String finfo) {
			this.finfo = finfo;
		}
		@JsonProperty("fname")
		String fname;
		@JsonProperty("fpath")
		String fpath;
		@JsonProperty("ftype")
		String ftype;
		@JsonProperty("finfo")
		String finfo;
		
		public FileInfo(){
		}
		
		/**
		 * Reads finfo first, matching writeToParcel. Reordering either side alone would shift each
		 * string into the wrong field.
		 */
		public FileInfo(Parcel source) {
			finfo = source.readString();
			fname = source.readString();
			fpath = source.readString();
			ftype = source.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(finfo);
			dest.writeString(fname);
			dest.writeString(fpath);
			dest.writeString(ftype);
		}
		
		/**
		 * Android uses this to rebuild each FileInfo when readList meets one in the parcel.
		 */
		public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {

			@Override
			public FileInfo createFromParcel(Parcel source) {
				return new FileInfo(source);
			}

			@Override
			public FileInfo[] newArray(int size) {
				return new FileInfo[size];
			}
		};

		/**
		 * No file descriptors are written, so no content flags are reported.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		
	}
	
	public MailContentResponse() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The boolean check comes
	 * back from an int, where any positive value counts as true.
	 */
	public MailContentResponse(Parcel source) {
		boxCode = source.readString();
		mailId = source.readString();
		from = source.readString();
		to = source.readString();
		cc = source.readString();
		bcc = source.readString();
		sendDate = source.readString();
		subject = source.readString();
		contents = source.readString();
		size = source.readLong();
		check = source.readInt() > 0 ? true : false;
		regDate = source.readString();
		attachMid = source.readString();
		attachDid = source.readString();
		// readList adds the parcelled FileInfo entries into this fresh list, rebuilding each one
		// with the class loader of FileInfo.
		filelist = new ArrayList<FileInfo>();
		source.readList(filelist, FileInfo.class.getClassLoader());
	}

	/**
	 * @return the filelist
	 */
	public List<FileInfo> getFileList() {
		return filelist;
	}

	/**
	 * @param filelist the filelist to set
	 */
	@JsonProperty("FILELIST")
	public void setFileList(List<FileInfo> filelist) {
		this.filelist = filelist;
	}
	
	/**
	 * @return the boxCode
	 */
	public String getBoxCode() {
		return boxCode;
	}

	/**
	 * @param boxCode the boxCode to set
	 */
	@JsonProperty("BoxCode")
	public void setBoxCode(String boxCode) {
		this.boxCode = boxCode;
	}

	/**
	 * @return the mailId
	 */
	public String getMailId() {
		return mailId;
	}

	/**
	 * @param mailId the mailId to set
	 */
	@JsonProperty("MailId")
	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	/**
	 * @return the cc
	 */
	public String getCc() {
		return cc;
	}

	/**
	 * @param cc the cc to set
	 */
	@JsonProperty("Cc")
	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * @return the bcc
	 */
	public String getBcc() {
		return bcc;
	}

	/**
	 * @param bcc the bcc to set
	 */
	@JsonProperty("Bcc")
	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	/**
	 * @return the sendDate
	 */
	public String getSendDate() {
		return sendDate;
	}

	/**
	 * @param sendDate the sendDate to set
	 */
	@JsonProperty("SendDate")
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject the subject to set
	 */
	@JsonProperty("Subject")
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the contents
	 */
	public String getContents() {
		return contents;
	}

	/**
	 * @param contents the contents to set
	 */
	@JsonProperty("Contents")
	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * @return the size
	 */
	public long getSize() {
		// Stays 0 until setSize receives a number.
		return size;
	}

	/**
	 * @param _size the size to set
	 */
	@JsonProperty("Size")
	public void setSize(String _size) {
		// Null or empty text gives 0. Otherwise the text is parsed as a long, so "1024" gives
		// 1024, and text that is not a number throws NumberFormatException from Long.valueOf.
		if (_size == null || _size.length() == 0)
			this.size = 0;
		else
			this.size = Long.valueOf(_size);
	}

	/**
	 * @return the check
	 */
	public boolean getCheck() {
		// Stays false until setCheck receives some casing of "true".
		return check;
	}

	/**
	 * @param _check the check to set
	 */
	@JsonProperty("Check")
	public void setCheck(String _check) {
		if (_check == null || _check.length() == 0)
			this.check = false;
		else {
			// Lower-casing makes the match case-insensitive: "TRUE" and "True" give true, while
			// "1", "yes" or any other text gives false.
			_check = _check.toLowerCase();
			this.check = "true".equals(_check);
		}
	}

	/**
	 * @return the regDate
	 */
	public String getRegDate() {
		return regDate;
	}

	/**
	 * @param regDate the regDate to set
	 */
	@JsonProperty("RegDate")
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	/**
	 * @return the attachMid
	 */
	public String getAttachMid() {
		return attachMid;
	}

	/**
	 * @param attachMid the attachMid to set
	 */
	@JsonProperty("AttachMid")
	public void setAttachMid(String attachMid) {
		this.attachMid = attachMid;
	}

	/**
	 * @return the attachDid
	 */
	public String getAttachDid() {
		return attachDid;
	}

	/**
	 * @param attachDid the attachDid to set
	 */
	@JsonProperty("AttachDid")
	public void setAttachDid(String attachDid) {
		this.attachDid = attachDid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(boxCode);
		dest.writeString(mailId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(cc);
		dest.writeString(bcc);
		dest.writeString(sendDate);
		dest.writeString(subject);
		dest.writeString(contents);
		dest.writeLong(size);
		// Check goes out as 1 or 0, which the Parcel constructor turns back into a boolean with
		// its greater-than-zero test.
		dest.writeInt(check ? 1 : 0);
		dest.writeString(regDate);
		dest.writeString(attachMid);
		dest.writeString(attachDid);
		// The attachment list is written last, so the Parcel constructor also reads it last.
		dest.writeList(filelist);
	}

	/**
	 * Lets Android rebuild a MailContentResponse from a Parcel through the Parcel constructor, and
	 * size arrays of them.
	 */
	public static final Parcelable.Creator<MailContentResponse> CREATOR = new Parcelable.Creator<MailContentResponse>() {

		@Override
		public MailContentResponse createFromParcel(Parcel source) {
			return new MailContentResponse(source);
		}

		@Override
		public MailContentResponse[] newArray(int size) {
			return new MailContentResponse[size];
		}
	};
	
}
