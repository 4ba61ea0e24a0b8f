/*
 * Carries one employee's record, filled either from the current row of a database Cursor or from a
 * Parcel so it can pass between Android components. The cursor constructor reads named columns and
 * leaves the profile unset; a profile is attached later through setmProfile. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR is what the framework
 * calls to rebuild instances.
 */
package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 사원 정보 객체
 */
public class EmployeeInfo implements Parcelable{

    private String cid;
    private int bmark;
    private String duty;
    private String eid;
    private String ekey;
    private String ename;
    private String path;
    private String pid;
    private String pname;
    private String position;
    private String tname;
    private String path_nm;
    private ProfileInfo mProfile;
    
    /**
     * The cursor must already sit on a row that has all twelve named columns, with bmark stored as
     * an integer.
     */
    public EmployeeInfo( Cursor c) {
        bmark = c.getInt( c.getColumnIndex( "bmark" ));
        cid = c.getString( c.getColumnIndex( "cid" ));
        duty = c.getString( c.getColumnIndex( "duty" ));
        eid = c.getString( c.getColumnIndex( "eid" ));
        ekey = c.getString( c.getColumnIndex( "ekey" ));
        ename = c.getString( c.getColumnIndex( "ename" ));
        path = c.getString( c.getColumnIndex( "path" ));
        pid = c.getString( c.getColumnIndex( "pid" ));
        pname = c.getString( c.getColumnIndex( "pname" ));
        position = c.getString( c.getColumnIndex( "position" ));
        tname = c.getString( c.getColumnIndex( "tname" ));
        path_nm = c.getString( c.getColumnIndex( "path_nm" ));
    }

    /**
     * Reads in exactly the order writeToParcel writes: ekey, eid, cid, pid, path, pname, tname,
     * ename, position, duty, then bmark as an int, then path_nm and the profile. Reordering either
     * side shifts every later value into the wrong field.
     */
    public EmployeeInfo(Parcel source) {
        ekey = source.readString();
        eid = source.readString();
        cid = source.readString();
        pid=source.readString();
        path=source.readString();
        pname = source.readString();
        tname = source.readString();
        ename = source.readString();
        position = source.readString();
        duty = source.readString();
        bmark = source.readInt();
        path_nm = source.readString();
        // ProfileInfo's class loader is passed so the nested profile can be rebuilt; a profile
        // written as null reads back as null.
        mProfile = source.readParcelable( ProfileInfo.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ekey);
        dest.writeString(eid);
        dest.writeString(cid);
        dest.writeString(pid);
        dest.writeString(path);
        dest.writeString(pname);
        dest.writeString(tname);
        dest.writeString(ename);
        dest.writeString(position);
        dest.writeString(duty);
        dest.writeInt(bmark);
        dest.writeString(path_nm);
        dest.writeParcelable(mProfile, 0);
    }

    
    /**
     * Parcel reads of a single EmployeeInfo or of an EmployeeInfo array, such as the one in
     * RecentContactSet, go through this creator; newArray supplies typed arrays of the requested
     * size.
     */
    public static final Parcelable.Creator<EmployeeInfo> CREATOR = new Parcelable.Creator<EmployeeInfo>() {
        public EmployeeInfo createFromParcel(Parcel in) {
            return new EmployeeInfo(in);
        }
    
        public EmployeeInfo[] newArray(int size) {
            return new EmployeeInfo[size];
        }
    };
    
    public String getEkey() {
        return ekey;
    }
    
    public String getEid() {
        return eid;
    }
    
    public String getCid() {
        return cid;
    }
    
    public String getPid() {
        return pid;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getPname() {
        return pname;
    }
    
    public String getTname() {
        return tname;
    }

    /**
     * Apart from the profile, ename is the only field that can change after construction, and
     * toString shows the new value.
     */
    public void setEname( String ename ) {
        this.ename = ename;
    }
    
    public String getEname() {
        return ename;
    }

    public String getPosition() {
        return position;
    }

    public String getDuty() {
        return duty;
    }

    public int getBmark() {
        return bmark;
    }

    public String getPath_nm() {
        return path_nm;
    }

    /**
     * Cursor-built records have no profile until one is set here, as RecentContactSet.loadProfile
     * does after its own lookup.
     */
    public void setmProfile( ProfileInfo mProfile ) {
        this.mProfile = mProfile;
    }
    
    public ProfileInfo getmProfile() {
        return mProfile;
    }
    
    /**
     * Debug dump of every record field between rule lines; the profile is not included.
     */
    @Override
    public String toString() {
        String str = "";
        str ="=================================\n";
        str += "- bmark : " +bmark +"\n";
        str += "- cid : " +cid +"\n";
        str += "- duty : " +duty +"\n";
        str += "- eid : " +eid +"\n";
        str += "- ekey : " +ekey +"\n";
        str += "- ename : " +ename +"\n";
        str += "- path : " +path +"\n";
        str += "- pid : " +pid +"\n";
        str += "- pname : " +pname +"\n";
        str += "- position : " +position +"\n";
        str += "- tname : " +tname +"\n";
        str += "- path_nm : " +path_nm +"\n";
        str +="=================================\n";
        return str;
    }
}
