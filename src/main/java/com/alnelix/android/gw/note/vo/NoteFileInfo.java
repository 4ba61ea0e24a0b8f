package com.alnelix.android.gw.note.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alnelix.android.gw.GroupwareApp;

import java.io.File;

import org.codehaus.jackson.annotate.JsonProperty;

/***********************************************************************
 * <pre>
 * NoteFileInfo
 * - 쪽지 첨부 파일 정보 관리.
 * </pre>
 ***********************************************************************/
public class NoteFileInfo implements Parcelable {
    /**
     * Used by NoteDetail to read its typed file list.
     */
    public static final Parcelable.Creator<NoteFileInfo> CREATOR = new Parcelable.Creator<NoteFileInfo>() {
        @Override
        public NoteFileInfo createFromParcel(Parcel in) {
            return new NoteFileInfo(in);
        }

        @Override
        public NoteFileInfo[] newArray(int size) {
            return new NoteFileInfo[size];
        }
    };

    /**
     * 파일 고유정보
     */
    @JsonProperty
    protected String finfo;
    /**
     * 파일 이름
     */
    @JsonProperty
    protected String fname;
    /**
     * 파일 경로
     */
    @JsonProperty
    protected String fpath;
    /**
     * 파일 타입
     */
    @JsonProperty
    protected String ftype;
    /**
     * 파일 ID
     */
    @JsonProperty
    protected String id;
    /**
     * 파일 데이터
     */
    protected File fileData;
    /**
     * Unique한 파일명
     */
    protected String uniqueFname;

    /**
     * 기본 생성자
     */
    public NoteFileInfo() {

    }

    /**
     * id stays null here, so getUniqueFname returns fname unchanged for objects built this way.
     */
    public NoteFileInfo(String finfo, String fname, String fpath, String ftype) {
        super();
        this.finfo = finfo;
        this.fname = fname;
        this.fpath = fpath;
        this.ftype = ftype;
    }

    /**
     * DB Cursor에서 첨부파일 정보를 생성하는 생성자
     */
    public NoteFileInfo(Cursor notesCursor) {
        // The cursor must be on a row holding these columns. The "fId" column goes into id.
        this.finfo = notesCursor.getString(notesCursor.getColumnIndex("fInfo"));
        this.fname = notesCursor.getString(notesCursor.getColumnIndex("fName"));
        this.fpath = notesCursor.getString(notesCursor.getColumnIndex("fPath"));
        this.ftype = notesCursor.getString(notesCursor.getColumnIndex("fType"));
        this.id = notesCursor.getString(notesCursor.getColumnIndex("fId"));
    }

    /**
     * Parcel로 전달된 첨부파일 정보를 복원하는 생성자.
     * @param in 수신한 NoteFileInfo 정보
     */
    public NoteFileInfo(Parcel in) {
        // Order must match writeToParcel. fileData and uniqueFname are not parcelled and are
        // rebuilt on demand after a round trip.
        this.finfo = in.readString();
        this.fname = in.readString();
        this.fpath = in.readString();
        this.ftype = in.readString();
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * NoteFileInfo 데이터를 Parcelable로 전송하기 위한 함수.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(finfo);
        dest.writeString(fname);
        dest.writeString(fpath);
        dest.writeString(ftype);
        dest.writeString(id);
    }

    /**
     * 파일 데이터 객체를 얻기 위한 함수.
     * 
     * @return 파일 객체 데이터
     */
    public File getFileData() {
        // Built once and cached, so later changes to fname or id do not move it. The file sits
        // directly under GroupwareApp.FILE_DIR_PATH.
        if (this.fileData == null) {
            this.fileData = new File(GroupwareApp.FILE_DIR_PATH, this.getUniqueFname());
        }

        return this.fileData;
    }

    /**
     * Unique한 파일명이 필요할 때, 해당 파일의 unique한 이름을 생성함.
     * 
     * @return unique한 파일명
     */
    public String getUniqueFname() {
        // Computed once and cached. A null fname is replaced by the current time in milliseconds,
        // which also changes what getFname returns afterwards.
        if (this.uniqueFname == null) {
            if (this.fname == null) {
                // fname 정보가 없을 경우 현재 시간으로 fname을 생성.
                this.fname = String.valueOf(System.currentTimeMillis());
            }

            // Without an id the name is used as is, so two files of the same name without an id
            // share one path.
            if (this.id == null) {
                // id 정보가 없을 경우 fname 데이터 그대로 설정함.
                this.uniqueFname = fname;
            } else {
                // id 정보가 있을 경우 fname + _id 로 uniqueFname 설정함.
                int lastDotIndex = this.fname.lastIndexOf(".");
                // The second test always holds, so any dot splits the name, including a leading or
                // trailing one. With id "42", "report.pdf" gives "report_42.pdf", "a.tar.gz" gives
                // "a.tar_42.gz" and ".profile" gives "_42.profile".
                if (lastDotIndex > -1 && lastDotIndex < this.fname.length()) {
                    // 점 "."이 있을 경우, 점 앞과 뒤 처리하여 사이에 _id를 추가해 줌.
                    String file = this.fname.substring(0, lastDotIndex);
                    String extension = this.fname.substring(lastDotIndex);
                    this.uniqueFname = String.format("%s_%s%s", file, this.id, extension);
                } else {
                    // 점 "."이 이름에 없을 경우, 붙일 확장자 정보가 없으므로 확장자 제외하고 이름 뒷 부분에
                    // _id를 추가해 줌.
                    this.uniqueFname = String.format("%s_%s", this.fname, this.id);
                }
            }
        }

        return this.uniqueFname;
    }

    public String getFinfo() {
        return finfo;
    }

    public void setFinfo(String finfo) {
        this.finfo = finfo;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFpath() {
        return fpath;
    }

    public void setFpath(String fpath) {
        this.fpath = fpath;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    /**
     * Reads the field id, which JSON maps under the key "id".
     */
    public String getFid() {
        return id;
    }

    public void setFid(String fid) {
        this.id = fid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("-finfo:")
          .append(finfo)
          .append("\n")
          .append("-fname:")
          .append(fname)
          .append("\n")
          .append("-fpath:")
          .append(fpath)
          .append("\n")
          .append("-ftype:")
          .append(ftype)
          .append("\n")
          .append("-fid:")
          .append(id)
          .append("\n");

        return sb.toString();
    }
}
