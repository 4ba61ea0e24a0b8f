/*
 * Holds the fax number list reply. Jackson maps the LIST array to FaxNumberListInfo items, each
 * with type, faxnum, faxname and faxinfo strings, and the items are Parcelable so they can travel
 * between Android components.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 팩스번호 목록 응답
 */
public class GetFaxNumberListResponse {
	
		// List
		private List<FaxNumberListInfo> list;
		
		@JsonProperty("LIST") public void setList(List<FaxNumberListInfo> data) {
			list = data;
		}
		
		public List<FaxNumberListInfo> getList(){
			return list;
		}
		
		/**
		 * Counts 0 when LIST was absent rather than throwing.
		 */
		public int getSize() {
			if (list==null) return 0;
			return list.size();
		}
		
		//===========================================================================
		// 발신자번호 목록 정보 nested class
		//===========================================================================
		static public class FaxNumberListInfo implements Parcelable {
		
			private String type = null;
			private String faxnum = null;
			private String faxname = null;
			private String faxinfo = null;
						
			@JsonProperty("type") public void setType(String data){	type = data;	}
			public String getType(){	return type;	}
			
			@JsonProperty("faxnum") public void setFaxNum(String data){	faxnum = data;	}
			public String getFaxNum(){	return faxnum;	}
			
			@JsonProperty("faxname") public void setFaxName(String data){	faxname = data;	}
			public String getFaxName(){	return faxname;	}
			
			@JsonProperty("faxinfo") public void setFaxInfo(String data){	faxinfo = data;	}
			public String getFaxInfo(){	return faxinfo;	}
						
			//===============================================
			// Delegator
			//===============================================
		    public static final Parcelable.Creator<FaxNumberListInfo> CREATOR = new Parcelable.Creator<FaxNumberListInfo>() {
		                // Rebuilds an item through the Parcel constructor, while newArray returns
		                // an array of the requested size whose slots are all null.
		                public FaxNumberListInfo createFromParcel(Parcel in) {
		                    return new FaxNumberListInfo(in);
		                }
		                public FaxNumberListInfo[] newArray(int size) {
		                    return new FaxNumberListInfo[size];
		                }
		        };
		        
		    /**
		     * Returns 0 because the items carry only strings and no file descriptors.
		     */
		    public int describeContents() { return 0; }
		    /**
		     * Writes type, faxnum, faxname and faxinfo in that order, which is the order
		     * FaxNumberListInfo(Parcel) reads them, so both must change together.
		     */
		    public void writeToParcel(Parcel dest, int flag) {
		        dest.writeString(type);
		        dest.writeString(faxnum);
		        dest.writeString(faxname);
		        dest.writeString(faxinfo);
		        
		    }
		    
			/**
			 * Jackson needs this no-argument constructor to build items, because the Parcel
			 * constructor is also declared.
			 */
			public FaxNumberListInfo(){}
			
		    public FaxNumberListInfo(Parcel in) {
		        type=in.readString(); 
		        faxnum=in.readString();
		        faxname=in.readString();
		        faxinfo=in.readString();
		    }
		    
		}
	
}
