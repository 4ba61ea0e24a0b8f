package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Jackson fills this from the list response: the "LIST" key goes to setList, and the other keys go
 * to setters matching their names.
 */
public class SignListResponse {
	private static final String TAG = StringUtils.getTag(SignListResponse.class);
	
	/**
	 * Stays null when the response has no "LIST" key, so callers must check before iterating.
	 */
	List<SignRow> list;
	
	String lastnotaid; // 마지막 sunnotaid 값을 저장
	String lastOkaid; // 결재한 marlist의 마지막 okaid값을 저장...	

	/**
	 * @return the list
	 */
	public List<SignRow> getList() {
		return list;
	};

	/**
	 * @param list the list to set
	 */
	@JsonProperty("LIST")
	public void setList(List<SignRow> list) {
		this.list = list;
	}

	
	
	/**
	 * @return the lastnotaid
	 */
	public String getLastnotaid() {
		return lastnotaid;
	}

	/**
	 * @param lastnotaid the lastnotaid to set
	 */
	public void setLastnotaid(String lastnotaid) {
		this.lastnotaid = lastnotaid;
	}

	

	/**
	 * @return the lastOkaid
	 */
	public String getLastOkaid() {
		return lastOkaid;
	}

	/**
	 * @param lastOkaid the lastOkaid to set
	 */
	public void setLastOkaid(String lastOkaid) {
		this.lastOkaid = lastOkaid;
	}

	/**
	 * Parcelable row. The Parcel constructor must read the fields in exactly the order
	 * writeToParcel writes them.
	 */
	public static class SignRow implements Parcelable {
		
		public static final String STATE_ENFORCE_NONE = "0"; // 미확인 (빨간 팝업)
		public static final String STATE_ENFORCE_ACTIVE = "1"; // 확인
		public static final String STATE_ENFORCE_RETURN = "2"; // 반송
		
		/**
		 * 읽음 여부 - 0 : 미확인, 1 : 확인
		 */
		public static final String STATE_READ_NO = "0"; // 미확인
		public static final String STATE_READ_YES = "1"; // 확인
		
		/**
		 * Type and state codes are strings, e.g. "005" rather than 5, so compare them with
		 * equals().
		 */
		public static final String TYPE_SIGN_NO = "001";
		
		/**
		 * 기결재 문서(보관함)
		 */
		public static final String TYPE_SIGN_AFTER = "005"; // 결재완료 (완료문서)
		public static final String TYPE_SIGN_EXECUTE = "006"; // 시행문서
		public static final String TYPE_SIGN_REFERENCE = "007"; // 참조문서
		
		/**
		 * 미결재 문서(결재함)
		 */
		public static final String TYPE_SIGN_WAIT = "012"; // 대기문서
		
		
		String boxtype;
	    String aid;
	    String eid;
	    String type;
	    String sdate;
	    String stime;
	    String sender;
	    String part;
	    String position;
	    String tit;
	    /**
	     * The int fields stay 0 when the JSON has no value for them.
	     */
	    int file;
	    String preAppYn;
	    String status;
	    String readState; // 읽음 여부 - 0 : 미확인, 1 : 확인
	    
	    
		int comentcnt; // 코멘트 수
		int filecnt; // 첨부파일 수
		
		
		
		
		/**
		 * @return the boxtype
		 */
		public String getBoxtype() {
			return boxtype;
		}

		/**
		 * @param boxtype the boxtype to set
		 */
		public void setBoxtype(String boxtype) {
			this.boxtype = boxtype;
		}

		/**
		 * @return the aid
		 */
		public String getAid() {
			return aid;
		}

		/**
		 * @param aid the aid to set
		 */
		public void setAid(String aid) {
			this.aid = aid;
		}

		/**
		 * @return the eid
		 */
		public String getEid() {
			return eid;
		}

