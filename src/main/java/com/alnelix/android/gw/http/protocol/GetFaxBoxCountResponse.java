/*
 * Holds the reply to the fax box count request. Jackson fills the LIST array into FaxBoxInfo
 * items, one per box, each with its type code, display name and count kept as strings. FaxBoxInfo
 * is Parcelable, so a box can be passed between Android components, and its two-argument
 * constructor builds a box with a zero count without any server reply.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 팩스함별 개수 응답
 */
public class GetFaxBoxCountResponse {
	
	/*
		{
			"LIST":[
				{"BoxType":"BOX_FAX_IN", "BoxNM":"받은 팩스함" , "FaxCount":"1"}, 
				{"BoxType":"BOX_FAX_OUT", "BoxNM":"보낸 팩스함" , "FaxCount":"2"},
				......
			]	
		}
	 */
	
	// List
	private List<FaxBoxInfo> list;
	
	@JsonProperty("LIST") public void setList(List<FaxBoxInfo> data){	list = data;	}
	public List<FaxBoxInfo> getList(){	return list;	}
	
	/**
	 * Returns 0 rather than failing when LIST was missing, so callers can loop over the boxes
	 * without a null check.
	 */
	public int getSize() {
		if (list==null) return 0;
		return list.size();
	}
	
	//===========================================================================
	// 팩스함 정보 nested class
	//===========================================================================
	static public class FaxBoxInfo implements Parcelable {
	
		String 					boxType  		= null;
		String 					boxName  		= null;
		String 					boxCount  		= null;
		
		@JsonProperty("BoxType") public void setFaxType(String data) {
			boxType = data;
		}
		public String getFaxType() {
			return boxType;
		}
		
		@JsonProperty("BoxNM") public void setBoxName(String data) {
			boxName = data;
		}
		public String getBoxName() {
			return boxName;
		}
		
		@JsonProperty("FaxCount") public void setFaxCount(String data) {
			boxCount = data;
		}
		public String getFaxCount() {
			return boxCount;
		}
		
		//===============================================
		// Delegator
		//===============================================
	    public static final Parcelable.Creator<FaxBoxInfo> CREATOR = new Parcelable.Creator<FaxBoxInfo>() {
	                public FaxBoxInfo createFromParcel(Parcel in) {
	                    return new FaxBoxInfo(in);
	                }
	                public FaxBoxInfo[] newArray(int size) {
	                    return new FaxBoxInfo[size];
	                }
	        };
	        
	    public int describeContents() { return 0; }
	    /**
	     * Writes name, type and count in that order, and FaxBoxInfo(Parcel) must read them in the
	     * same order. Otherwise a box written as ("Inbox", "BOX_FAX_IN", "1") would come back with
	     * its name and type swapped.
	     */
	    public void writeToParcel(Parcel dest, int flag) {
	        dest.writeString(boxName);
	        dest.writeString(boxType);
	        dest.writeString(boxCount);
	    }
	    
		public FaxBoxInfo(){}
		
	    public FaxBoxInfo(Parcel in) {
	        boxName=in.readString(); 
	        boxType=in.readString();
	        boxCount=in.readString();
	    }
	    
		/**
		 * Takes type before name, which is the reverse of the parcel order. The count starts as
		 * "0" rather than null, so a box made this way reports "0" until setFaxCount is called.
		 */
		public FaxBoxInfo(String boxType, String boxName) {
			this.boxName = boxName;
			this.boxType = boxType;
			this.boxCount = "0";
		}
	}
}
