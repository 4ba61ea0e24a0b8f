/*
 * Maps the server's attachment data, which is an attachCnt value plus a "LIST" array of
 * SignAttachInfo entries. Each entry carries a sequence number, name, directory and a size kept as
 * text. getFileData turns the entry's name into a local File.
 */
package com.alnelix.android.gw.http.protocol;

import com.alnelix.android.gw.GroupwareApp;

import java.io.File;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignFileResponse {

	int attachCnt;
	List<SignAttachInfo> list;

	/**
	 * Holds whatever count the server sent. It is not checked against the size of the list.
	 */
	public int getAttachCnt() { return attachCnt; }
	@JsonProperty("attachCnt")
	public void setAttachCnt(int attachCnt) { this.attachCnt = attachCnt; }

	public List<SignAttachInfo> getList() { return list; }
	@JsonProperty("LIST")
	public void setList(List<SignAttachInfo> list) { this.list = list; }

	public static class SignAttachInfo {
		int attachSeq;
		String attachName;
		String attachDir;
		String attachSize;

		File attachData;
		/**
		 * If no File has been stored, this builds a new File under GroupwareApp.FILE_DIR_PATH
		 * named after attachName. That File is created fresh on each call and does not mean the
		 * file exists on disk.
		 */
		public File getFileData() {
			if ( attachData == null ) {
				return new File(GroupwareApp.FILE_DIR_PATH, attachName);
			}
			return attachData;
		}

		public int getAttachSeq() { return attachSeq; }
		public void setAttachSeq(int attachSeq) { this.attachSeq = attachSeq; }

		public String getAttachName() { return attachName; }
		public void setAttachName(String attachName) { this.attachName = attachName; }

		public String getAttachSize() { return attachSize; }
		public void setAttachSize(String attachSize) { this.attachSize = attachSize; }

		public String getAttachDir() { return attachDir; }
		public void setAttachDir(String attachDir) { this.attachDir = attachDir; }
	}
}
