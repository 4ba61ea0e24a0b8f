package com.alnelix.android.gw.note.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

/***********************************************************************
 * <pre>
 * Note
 * - 쪽지 데이터 정보 처리.
 * </pre>
 ***********************************************************************/
public class Note implements Parcelable{
    /**
     * 읽음 상태 (1)
     */
    public static final String NOTE_STATUS_READ = "1";
    /**
     * 읽지 않음 상태 (0)
     */
    public static final String NOTE_STATUS_UNREAD = "0";

    /**
     * 읽음/읽지 않음 상태
     */
    private String status;
    /**
     * 쪽지 고유 아이디
     */
    private long id;
    /**
     * 쪽지 아이디
     */
    private long mid;
    /**
     * 쪽지 타입
     */
    private String type;
    /**
     * 쪽지 생성 일자
     */
    private String sdate;
    /**
     * 쪽지 생성 시간
     */
    private String stime;
    /**
     * 발신자 이름
     */
    private String senderName;
    /**
     * 쪽지 번호
     */
    private String num;
    /**
     * 발신자 아이디
     */
    private String senderid;
    /**
     * 수신자 아이디
     */
    private String receiverId;
    /**
     * 수신자 이름
     */
    private String receiverName;
    /**
     * 쪽지 텍스트
     */
    private String mtext;
    /**
     * 파일 여부 (Y/N)
     */
    private String fileYn;
    /**
     * recYn 값 (Y/N)
     */
    private String recYn;
    /**
     * 보안 여부 (Y/N)
     */
    private String secuYn;
    /**
     * 쪽지 그룹 아이디
     */
    private String groupId;
    /**
     * 쪽지 상세 정보
     */
    private NoteDetail noteDetailData;
     
     /**
      * 기본생성자
      */
     public Note() {
     }
     
     /**
      * 발신시 수신자 정보를 포함한 Note 객체 생성
      */
     public Note(SendNote sendNote) {
         // One timestamp feeds both sdate and stime. This keeps the date and time from two
         // different instants if the clock crosses midnight between calls.
         long currTime = System.currentTimeMillis();
         
         // Notes built for sending always get type "1". status, id, mid, the sender fields, num,
         // recYn, secuYn, groupId and noteDetailData stay at their defaults (null or 0).
         this.type = "1";
         this.sdate = DateFormat.format("yyyyMMdd", currTime).toString();
         // Six digits of hour, minute and second, e.g. 14:05:09 becomes "140509". getCustomDate
         // relies on this length.
         this.stime = DateFormat.format("kkmmss", currTime).toString();
         this.mtext = sendNote.getText();
         this.receiverId = sendNote.getSubscriberid();
         this.receiverName = sendNote.getSubscriber();
         // A null attachment list and an empty one both give "N".
         if(sendNote.getNoteFiles() == null || sendNote.getNoteFiles().isEmpty()) {
             this.fileYn = "N";
         } else {
             this.fileYn = "Y";
         }
     }

     /**
      * Database Cursor index를 해당 Note 데이터와 매칭시켜서 Note 데이터로 생성.
      * @param notesCursor
      */
     public Note(Cursor notesCursor) {
         // The cursor must already sit on a row. Its query must select every column named here
         // plus the NoteDetail columns, because getColumnIndex returns -1 for a missing name.
         this.status = notesCursor.getString(notesCursor.getColumnIndex("status"));
         this.id = notesCursor.getLong(notesCursor.getColumnIndex("uId"));
         this.mid = notesCursor.getLong(notesCursor.getColumnIndex("mId"));
         this.type = notesCursor.getString(notesCursor.getColumnIndex("type"));
         this.sdate = notesCursor.getString(notesCursor.getColumnIndex("sDate"));
         this.stime = notesCursor.getString(notesCursor.getColumnIndex("sTime"));
         this.senderName = notesCursor.getString(notesCursor.getColumnIndex("senderName"));
         this.num = notesCursor.getString(notesCursor.getColumnIndex("num"));
         this.senderid = notesCursor.getString(notesCursor.getColumnIndex("senderId"));
         this.receiverId = notesCursor.getString(notesCursor.getColumnIndex("receiverId"));
         this.receiverName = notesCursor.getString(notesCursor.getColumnIndex("receiverName"));
         this.mtext = notesCursor.getString(notesCursor.getColumnIndex("mText"));
         this.fileYn = notesCursor.getString(notesCursor.getColumnIndex("fileYn"));
         // The recYn field is filled from the column named "frecYn".
         this.recYn = notesCursor.getString(notesCursor.getColumnIndex("frecYn"));
         this.secuYn = notesCursor.getString(notesCursor.getColumnIndex("secuYn"));
         this.groupId = notesCursor.getString(notesCursor.getColumnIndex("groupId"));

         // Built from the same row, so a note read from the database always has detail data, but
         // that detail's file list starts empty.
         this.noteDetailData = new NoteDetail(notesCursor); // Note 상세 데이터
     }

