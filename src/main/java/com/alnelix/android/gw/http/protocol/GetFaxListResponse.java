/*
 * Holds one page of the fax list reply. Jackson fills the LIST array into FaxListInfo items, each
 * carrying a fax's id, date, sender and receiver numbers, note and read flag as strings.
 * FaxListInfo is Parcelable, so a row can be handed to another Android component and rebuilt there
 * from the same six strings.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Fax 목록요청
 */
public class GetFaxListResponse {
	
	// List
	private List<FaxListInfo> list;
	
	@JsonProperty("LIST") public void setList(List<FaxListInfo> data){	list = data;	}
	public List<FaxListInfo> getList(){	return list;	}

	/**
	 * Returns 0 when LIST was missing, so callers see an absent list and an empty one the same
	 * way.
	 */
	public int getSize() {
		if (list==null) return 0;
		return list.size();
	}
	
	//===========================================================================
	// 팩스 목록 정보 nested class
	//===========================================================================
	static public class FaxListInfo implements Parcelable {
	
		String  			faxid 		= null;		// "faxid"
		String  			fax_dt 		= null;		// "fax_dt"
		String  			send_num 	= null;		// "send_num"
		String  			receive_num = null;		// "receive_num"
		String  			note 		= null;		// "note"
		/**
		 * Kept as the raw read_yn string, with no conversion to a boolean here.
		 */
		String  			readYn  	= null;		// "read_yn"
			
		@JsonProperty("faxid") 	public void setFaxId(String data) {
			faxid = data;
		}
		public String getFaxId() {
			return faxid;
		}
		
		@JsonProperty("fax_dt") public void setFaxDate(String data) {
			// Ignores a null or empty fax_dt and leaves the field unchanged, which is null on a
			// fresh object.
			if (data!=null && data.length()>0) fax_dt = data;
		}
		public String getFaxDate() {
			return fax_dt;
		}
		
		@JsonProperty("send_num") public void setSendNum(String data) {
			send_num = data;
		}
		public String getSendNum() {
			return send_num;
		}
		
		@JsonProperty("receive_num") public void setRecvNum(String data) {
			receive_num = data;
		}
		public String getRecvNum() {
			return receive_num;
		}
		
		@JsonProperty("note") public void setNote(String data) {
			note = data;
		}
		public String getNote() {
			return note;
		}
	
		@JsonProperty("read_yn") public void setReadYn(String data) {
			readYn = data;
		}
		public String getReadYn() {
			return readYn;
		}
		
		//===============================================
		// Delegator
		//===============================================
	    public static final Parcelable.Creator<FaxListInfo> CREATOR = new Parcelable.Creator<FaxListInfo>() {
	                public FaxListInfo createFromParcel(Parcel in) {
	                    return new FaxListInfo(in);
	                }
	                public FaxListInfo[] newArray(int size) {
	                    return new FaxListInfo[size];
	                }
	        };
	        
	    public int describeContents() { return 0; }
	    /**
	     * Writes the six fields in declaration order, and FaxListInfo(Parcel) reads them back in
	     * exactly this order. Adding a field means inserting it at the same position in both
	     * places.
	     */
	    public void writeToParcel(Parcel dest, int flag) {
	        dest.writeString(faxid);
	        dest.writeString(fax_dt);
	        dest.writeString(send_num);
	        dest.writeString(receive_num);
	        dest.writeString(note);
	        dest.writeString(readYn);
	    }
	    
		/**
		 * Jackson needs this no-argument constructor to build each LIST element before it calls
		 * the setters, because the Parcel constructor is also declared.
		 */
		public FaxListInfo(){}
		
	    public FaxListInfo(Parcel in) {
	        faxid=in.readString(); 
	        fax_dt=in.readString();
	        send_num=in.readString();
	        receive_num=in.readString();
	        note=in.readString();
	        readYn=in.readString();
	    }
		
	}
}
