/*
 * Groups the employees of one recent-contact entry and keeps a display title built from their
 * names. The cursor constructor reads the entry's eid column, splits it into keys with
 * parseString, loads each matching employee and its profile through UcDataBaseHelper, and then
 * builds the title with makeTitle. add extends the title one item at a time instead of rebuilding
 * it. The set travels between components as a Parcel holding the title followed by an EmployeeInfo
 * array.
 */
package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 최근 연락 사용자 객체
 */
public class RecentContactSet implements Parcelable {

    private static final String DATA_SEPERATOR = "|";
    /**
     * Several keys are stored as |key1|key2|. The pipe is escaped because String.split takes a
     * regex, where a bare | would match the empty string.
     */
    private static final String SPLIT_PATTERN = "\\" + DATA_SEPERATOR;
    private String mTitle = null;
    private List<EmployeeInfo> mList;
    
    /**
     * 생성자
     */
    public RecentContactSet() {
        this.mList = new ArrayList<EmployeeInfo>();
    }
    
    /**
     * 생성자
     * @param list EmployeeInfo List 객체
     */
    public RecentContactSet( List<EmployeeInfo> list) {
        this.mList = list;
    }
    
    /**
     * 생성자
     * DB로 부터 정보를 로딩한다.
     * @param db DB객체
     * @param c cursor 객체
     */
    public RecentContactSet( UcDataBaseHelper db, Cursor c) {
    	// The cursor must sit on a row. mList starts null here and is created by loadSubData only
    	// once its db and key checks pass; makeTitle leaves the title null when mList is still
    	// null.
    	List<String> eKeyList = parseString( c.getString( c.getColumnIndex( "eid" )));
    	loadSubData( db, eKeyList );
    	makeTitle();
    }
    
    public RecentContactSet( Parcel source ) {
    	this.mTitle = source.readString();
    	// Each element is cast back to EmployeeInfo, matching the array that writeToParcel writes.
    	Parcelable[] parcels = source.readParcelableArray( RecentContactSet.class.getClassLoader() );
    	this.mList = new ArrayList<EmployeeInfo>();
    	for ( Parcelable parcelable : parcels) {
    		mList.add( (EmployeeInfo)parcelable );
    	}
    }
    
    /**
     * Example: for "|a|b|", which starts and ends with the separator, lastIndexOf gives 4,
     * substring(1,4) is "a|b", and split yields [a, b]. A plain "a" becomes [a], and an empty
     * string becomes an empty list. The split branch returns the fixed-size list from
     * Arrays.asList.
     */
    private List<String> parseString( String value) {
    	if ( value.startsWith( DATA_SEPERATOR ) && value.endsWith( DATA_SEPERATOR )) {
    		int index = value.lastIndexOf( DATA_SEPERATOR );
    		value = value.substring(1, (index >-1 ? index : value.length()-1 ));
    		String[] values = value.split( SPLIT_PATTERN );
    		return Arrays.asList( values );
    	}
    	
    	List<String> list = new ArrayList<String>();
    	if ( value!=null && value.length()>0 ) {
    		list.add( value );
    	}
    	return list;
    }
    
    private void loadSubData( UcDataBaseHelper db, List<String> eKeyList ) {
    	if ( db==null) {
    		return ;
    	}
    	if ( eKeyList==null ) {
    		return ;
    	}
    	if ( !db.isOpen()) {
    		return ;
    	}
    	if ( mList==null ) {
    		mList = new ArrayList<EmployeeInfo>();
    	}
    	
    	Cursor c = null;
    	// More than one key uses the array lookup and exactly one uses the single-key lookup. An
    	// empty key list leaves c null, so the method returns without adding anything.
    	if ( eKeyList.size() > 1 ) {
    		String[] eKeys = eKeyList.toArray( new String[0] );
    		c = db.searchEmployee( eKeys );
    	} else if ( !eKeyList.isEmpty() ) {
    		c = db.searchEmployee( eKeyList.get(0));
    	}
    	
    	if ( c==null ) {
    		return ;
    	}
    	
    	if ( c.moveToFirst()) {
    		do {
    			EmployeeInfo employ = new EmployeeInfo( c );
    			// Each employee gets its profile attached before it joins mList, so later readers
    			// see the profile already in place.
    			loadProfile( db, employ );
    			mList.add( employ );
    		} while( eKeyList.size() > 1 ? c.moveToNext() : false ); // 컨텍트 하나만 있는 경우는 첫 번째 row만 가져온다.
    	}
    	if ( c!=null) {
    		c.close();
    	}
    }
    
