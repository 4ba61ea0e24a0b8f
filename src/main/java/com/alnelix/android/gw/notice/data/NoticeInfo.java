/*
 * Describes one board menu entry from the server: its IDs, name, parent menu ID, depth (step),
 * counts, and the permission and visibility flags that control posting, replies and attachments.
 * Jackson fills it through the annotated setters, which turn Y/N strings into booleans without
 * failing on null and parse count strings into ints. MenuType maps the menu_type code onto a board
 * layout. Instances pass between components as Parcelables, and NoticeNode arranges them into a
 * menu tree using getStep and getParentMenuId.
 */
package com.alnelix.android.gw.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class NoticeInfo implements Parcelable {
	private String menu_id; // 메뉴 ID
	private String menu_nm; // 메뉴명
	private MenuType menu_type; //게시판 타입
	private String par_menu_id; // 부모 메뉴 ID
	private String board_kind; //게시판 종류
	private int board_cnt; // 게시물 카운트
	private int step; // 메뉴 깊이(게시판 깊이?)
	private boolean reg_yn; // 등록가능여부
	private boolean top_reg_yn; // 공지사항 등록 여부
	private int unread_cnt; // 안읽은 게시물 카운트
	private boolean popup_yn; //팝업 정보 Popup 여부Y: 팝업 표출, N: 팝업 미표출
	private boolean answer_add_yn; //답글추가여부(Y/N)
	private boolean reply_add_yn; //댓글추가여부(Y/N)
	private boolean reply_attach_yn; //첨부파일가능여부(Y/N)
	private boolean board_public_yn; //게시판공개여부
	private boolean comment_public_yn; //댓글공개여부
	private boolean write_yn; //게시물등록여부

	/**
	 * Each constant carries the code the server sends in menu_type. The notice type uses the empty
	 * string, and stringToValue also falls back to it for unknown codes.
	 */
	public static enum MenuType {
		MTYPE_NOTI(""), // 공지
		MTYPE_F_BASIC("0"), // Freeboard 기본형
		MTYPE_F_ANONY("1"), // Freeboard 무기명형
		MTYPE_F_IMAGE("2"), // Freeboard 사진첩형
		MTYPE_F_MOVIE("3"), // Freeboard 동영상형
		MTYPE_F_SUGGEST("4"), // Freeboard 제안형
		MTYPE_F_WEBZIN("5"); // Freeboard 웹진형

		private String val;
		
		private MenuType(String val) {
			this.val = val;
		}
		
		public String getValue() {
			return this.val;
		}
		
		/**
		 * Tries an exact string match against each constant in turn. Null, empty text and any
		 * unlisted code resolve to MTYPE_NOTI, so "3" gives MTYPE_F_MOVIE while "7" or "03" give
		 * MTYPE_NOTI.
		 */
		public static MenuType stringToValue(String val) {
			if ( val == null )
				return MTYPE_NOTI;
			
			if ( MTYPE_NOTI.getValue().equals(val) )
				return MTYPE_NOTI;
			else if ( MTYPE_F_BASIC.getValue().equals(val) )
				return MTYPE_F_BASIC;
			else if ( MTYPE_F_ANONY.getValue().equals(val) )
				return MTYPE_F_ANONY;
			else if ( MTYPE_F_IMAGE.getValue().equals(val) )
				return MTYPE_F_IMAGE;
			else if ( MTYPE_F_MOVIE.getValue().equals(val) )
				return MTYPE_F_MOVIE;	
			else if ( MTYPE_F_SUGGEST.getValue().equals(val) )
				return MTYPE_F_SUGGEST;
			else if ( MTYPE_F_WEBZIN.getValue().equals(val) )
				return MTYPE_F_WEBZIN;
			else
				return MTYPE_NOTI;
		}
	}
	
	public static final String NOTICE_TYPE_NOTICE = "N";
	public static final String NOTICE_TYPE_PLACARD = "F";
	
	/**
	 * Android finds this static field by name and rebuilds instances through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<NoticeInfo> CREATOR = new Parcelable.Creator<NoticeInfo>() {
		@Override
		public NoticeInfo createFromParcel(Parcel source) {
			return new NoticeInfo(source);
		}

		@Override
		public NoticeInfo[] newArray(int size) {
			return new NoticeInfo[size];
		}
	};

	public NoticeInfo() {

	}

	/**
	 * Reads in the order writeToParcel writes: five strings, three ints, then a nine-slot boolean
	 * array. menu_type travels as its string code and is mapped back through stringToValue, so an
	 * unknown code would come back as MTYPE_NOTI.
	 */
	public NoticeInfo(Parcel source) {
		menu_id = source.readString();
		menu_nm = source.readString();
		menu_type = MenuType.stringToValue(source.readString());
		par_menu_id = source.readString();
		board_kind = source.readString();
		board_cnt = source.readInt();
		step = source.readInt();
		unread_cnt = source.readInt();

		// The length 9 must equal the length of the written array, or readBooleanArray throws.
		// Index 0 is reg_yn and index 8 is write_yn.
		boolean bVal[] = new boolean[9];
		source.readBooleanArray(bVal);
		reg_yn = bVal[0];
		top_reg_yn = bVal[1];
		popup_yn = bVal[2];
		answer_add_yn = bVal[3];
		reply_add_yn = bVal[4];
		reply_attach_yn = bVal[5];
		board_public_yn = bVal[6];
		comment_public_yn = bVal[7];
		write_yn = bVal[8];
	}

	public String getMenuId() {
		return menu_id;
	}

	@JsonProperty("menu_id")
	public void setMenuId(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getMenuName() {
		return menu_nm;
	}

	@JsonProperty("menu_nm")
	public void setMenuName(String menu_nm) {
		this.menu_nm = menu_nm;
	}

	public MenuType getMenuType() {
		return this.menu_type;
	}
	
	/**
	 * Null or unknown codes become MTYPE_NOTI rather than failing, so menu_type is non-null once
	 * this setter has run.
	 */
	@JsonProperty("menu_type")
	public void setMenuType(String type) {
		this.menu_type = MenuType.stringToValue(type);
	}

	public String getParentMenuId() {
		return par_menu_id;
	}

	@JsonProperty("par_menu_id")
	public void setParentMenuId(String par_menu_id) {
		this.par_menu_id = par_menu_id;
	}

	public String getBoardKind() {
		return this.board_kind;
	}

	@JsonProperty("board_kind")
	public void setBoardKind(String board_kind) {
		this.board_kind = board_kind;
	}
	
	public int getBoardCount() {
		return board_cnt;
	}

	/**
	 * Null or empty text gives 0; non-numeric text throws NumberFormatException from
	 * Integer.parseInt, and setUnreadCount works the same way.
	 */
	@JsonProperty("board_cnt")
	public void setBoardCount(String board_cnt) {
		if (board_cnt == null || board_cnt.length() == 0)
			this.board_cnt = 0;
		else
			this.board_cnt = Integer.parseInt(board_cnt);
	}

	public int getStep() {
		return step;
	}

	/**
	 * Takes an int directly, unlike the count setters, so no empty-string handling applies.
	 * NoticeNode.makeTree treats step 2 as a top-level menu.
	 */
	@JsonProperty("step")
	public void setStep(int step) {
		this.step = step;
	}
	
	public boolean getRegYn() {
		return reg_yn;
	}

	/**
	 * Calling equals on the literal makes null acceptable: null, "N" and lowercase "y" all give
	 * false, and only "Y" gives true. Each flag setter below follows the same rule.
	 */
	@JsonProperty("reg_yn")
	public void setRegYn(String reg_yn) {
		this.reg_yn = "Y".equals(reg_yn);
	}

	public int getUnreadCount() {
		return unread_cnt;
	}

	@JsonProperty("unread_cnt")
	public void setUnreadCount(String unread_cnt) {
		if (unread_cnt == null || unread_cnt.length() == 0)
			this.unread_cnt = 0;
		else
			this.unread_cnt = Integer.parseInt(unread_cnt);
	}
	
	public boolean isTopRegYn() {
		return this.top_reg_yn;
	}

	@JsonProperty("top_reg_yn")
	public void setTopRegYn(String top_reg_yn) {
		this.top_reg_yn = "Y".equals(top_reg_yn);
	}
	
	
	public boolean isPopupYn() {
		return this.popup_yn;
	}

	@JsonProperty("popup_yn")
	public void setPopupYn(String popup_yn) {
		this.popup_yn = "Y".equals(popup_yn);
	}
	
	
	public boolean isAnswerAddYn() {
		return this.answer_add_yn;
	}

	@JsonProperty("answer_add_yn")
	public void setAnswerAddYn(String answer_add_yn) {
		this.answer_add_yn = "Y".equals(answer_add_yn);
	}
	
	
	public boolean isReplyAddYn() {
		return this.reply_add_yn;
	}

	@JsonProperty("reply_add_yn")
	public void setReplyAddYn(String reply_add_yn) {
		this.reply_add_yn = "Y".equals(reply_add_yn);
	}
	
	
	public boolean isReplyAttachYn() {
		return this.reply_attach_yn;
	}

	@JsonProperty("reply_attach_yn")
	public void setReplyAttachYn(String reply_attach_yn) {
		this.reply_attach_yn = "Y".equals(reply_attach_yn);
	}
	
	
	public boolean isBoardPublicYn() {
		return this.board_public_yn;
	}

	@JsonProperty("board_public_yn")
	public void setBoardPublicYn(String board_public_yn) {
		this.board_public_yn = "Y".equals(board_public_yn);
	}
	
	
	public boolean isCommentPublicYn() {
		return this.comment_public_yn;
	}

	@JsonProperty("comment_public_yn")
	public void setCommentPublicYn(String comment_public_yn) {
		this.comment_public_yn = "Y".equals(comment_public_yn);
	}
	
	
	public boolean isWriteYn() {
		return this.write_yn;
	}

	@JsonProperty("write_yn")
	public void setWriteYn(String write_yn) {
		this.write_yn = "Y".equals(write_yn);
	}

	/**
	 * Lists the fields one per line for logging; menu_type is not among them.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("-menu_id:").append(menu_id).append("\n");
		builder.append("-menu_nm:").append(menu_nm).append("\n");
		builder.append("-par_menu_id:").append(par_menu_id).append("\n");
		builder.append("-board_kind:").append(board_kind).append("\n");
		builder.append("-board_cnt:").append(board_cnt).append("\n");
		builder.append("-step:").append(step).append("\n");
		builder.append("-unread_cnt:").append(unread_cnt).append("\n");
		builder.append("-reg_yn:").append(reg_yn).append("\n");
		builder.append("-top_reg_yn:").append(top_reg_yn).append("\n");
		builder.append("-popup_yn:").append(popup_yn).append("\n");
		builder.append("-answer_add_yn:").append(answer_add_yn).append("\n");
		builder.append("-reply_add_yn:").append(reply_add_yn).append("\n");
		builder.append("-reply_attach_yn:").append(reply_attach_yn).append("\n");
		builder.append("-board_public_yn:").append(board_public_yn).append("\n");
		builder.append("-comment_public_yn:").append(comment_public_yn).append("\n");
		builder.append("-write_yn:").append(write_yn).append("\n");
		
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This layout is the contract with the Parcel constructor, so a new field must be written and
	 * read at the same position in both. menu_type is written through getValue, so it must be set
	 * before parcelling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(menu_id);
		dest.writeString(menu_nm);
		dest.writeString(menu_type.getValue());
		dest.writeString(par_menu_id);
		dest.writeString(board_kind);
		dest.writeInt(board_cnt);
		dest.writeInt(step);
		dest.writeInt(unread_cnt);

		// Slots 0 to 8 mirror the bVal indices in the Parcel constructor.
		boolean bVal[] = new boolean[9];
		bVal[0] = reg_yn;
		bVal[1] = top_reg_yn;
		bVal[2] = popup_yn;
		bVal[3] = answer_add_yn;
		bVal[4] = reply_add_yn;
		bVal[5] = reply_attach_yn;
		bVal[6] = board_public_yn;
		bVal[7] = comment_public_yn;
		bVal[8] = write_yn;
		dest.writeBooleanArray(bVal );
	}
}
