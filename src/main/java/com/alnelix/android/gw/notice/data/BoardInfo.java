/*
 * Holds one board post as received in JSON. Jackson calls the annotated setters by key, and they
 * turn the server's string values into typed fields: Y/N flags become booleans, and numeric
 * strings become ints, with null or empty counts read as 0. The same object moves between Android
 * components as a Parcelable, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: eight strings, three ints, then an eight-slot boolean array.
 * getCustomDate reformats the stored registration date for display, and toString dumps the fields
 * for logging.
 */
package com.alnelix.android.gw.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BoardInfo implements Parcelable {
	private String m_id; //게시물 ID
	private String menu_id; //메뉴 ID
	private String menu_nm; //메뉴 명
	private String subject; //제목
	private String reg_dt; //등록일
	private String user_nm; //사용자명
	private String user_dept_nm; //부서명
	private String user_job_nm; //직책명
	private boolean file_yn = false; //첨부파일여부
	private int read_cnt = 0; //조회수
	private int depth = 0; //게시판 깊이
	private boolean read_yn; //읽기여부 (Y:읽음, N:읽지 않음)
	private boolean top_yn; //최상단 공지 여부
	private int reply_cnt = 0; //댓글 수
	private boolean new_yn; //최신글 여부
	private boolean del_yn; //삭제 가능 여부
	private boolean reply_add_yn; //댓글 추가 가능 여부
	/**
	 * Set from the answer_add_yn key and carried in slot 6 of the parcelled boolean array.
	 */
	private boolean answer_add_yn;
	private boolean reply_attach_yn; //댓글 첨부파일 추가 가능 여부
	
	/**
	 * Android finds this static field by name to rebuild BoardInfo instances from a Parcel, and
	 * createFromParcel hands the work to the Parcel constructor.
	 */
	public static final Parcelable.Creator<BoardInfo> CREATOR = 
			new Parcelable.Creator<BoardInfo>() {

				@Override
				public BoardInfo createFromParcel(Parcel source) {
					return new BoardInfo(source);
				}

				@Override
				public BoardInfo[] newArray(int size) {
					return new BoardInfo[size];
				}
	};
	
	/**
	 * Jackson needs this no-argument constructor to create the object before it calls the
	 * annotated setters.
	 */
	public BoardInfo() {
	}

	public BoardInfo(Parcel source) {
		m_id = source.readString();
		menu_id = source.readString();
		menu_nm = source.readString();
		subject = source.readString();
		reg_dt = source.readString();
		user_nm = source.readString();
		user_dept_nm = source.readString();
		user_job_nm = source.readString();
		read_cnt = source.readInt();
		depth = source.readInt();
		reply_cnt = source.readInt();
		// The length 8 must equal the length of the array written by writeToParcel, or
		// readBooleanArray throws. Index 0 is file_yn and index 7 is reply_attach_yn, matching the
		// writer's slots.
		boolean boolVal[] = new boolean[8];
		source.readBooleanArray(boolVal);
		file_yn = boolVal[0];
		read_yn = boolVal[1];
		top_yn = boolVal[2];
		new_yn = boolVal[3];
		del_yn = boolVal[4];
		reply_add_yn = boolVal[5];
		answer_add_yn = boolVal[6];
		reply_attach_yn = boolVal[7];
	}

	
	@JsonProperty("m_id")
	public void setBoardId(String m_id) {
		this.m_id = m_id;
	}
	public String getBoardId() {
		return this.m_id;
	}
	
	
	@JsonProperty("menu_id")
	public void setMenuId(String menu_id) {
		this.menu_id = menu_id;
	}
	public String getMenuId() {
		return this.menu_id;
	}
	
	
	@JsonProperty("menu_nm")
	public void setMenuName(String menu_nm) {
		this.menu_nm = menu_nm;
	}
	public String getMenuName() {
		return this.menu_nm;
	}
	
	
	@JsonProperty("subject")
	public void setMenuSubject(String subject) {
		this.subject = subject;
	}
	public String getMenuSubject() {
		return this.subject;
	}
	
	
	@JsonProperty("reg_dt")
	public void setRegistDate(String reg_dt) {
		this.reg_dt = reg_dt;
	}
	public String getRegistDate() {
		return this.reg_dt;
	}
	
	
	@JsonProperty("user_nm")
	public void setUserName(String user_nm) {
		this.user_nm = user_nm;
	}
	public String getUserName() {
		return this.user_nm;
	}
	
	
	@JsonProperty("user_dept_nm")
	public void setUserDeptName(String user_dept_nm) {
		this.user_dept_nm = user_dept_nm;
	}
	public String getUserDeptName() {
		return this.user_dept_nm;
	}
	
	
	@JsonProperty("user_job_nm")
	public void setUserJobName(String user_job_nm) {
		this.user_job_nm = user_job_nm;
	}
	public String getUserJobName() {
		return this.user_job_nm;
	}
	
	
	@JsonProperty("file_yn")
	public void setFileYn(String file_yn) {
		// The comparison is exact and case-sensitive, so only "Y" gives true while "y" or "N" give
		// false. The argument must be non-null because equals is called on it; the other Y/N
		// setters in this class follow the same rule.
		this.file_yn = file_yn.equals("Y");
	}
	public boolean getFileYn() {
		return this.file_yn;
	}
	
	
	@JsonProperty("read_cnt")
	public void setReadCount(String read_cnt) {
		// Null or empty text stores 0; other text is parsed as a decimal int, so "12" gives 12.
		// Text such as "1,024" throws NumberFormatException out of the setter, and the depth and
		// reply_cnt setters behave the same way.
		if ( read_cnt == null || read_cnt.length() == 0 )
			this.read_cnt = 0;
		else
			this.read_cnt = Integer.parseInt(read_cnt);
	}
	public int getReadCount() {
		return this.read_cnt;
	}
	
	
	@JsonProperty("depth")
	public void setDepth(String depth) {
		if ( depth == null || depth.length() == 0 )
			this.depth = 0;
		else
			this.depth = Integer.parseInt(depth);
	}
	public int getDepth() {
		return this.depth;
	}
	
	
	@JsonProperty("read_yn")
	public void setReadYn(String read_yn) {
		this.read_yn = read_yn.equals("Y");
	}
	public boolean isReadYn() {
		return this.read_yn;
	}
	
	
	@JsonProperty("top_yn")
	public void setTopNotiYn(String top_yn) {
		this.top_yn = top_yn.equals("Y");
	}
	public boolean isTopNotiYn() {
		return this.top_yn;
	}
	
	
	@JsonProperty("reply_cnt")
	public void setReplyCount(String reply_cnt) {
		if ( reply_cnt == null || reply_cnt.length() == 0 )
			this.reply_cnt = 0;
		else
			this.reply_cnt = Integer.parseInt(reply_cnt);
	}
	public int getReplyCount() {
		return this.reply_cnt;
	}
	
	
	@JsonProperty("new_yn")
	public void setNewNotiYn(String new_yn) {
		this.new_yn = new_yn.equals("Y");
	}
	public boolean isNewNotiYn() {
		return this.new_yn;
	}
	
	
	@JsonProperty("del_yn")
	public void setDelYn(String del_yn) {
		this.del_yn = del_yn.equals("Y");
	}
	public boolean isDelYn() {
		return this.del_yn;
	}
	
	
	@JsonProperty("reply_add_yn")
	public void setReplyAddYn(String reply_add_yn) {
		this.reply_add_yn = reply_add_yn.equals("Y");
	}
	public boolean isReplyAddYn() {
		return this.reply_add_yn;
	}
	
	
	@JsonProperty("answer_add_yn")
	public void setAnswerAddYn(String answer_add_yn) {
		this.answer_add_yn = answer_add_yn.equals("Y");
	}
	public boolean isAnswerAddYn() {
		return this.answer_add_yn;
	}
	
	
	public void setReplyAttachYn(boolean reply_attach_yn) {
		this.reply_attach_yn = reply_attach_yn;
	}
	public boolean isReplyAttachYn() {
		return this.reply_attach_yn;
	}
	
	
	/**
	 * Expects reg_dt to begin with yyyyMMdd digits and returns them as yyyy-MM-dd, dropping
	 * anything after the eighth character, so "20130415093000" becomes "2013-04-15". A string
	 * shorter than eight characters makes substring throw, and the catch then returns reg_dt
	 * unchanged.
	 */
	public String getCustomDate() {
		StringBuilder dateBuilder = new StringBuilder();

		try {
			dateBuilder.append(reg_dt.substring(0, 4));
        	dateBuilder.append("-");
			dateBuilder.append(reg_dt.substring(4, 6)); 
        	dateBuilder.append("-");
			dateBuilder.append(reg_dt.substring(6, 8));
        } catch (IndexOutOfBoundsException e) {
        	// The reset is needed because earlier appends may already have succeeded. For
        	// "201304", "2013-04-" is already in the builder when substring(6, 8) throws, and
        	// without clearing it the result would be "2013-04-201304".
        	dateBuilder.setLength(0);
        	dateBuilder.append(this.reg_dt);
        }
		
		return dateBuilder.toString();
	}
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("=============================================================\n");
		builder.append("m_id : ").append(m_id).append("\n");
		builder.append("menu_id : ").append(menu_id).append("\n");
		builder.append("menu_nm : ").append(menu_nm).append("\n");
		builder.append("subject : ").append(subject).append("\n");
		builder.append("reg_dt : ").append(reg_dt).append("\n");
		builder.append("user_nm : ").append(user_nm).append("\n");
		builder.append("user_dept_nm").append(user_dept_nm).append("\n");
		builder.append("user_job_nm : ").append(user_job_nm).append("\n");
		builder.append("file_yn : ").append(file_yn).append("\n");
		builder.append("read_cnt : ").append(read_cnt).append("\n");
		builder.append("read_yn : ").append(read_yn).append("\n");
		builder.append("top_yn : ").append(top_yn).append("\n");
		builder.append("reply_cnt : ").append(reply_cnt).append("\n");
		builder.append("new_yn : ").append(new_yn).append("\n");
		builder.append("del_yn : ").append(del_yn).append("\n");
		builder.append("reply_add_yn : ").append(reply_add_yn).append("\n");
		builder.append("answer_add_yn : ").append(answer_add_yn).append("\n");
		builder.append("reply_attach_yn : ").append(reply_attach_yn).append("\n");
		builder.append("=============================================================\n");
		
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order defines the parcel layout that the Parcel constructor reads back. A new
	 * field must be written here and read there at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_id);
		dest.writeString(menu_id);
		dest.writeString(menu_nm);
		dest.writeString(subject);
		dest.writeString(reg_dt);
		dest.writeString(user_nm);
		dest.writeString(user_dept_nm);
		dest.writeString(user_job_nm);
		dest.writeInt(read_cnt);
		dest.writeInt(depth);
		dest.writeInt(reply_cnt);
		// Slots 0 to 7 must stay in step with the boolVal indices in the Parcel constructor.
		boolean boolVal[] = new boolean[8];
		boolVal[0] = file_yn;
		boolVal[1] = read_yn;
		boolVal[2] = top_yn;
		boolVal[3] = new_yn;
		boolVal[4] = del_yn;
		boolVal[5] = reply_add_yn;
		boolVal[6] = answer_add_yn;
		boolVal[7] = reply_attach_yn;
		dest.writeBooleanArray(boolVal);
	}
}
