package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Document detail filled by Jackson. Fields for keys absent from the response stay null.
 */
@SuppressWarnings("unused")
public class DocDetailResponse {

	private static final String TAG = StringUtils.getTag(DocDetailResponse.class);

	/**
	 * 문서 첨부 파일 정보를 처리하는 클래스
	 *
	 */
	public static class DocAttachInfo {
		String fname;
		String finfo;
		String fpath;
		String fseq;
		
		/**
		 * 파일 이름을 반환한다.<br>
		 * @return 파일 이름
		 */
		public String getFileName() {
			return fname;
		}

		/**
		 * 파일 이름을 설정한다.<br>
		 * @param fname 설정하고자 하는 파일 이름
		 */
		@JsonProperty("fname")
		public void setFileName(String fname) {
			this.fname = fname;
		}

		/**
		 * 파일 정보를 반환한다.<br>
		 * @return 파일 정보
		 */
		public String getFileInfo() {
			return finfo;
		}

		/**
		 * 파일 정보를 설정한다.<br>
		 * @param finfo 설정하고자 하는 파일 정보
		 */
		@JsonProperty("finfo")
		public void setFileInfo(String finfo) {
			this.finfo = finfo;
		}

		/**
		 * 파일 경로를 반환한다.<br>
		 * @return 파일 경로
		 */
		public String getFilePath() {
			return fpath;
		}

		/**
		 * 파일 경로를 설정한다.<br>
		 * @param fpath 설정하고자 하는 파일 경로
		 */
		@JsonProperty("fpath")
		public void setFilePath(String fpath) {
			this.fpath = fpath;
		}

		/**
		 * 파일 순번을 반환한다.<br>
		 * @return 파일 순번
		 */
		public String getFileSeq() {
			return fseq;
		}

		/**
		 * 파일 순번을 설정한다.<br>
		 * @param fseq 설정하고자 하는 파일 순번
		 */
		@JsonProperty("fseq")
		public void setFileSeq(String fseq) {
			this.fseq = fseq;
		}
	}

	String docid = null;
	String seq = null;
	String send_nm = null;
	String receive_nm = null;
	String display_dt = null;
	String subject = null;
	String content = null;
	String read_yn = null;
	String attach_yn = null;

	List<DocAttachInfo> list = null;
	
	/**
	 * 첨부 파일 리스트를 설정한다.<br>
	 * @param list 첨부 파일 리스트
	 */
	@JsonProperty("FILELIST")
	public void setList(List<DocAttachInfo> list) {
		this.list = list;
	}

	/**
	 * 첨부 파일 리스트를 반환한다.<br>
	 * @return 첨부 파일 리스트
	 * @throws Exception 리스트가 설정되지 않은 경우
	 */
	public List<DocAttachInfo> getFileList() throws Exception {
		// A missing FILELIST makes this throw rather than return null. Callers must catch the
		// exception or treat it as "no list read".
		if( list == null ) throw new Exception("List<DocAttachInfo> list read Fail");
		return list;
	}

	/**
	 * 문서 아이디를 설정한다.<br>
	 * @param id 문서 아이디
	 */
	@JsonProperty("docid")
	public void setDocId(String id) {
		this.docid = id;
	}

	/**
	 * 문서 아이디를 반환한다.<br>
	 * @return 문서 아이디
	 */
	public String getDocId() {
		return docid;
	}

	/**
	 * 문서 순번을 설정한다.<br>
	 * @param seq 문서 순번
	 */
	@JsonProperty("seq")
	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * 문서 순번을 반환한다.<br>
	 * @return 문서 순번
	 */
	public String getSeq() {
		return seq;
	}

	/**
	 * 보낸 사람을 설정한다.<br>
	 * @param name 보낸 사람
	 */
	@JsonProperty("send_nm")
	public void setSendName(String name) {
		this.send_nm = name;
	}

	/**
	 * 보낸 사람을 반환한다.<br>
	 * @return 보낸 사람
	 */
	public String getSendName() {
		return send_nm;
	}

	/**
	 * 받은 사람을 설정한다.<br>
	 * @param name 받은 사람
	 */
	@JsonProperty("receive_nm")
	public void setReceiveName(String name) {
		this.receive_nm = name;
	}

	/**
	 * 받은 사람을 반환한다.<br>
	 * @return 받은 사람
	 */
	public String getReceiveName() {
		return receive_nm;
	}

	/**
	 * 문서 게시일을 설정한다.<br>
	 * @param date 문서 게시일
	 */
	@JsonProperty("display_dt")
	public void setDisplayDate(String date) {
		// A null or empty date is ignored, so display_dt keeps its previous value, which starts as
		// null.
		if( date != null && date.length() > 0 )
			this.display_dt = date;
	}

	/**
	 * 문서 게시일을 반환한다.<br>
	 * @return 문서 게시일
	 */
	public String getDisplayDate() {
		return display_dt;
	}

	/**
	 * 문서 제목을 설정한다.<br>
	 * @param subject 문서 제목
	 */
	@JsonProperty("subject")
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 문서 제목을 반환한다.<br>
	 * @return 문서 제목
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * 문서 내용을 설정한다.<br>
	 * @param content 문서 내용
	 */
	@JsonProperty("content")
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 문서 내용을 반환한다.<br>
	 * @return 문서 내용
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 읽음 여부 값을 설정한다..<br>
	 * @param read 읽음 여부 값
	 */
	@JsonProperty("read_yn")
	public void setReadYn(String read) {
		this.read_yn = read;
	}

	/**
	 * 게시글의 읽은 상태를 반환한다.<br>
	 * @return 읽음 여부
	 */
	public boolean isRead() {
		// Anything other than null or an exact "N" counts as read. For example "", "n" and "Y" all
		// return true.
		return ! (read_yn == null || read_yn.equals("N"));
	}

	/**
	 * 첨부파일 여부값을 설정한다.<br>
	 * @param attachNum 첨부파일 여부값
	 */
	@JsonProperty("attach_yn")
	public void setReceiveNum(String attachNum) {
		this.attach_yn = attachNum;
	}

	/**
	 * 첨부 여부를 반환한다.<br>
	 * @return 첨부파일 여부 
	 */
	public boolean isAttachFile() {
		// Same rule as isRead: only null or an exact "N" means no attachment.
		return !(attach_yn == null || attach_yn.equals("N"));
	}
	
}
