/*
 * Holds the sender and receiver company and department ids, attachment ids, text and attachment
 * list that extend a Note. It is filled from a database cursor row, from JSON through the
 * Jackson-annotated setters, or from a Parcel. Note builds one from the same cursor row it reads
 * and nests it in its own parcel through writeParcelable, so this parcel travels inside a Note's.
 * The fmid and fdid getters turn a missing id into "0", which Note.isDetailData treats as details
 * not yet loaded.
 */
package com.alnelix.android.gw.note.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/***********************************************************************
 * <pre>
 * NoteDetail
 * - 쪽지 상세 데이터 생성
 * </pre>
 ***********************************************************************/
public class NoteDetail implements Parcelable {
    /**
     * Used by readParcelable in Note and by Android to rebuild instances; each one goes through
     * the Parcel constructor, so the field order there decides what comes back.
     */
    public static final Parcelable.Creator<NoteDetail> CREATOR = new Parcelable.Creator<NoteDetail>() {
        @Override
        public NoteDetail createFromParcel(Parcel in) {
            return new NoteDetail(in);
        }

        @Override
        public NoteDetail[] newArray(int size) {
            return new NoteDetail[size];
        }
    };

    /**
     * 보낸사람 CO ID
     */
    private String sendercoid;
    /**
     * 보낸사람 Department ID
     */
    private String senderdeptid;
    /**
     * 받는사람 CO ID
     */
    private String receivercoid;
    /**
     * 받는사람 Department ID
     */
    private String receiverdeptid;
    /**
     * 첨부파일아이디
     */
    private String fmid;
    /**
     * 첨부파일 덱스 아이디
     */
    private String fdid;
    /**
     * 텍스트
     */
    private String mtext;

    /**
     * Starts as an empty list, so the Parcel constructor's readTypedList has a list to fill, and
     * getFileList returns null only after setFileList was given null.
     */
    List<NoteFileInfo> fileList = new ArrayList<NoteFileInfo>();

    /**
     * 기본 생성자
     */
    public NoteDetail() {

    }

    /**
     * DB Cursor에서 상세 데이터를 생성하는 생성자
     * @param notesCursor
     */
    public NoteDetail(Cursor notesCursor) {
        // Only six columns are read; mtext and the attachment list are not taken from the row, so
        // a cursor-built detail has null text and an empty fileList, and Note.isDetailData reports
        // false for it when the note's fileYn is "Y".
        this.sendercoid = notesCursor.getString(notesCursor.getColumnIndex("senderCoId"));
        this.senderdeptid = notesCursor.getString(notesCursor
                .getColumnIndex("senderDeptId"));
        this.receivercoid = notesCursor.getString(notesCursor.getColumnIndex("receiverCoId"));
        this.receiverdeptid = notesCursor.getString(notesCursor
                .getColumnIndex("receiverDeptId"));
        this.fmid = notesCursor.getString(notesCursor.getColumnIndex("fMid"));
        this.fdid = notesCursor.getString(notesCursor.getColumnIndex("fDid"));
    }

    /**
     * 첨부파일 목록까지 포함된 Parcel에서 상세 데이터를 복원하는 생성자.
     */
    public NoteDetail(Parcel in) {
        // Reads in exactly the order writeToParcel writes: six strings, then the typed list;
        // changing one side alone shifts every later value.
        this.sendercoid = in.readString();
        this.senderdeptid = in.readString();
        this.receivercoid = in.readString();
        this.receiverdeptid = in.readString();
        this.fmid = in.readString();
        this.fdid = in.readString();

        in.readTypedList(this.fileList, NoteFileInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 첨부파일 목록까지 포함하여 Parcel에 기록하는 함수
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.sendercoid);
        out.writeString(this.senderdeptid);
        out.writeString(this.receivercoid);
        out.writeString(this.receiverdeptid);
        out.writeString(this.fmid);
        out.writeString(this.fdid);

        // mtext is not written, so a detail that crosses a Parcel comes back with null text even
        // when setMtext was called.
        out.writeTypedList(this.fileList);
    }

    public String getSendercoid() {
        return sendercoid;
    }

    public void setSendercoid(String sendercoid) {
        this.sendercoid = sendercoid;
    }

    public String getSenderdeptid() {
        return senderdeptid;
    }

    public void setSenderdeptid(String senderdeptid) {
        this.senderdeptid = senderdeptid;
    }

    public String getReceivercoid() {
        return receivercoid;
    }

    public void setReceivercoid(String receivercoid) {
        this.receivercoid = receivercoid;
    }

    public String getReceiverdeptid() {
        return receiverdeptid;
    }

    public void setReceiverdeptid(String receiverdeptid) {
        this.receiverdeptid = receiverdeptid;
    }

    public String getMtext() {
        return mtext;
    }

    @JsonProperty(value = "mtext")
    public void setMtext(String mtext) {
        this.mtext = mtext;
    }

    public String getFmid() {
        // Falls back to "0" when StringUtils.isNotNullString rejects the stored id; the raw value
        // stays in the field, so toString can still print null.
        if (!StringUtils.isNotNullString(fmid)) {
            return "0";
        }

        return fmid;
    }

    public void setFmid(String fmid) {
        this.fmid = fmid;
    }

    public String getFdid() {
        if (!StringUtils.isNotNullString(fdid)) {
            return "0";
        }

        return fdid;
    }

    public void setFdid(String fdid) {
        this.fdid = fdid;
    }

    public List<NoteFileInfo> getFileList() {
        return fileList;
    }

    /**
     * Jackson fills the list from the upper-case JSON key FILELIST; the given list is kept by
     * reference, replacing the empty one.
     */
    @JsonProperty(value = "FILELIST")
    public void setFileList(List<NoteFileInfo> fileList) {
        this.fileList = fileList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the raw fmid and fdid rather than the getters' "0" fallbacks, and leaves out
        // mtext and fileList.
        sb.append("-personcoid:")
          .append(sendercoid)
          .append("\n")
          .append("-persondeptid:")
          .append(senderdeptid)
          .append("\n")
          .append("-subscribercoid:")
          .append(receivercoid)
          .append("\n")
          .append("-subscriberdeptid:")
          .append(receiverdeptid)
          .append("\n")
          .append("-fmid:")
          .append(fmid)
          .append("\n")
          .append("-fdid:")
          .append(fdid)
          .append("\n");

        return sb.toString();
    }
}
