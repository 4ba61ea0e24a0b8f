/*
 * Holds one diary (schedule) entry and moves it between three forms: it is filled from a
 * DiaryDetailResponse or through setters, passed between Android components as a Parcelable, and
 * turned into a JSON request body by getJSONdata. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. That includes the seven flags packed into one
 * boolean array and a repeat block that is present only when the repeat flag is set. Join user and
 * department id lists are joined into comma-separated strings for the JSON, and the count sent is
 * the size of the user id list only.
 */
package com.alnelix.android.gw.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnelix.android.gw.http.protocol.diary.DiaryDetailResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryInfoSet implements Parcelable
{
	/**
	 * A new entry starts as "0". It is sent as sche_seq.
	 */
	private String mSeq = "0";					// seq
	private DiaryRequestType mDiaryRequestType = DiaryRequestType.PRIVATE;	// 일정 타입
	private DiaryGubun mDiaryGubun = DiaryGubun.EDUCATION;		// 10:교육, 20:회의, 50:휴가자 60:행사 70:기타 81:CEO 82:경영본부장 83:사업본부장 84:출장자
	private boolean mIsKey = false;					// 일정 중요성 여부key: key일경우 Y, 아닐경우 N Y:key N:not key
	private boolean mIsOpen = false;          // 공개유무
	private String mDiaryGubunText;			// 구분명
	private String mDiaryTitle;			// 제목
	private String mDiaryContent;	 	    // 내용
	private String mDiaryPlace;			// 장소
	
	private String mUserName;				// 사용자명
	private String mUserId;				// 사용자id
	
	private String mStartDate;				// 시작일
	private String mStartHour;				// 시작시간
	private String mStartMin;				// 시작분
	private String mEndDate; 				// 종료일
	private String mEndHour; 				// 종료시간
	private String mEndMin; 				// 종료분
	
    /**
     * These stay null until a setter, clearJoinPartIdList or a constructor assigns them.
     * getJoinIdsString and getAllJoinCount, and so getJSONdata, need mJoinIds to be non-null.
     */
    private List<String> mJoinIds = null;
    private List<String> mJoinPartIds = null;

	private boolean mIsAllday = false;				// 하루종일 여부 allday true:하루종일 false:하루종일 아님
	private boolean mIsAllimNote = false;			// 알림 쪽지
	private boolean mIsAllimMail = false;			// 알림 메일
	private boolean mIsAllimSMS = false;			// 알림 SMS
	
	private boolean mDiaryRepeat = false;		// 반복여부
	private String mRepeatEndDate;			// 반복 종료일
	/**
	 * Meaningful only while mDiaryRepeat is true; writeToParcel and getJSONdata read it only in
	 * that case.
	 */
	private DiaryRepeatType mRepeatType = null;
	
    /**
     * Android uses this to rebuild instances from a Parcel, delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<DiaryInfoSet> CREATOR = new Parcelable.Creator<DiaryInfoSet>()
    {
        public DiaryInfoSet createFromParcel(Parcel in)
        {
            return new DiaryInfoSet(in);
        }
 
        public DiaryInfoSet[] newArray(int size)
        {
            return new DiaryInfoSet[size];
        }
    };
    
    public DiaryInfoSet()
    {
    	mSeq = "0";
    }
    
    /**
     * Reads values in the same sequence writeToParcel wrote them. A field added to one must be
     * added at the same position in the other, or every later read is shifted.
     */
    public DiaryInfoSet(Parcel in)
    {
    	mSeq = in.readString();
    	mDiaryRequestType = DiaryRequestType.stringToDiaryType(in.readString());
        // Yields null when the stored code matches no DiaryGubun constant.
        mDiaryGubun = DiaryGubun.stringToDiaryGubun(in.readString());
        mDiaryGubunText = in.readString();
    	mDiaryTitle = in.readString();
    	mDiaryContent = in.readString();
    	mDiaryPlace = in.readString();
    	mUserName = in.readString();
    	mUserId = in.readString();
    	// The seven flags travel as one array, so the index of each flag must agree with
    	// writeToParcel.
    	boolean[] booleanData = new boolean[7];
    	in.readBooleanArray(booleanData);
    	mIsKey = booleanData[0];
    	mIsOpen = booleanData[1];
    	mIsAllday = booleanData[2];
    	mIsAllimNote = booleanData[3];
    	mIsAllimMail = booleanData[4];
    	mIsAllimSMS = booleanData[5];
    	mDiaryRepeat = booleanData[6];
    	mStartDate = in.readString();
    	mStartHour = in.readString();
    	mStartMin = in.readString();
    	mEndDate = in.readString();
    	mEndHour = in.readString();
    	mEndMin = in.readString();
    	// Fresh lists are created so readStringList has a target to fill.
    	mJoinIds = new ArrayList<String>();
    	in.readStringList(mJoinIds);
        mJoinPartIds = new ArrayList<String>();
        in.readStringList(mJoinPartIds);
    	// The repeat block exists in the parcel only when the repeat flag was written as true, so
    	// it is read under the same condition.
    	if(mDiaryRepeat == true)
    	{
    		mRepeatType = DiaryRepeatType.convertStringToRepeatType(in.readString());
    		// The number of strings after the type depends on the type: one for DAY and WEEK, two
    		// for MON and YEAR, none for any other. The repeat end date comes after them.
    		if(mRepeatType.equals(DiaryRepeatType.DAY) == true)
    		{
    			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatTerm.convertStringToRepeatTerm(in.readString()));
    		}
    		else if(mRepeatType.equals(DiaryRepeatType.WEEK) == true)
    		{
    			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatDay.convertStringToRepeatDay(in.readString()));	
    		}
    		else if(mRepeatType.equals(DiaryRepeatType.MON) == true)
    		{
    			// The week and month values arrive as strings and are trimmed before
    			// Integer.parseInt, which throws NumberFormatException on a non-numeric value.
    			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatWeek.convertIntToRepeatWeek(Integer.parseInt(in.readString().trim())));
    			mRepeatType.setRepeatInfo2(DiaryRepeatType.RepeatDay.convertStringToRepeatDay(in.readString()));
    		}
    		else if(mRepeatType.equals(DiaryRepeatType.YEAR) == true)
    		{
    			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatMonth.convertIntToRepeatMonth(Integer.parseInt(in.readString().trim())));
    			mRepeatType.setRepeatInfo2(Integer.parseInt(in.readString().trim()));
    		}
    		
    		mRepeatEndDate = in.readString();
    	}
    }
    
    /**
     * Copies a server detail response. The join id lists are assigned directly rather than through
     * setJoinIdList.
     */
    public DiaryInfoSet(DiaryDetailResponse info)
	{
    	mSeq = info.getSeqId();
    	// A missing type falls back to ALL. A present type is converted through its string value
    	// into a DiaryRequestType.
    	if(info.getDiaryType() != null)
		    setDiaryRequestType(DiaryRequestType.stringToDiaryType(info.getDiaryType().getValue()));
    	else
    		mDiaryRequestType = DiaryRequestType.ALL;
    	mDiaryGubun = info.getDiaryGubun();
    	mDiaryGubunText = info.getGubunText();
    	mDiaryTitle = info.getTitle();
    	mDiaryContent = info.getContent();
    	mDiaryPlace = info.getDiaryPlace();
    	mIsKey = info.isKey();
    	
    	mStartDate = info.getDiaryStartDate();
    	mStartHour = info.getDiaryStartHour();
    	mStartMin = info.getDiaryStartMin();
    	mEndDate = info.getDiaryEndDate();
    	mEndHour = info.getDiaryEndHour();
    	mEndMin = info.getDiaryEndMin();

	    mJoinIds = info.getJoinIdList();
	    mJoinPartIds = info.getJoinPartIdList();

    	mIsAllday = info.isAllDay();
    	mIsAllimNote = info.getAllimNoteYn();
	    mIsAllimMail = info.getAllimMailYn();
	    mIsAllimSMS = info.getAllimSMSYn();

	    mUserName = info.getUserName();
	    mUserId = info.getUserId();

        //  반복정보
        mDiaryRepeat = info.isRepeat();
        // Repeat data is copied only for repeating entries, and a missing repeat type falls back
        // to DAY.
        if (mDiaryRepeat)
        {
            mRepeatType = info.getRepeatTypeInfo();
            if (mRepeatType == null)
            {
                System.out.println("info.getRepeatTypeInfo() is null");
                mRepeatType = DiaryRepeatType.DAY;
            }

            // Hyphens are stripped, so "YYYY-MM-DD" becomes "YYYYMMDD". A null end date becomes an
            // empty string.
            mRepeatEndDate = (info.getRepeatEndDate() != null ? info.getRepeatEndDate().replace("-", "") : "");
        }

	}
	
	public String getSeqId()
	{
		return mSeq;
	}
	
	/**
	 * Null is replaced by ALL, so writeToParcel and getJSONdata, which call getValue() on this
	 * field, get a value after this setter.
	 */
	public void setDiaryRequestType(DiaryRequestType diarytype)
	{
		if(diarytype == null)
		{
			mDiaryRequestType = DiaryRequestType.ALL;
			return;
		}
		
		mDiaryRequestType = diarytype;
	}
	
	public DiaryRequestType getDiaryRequestType()
	{
		return mDiaryRequestType;
	}

    /**
     * Null becomes ALL, whose code is the empty string, so gubun is then sent as "".
     */
    public void setDiaryGubun(DiaryGubun gubun)
    {
        if(gubun == null)
        {
            mDiaryGubun = DiaryGubun.ALL;
            return;
        }

        mDiaryGubun = gubun;
    }

    public DiaryGubun getDiaryGubun()
    {
        return mDiaryGubun;
    }
	
	public void setDiaryGubunText(String info)
	{
		mDiaryGubunText = info;
	}
	
	public String getGubunText()
	{
		return mDiaryGubunText;
	}

	public void setTitle(String info)
	{
		mDiaryTitle = info;
	}

	public String getTitle()
	{
		return mDiaryTitle;
	}

	public void setContent(String info)
	{
		mDiaryContent = info;
	}

	public String getContent()
	{
		return mDiaryContent;
	}
	
	public void setDiaryPlace(String info)
    {
	    mDiaryPlace = info;
    }
    
    public String getDiaryPlace()
    {
        return mDiaryPlace;
    }
	
	public void setIsKey(boolean isKey)
	{
		mIsKey = isKey;
	}
	
	public boolean isKey()
	{
		return mIsKey;
	}
	
	public void setDiaryStartDate(String startdate)
	{
		mStartDate = startdate;
	}
	
	public String getDiaryStartDate()
	{
		return mStartDate;
	}
	
	public void setDiaryStartHour(String startHour)
	{
		mStartHour = startHour;
	}
	
	public String getDiaryStartHour()
	{
		return mStartHour;
	}
	
	public void setDiaryStartMin(String startMin)
	{
		mStartMin = startMin;
	}
	
	public String getDiaryStartMin()
	{
		return mStartMin;
	}
	
	/**
	 * Builds "date hour:minute", substituting "00" for a missing hour or minute. For example, hour
	 * "09" with a null minute gives "<date> 09:00". With no date the result is null.
	 */
	public String getDiaryStartDateAndTime()
	{
		if(mStartDate == null)
			return null;
		else
			return mStartDate + " " + (mStartHour != null ? mStartHour : "00") + ":" + (mStartMin != null ? mStartMin : "00");
	}
	
	public void setDiaryEndDate(String enddate)
	{
		mEndDate = enddate;
	}
	
	public String getDiaryEndDate()
	{
		return mEndDate;
	}

	public void setDiaryEndHour(String endHour)
	{
		mEndHour = endHour;
	}
	
	public String getDiaryEndHour()
	{
		return mEndHour;
	}
	
	public void setDiaryEndMin(String endMin)
	{
		mEndMin = endMin;
	}
	
	public String getDiaryEndMin()
	{
		return mEndMin;
	}

	/**
	 * Same rule as the start value, applied to the end fields.
	 */
	public String getDiaryEndDateAndTime()
	{
		if(mEndDate == null)
			return null;
		else
			return mEndDate + " " + (mEndHour != null ? mEndHour : "00") + ":" + (mEndMin != null ? mEndMin : "00"); 
	}

	/**
	 * Clears and reuses the existing list, then copies the given elements in. A null argument
	 * leaves an empty list rather than null.
	 */
	public void setJoinIdList(List<String> joinIdList)
	{
        if(mJoinIds == null)
            mJoinIds = new ArrayList<String>();
        else
		    mJoinIds.clear();
		if(joinIdList == null)
			return ;
		
		mJoinIds.addAll(joinIdList);
	}
	
	public List<String> getJoinIdList()
	{
		return mJoinIds;
	}
	
	/**
	 * Joins ids with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and an empty
	 * list gives "".
	 */
	public String getJoinIdsString()
	{
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < mJoinIds.size(); i++)
		{
			sb.append(mJoinIds.get(i));
			// A comma follows every element except the last.
			if((mJoinIds.size()-1) > i)
				sb.append(",");
		}
		
		return sb.toString();
	}

	public void setIsOpen(boolean isOpen)
	{
		mIsOpen = isOpen;
	}
	
	public boolean isOpen()
	{
		return mIsOpen;
	}
	
	/**
	 * Same clear-then-copy rule as setJoinIdList.
	 */
	public void setJoinPartIdList(List<String> joinPartIdList)
	{
        if(mJoinPartIds == null)
            mJoinPartIds = new ArrayList<String>();
        else
		    mJoinPartIds.clear();
		if(joinPartIdList == null)
			return ;
		
		mJoinPartIds.addAll(joinPartIdList);
	}
	
	/**
	 * Leaves a non-null empty list whether or not one existed.
	 */
	public void clearJoinPartIdList()
	{
		if(mJoinPartIds == null)
            mJoinPartIds = new ArrayList<String>();
        else
		    mJoinPartIds.clear();
	}
	
	public List<String> getJoinPartIdList()
	{
		return mJoinPartIds;
	}

	public String getJoinPartIdsString()
	{
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < mJoinPartIds.size(); i++)
		{
			sb.append(mJoinPartIds.get(i));
			if((mJoinPartIds.size()-1) > i)
				sb.append(",");
		}

		return sb.toString();
	}
	
	/**
	 * Counts user ids only; department ids in mJoinPartIds are not included. This value feeds
	 * join_cnt.
	 */
	public int getAllJoinCount()
	{
		return mJoinIds.size();
	}

	public void setIsAllDay(boolean isAllday)
	{
		mIsAllday = isAllday;
	}
		
	public boolean isAllDay()
	{
		return mIsAllday;
	}
	
	public void setAllimeNote(boolean isAlimNote)
	{
		mIsAllimNote = isAlimNote;
	}
	
	public boolean getAllimNoteYn()
	{
		return mIsAllimNote;
	}
	
	public void setAllimeMail(boolean isAlimMail)
	{
		mIsAllimMail = isAlimMail;
	}
	
	public boolean getAllimMailYn()
	{
		return mIsAllimMail;
	}

	public void setAllimeSMS(boolean isAlimSMS)
	{
		mIsAllimSMS = isAlimSMS;
	}
	
	public boolean getAllimSMSYn()
	{
		return mIsAllimSMS;
	}
	
	public void setIsRepeat(boolean isRepeat)
	{
		mDiaryRepeat = isRepeat;
	}

	public void setUserName(String name)
	{
		mUserName = name;
	}
	
	public String getUserName()
	{
		return mUserName;
	}
	
	public void setUserId(String id)
	{
		mUserId = id;
	}
	
	public String getUserId()
	{
		return mUserId;
	}
	
	public boolean isRepeat()
	{
		return mDiaryRepeat;
	}
	
	public void setRepeatEndDate(String date)
	{
		mRepeatEndDate = date;
	}
	
	public String getRepeatEndDate()
	{
		return mRepeatEndDate;
	}

	/**
	 * Null becomes DAY.
	 */
	public void setRepeatType(DiaryRepeatType type)
	{
		if(type == null)
		{
			mRepeatType = DiaryRepeatType.DAY;
			return;
		}
		
		mRepeatType = type;
	}
	
	public DiaryRepeatType getRepeatType()
	{
		return mRepeatType;
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Field order here defines the parcel layout read back by the Parcel constructor.
	 * mDiaryRequestType and mDiaryGubun, and mRepeatType for repeating entries, must be non-null
	 * because getValue() is called on them.
	 */
	public void writeToParcel(Parcel out, int flag)
	{
		out.writeString(mSeq);
		out.writeString(mDiaryRequestType.getValue());
		out.writeString(mDiaryGubun.getValue());
		out.writeString(mDiaryGubunText);
		out.writeString(mDiaryTitle);
		out.writeString(mDiaryContent);
		out.writeString(mDiaryPlace);
		out.writeString(mUserName);
		out.writeString(mUserId);
		boolean[] booleanData = new boolean[7];
		booleanData[0] = mIsKey;
		booleanData[1] = mIsOpen;
		booleanData[2] = mIsAllday;
		booleanData[3] = mIsAllimNote;
		booleanData[4] = mIsAllimMail;
		booleanData[5] = mIsAllimSMS;
		booleanData[6] = mDiaryRepeat;
		out.writeBooleanArray(booleanData);
		out.writeString(mStartDate);
    	out.writeString(mStartHour);
    	out.writeString(mStartMin);
		out.writeString(mEndDate);
    	out.writeString(mEndHour);
    	out.writeString(mEndMin);
		out.writeStringList(mJoinIds);
        out.writeStringList(mJoinPartIds);
		// For DAY and WEEK one info string follows the type, and for MON and YEAR two follow. The
		// repeat end date is written last.
		if(mDiaryRepeat == true)
		{
			out.writeString(mRepeatType.getValue());
			if(mRepeatType.equals(DiaryRepeatType.DAY) == true || mRepeatType.equals(DiaryRepeatType.WEEK) == true)
			{
				out.writeString(mRepeatType.getRepeatInfo());
			}
			else if(mRepeatType.equals(DiaryRepeatType.MON) == true || mRepeatType.equals(DiaryRepeatType.YEAR) == true)
			{
				out.writeString(mRepeatType.getRepeatInfo());
				out.writeString(mRepeatType.getRepeatInfo2());
			}
			out.writeString(mRepeatEndDate);
		}
	}

	/**
	 * Null strings are sent as "" and booleans as "Y"/"N". A JSONException is only printed, and
	 * the object is returned with whatever keys were added before it.
	 */
	public JSONObject getJSONdata()
	{
		JSONObject data = new JSONObject();
        try
        {
        	data.put("sche_seq", (mSeq != null ? mSeq : ""));
            data.put("type", mDiaryRequestType.getValue());
        	data.put("gubun", mDiaryGubun.getValue());
        	data.put("gubun_text", (mDiaryGubunText != null ? mDiaryGubunText : ""));
			data.put("title", (mDiaryTitle != null ? mDiaryTitle : ""));
			data.put("contents", (mDiaryContent != null ? mDiaryContent : ""));
			data.put("place", (mDiaryPlace != null ? mDiaryPlace : ""));
			data.put("is_key", (true==mIsKey) ? "Y" : "N");

			data.put("sdate", (mStartDate != null ? mStartDate : ""));
			data.put("shour", (mStartHour != null ? mStartHour : ""));
			data.put("smin", (mStartMin != null ? mStartMin : ""));
			data.put("edate", (mEndDate != null ? mEndDate : ""));
			data.put("ehour", (mEndHour != null ? mEndHour : ""));
			data.put("emin", (mEndMin != null ? mEndMin : ""));

			data.put("joinUserDeptList", getJoinIdsString());
			// Open is encoded as "1" and not open as "2". The same value is sent again under
			// is_open below.
			data.put("isopen", (true==mIsOpen) ? "1" : "2");
            data.put("joinDeptListId", getJoinPartIdsString());
			data.put("join_cnt", Integer.toString(getAllJoinCount()));
			data.put("all_day", (true==mIsAllday) ? "Y" : "N");
			// The three alert flags are joined with semicolons in note, mail, SMS order; note and
			// SMS on with mail off gives "Y;N;Y".
			data.put("allim", ((true==mIsAllimNote) ? "Y":"N")+";"+((true==mIsAllimMail) ? "Y":"N")+";"+((true==mIsAllimSMS) ? "Y":"N"));

			data.put("repeat", (true==mDiaryRepeat) ? "Y" : "N");
			if(mDiaryRepeat == true) // 반복이 true일때만 정보를 셋팅한다.
			{
				data.put("repeat_type", mRepeatType.getValue());
				// Null repeat info values are sent as empty strings.
				data.put("repeat_info1", mRepeatType.getRepeatInfo() != null ? mRepeatType.getRepeatInfo() : "");
				data.put("repeat_info2", mRepeatType.getRepeatInfo2() != null ? mRepeatType.getRepeatInfo2() : "");
				data.put("repeate_date", mRepeatEndDate != null ? mRepeatEndDate : "");
			}

            // An empty file list is sent with every body.
            data.put("FILELIST", new JSONArray());

            data.put("is_open", (true==mIsOpen) ? "1" : "2");
		}
        catch (JSONException e)
        {
			e.printStackTrace();
		}
		return data;
	}
}
