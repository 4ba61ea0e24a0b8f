/*
 * Holds the comment list the server returns for a document, filled by Jackson, with the top-level
 * "LIST" array becoming SignCommentInfo entries. Each entry keeps the raw text fields and turns
 * the server's flag strings into booleans when they are set. The created timestamp is reformatted
 * for display only when getCustomDate is first called.
 */
package com.alnelix.android.gw.http.protocol;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignCommentResponse {

	List<SignCommentInfo> list;

	public List<SignCommentInfo> getList() { return list; }
	@JsonProperty("LIST")
	public void setList(List<SignCommentInfo> list) { this.list = list; }

	/**
	 * Setters without an annotation (reid, comment) bind to JSON keys named after the setter, and
	 * the others bind to the keys given in their annotations.
	 */
	public static class SignCommentInfo {
		String reid;
		String comment;
		String createdDate;
		String companyName;
		String deptName;
		String userId;
		String userName;
		boolean editYn;
		boolean deleteYn;
		boolean returnCmtYn;

		private String customDate;

		public String getReid() { return reid; }
		public void setReid(String reid) { this.reid = reid; }

		public String getComment() { return comment; }
		public void setComment(String comment) { this.comment = comment; }

		public String getCreatedDate() { return createdDate; }
		@JsonProperty("created_dt")
		public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }

		public String getCompanyName() { return companyName; }
		@JsonProperty("co_nm")
		public void setCompanyName(String companyName) { this.companyName = companyName; }

		public String getDeptName() { return deptName; }
		@JsonProperty("dept_nm")
		public void setDeptName(String deptName) { this.deptName = deptName; }

		public String getUserId() { return userId; }
		@JsonProperty("userid")
		public void setUserId(String userId) { this.userId = userId; }

		public String getUserName() { return userName; }
		@JsonProperty("userName")
		public void setUserName(String userName) { this.userName = userName; }

		public boolean isEditable() { return editYn; }
		@JsonProperty("editYn")
		public void setEditable(String editYn) {
			// Only the exact string "Y" sets the flag, so "N", lower-case "y", an empty string or
			// null all leave it false. The delete and return-comment flags below follow the same
			// rule.
			this.editYn = "Y".equals(editYn);
		}

		public boolean isDeleteable() { return deleteYn; }
		@JsonProperty("deleteYn")
		public void setDeleteable(String deleteYn) {
			this.deleteYn = "Y".equals(deleteYn);
		}

		public boolean isReturnCmtable() { return returnCmtYn; }
		@JsonProperty("returnCmtYn")
		public void setReturnable(String returnCmtYn) {
			this.returnCmtYn = "Y".equals(returnCmtYn);
		}

		/**
		 * Formats createdDate once and caches the result, so calling setCreatedDate afterwards
		 * does not change what is returned. createdDate must be non-null. For example,
		 * "12345678901234" yields "1234-56-78 90:12:34", and any characters after the fourteenth
		 * are dropped.
		 */
		public String getCustomDate() {
			if ( this.customDate == null ) {
				StringBuilder builder = new StringBuilder();
				try {
					builder.append(createdDate.substring(0, 4)).append("-");
					builder.append(createdDate.substring(4, 6)).append("-");
					builder.append(createdDate.substring(6, 8)).append(" ");
					builder.append(createdDate.substring(8, 10)).append(":");
					builder.append(createdDate.substring(10, 12)).append(":");
					builder.append(createdDate.substring(12, 14));
				}
				catch (IndexOutOfBoundsException e) {
					// A value shorter than 14 characters makes substring throw, so the partly
					// built text is cleared and the raw value is shown instead.
					builder.setLength(0);
					builder.append(createdDate);
				}
				this.customDate = builder.toString();
			}
			return customDate;
		}
	}

}
