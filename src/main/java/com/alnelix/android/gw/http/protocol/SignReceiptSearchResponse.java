/*
 * Holds the parsed reply to the receiver-list query: Jackson fills docId, and builds a list of
 * SignReceiptSearchRow entries from the receiptUserList array. Each row carries one receiver's
 * company, department, read times, status and name. Jackson sets these through annotated private
 * fields, since the rows have no setters. Rows implement Parcelable so Android can pass them
 * between components, writing and reading their nine strings in the same order.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 문서별 수신자 목록 조회 응답
 */

public class SignReceiptSearchResponse {
	private static final String TAG = StringUtils.getTag(SignReceiptSearchResponse.class);
	
	String docId;
	/**
	 * Null until Jackson sets it, and it stays null when the reply has no receiptUserList field.
	 */
	List<SignReceiptRow> list;

	/**
	 * @return the list
	 */
	public List<SignReceiptRow> getList() {
		return list;
	};

	/**
	 * @param list the list to set
	 */
	@JsonProperty("receiptUserList")
	public void setList(List<SignReceiptRow> list) {
		this.list = list;
	}

	
	
	/**
	 * @return the docId
	 */
	public String getDocId() {
		return docId;
	}

	/**
	 * @param docId the docId to set
	 */
	@JsonProperty("docId")
	public void setDocId(String docId) {
		this.docId = docId;
	}

	public static class SignReceiptRow implements Parcelable {
		
		/**
		 * Field annotations let Jackson fill these private fields by their JSON names without
		 * setters. The getters below expose other names, such as getDeptName for deptNms.
		 */
		@JsonProperty("coId")
	    private String coId;
		
		@JsonProperty("deptId")
	    private String deptId;
		
		@JsonProperty("deptNms")
	    private String deptNms; // 부서명
		
		@JsonProperty("firstReadDt")
	    private String firstReadDt; // 최초읽음일시
		
		@JsonProperty("lastReadDt")
	    private String lastReadDt; // 최종읽음일시
		
		@JsonProperty("statusCode")
	    private String statusCode; // 결재상태코드
		
		@JsonProperty("statusNm")
	    private String statusNm; // 결재상태명
		
		@JsonProperty("userId")
	    private String userId;
		
		@JsonProperty("userNm")
	    private String userNm; // 사용자명

	    /**
	     * No-argument constructor for Jackson, which creates the row first and then fills its
	     * fields.
	     */
	    public SignReceiptRow() {};
	    
	    
	    public String getCoId() {
			return coId;
		}


		public String getDeptId() {
			return deptId;
		}


		public String getDeptName() {
			return deptNms;
		}


		public String getFirstReadDate() {
			return firstReadDt;
		}


		public String getLastReadDate() {
			return lastReadDt;
		}


		public String getStatusCode() {
			return statusCode;
		}


		public String getStatusName() {
			return statusNm;
		}


		public String getUserId() {
			return userId;
		}


		public String getUserName() {
			return userNm;
		}


		/**
		 * Lets Android rebuild single rows, or arrays of rows, from a Parcel through the Parcel
		 * constructor below.
		 */
		public static final Parcelable.Creator<SignReceiptRow> CREATOR = new Creator<SignReceiptRow>() {
	 		public SignReceiptRow createFromParcel(Parcel source) {
	 			return new SignReceiptRow(source);
	 		}

	 		public SignReceiptRow[] newArray(int size) {
	 			return new SignReceiptRow[size];
	 		}
	 	};
	 	
	 	
	 	
	 	/**
	 	 * Reads in exactly the order writeToParcel writes; moving one line shifts every later
	 	 * value into the wrong field.
	 	 */
	 	public SignReceiptRow(Parcel source) {
	 		coId= source.readString();           
	 		deptId= source.readString();          
	 		deptNms= source.readString();         
	 		firstReadDt= source.readString();     
	 		lastReadDt= source.readString();      
	 		statusCode= source.readString();      
	 		statusNm= source.readString();        
	 		userId= source.readString();          
	 		userNm= source.readString(); 
		}

	 	public int describeContents() {
			return 0;
		}

	 	public void writeToParcel(Parcel dest, int flags) {
	 		dest.writeString(coId);           
	 		dest.writeString(deptId);          
	 		dest.writeString(deptNms);         
	 		dest.writeString(firstReadDt);     
	 		dest.writeString(lastReadDt);      
	 		dest.writeString(statusCode);      
	 		dest.writeString(statusNm);        
	 		dest.writeString(userId);          
	 		dest.writeString(userNm);
		}
	}
}
