package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("unused")
public class DocBoxCountResponse {

	private static final String TAG = StringUtils.getTag(DocBoxCountResponse.class);

	List<DocBoxInfo> list;

	/**
	 * 리스트를 반환한다.<br>
	 * @return 리스트
	 */
	public List<DocBoxInfo> getList() {
		return list;
	}

	/**
	 * 리스트를 설정한다.<br>
	 * @param list 설정하고자 하는 리스트
	 */
	@JsonProperty("LIST")
	public void setList(List<DocBoxInfo> list) {

		this.list = list;
	}


	/**
	 * Box entry that Jackson fills through the annotated setters and that can be passed between
	 * components as a Parcelable.
	 */
	public static class DocBoxInfo implements Parcelable {

		private String boxType;
		private String boxName;
		private int count;

		public DocBoxInfo() {
		}

		public DocBoxInfo(String boxType, String boxName, int count) {
			this.boxType = boxType;
			this.boxName = boxName;
			this.count = count;
		}

		/**
		 * Must read in the same order writeToParcel writes: boxType, boxName, count. If one order
		 * changes without the other, fields are read into the wrong places.
		 */
		public DocBoxInfo(Parcel source) {
			this.boxType = source.readString();
			this.boxName = source.readString();
			this.count = source.readInt();
		}

		/**
		 * 박스의 타입을 설정한다.<br>
		 * @param type 박스의 타입
		 */
		@JsonProperty("BoxType")
		public void setBoxType(String type) {
			this.boxType = type;
		}

		/**
		 * 박스의 타입을 반환한다.<br>
		 * @return 박스의 타입
		 */
		public String getBoxType() {
			return boxType;
		}

		/**
		 * 박스의 이름을 설정한다.<br>
		 * @param name 박스의 이름
		 */
		@JsonProperty("BoxNM")
		public void setBoxName(String name) {
			this.boxName = name;
		}

		/**
		 * 박스의 이름을 반환한다.<br>
		 * @return 박스의 이름
		 */
		public String getBoxName() {
			return boxName;
		}

		/**
		 * 박스의 문서 개수를 설정한다.<br>
		 * @param count 박스의 문서 개수
		 */
		@JsonProperty("DocCount")
		public void setCount(String count) {
			// A null or empty DocCount gives 0. A non-numeric string throws NumberFormatException
			// from Integer.valueOf.
			int c = 0;
			if( count == null || count.length() == 0 ) {
				// NOTHING
			} else {
				c = Integer.valueOf(count);
			}

			this.count = c;
		}

		/**
		 * 박스의 문서 개수를 반환한다.<br>
		 * @return 박스의 문서 개수
		 */
		public int getCount() {
			return count;
		}

	    public int describeContents() {
	    	// No special contents such as file descriptors, so 0.
	    	return 0;
	    }

	    public void writeToParcel(Parcel dest, int flags) {
	    	dest.writeString(boxType);
	    	dest.writeString(boxName);
	    	dest.writeInt(count);
	    }

	    /**
	     * DocBoxInfo Parcel Creator 객체
	     */
	    public static Parcelable.Creator<DocBoxInfo> CREATOR = new Parcelable.Creator<DocBoxInfo>() {

	    	/**
	    	 * Parcel 객체로 부터 DocBoxInfo 객체를 생성하는 메소드.<br>
	    	 */
	        public DocBoxInfo createFromParcel(Parcel source) {
	            return new DocBoxInfo(source);
	        }

	        /**
	         * size 만큼 DocBoxInfo 객체를 생성하는 메소드.<br>
	         */
	        public DocBoxInfo[] newArray(int size) {
	            return new DocBoxInfo[size];
	        }
	    };
	}
}