     /**
      * detail data까지 포함된 Parcel에서 Note 데이터를 복원하는 생성자.
      */
     public Note(Parcel in) {
         // Reads must stay in exactly the order writeToParcel writes. Adding or moving a field
         // means changing both methods together.
         this.status = in.readString(); // 읽음/읽지 않음 상태
         this.id = in.readLong(); // 쪽지 고유 id
         this.mid = in.readLong(); // 쪽지 id
         this.type = in.readString(); // 쪽지 타입
         this.sdate = in.readString(); // 쪽지 생성 일자
         this.stime = in.readString(); // 쪽지 생성 시간
         this.senderName = in.readString(); // 보낸사람 이름
         this.num = in.readString(); // 쪽지 번호
         this.senderid = in.readString(); // 보낸사람 아이디
         this.receiverId = in.readString(); // 받는사람 id
         this.receiverName = in.readString(); // 받는사람 이름
         this.mtext = in.readString(); // 쪽지 텍스트
         this.fileYn = in.readString(); // 첨부된 파일 존재 유무
         this.recYn = in.readString(); // recYn 값
         this.secuYn = in.readString(); // 보안 유무
         this.groupId = in.readString(); // 쪽지 그룹 아이디
         // Comes back null when a null detail was written.
         this.noteDetailData = in.readParcelable(NoteDetail.class.getClassLoader()); // noteDetail 데이터
     }

     public static final Creator<Note> CREATOR = new Creator<Note>() {
         public Note createFromParcel(Parcel in) {
             return new Note(in);
         }

         public Note[] newArray(int size) {
             return new Note[size];
         }
     };

     @Override
     public int describeContents() {
         return 0;
     }
     
     /**
      * detail data까지 포함하여 Parcel에 기록하는 함수
      *
      */
     @Override
     public void writeToParcel(Parcel dest, int flags) {
         // Order must match Note(Parcel), with the detail written last.
         dest.writeString(this.status); // 읽음/읽지 않음 상태
         dest.writeLong(this.id); // 쪽지 고유 id
         dest.writeLong(this.mid); // 쪽지 id
         dest.writeString(this.type); // 쪽지 타입
         dest.writeString(this.sdate); // 쪽지 생성 일자
         dest.writeString(this.stime); // 쪽지 생성 시간
         dest.writeString(this.senderName); // 보낸사람 이름
         dest.writeString(this.num); // 쪽지 번호
         dest.writeString(this.senderid); // 보낸사람 아이디
         dest.writeString(this.receiverId); // 받는사람 id
         dest.writeString(this.receiverName); // 받는사람 이름
         dest.writeString(this.mtext); // 쪽지 텍스트
         dest.writeString(this.fileYn); // 첨부된 파일 존재 유무
         dest.writeString(this.recYn); // recYn 값
         dest.writeString(this.secuYn); // 보안 유무
         dest.writeString(this.groupId); // 쪽지 그룹 아이디
         dest.writeParcelable(this.noteDetailData, 0); // noteDetail 데이터
     }

     /**
      * Note 데이터값 중 함수가 호출된 noteDetailData의 상세데이터가 모두 존재하는지 체크.
      *
      * @return 상세 데이터 유무
      */
     public boolean isDetailData() {
         // Returns false when there is no detail. With fileYn "Y" it also needs an fmid that is
         // neither empty nor "0" and at least one file list entry. Notes without attachments pass
         // as soon as detail exists. A note from Note(Cursor) with fileYn "Y" fails here until its
         // file list is filled.
         if (this.noteDetailData == null) {
             return false;
         } else if ("Y".equals(this.fileYn) && (this.noteDetailData.getFmid() == null
                 || this.noteDetailData.getFmid().length() == 0 || this.noteDetailData.getFmid().equals("0")
                 || this.noteDetailData.getFileList().size() == 0)) {
             return false;
         }

         return true;
     }

     public String getStatus() {
         return status;
     }

     public void setStatus(String status) {
         this.status = status;
     }

     public long getId() {
         return id;
     }

     public void setId(long id) {
         this.id = id;
     }

     public long getMid() {
         return mid;
     }