    /**
     * Queries only when no profile is attached. A result with no rows leaves the profile null, and
     * finally closes the cursor even if building the profile throws.
     */
    private void loadProfile( UcDataBaseHelper db, EmployeeInfo employ ) {
    	if ( employ.getmProfile()==null ) {
    		Cursor c = db.searchProfile( employ.getEid());
        	try {
        	if ( c.moveToFirst()) {
	        		employ.setmProfile( new ProfileInfo(c) );
	        	}
        	} finally {
        		if ( c!=null ) {
        			c.close();
        		}
        	}
    	}
    }
    
    /**
     * title 을 만든다.
     */
    private void makeTitle() {
    	if ( mList==null ) {
    		return ;
    	}
    	
    	// Example: employees Kim and Lee give "Kim,Lee"; a single Kim whose position is Manager
    	// gives "Kim Manager"; an empty list gives an empty title.
    	StringBuilder sb = new StringBuilder();
    	// 1개 이상의 데이터 인경우 이름 구분자(',')로 표시
    	if ( mList.size()>1) {
    		for ( Iterator<EmployeeInfo> iterator = mList.iterator(); iterator.hasNext(); ) {
    			EmployeeInfo employ = iterator.next();
    			sb.append( employ.getEname());
    			if ( iterator.hasNext()) {
    				sb.append(",");
    			}
    		}
    	} else if ( mList.size()==1) { // 1개의 데이터 인경우 이름과 직위를 표시
    		EmployeeInfo employ = mList.get(0);
    		sb.append(employ.getEname());
    		sb.append(" ");
    		sb.append(employ.getPosition());
    	}
    	
    	mTitle = sb.toString();
    }
    /**
     * 목록의 타이틀을 구한다.
     * 유저가 여러명이면 join하여 하나의 문자열로 표시한다.
     * @return 타이틀
     */
    public String getTitle() {
    	return this.mTitle;
    }
    
    /**
     * 첫번째 EmployeeInfo 객체의 path_nm 값을 구한다.
     * @return path_nm (목록이 비어 있으면 null)
     */
    public String getPath(){
      // Returns the first employee's path_nm, not its path field.
      if(mList.size()>0){
    	    return  mList.get(0).getPath_nm();
      } else{
        return null;
      }
    }

    /**
     * 아이템 개수를 구한다
     * @return 데이터 개수
     */
    public int getCount() {
    	return mList.size();
    }
    
    /**
     * List에 아이템을 추가하고 타이틀을 갱신한다
     * @param item 추가할 EmployeeInfo 객체 아이템 <br>(List가 null 일 경우 추가되지 않습니다)
     */
    public void add(EmployeeInfo item) {
        if (mList == null)
            return;
        String title;
        StringBuilder sb = new StringBuilder();
        // Continues the current title: after "Kim Manager", adding Lee gives "Kim Manager,Lee".
        // With no title yet, the first item gets its name and position, as makeTitle does for a
        // single entry.
        if ( mTitle != null && mTitle.length()>0 ) {
        	sb.append( mTitle ).append(",").append(item.getEname());
        	title = sb.toString();
        } else {
        	title = sb.append( item.getEname()).append(" ").append( item.getPosition() ).toString();
        }
        
        mTitle = title;
        mList.add(item);
    }
    
    /**
     * List를 구한다
     * @return List<EmployeeInfo>
     */
    public List<EmployeeInfo> getList() {
        return mList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString( mTitle );
    	// A null list is written as an empty array, so the Parcel constructor always finds an
    	// array to read and rebuilds an empty list.
    	dest.writeParcelableArray(mList==null ? new EmployeeInfo[0] : mList.toArray( new EmployeeInfo[0])  , flags);
    }


    public static final Parcelable.Creator<RecentContactSet> CREATOR = new Parcelable.Creator<RecentContactSet>() {
        public RecentContactSet createFromParcel(Parcel in) {
            return new RecentContactSet(in);
        }
    
        public RecentContactSet[] newArray(int size) {
            return new RecentContactSet[size];
        }
    };


}
