/*
 * Carries one row of a grouped note list, built from a cursor row or a Parcel. The row holds the
 * eids and names of the people involved, the last text, the last update time, an attachment flag,
 * a type and an unread count. getCustomDate turns the compact update time into a display string,
 * and getFileYn/setFileYn keep the attachment flag at "N" when it is missing. The unread count is
 * not read from the cursor, so callers fill it with setUnReadNoteCount after construction.
 */
package com.alnelix.android.gw.note.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/***********************************************************************
 * <pre>
 * NoteGroup
 * - 쪽지그룹 UI 구현용 데이터 관리
 * </pre>
 ***********************************************************************/
public class NoteGroup implements Parcelable {
     /**
      * Reachable both as the CREATOR field that Android looks up and through getCreator; both
      * return the same instance.
      */
     public static final Parcelable.Creator<NoteGroup> CREATOR = new Parcelable.Creator<NoteGroup>() {
         @Override
         public NoteGroup createFromParcel(Parcel in) {
             return new NoteGroup(in);
         }

         @Override
         public NoteGroup[] newArray(int size) {
             return new NoteGroup[size];
         }
     };

     /**
      * 해당 쪽지 가진 eid 목록
      */
     private String eids = null;
     /**
      * 해당 쪽지 가진 유저 이름 목록
      */
     private String enames = null;
     /**
      * 쪽지 텍스트
      */
     private String lastMtext = null;
     /**
      * 마지막으로 보낸/받은 일자
      */
     private String updateDate = null;
     /**
      * 해당 쪽지에 파일 첨부되었는지 유무
      */
     private String fileYn = "N";
     /**
      * 해당 쪽지 타입
      */
     private String type = null;
     /**
      * 읽지 않은 쪽지 수
      */
     private int unReadNoteCount = 0;

     /**
      * 기본 생성자
      */
     public NoteGroup() {

     }

     /**
      * DB Cursor에서 쪽지그룹 데이터를 생성하는 생성자
      */
     public NoteGroup(Cursor notesCursor) {
         // Six columns map to the fields; the mText column supplies the group's last text.
         this.eids = notesCursor.getString(notesCursor.getColumnIndex("eids"));
         this.enames = notesCursor.getString(notesCursor.getColumnIndex("eNames"));
         this.lastMtext = notesCursor.getString(notesCursor.getColumnIndex("mText"));
         this.updateDate = notesCursor.getString(notesCursor.getColumnIndex("updateDate"));
         // The stored flag may be null here, since this assignment bypasses setFileYn's default;
         // getFileYn still reports "N" in that case.
         this.fileYn = notesCursor.getString(notesCursor.getColumnIndex("fileYn"));
         this.type = notesCursor.getString(notesCursor.getColumnIndex("type"));
         // No unread count is read from the cursor; it stays 0 until setUnReadNoteCount supplies
         // it.
         this.unReadNoteCount = 0;
     }

     /**
      * Parcel로 전달된 쪽지그룹 데이터를 복원하는 생성자.
      */
     public NoteGroup(Parcel in) {
         // Reads six strings and then the int, in the same order writeToParcel writes them; a
         // mismatch would shift every later field.
         this.eids = in.readString(); // eid 목록
         this.enames = in.readString(); // 유저 이름 목록
         this.lastMtext = in.readString(); // 쪽지 text
         this.updateDate = in.readString(); // 최근일자
         this.fileYn = in.readString(); // 파일 유무
         this.type = in.readString(); // 쪽지 타입
         this.unReadNoteCount = in.readInt(); // 읽지 않은 쪽지 수
     }

     @Override
     public void writeToParcel(Parcel out, int flags) {
         out.writeString(eids); // eid 목록
         out.writeString(enames); // 유저 이름 목록
         out.writeString(lastMtext); // 쪽지 text
         out.writeString(updateDate); // 최근일자
         out.writeString(fileYn); // 파일 유무
         out.writeString(type); // 쪽지 타입
         // Unlike the cursor path, the unread count travels with the parcel, so a copy keeps
         // whatever count was set.
         out.writeInt(unReadNoteCount); // 읽지 않은 쪽지 수
     }

     @Override
     public int describeContents() {
         return 0;
     }

     public String getEids() {
         return eids;
     }

     public void setEids(String eids) {
         this.eids = eids;
     }

     public String getEnames() {
         return enames;
     }

     public void setEnames(String enames) {
         this.enames = enames;
     }

     public String getLastMtext() {
         return lastMtext;
     }

     public void setLastMtext(String lastMtext) {
         this.lastMtext = lastMtext;
     }
     
     /**
      * type has no setter; its value comes from the cursor or a Parcel.
      */
     public String getType() {
         return type;
     }

     public String getUpdateDate() {
         return updateDate;
     }

     public void setUpdateDate(String updateDate) {
         this.updateDate = updateDate;
     }

     public String getCustomDate() {
         // Only a 14-character value in yyyyMMddHHmmss layout is formatted; anything else,
         // including null, gives an empty string rather than a partial date.
         if (updateDate == null || updateDate.length() != 14) {
             // updateDate의 양식이 "yyyyMMddHHmmss" 이여야함.
             return "";
         }

         StringBuilder sb = new StringBuilder();
         try {
             // Each four- or two-digit slice is placed between separators, so "yyyyMMddHHmmss"
             // becomes "yyyy-MM-dd HH:mm:ss"; the length check above keeps every substring in
             // range.
             sb.append(this.updateDate.substring(0, 4)) // Year
               .append("-")
               .append(this.updateDate.substring(4, 6)) // Month
               .append("-")
               .append(this.updateDate.substring(6, 8)) // Day
               .append(" ")
               .append(this.updateDate.substring(8, 10)) // Hour
               .append(":")
               .append(this.updateDate.substring(10, 12)) // min
               .append(":")
               .append(this.updateDate.substring(12, 14)); // sec
         } catch (IndexOutOfBoundsException e) {
             sb.append(this.updateDate);
         }

         return sb.toString();
     }

     public String getFileYn() {
         // The test ignores case, but the stored value is returned unchanged: "y" gives "y", while
         // null, "" or "Yes" give "N".
         if (this.fileYn == null || !this.fileYn.toUpperCase().equals("Y")) {
             return "N";
         }

         return this.fileYn;
     }

     public void setFileYn(String fileYn) {
         // Null and empty become "N"; any other value is stored unchanged, so "X" is kept, yet
         // getFileYn still reports "N" for it.
         if (fileYn == null || fileYn.length() == 0) {
             this.fileYn = "N";
         } else {
             this.fileYn = fileYn;
         }
     }
     
     public int getUnReadNoteCount() {
         return unReadNoteCount;
     }

     public void setUnReadNoteCount(int unReadNoteCount) {
         this.unReadNoteCount = unReadNoteCount;
     }

     public static Parcelable.Creator<NoteGroup> getCreator() {
         return CREATOR;
     }

     @Override
     public String toString() {
         StringBuilder sb = new StringBuilder();

         // Prints the raw fileYn field, which can be null after the cursor constructor, rather
         // than the normalized getFileYn value.
         sb.append("-eids:")
           .append(eids)
           .append("\n")
           .append("-enames:")
           .append(enames)
           .append("\n")
           .append("-lastMtext:")
           .append(lastMtext)
           .append("\n")
           .append("-updateDate:")
           .append(updateDate)
           .append("\n")
           .append("-fileYn:")
           .append(fileYn)
           .append("\n")
           .append("-type:")
           .append(type)
           .append("\n")
           .append("-unReadNoteCount:")
           .append(unReadNoteCount)
           .append("\n");

         return sb.toString();
     }
}
