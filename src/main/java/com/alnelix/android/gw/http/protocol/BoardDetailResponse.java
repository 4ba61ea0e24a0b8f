/*
 * Holds one message's detail as read from the server and can be passed between Android components
 * as a Parcelable. Jackson fills it through the annotated setters, which turn "Y" flags into
 * booleans and the attachment count text into an int, while FILELIST becomes NoteFileInfo items.
 * writeToParcel and the Parcel constructor must use the same order: six strings, a five-item
 * boolean array, the count, then the file array.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 알림보드 상세보기 응답.
 *
 */
public class BoardDetailResponse implements Parcelable {

	private static final String TAG = StringUtils.getTag(BoardDetailResponse.class);
	
	private String				m_id;
	private String				menu_id;
	private String				subject;
	private String				content;
	private String				user_nm;
	private String				reg_dt;			
	private boolean				update_yn;
	private boolean				del_yn;
	private boolean				reply_add_yn;
	private boolean				reply_attach_yn;
	private boolean				answer_yn;
	private int					attach_cnt;
	private List<NoteFileInfo>			filelist;

	
	public List<NoteFileInfo> getFileList() {
		return filelist;
	}
	@JsonProperty("FILELIST")
	public void setFileList(List<NoteFileInfo> filelist) {
		this.filelist = filelist;
	}

	public String getMsgid() {
		return m_id;
	}
	@JsonProperty("m_id")
	public void setMsgid(String msgid) {
		this.m_id = msgid;
	}

    public String getMenuId() {
        return menu_id;
    }
	@JsonProperty("menu_id")
    public void setMenuId(String menu_id) {
        this.menu_id = menu_id;
    }
    
	public String getSubject() {
		return subject;
	}
	@JsonProperty("subject")
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	
	public int getAttachCount() {
		return attach_cnt;
	}
	@JsonProperty("attach_cnt")
	public void setAttachCount(String attach_cnt) {
	    // Null or empty text gives 0; otherwise the text is parsed, so "3" gives 3.
	    if(attach_cnt != null && attach_cnt.length() != 0) {
	        this.attach_cnt = Integer.parseInt(attach_cnt);
	    } else {
	        this.attach_cnt = 0;
	    }
	}
	

	public String getContent() {
		return content;
	}
	@JsonProperty("content")
	public void setContent(String content) {
		this.content = content;
	}

	
	public String getUserName() {
		return user_nm;
	}
	@JsonProperty("user_nm")
	public void setUserName(String user_nm) {
		this.user_nm = user_nm;
	}

	
	@JsonProperty("del_yn")
	public void setDeleteable(String del_yn) {
		// Only exactly "Y" gives true; "N", "y" or any other text gives false. The other *_yn
		// setters follow the same rule.
		this.del_yn = del_yn.equals("Y");
	}
    public boolean getDeleteable() {
        return del_yn;
    }
	
	
	public String getRegDate() {
		return reg_dt;
	}
	@JsonProperty("reg_dt")
	public void setRegDate(String reg_dt) {
		this.reg_dt = reg_dt;
	}

	
	@JsonProperty("update_yn")
	public void setModifiable(String modifyable) {
		this.update_yn = modifyable.equals("Y");
	}
	public boolean getModifiable() {
		return update_yn;
	}

	
	@JsonProperty("reply_add_yn")
	public void setReplyAddable(String add) {
		this.reply_add_yn = add.equals("Y");
	}
	public boolean getReplyAddable() {
		return reply_add_yn;
	}


	@JsonProperty("reply_attach_yn")
	public void setReplyAttachable(String attach) {
		this.reply_attach_yn = attach.equals("Y");
	}
	public boolean getReplyAttachable() {
		return reply_attach_yn;
	}
	
    @JsonProperty("answer_yn")
    public void setAnswerWriteable(String answer) {
        this.answer_yn = answer.equals("Y");
    }
    public boolean getAnswerWriteable() {
        return answer_yn;
    }
	
	/**
	 * Reads in the order writeToParcel writes; changing one side without the other shifts every
	 * later value.
	 */
	public BoardDetailResponse(Parcel parcel) {
	    
	    m_id = parcel.readString();
	    menu_id = parcel.readString();
	    subject = parcel.readString();
	    content = parcel.readString();
	    user_nm = parcel.readString();
	    reg_dt = parcel.readString();
	    
	    // The array length must match the five flags written. The index order (del, update, reply
	    // add, reply attach, answer) mirrors the array built in writeToParcel.
	    boolean[] bools = new boolean[5];
	    parcel.readBooleanArray(bools);
	    del_yn = bools[0];
	    update_yn = bools[1];
	    reply_add_yn = bools[2];
	    reply_attach_yn = bools[3];
	    answer_yn = bools[4];

	    attach_cnt = parcel.readInt();
	    
	    // Always builds a new list, so a null file list on the writing side comes back as an empty
	    // list.
	    filelist = new ArrayList<NoteFileInfo>();
	    
	    // Each element is cast back to NoteFileInfo, the only type the writing side puts in the
	    // array.
	    Parcelable[] param = parcel.readParcelableArray(NoteFileInfo.class.getClassLoader());
	    for(Parcelable item : param) {
	        filelist.add((NoteFileInfo) item);
	    }
	}
	
	public BoardDetailResponse() { }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(m_id);
	    dest.writeString(menu_id);
	    dest.writeString(subject);
	    dest.writeString(content);
	    dest.writeString(user_nm);
	    dest.writeString(reg_dt);
	    
	    // The order of this array defines which flag lands in bools[0] to bools[4] on the reading
	    // side.
	    boolean[] bools = new boolean[] {del_yn, update_yn, reply_add_yn, reply_attach_yn, answer_yn};
	    dest.writeBooleanArray(bools);
	
	    dest.writeInt(attach_cnt);
	    
	    // A null list is written as an empty array, so the reading loop always has an array to
	    // walk.
	    NoteFileInfo[] array = (filelist == null ? new NoteFileInfo[0] : filelist.toArray(new NoteFileInfo[0]));
	    dest.writeParcelableArray(array, 0);
	}
	
	/**
	 * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor
	 * and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<BoardDetailResponse> CREATOR = new Creator<BoardDetailResponse>() {
		@Override
		public BoardDetailResponse createFromParcel(Parcel source) {
		    return new BoardDetailResponse(source);
		}

		@Override
		public BoardDetailResponse[] newArray(int size) {
			return new BoardDetailResponse[size];
		}
	};
}