		/**
		 * @param eid the eid to set
		 */
		public void setEid(String eid) {
			this.eid = eid;
		}

		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}

		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}

		/**
		 * @return the sdate
		 */
		public String getSdate() {
			return sdate;
		}

		/**
		 * @param sdate the sdate to set
		 */
		public void setSdate(String sdate) {
			this.sdate = sdate;
		}

		/**
		 * @return the stime
		 */
		public String getStime() {
			return stime;
		}

		/**
		 * @param stime the stime to set
		 */
		public void setStime(String stime) {
			this.stime = stime;
		}

		/**
		 * @return the sender
		 */
		public String getSender() {
			return sender;
		}

		/**
		 * @param sender the sender to set
		 */
		public void setSender(String sender) {
			this.sender = sender;
		}

		/**
		 * @return the part
		 */
		public String getPart() {
			return part;
		}

		/**
		 * @param part the part to set
		 */
		public void setPart(String part) {
			this.part = part;
		}

		/**
		 * @return the position
		 */
		public String getPosition() {
			return position;
		}

		/**
		 * @param position the position to set
		 */
		public void setPosition(String position) {
			this.position = position;
		}

		/**
		 * @return the tit
		 */
		public String getTit() {
			return tit;
		}

		/**
		 * @param tit the tit to set
		 */
		public void setTit(String tit) {
			this.tit = tit;
		}

		/**
		 * @return the file
		 */
		public int getFile() {
			return file;
		}

		/**
		 * @param file the file to set
		 */
		public void setFile(int file) {
			this.file = file;
		}
		
		

		/**
		 * @return the preAppYn
		 */
		public String getPreAppYn() {
			return preAppYn;
		}

		/**
		 * @param preAppYn the preAppYn to set
		 */
		public void setPreAppYn(String preAppYn) {
			this.preAppYn = preAppYn;
		}

		/**
		 * @return the status
		 */
		public String getStatus() {
			return status;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * 읽음 여부 : 0 - 미확인, 1 - 확인
		 * 
		 * @return the readState
		 */
		public String getReadState() {
			return readState;
		}

		/**
		 * 읽음 여부 : 0 - 미확인, 1 - 확인
		 * 
		 * @param readState the readState to set
		 */
		public void setReadState(String readState) {
			this.readState = readState;
		}

		public SignRow() {
		};



		/**
		 * @return the comentcnt
		 */
		public int getComentcnt() {
			return comentcnt;
		}

		/**
		 * @param comentcnt the comentcnt to set
		 */
		public void setComentcnt(int comentcnt) {
			this.comentcnt = comentcnt;
		}

		/**
		 * @return the filecnt
		 */
		public int getFilecnt() {
			return filecnt;
		}

		/**
		 * @param filecnt the filecnt to set
		 */
		public void setFilecnt(int filecnt) {
			this.filecnt = filecnt;
		}
		
		public static final Parcelable.Creator<SignRow> CREATOR = new Creator<SignRow>() {
			public SignRow createFromParcel(Parcel source) {
				return new SignRow(source);
			}

			public SignRow[] newArray(int size) {
				return new SignRow[size];
			}
		};


		/**
		 * The order must match writeToParcel: ten strings (boxtype to tit), then the ints file,
		 * comentcnt and filecnt, then preAppYn, status and readState. Moving one line shifts every value
		 * after it.
		 */
		public SignRow(Parcel source) {
			boxtype = source.readString();
			aid = source.readString();
			eid = source.readString();
			type = source.readString();
			sdate = source.readString();
			stime = source.readString();
			sender = source.readString();
			part = source.readString();
			position = source.readString();
			tit = source.readString();
			file = source.readInt();
			comentcnt = source.readInt();
			filecnt = source.readInt();
			preAppYn = source.readString();
			status = source.readString();
			readState = source.readString();
			
		}

		public int describeContents() {
			return 0;
		}

		/**
		 * Keep this in step with SignRow(Parcel). Any field added here must be read at the same
		 * position there.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(boxtype);
			dest.writeString(aid);
			dest.writeString(eid);
			dest.writeString(type);
			dest.writeString(sdate);
			dest.writeString(stime);
			dest.writeString(sender);
			dest.writeString(part);
			dest.writeString(position);
			dest.writeString(tit);
			dest.writeInt(file);
			dest.writeInt(comentcnt);
			dest.writeInt(filecnt);
			dest.writeString(preAppYn);
			dest.writeString(status);
			dest.writeString(readState);
		}

		/**
		 * sdate(yyyyMMdd), stime(HHmmss)를 "yyyy-MM-dd HH:mm:ss" 형식으로 변환
		 * 
		 * @return 변환된 일시 문자열
		 */
		public String getCustomDate() {
			StringBuilder sb = new StringBuilder();
			try {
				// If sdate is null or shorter than 8 characters, the date part is skipped and the
				// result starts with the space.
				if(sdate != null && 8 <= sdate.length()) {
					sb.append(sdate.substring(0, 4)).append("-")
					.append(sdate.substring(4, 6)).append("-")
					.append(sdate.substring(6, 8));
				}
				else {
					System.out.println("sdate error");
				}
				// The separator is always appended, so with both parts missing the result is " ",
				// never empty.
				sb.append(" ");
				if(stime != null && 6 <= stime.length()) {
					sb.append(stime.substring(0, 2)).append(":")
					.append(stime.substring(2, 4)).append(":")
					.append(stime.substring(4, 6));
				}
				else {
					System.out.println("stime error");
				}
			}
			catch (IndexOutOfBoundsException e) {
				sb.append(sdate).append(" ").append(stime);
			}
			return sb.toString();
		}

		
		
		
	}
}
