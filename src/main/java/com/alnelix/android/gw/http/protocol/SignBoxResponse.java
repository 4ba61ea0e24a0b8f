/*
 * Holds the "LIST" of boxes from a box-list reply. Each BoxInfo carries a name, a type code and a
 * document count as strings set by the JSON mapper. Each entry can be written to and rebuilt from
 * an Android Parcel. getTotalDocCount turns the count text into a number, and the type codes a box
 * can have are listed as constants.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignBoxResponse {
	
	private static final String TAG = StringUtils.getTag(SignBoxResponse.class);
	
	List<BoxInfo> list;
	
	public List<BoxInfo> getList() { 
		return list;
	}
	
	@JsonProperty("LIST")
	public void setList(List<BoxInfo> list) {
		this.list = list;
	}
	
	public static class BoxInfo implements Parcelable {
		
		String boxName;
		String boxType;
		String docCount;
		
		/**
		 * No-argument constructor used when BoxInfo is built without a Parcel, before the setters
		 * fill its fields.
		 */
		public BoxInfo() { }
		
		/**
		 * Reads the fields in the same order that writeToParcel writes them: name, type, then
		 * count. Changing one order without the other swaps the fields.
		 */
		public BoxInfo(Parcel in) {
			boxName = in.readString();
			boxType = in.readString();
			docCount = in.readString();
		}
		
		public String getBoxName() {
			return boxName;
		}
		
		@JsonProperty("BoxNM")
		public void setBoxName(String boxName) {
			this.boxName = boxName;
		}
		
		public String getBoxType() { 
			return boxType;
		}
		
		@JsonProperty("BoxType")
		public void setBoxType(String boxType) {
			this.boxType = boxType;
		}
		
		public String getDocCount() {
			return docCount;
		}
		
		@JsonProperty("DocCount")
		public void setDocCount(String docCount) {
			this.docCount = docCount;
		}
		
		/**
		 * Uses the second '/'-separated piece when there is one, otherwise the whole text. For
		 * example, "3/12" gives 12, "5" gives 5 and null gives 0. Text that does not parse,
		 * including "", throws NumberFormatException to the caller.
		 */
		public int getTotalDocCount() {
			int count = 0;
			
			if(docCount != null) {
				String[] array = docCount.split("/");
				
				if(array != null) {
					if(array.length > 1) {
						count = Integer.parseInt(array[1]);
					}
					else {
						count = Integer.parseInt(array[0]);
					}
				}
			}
			
			return count; 
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order must match the Parcel constructor.
			dest.writeString(boxName);
			dest.writeString(boxType);
			dest.writeString(docCount);
		}
		
		/**
		 * Rebuilds each BoxInfo through the Parcel constructor, and newArray supplies typed arrays
		 * as Parcelable requires.
		 */
		public static final Parcelable.Creator<BoxInfo> CREATOR = new Parcelable.Creator<BoxInfo>() {

			@Override
			public BoxInfo createFromParcel(Parcel source) {
				return new BoxInfo(source);
			}

			@Override
			public BoxInfo[] newArray(int size) {
				return new BoxInfo[size];
			}
		};
		
		/**
		 * Codes compared against boxType. Each is a three-digit string, not a number.
		 */
		public static final String BOXTYPE_SUBMIT = "000";		// 기안함
		public static final String BOXTYPE_UNDECIDED = "001";	// 미결
		public static final String BOXTYPE_DECIDED = "002";		// 기결
		public static final String BOXTYPE_REJECT = "003";		// 반려
		public static final String BOXTYPE_PRE = "004";				// 예결
		public static final String BOXTYPE_POST = "005";			// 후결
		public static final String BOXTYPE_EXECUTE = "006";
		public static final String BOXTYPE_REFER = "007";
		public static final String BOXTYPE_WAIT = "012";			// 내부대기
		
	}
}