     /**
      * A null or empty string leaves mid unchanged. A value Long.parseLong rejects is printed as a
      * stack trace and also leaves mid unchanged.
      */
     public void setMid(String Mid) {
         if (Mid != null && Mid.length() != 0) {
             try {
                 this.setMid(Long.parseLong(Mid));
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
     }

     public void setMid(long mid) {
         this.mid = mid;
     }

     public String getType() {
         return type;
     }

     public void setType(String type) {
         this.type = type;
     }

     public String getSdate() {
         return sdate;
     }

     public void setSdate(String sdate) {
         this.sdate = sdate;
     }

     public String getStime() {
         return stime;
     }

     public void setStime(String stime) {
         this.stime = stime;
     }
     
     /**
      * 생성 일자/시간을 표시용 문자열로 변환하는 함수
      * @return String 날짜/시간 String(yyyy-MM-dd HH:mm:ss)
      */
     public String getCustomDate() {
         // Expects sdate of at least 8 characters (yyyyMMdd) and stime of at least 6 (the "kkmmss"
         // format). For example, stime "140509" ends the result with "14:05:09".
         StringBuilder sb = new StringBuilder();
         try {
             sb.append(sdate.substring(0,4)) // Year
               .append("-")
               .append(sdate.substring(4,6)) // Month
               .append("-")
               .append(sdate.substring(6,8)) // Day
               .append(" ")
               .append(stime.substring(0,2)) // Hour
               .append(":")
               .append(stime.substring(2,4)) // min
               .append(":")
               .append(stime.substring(4,6)); // sec
         } catch (IndexOutOfBoundsException e) {
             // Reached when a value is too short. The part already built is discarded and the
             // raw date and time are used instead.
             sb.setLength(0);
             sb.append(sdate).append(" ").append(stime);
         }
         
         return sb.toString();
     }

     public String getSenderName() {
         return senderName;
     }

     public void setSenderName(String senderName) {
         this.senderName = senderName;
     }

     public String getNum() {
         return num;
     }

     public void setNum(String num) {
         this.num = num;
     }

     public String getSenderId() {
         return senderid;
     }

     public void setSenderId(String senderid) {
         this.senderid = senderid;
     }

     public String getReceiverId() {
         return receiverId;
     }

     public void setReceiverId(String receiverId) {
         this.receiverId = receiverId;
     }

     public String getReceiverName() {
         return receiverName;
     }

     public void setReceiverName(String receiverName) {
         this.receiverName = receiverName;
     }

     public String getMtext() {
         return mtext;
     }

     public void setMtext(String mtext) {
         this.mtext = mtext;
     }

     public String getFileYn() {
         return fileYn;
     }

     public void setFileYn(String fileYn) {
         this.fileYn = fileYn;
     }

     public String getRecYn() {
         return recYn;
     }

     public void setRecYn(String recYn) {
         this.recYn = recYn;
     }

     public String getSecuYn() {
         return secuYn;
     }

     public void setSecuYn(String secuYn) {
         this.secuYn = secuYn;
     }

     public String getGroupId() {
         return groupId;
     }

     public void setGroupId(String groupId) {
         this.groupId = groupId;
     }

     public NoteDetail getNoteDetailData() {
         return noteDetailData;
     }

     public void setNoteDetailData(NoteDetail noteDetailData) {
         this.noteDetailData = noteDetailData;
     }

     @Override
     public String toString() {
         StringBuilder sb = new StringBuilder();

         sb.append("-id:")
           .append(id)
           .append("\n")
           .append("-status:")
           .append(status)
           .append("\n")
           .append("-mid:")
           .append(mid)
           .append("\n")
           .append("-type:")
           .append(type)
           .append("\n")
           .append("-sdate:")
           .append(sdate)
           .append("\n")
           .append("-stime:")
           .append(stime)
           .append("\n")
           .append("-senderName:")
           .append(senderName)
           .append("\n")
           .append("-num:")
           .append(num)
           .append("\n")
           .append("-senderid:")
           .append(senderid)
           .append("\n")
           .append("-receiverId:")
           .append(receiverId)
           .append("\n")
           .append("-receiverName:")
           .append(receiverName)
           .append("\n")
           .append("-mtext:")
           .append(mtext)
           .append("\n")
           .append("-fileYn:")
           .append(fileYn)
           .append("\n")
           .append("-recYn:")
           .append(recYn)
           .append("\n")
           .append("-secuYn:")
           .append(secuYn)
           .append("\n")
           .append("-status:")
           .append(status)
           .append("\n")
           .append("-groupId:")
           .append(groupId)
           .append("\n");
         // Detail is printed only when present.
         if (noteDetailData != null) {
             sb.append("-getNoteDetailData:")
               .append(noteDetailData.toString())
               .append("\n");
         }
         
         return sb.toString();
     }
}
