package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Class Name : NoteReceiptResponse.java
 * @Description : 쪽지 읽음 처리 Protocol(P005)
 */
public class NoteReceiptResponse {
	private static final String TAG = StringUtils.getTag(NoteReceiptResponse.class);
	
	/**
	 * Set from the "LIST" key. It stays null if the key is absent.
	 */
	List<ReceiptInfo> list;

	/**
	 * @return the list
	 */
	public List<ReceiptInfo> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	@JsonProperty("LIST")
	public void setList(List<ReceiptInfo> list) {
		this.list = list;
	}

	
	/**
	 * Each field is filled from its "rec_" key through the annotated setters.
	 */
	public static class ReceiptInfo {
		String date;
		String time;
		String userid;
		String usernm;
		String yn;
	
		/**
		 * Built on the first getCustomDate call and reused afterwards, so a later setDate or
		 * setTime does not change it.
		 */
		String customDate;
		/**
		 * @return the date
		 */
		public String getDate() {
			return date;
		}
	
		/**
		 * @param date the date to set
		 */
		@JsonProperty("rec_date")
		public void setDate(String date) {
			this.date = date;
		}
	
		/**
		 * @return the time
		 */
		public String getTime() {
			return time;
		}
	
		/**
		 * @param time the time to set
		 */
		@JsonProperty("rec_time")
		public void setTime(String time) {
			this.time = time;
		}
	
		/**
		 * @return the userid
		 */
		public String getUserid() {
			return userid;
		}
	
		/**
		 * @param userid the userid to set
		 */
		@JsonProperty("rec_userid")
		public void setUserid(String userid) {
			this.userid = userid;
		}
	
		/**
		 * @return the usernm
		 */
		public String getUsernm() {
			return usernm;
		}
	
		/**
		 * @param usernm the usernm to set
		 */
		@JsonProperty("rec_usernm")
		public void setUsernm(String usernm) {
			this.usernm = usernm;
		}
	
		/**
		 * @return the yn
		 */
		public String getYn() {
			return yn;
		}
	
		/**
		 * @param yn the yn to set
		 */
		@JsonProperty("rec_yn")
		public void setYn(String yn) {
			this.yn = yn;
		}
		
		/**
		 * 서버로 부터 전달 받은 날짜를 화면에 표시할 양식대로 포맷팅하여 반환.
		 * @return
		 */
		public String getCustomDate() {
			if(customDate == null) {
				StringBuilder builder = new StringBuilder();
				try {
					//yyyyMMdd
					builder.append(date.substring(0, 4));  /*년*/
					builder.append("-");
					builder.append(date.substring(4, 6));  /*월*/
					builder.append("-");
					builder.append(date.substring(6, 8));  /*일*/
					builder.append(" ");
					//HHmmss
					builder.append(time.substring(0, 2));  /*시*/
					builder.append(":");
					builder.append(time.substring(2, 4));  /*분*/
					builder.append(":");
					builder.append(time.substring(4, 6));  /*초*/
				} catch (IndexOutOfBoundsException e) {
					builder.setLength(0);
					builder.append(date);
					builder.append(" ");
					builder.append(time); //Exception이 발생하는 경우에는 서버가 보내주는 정보를 그대로 사용한다.
				}
				customDate = builder.toString();
			}
			return customDate;
		}
	
	}
}
