/*
 * Holds a notice or board post being written or edited, and turns it into the JSON request body
 * sent for it or into a Parcel so it can move between Android components. The constructors first
 * set defaults through initialize(), then fill the post from plain values, a NoticeInfo or
 * BoardInfo, or a BoardDetailResponse whose registration date becomes the top date. Callers then
 * set attachment ids, alarm flags and file ids to delete before toJSONObject() builds the body,
 * where booleans become "1"/"0" strings and the top date a yyyyMMdd string. writeToParcel and the
 * Parcel constructor must handle fields in the same order.
 */
package com.alnelix.android.gw.notice.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.alnelix.android.gw.http.protocol.BoardDetailResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNotice implements Parcelable {

	/**
	 * Kind of post; each constant carries the one-letter code sent as "boardKind" in the JSON and
	 * written to the Parcel.
	 */
	public enum BoardKind { 
		NOTICE("N"), PLACARD("F"), REPLY("A"), MODIFY("M");

		private String value;

		private BoardKind(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Maps a code back to its constant; any other code, null included, falls back to REPLY, so
		 * "A" and unknown input give the same result.
		 */
		public static BoardKind stringToValue(String value) {
			if (NOTICE.getValue().equals(value)) return NOTICE;
			else if (PLACARD.getValue().equals(value)) return PLACARD;
			else if (MODIFY.getValue().equals(value)) return MODIFY;
			else return REPLY;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Attributes
	// /////////////////////////////////////////////////////////////////////////////
	private BoardKind boardKind;
	private String subject;
	private String content;
	/**
	 * Top date in epoch milliseconds; 0 means none, and getTopDate() then returns an empty string.
	 */
	private long top_dt;
	private String menu_id;
	private boolean noteSendAlarm;
	private boolean messengerAlarm;
	/**
	 * Attachment ids start as "" from initialize(), and clearAttachFileInfo() sets them to "0";
	 * toJSONObject() sends whichever value is stored.
	 */
	private String attachMid;
	private String attachDid;
	private String attachUid;
	/**
	 * Id of the original post, set through setOriginalNoticeId for replies and sent as "m_id".
	 */
	private String m_id;
	private boolean print_yn;
	private boolean reply_yn;

	/**
	 * Ids of attached files to delete, kept in the order they were added and joined with "|" in
	 * toJSONObject(); the list is created in initialize() and filled in place by the Parcel
	 * constructor.
	 */
	private List<String> delAttachId;

	// /////////////////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////////////////
	private static final String FORMAT_TOPDATE = "yyyyMMdd";
	/**
	 * Pattern for parsing BoardDetailResponse registration dates; kk is the 1–24 hour field in
	 * SimpleDateFormat.
	 */
	private static final String FORMAT_NOTICE_TOPDATETIME = "yyyy-MM-dd kk:mm:ss";

	// /////////////////////////////////////////////////////////////////////////////
	// Constructor & Initialize
	// /////////////////////////////////////////////////////////////////////////////
	private void initialize() {
		// Defaults shared by every constructor; each one runs initialize() before assigning its
		// own fields, so later assignments override these.
		this.boardKind = BoardKind.NOTICE;
		this.noteSendAlarm = false;
		this.messengerAlarm = false;
		this.attachMid = "";
		this.attachDid = "";
		this.attachUid = "";
		this.m_id = "";
		this.delAttachId = new ArrayList<String>();
	}

	/**
	 * Fields are assigned before the checks run. Subject and content may be null, a null boardKind
	 * or menu_id throws NullPointerException, and an empty menu_id throws
	 * IllegalArgumentException. top_dt stays 0, so no top date is sent.
	 */
	public SendNotice(BoardKind boardKind, String menu_id, String subject, String content) {
		initialize();
		this.boardKind = boardKind;
		this.menu_id = menu_id;
		this.subject = subject;
		this.content = content;
		if (null == this.boardKind) {
			throw new NullPointerException("boardKind is null~!");
		}

		if (null == this.menu_id) {
			throw new NullPointerException("menu_id is null~!");
		}

		if (0 == this.menu_id.length()) {
			throw new IllegalArgumentException("menu_id is wrong~!");
		}

	}

	public SendNotice(BoardKind boardKind, NoticeInfo notice) {
		// A null notice passes "" as menu_id, which the delegated constructor rejects with
		// IllegalArgumentException.
		this(boardKind, (null != notice ? notice.getMenuId() : ""), "", "");

		this.reply_yn = (null != notice ? notice.isReplyAddYn() : false);
		// Posts built from a NoticeInfo start out printable, with reply permission copied from the
		// notice.
		this.print_yn = true;
	}

	/**
	 * Builds an edit of an existing post from its detail response, using the same boardKind and
	 * menu_id checks as the first constructor.
	 */
	public SendNotice(BoardKind boardKind, String menuId, BoardDetailResponse response) {
		initialize();
		this.boardKind = boardKind;
		this.menu_id = menuId;
		if (null == this.boardKind) {
			throw new NullPointerException("boardKind is null~!");
		}

		if (null == this.menu_id) {
			throw new NullPointerException("menu_id is null~!");
		}

		if (0 == this.menu_id.length()) {
			throw new IllegalArgumentException("menu_id is wrong~!");
		}

		setSubject(response.getSubject());
		setContent(response.getContent());

		// The registration date, expected as yyyy-MM-dd kk:mm:ss, becomes the top date; a missing,
		// empty or unparseable value leaves top_dt at 0.
		if (null != response.getRegDate() && 0 != response.getRegDate().length()) {
			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_NOTICE_TOPDATETIME);
			Date date = null;
			try {
				date = sdf.parse(response.getRegDate());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (null == date) {
				setTopDate(0);

			} else {
				setTopDate(date.getTime());
			}
		} else {
			setTopDate(0);
		}
	}

	public SendNotice(BoardKind boardKind, BoardInfo board) {
		this(boardKind, (null != board ? board.getMenuId() : ""), "", "");

		// Only replies record the source post id in m_id; other kinds keep the "" set by
		// initialize().
		if (BoardKind.REPLY.equals(boardKind)) {
			setOriginalNoticeId((null != board ? board.getBoardId() : ""));
		}
		this.reply_yn = board.isReplyAddYn();
		this.print_yn = true;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change on one side must be
	 * made on the other.
	 */
	public SendNotice(Parcel in) {
		initialize();
		this.boardKind = BoardKind.stringToValue(in.readString());
		this.menu_id = in.readString();
		this.subject = in.readString();
		this.content = in.readString();
		this.top_dt = in.readLong();
		// One two-slot array is reused for both boolean pairs; Parcel.readBooleanArray needs its
		// length to match the written array, which is 2.
		boolean[] booleans = new boolean[2];
		in.readBooleanArray(booleans);
		this.noteSendAlarm = booleans[0];
		this.messengerAlarm = booleans[1];
		this.attachMid = in.readString();
		this.attachDid = in.readString();
		this.attachUid = in.readString();
		this.m_id = in.readString();
		in.readBooleanArray(booleans);
		this.print_yn = booleans[0];
		this.reply_yn = booleans[1];

		// Fills the list created by initialize(), which is why initialize() has to run first.
		in.readStringList(this.delAttachId);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Getter & Setter
	// /////////////////////////////////////////////////////////////////////////////
	public void setBoardKind(BoardKind boardKind) {
		this.boardKind = boardKind;
	}

	public BoardKind getBoardKind() {
		return boardKind;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTopDate(long topDate) {
		this.top_dt = topDate;
	}

	/**
	 * Formats top_dt as yyyyMMdd in the device's default time zone, or returns "" when top_dt is
	 * 0.
	 */
	public String getTopDate() {
		if (0 == this.top_dt) {
			return "";
		} else {
			return DateFormat.format(FORMAT_TOPDATE, this.top_dt).toString();
		}
	}
	
	public boolean hasTopDate() {
		// True only for a positive timestamp.
		return (top_dt > 0L);
	}

	public String getMenuId() {
		return menu_id;
	}

	public void setAttachMid(String m_id) {
		this.attachMid = m_id;
	}

	public String getAttachMid() {
		return this.attachMid;
	}

	public void setAttachDid(String d_id) {
		this.attachDid = d_id;
	}

	public String getAttachDid() {
		return this.attachDid;
	}

	public void setAttachUid(String u_id) {
		this.attachUid = u_id;
	}

	public String getAttachUid() {
		return this.attachUid;
	}

	public void clearAttachFileInfo() {
		// Writes "0" into all three attachment ids, replacing the "" that initialize() sets.
		setAttachMid("0");
		setAttachDid("0");
		setAttachUid("0");

	}

	/**
	 * 삭제할 첨부 파일 ID를 추가합니다.<br>
	 * 추가한 파일 ID는 JSON 문자열에 문자열로 합쳐져 JSONObject 객체 키 "delAttachId"의 값으로 들어갑니다.<br>
	 * 예1. file_id1 => "file_id1"<br>
	 * 예2. file_id2,file_id3 => "file_id2|file_id3"<br>
	 * 
	 * @param deleteFileId
	 */
	public void addDeleteFileId(String deleteFileId) {
		// Null ids are ignored; duplicates are kept.
		if (null == deleteFileId) return;
		delAttachId.add(deleteFileId);
	}

	public void clearDeleteFileIds() {
		delAttachId.clear();
	}

	public void setEnableNoteSendAlarm(boolean isNoteSendAlarm) {
		this.noteSendAlarm = isNoteSendAlarm;
	}

	public boolean isEnabledNoteSendAlarm() {
		return noteSendAlarm;
	}

	public void setEnableMessengerAlarm(boolean isMessengerAlarm) {
		this.messengerAlarm = isMessengerAlarm;
	}

	public boolean isEnableMessengerAlarm() {
		return messengerAlarm;
	}

	public void setOriginalNoticeId(String noticeId) {
		this.m_id = noticeId;
	}

	public void setPrintable(boolean print_yn) {
		this.print_yn = print_yn;
	}

	public boolean isPrintable() {
		return print_yn;
	}

	public void setRepliable(boolean reply_yn) {
		this.reply_yn = reply_yn;
	}

	public boolean isRepliable() {
		return this.reply_yn;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// public Methods
	// /////////////////////////////////////////////////////////////////////////////
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("boardKind", boardKind.getValue());
		jsonObj.put("menu_id", menu_id);
		jsonObj.put("subject", subject);
		jsonObj.put("content", content);
		jsonObj.put("top_dt", getTopDate());
		// Two-character flag string, note alarm first and messenger alarm second, so note on and
		// messenger off gives "10".
		jsonObj.put("alarmtype", (true == noteSendAlarm ? "1" : "0") + (true == messengerAlarm ? "1" : "0"));
		jsonObj.put("attachMid", attachMid);
		jsonObj.put("attachDid", attachDid);
		jsonObj.put("attachUid", attachUid);
		jsonObj.put("m_id", m_id);
		jsonObj.put("print_yn", (true == print_yn ? "1" : "0"));
		jsonObj.put("reply_yn", (true == reply_yn ? "1" : "0"));


		// Joins the ids with "|" and no trailing separator: ["a","b","c"] gives "a|b|c", and an
		// empty list gives "".
		StringBuilder delAttachStrBuilder = new StringBuilder();
		Iterator<String> i = delAttachId.iterator();
		while (i.hasNext()) {
			String s = i.next();
			delAttachStrBuilder.append(s);
			if (i.hasNext()) delAttachStrBuilder.append("|");
		}
		jsonObj.put("delAttachId", delAttachStrBuilder.toString());
		return jsonObj;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Interface {@link android.os.Parcelable}
	// /////////////////////////////////////////////////////////////////////////////
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the kind as its code so the Parcel constructor can map it back with
		// stringToValue.
		dest.writeString(boardKind.getValue());
		dest.writeString(menu_id);
		dest.writeString(subject);
		dest.writeString(content);
		dest.writeLong(top_dt);
		// Booleans are written in pairs as arrays of length 2, matching the reads in the Parcel
		// constructor.
		dest.writeBooleanArray(new boolean[] { noteSendAlarm, messengerAlarm });
		dest.writeString(attachMid);
		dest.writeString(attachDid);
		dest.writeString(attachUid);
		dest.writeString(m_id);
		dest.writeBooleanArray(new boolean[] { print_yn, reply_yn });
		
		dest.writeStringList(delAttachId);
	}

	/**
	 * Lets Android rebuild a SendNotice from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SendNotice> CREATOR = new Parcelable.Creator<SendNotice>() {
		public SendNotice createFromParcel(Parcel in) {
			return new SendNotice(in);
		}

		public SendNotice[] newArray(int size) {
			return new SendNotice[size];
		}
	};

}
