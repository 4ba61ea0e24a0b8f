/*
 * Describes one department: company and department keys, name, parent key, member count, type and
 * path, built from a Cursor row, from explicit values, or from a Parcel. parentName and isSelected
 * are view state that callers set: the two-argument cursor constructor or setParentName supplies
 * the parent name, and setSelected marks selection. Neither of those two is written to the Parcel,
 * so a rebuilt instance has parentName null and isSelected false.
 */
package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 부서 정보 
 */

public class PartInfo implements Parcelable {

    private boolean isSelected = false; //선택 여부
    private String cid; //회사 key 
    private String parent; // 상위부서Key 
    private String parentName; // 상위부서이름
    private String pid; //부서 key
    private String pname; //부서 명 
    private int member;  //멤버 수 
    private int ptype; //부서 타입 
    private String path;
    private String pathName;

    public PartInfo( Cursor c) {
        init(c);
        parentName = null;
    }
    
    /**
     * PartSet uses this form to stamp its own department name as the parent name of each
     * sub-department row it reads.
     */
    public PartInfo( Cursor c, String parentName) {
        init(c);
        this.parentName = parentName;
    }

    /**
     * Public, so an existing object can be refilled from another row; it overwrites the eight
     * column fields but leaves parentName and isSelected as they were. The path_nm column lands in
     * pathName.
     */
    public void init( Cursor c) {
        cid = c.getString( c.getColumnIndex( "cid" ) );
        parent = c.getString( c.getColumnIndex( "parent" ) );
        pid = c.getString( c.getColumnIndex( "pid" ) );
        pname = c.getString( c.getColumnIndex( "pname" ) );
        member = c.getInt( c.getColumnIndex( "member" ) );
        ptype = c.getInt( c.getColumnIndex( "ptype" ) );
        path = c.getString( c.getColumnIndex( "path" ) );
        pathName = c.getString( c.getColumnIndex( "path_nm" ) );
    }
    
    /**
     * path and pathName stay null in this form; only the cursor and Parcel constructors fill them.
     */
    public PartInfo(String cid, String pid, String pname, String parent,int member, int ptype) {
        this.cid = cid;
        this.pid = pid;
        this.pname = pname;
        this.parent = parent;
        this.member = member;
        this.ptype = ptype;
    }
    
    /**
     * PartSet calls this with member set to its sub-data list size (0 for a null list), so parent
     * is null here.
     */
    public PartInfo(String cid, String pid, String pname, int member, int ptype) {
        this(cid, pid, pname, null, member, ptype);
    }
    
    /**
     * Must read in the order writeToParcel writes: cid, pid, pname, parent, member, ptype, path,
     * pathName.
     */
    public PartInfo( Parcel source ){
        cid = source.readString();
        pid = source.readString();
        pname = source.readString();
        parent = source.readString();
        member = source.readInt();
        ptype = source.readInt();
        path = source.readString();
        pathName = source.readString();
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(cid);
        dest.writeString(pid);
        dest.writeString(pname);
        dest.writeString(parent);
        dest.writeInt(member);
        dest.writeInt(ptype);
        dest.writeString(path);
        dest.writeString(pathName);
    }

    public static final Parcelable.Creator<PartInfo> CREATOR = new Parcelable.Creator<PartInfo>() {
        public PartInfo createFromParcel(Parcel in) {
            return new PartInfo(in);
        }
    
        public PartInfo[] newArray(int size) {
            return new PartInfo[size];
        }
    };

    
    public String getPid() {
        return pid;
    }
    
    public String getCid() {
        return cid;
    }
    
    public String getPname() {
        return pname;
    }
    
    public int getPtype() {
        return ptype;
    }

    public String getParent() {
        return parent;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName( String parentName ) {
        this.parentName = parentName;
    }
    
    public int getMember() {
        return member;
    }
    
    public String getPath() {
        return path;
    }

    public String getPathName() {
        return pathName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected( boolean isSelected ) {
        this.isSelected = isSelected;
    }

    /**
     * Debug dump of the column fields; parentName and isSelected are left out.
     */
    @Override
    public String toString() {
        String str = "";
        str ="=================================\n";
        str += "- cid : "+cid +"\n";
        str += "- member : "+member +"\n";
        str += "- parent : "+parent +"\n";
        str += "- pid : "+pid +"\n";
        str += "- pname : "+pname +"\n";
        str += "- ptype : "+ptype +"\n";
        str += "- path : "+path +"\n";
        str += "- pathName : "+pathName +"\n";
        str += "=================================\n";
        return str;
    }
}
