/*
 * Holds a reply to a notice or board post and turns it into a JSON request body or a Parcel.
 * Constructors run initialize() to set defaults for the attachment ids, the reply id and the
 * delete list, then set the kind, the original post id and the text. Callers then set attachment
 * ids and add file ids to delete, with duplicates dropped, before toJSONObject() builds the body
 * and joins the delete ids with "|". writeToParcel and the Parcel constructor use the same field
 * order.
 */
package com.alnelix.android.gw.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SendReplyInfo implements Parcelable {

	/**
	 * Board kind of the post being replied to; its code is sent as "boardKind".
	 */
	public enum BoardKind {
		NOTICE("N"), PLACARD("F");

		private String value;

		private BoardKind(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Any code other than "N" or "F", null included, maps to NOTICE.
		 */
		public static BoardKind stringToBoardKind(String value) {
			if (NOTICE.getValue().equals(value)) {
				return NOTICE;
			} else if (PLACARD.getValue().equals(value)) {
				return PLACARD;
			} else {
				return NOTICE;
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Attributes
	// /////////////////////////////////////////////////////////////////////////////
	BoardKind boardKind;
	String m_id;
	String content;
	String attachMid;
	String attachDid;
	String attachUid;

	/**
	 * Starts as "0" from initialize() and changes only through setReplyId or when read from a
	 * Parcel.
	 */
	String reply_id;

	List<String> delAttachId;

	// /////////////////////////////////////////////////////////////////////////////
	// Constructor & Initialize
	// /////////////////////////////////////////////////////////////////////////////
	private void initialize() {
		// Attachment ids start as "", while clearAttachFileInfo() later sets them to "0".
		this.attachMid = this.attachDid = this.attachUid = "";
		this.delAttachId = new ArrayList<String>();

		this.reply_id = "0";
	}

	/**
	 * Empty NOTICE reply with "" for both the original post id and the content.
	 */
	public SendReplyInfo() {
		this(BoardKind.NOTICE, "", "");
	}

	public SendReplyInfo(BoardKind boardKind, String notice_id, String content) {
		initialize();
		this.boardKind = boardKind;
		this.m_id = notice_id;
		this.content = content;
	}

	/**
	 * Reads fields in the order writeToParcel writes them; initialize() must run first so that
	 * readStringList has a list to fill.
	 */
	public SendReplyInfo(Parcel in) {
		initialize();

		this.boardKind = BoardKind.stringToBoardKind(in.readString());
		this.m_id = in.readString();
		this.content = in.readString();
		this.attachMid = in.readString();
		this.attachDid = in.readString();
		this.attachUid = in.readString();

		this.reply_id = in.readString();

		in.readStringList(this.delAttachId);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Getter & Setter
	// /////////////////////////////////////////////////////////////////////////////
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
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
		// Replaces all three attachment ids with "0".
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
		// Null ids are ignored.
		if (null == deleteFileId)
			return;

		// Passing through a HashSet stores each id once. The list is rebuilt in the set's
		// iteration order, so its order, and the order in the joined "delAttachId" string, need
		// not match the order in which ids were added.
		Set<String> temp = new HashSet<String>(this.delAttachId);
		temp.add(deleteFileId);
		this.delAttachId.clear();

		Iterator<String> iter = temp.iterator();
		while (iter.hasNext()) {
			this.delAttachId.add(iter.next());
		}
	}

	public void clearDeleteFileIds() {
		this.delAttachId.clear();
	}

	public void setOriginalNoticeId(String noticeId) {
		this.m_id = noticeId;
	}

	public void setReplyId(String replyId) {
		this.reply_id = replyId;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// public Methods
	// /////////////////////////////////////////////////////////////////////////////
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("boardKind", boardKind.getValue());
		jsonObj.put("m_id", m_id);
		jsonObj.put("content", content);
		jsonObj.put("attachMid", attachMid);
		jsonObj.put("attachDid", attachDid);
		jsonObj.put("attachUid", attachUid);
		jsonObj.put("reply_id", reply_id);

		// Joins the ids with "|": ["a","b"] gives "a|b", and an empty list gives "".
		StringBuilder delAttachStrBuilder = new StringBuilder();
		Iterator<String> i = delAttachId.iterator();
		while (i.hasNext()) {
			String s = i.next();
			delAttachStrBuilder.append(s);
			if (i.hasNext())
				delAttachStrBuilder.append("|");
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
		// Field order must match the reads in the Parcel constructor.
		dest.writeString(boardKind.getValue());
		dest.writeString(m_id);
		dest.writeString(content);
		dest.writeString(attachMid);
		dest.writeString(attachDid);
		dest.writeString(attachUid);

		dest.writeString(reply_id);

		dest.writeStringList(delAttachId);
	}

	/**
	 * Lets Android rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SendReplyInfo> CREATOR = new Parcelable.Creator<SendReplyInfo>() {
		public SendReplyInfo createFromParcel(Parcel in) {
			return new SendReplyInfo(in);
		}

		public SendReplyInfo[] newArray(int size) {
			return new SendReplyInfo[size];
		}
	};

}
