package com.alnelix.android.gw.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <pre>
 * 일정조회 w/s 의  ROWS 항목
 * 
 * </pre>
 * 
 */
public class DiaryListInfo implements Parcelable{
	
	/**
	 * Android uses this creator to rebuild instances from a Parcel; it delegates to the Parcel
	 * constructor below.
	 */
	public static Parcelable.Creator<DiaryListInfo> CREATOR = new Parcelable.Creator<DiaryListInfo>() {
		
		@Override
		public DiaryListInfo createFromParcel(Parcel source) {
			return new DiaryListInfo(source);
		}

		@Override
		public DiaryListInfo[] newArray(int size) {
			return new DiaryListInfo[size];
		}
	};
	
	/**
	 * 생성자
	 */
	public DiaryListInfo() {
	}
	
	/**
	 * 복사생성 생성자
	 * @param _in
	 */
	public DiaryListInfo(Parcel _in) {
		// Fields must be read in exactly the order writeToParcel writes them. Adding, removing or
		// reordering a field on one side only misaligns every later read.
		mSeq = _in.readString();
		mTitle = _in.readString();
		// Gubun and type are rebuilt from their code strings through the setters, so the same
		// fallbacks apply as in JSON parsing.
		setDiaryGubun(_in.readString());
		String typeCode = _in.readString();
		if (typeCode != null) {
			setDiaryType(typeCode);
		}
		mStime = _in.readString();
		mSdate = _in.readString();
		mShour = _in.readString();
		mSmin = _in.readString();
		mEdate = _in.readString();
		mEhour = _in.readString();
		mEmin = _in.readString();
		mUserName = _in.readString();
		mUserId = _in.readString();
		// A new list is created here because readStringList fills an existing list instead of
		// returning one.
		mUserList = new ArrayList<String>();
		_in.readStringList(mUserList);
		mFileCount = _in.readInt();
		mJoinCount = _in.readInt();
		// The two flags travel as one two-element array. Index 0 is isKey and index 1 is isAllDay,
		// matching the array written in writeToParcel.
		boolean [] booleanArr = new boolean[2];
		_in.readBooleanArray(booleanArr);
		
		isKey = booleanArr[0];
		isAllDay = booleanArr[1];
	}
	
	/**
	 * 하루일정 생성자
	 */
	public DiaryListInfo(String seq, String title, DiaryGubun gubun, DiaryResponseType type, String stime, String sdate, String shour, String smin) {
		// End date and time, user name and ID, and the user list stay null here. The file and join
		// counts stay 0.
		this.mSeq = seq;
		this.mTitle = title;
		this.mGubun = gubun;
		this.mType = type;
		this.mStime = stime;
		this.mSdate = sdate;
		this.mShour = shour;
		this.mSmin = smin;
	}
	
	/**
	 * 일정일련번호
	 */
	@JsonProperty("sche_seq")
	private String mSeq;
	
	/**
	 * 일정제목
	 */
	@JsonProperty("title")
	private String mTitle;
	
	/**
	 * 일정구분값
	 */
	private DiaryGubun mGubun;
	
	/**
	 * 일정 조회타입
	 */
	private DiaryResponseType mType;
	
	/**
	 * 등록일시
	 */
	@JsonProperty("stime")
	private String mStime;
	
	/**
	 * 일정날짜
	 */
	@JsonProperty("sdate")
	private String mSdate;
	
	/**
	 * 일정시간(시)
	 */
	@JsonProperty("shour")
	private String mShour;
	
	/**
	 * 일정시간(분)
	 */
	@JsonProperty("smin")
	private String mSmin;
	
	/**
	 * 일정날짜
	 */
	@JsonProperty("edate")
	private String mEdate;
	
	/**
	 * 일정시간(시)
	 */
	@JsonProperty("ehour")
	private String mEhour;
	
	/**
	 * 일정시간(분)
	 *  
	 */
	@JsonProperty("emin")
	private String mEmin;
	
	/**
	 * 대표키 여부
	 */
	private boolean isKey = false;
	
	/**
	 * 종일일정 여부
	 */
	private boolean isAllDay = false;
	
	/**
	 * 첨부파일 개수
	 */
	private int mFileCount = 0;
	
	/**
	 * 조회자 개수
	 */
	private int mJoinCount = 0;
	
	/**
	 * 사용자 이름
	 */
	@JsonProperty("user_name")
	private String mUserName;

	/**
	 * 사용자 ID
	 */
	@JsonProperty("user_id")
	private String mUserId;
	
	/**
	 * 조회자 목록
	 */
	private List<String> mUserList;
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSeq);
		dest.writeString(mTitle);
		// mGubun is dereferenced here, so it must be non-null before writing. mType is null if
		// setDiaryType received an unrecognised code, and is then written as a null string.
		dest.writeString(mGubun.getValue());
		dest.writeString(mType == null ? null : mType.getValue());
		dest.writeString(mStime);
		dest.writeString(mSdate);
		dest.writeString(mShour);
		dest.writeString(mSmin);
		dest.writeString(mEdate);
		dest.writeString(mEhour);
		dest.writeString(mEmin);
		dest.writeString(mUserName);
		dest.writeString(mUserId);
		dest.writeStringList(mUserList);
		dest.writeInt(mFileCount);
		dest.writeInt(mJoinCount);
		dest.writeBooleanArray(new boolean[]{isKey, isAllDay});
	}
	
	/**
	 * 일정일련번호 얻기
	 * @return 일정일련번호
	 */
	public String getSeqNumber() {
		return mSeq;
	}

	/**
	 * 일정제목 얻기
	 * @return 일정제목
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * 일정구분
	 * @param gubun 일정구분
	 */
	@JsonProperty("gubun")
	public void setDiaryGubun(String gubun) {
		// A null or unknown code falls back to ETC, so mGubun is never null after this setter
		// runs.
		this.mGubun = DiaryGubun.stringToDiaryGubun(gubun);

		if (mGubun == null) {
			mGubun = DiaryGubun.ETC;
		}
	}
	
	/**
	 * 일정구분 얻기
	 * @return 일정구분
	 */
	public DiaryGubun getDiaryGubun() {
		return mGubun;
	}
	
	/**
	 * 일정 조회 타입
	 * @param typeCode 일정 조회 타입
	 */
	@JsonProperty("type")
	public void setDiaryType(String typeCode) {
		// There is no fallback here, unlike gubun. An unrecognised code leaves mType null.
		this.mType = DiaryResponseType.stringToDiaryType(typeCode);
	}
	
	/**
	 * 일정 조회 타입
	 * @return 일정 조회타입 ({@link DiaryResponseType})
	 */
	public DiaryResponseType getDiaryType() {
		return mType;
	}
	
	/**
	 * 등록일시
	 * @return 등록일시
	 */
	public String getCurrentDateTime() {
		return mStime;
	}
	
	/**
	 * 일정 시작 날짜 얻기
	 * @return 일정 시작 날짜
	 */
	public String getSDate() {
		return mSdate;
	}
	
	/**
	 * 일정 시작 시간(시) 얻기
	 * @return 일정 시작 시간(시)
	 */
	public String getSHour() {
		return mShour;
	}

	/**
	 * 일정 시작 시간(분) 얻기
	 * @return 일정 시작 시간(분)
	 */
	public String getSmin() {
		return mSmin;
	}
	
	/**
	 * 일정 종료 날짜 얻기
	 * @return 일정 종료 날짜
	 */
	public String getEDate() {
		return mEdate;
	}

	/**
	 * 일정 종료 시간(시) 얻기
	 * @return 일정 종료 시간(시)
	 */
	public String getEHour() {
		return mEhour;
	}

	/**
	 * 일정 종료 시간(분) 얻기
	 * @return 일정 종료 시간(분)
	 */
	public String getEmin() {
		return mEmin;
	}
	
	/**
	 * 대표키 여부
	 * @param yn 대표키 여부 String 값(Y/N)
	 */
	@JsonProperty("is_key")
	public void setIsKey(String yn) {
		// A null value keeps the previous flag. Any value other than exactly "Y", including "y",
		// gives false.
		if(yn == null) {
			return;
		}
		isKey = "Y".equals(yn);
	}
	
	/**
	 * 대표키 여부 얻기
	 * @return 대표키 여부
	 */
	public boolean isKey() {
		return isKey;
	}
	
	/**
	 * 종일일정 여부
	 * @param yn 종일일정 여부 String 값(Y/N)
	 */
	@JsonProperty("all_day")
	public void setIsAllDay(String yn) {
		// A null value keeps the previous flag. Any value other than exactly "Y" gives false.
		if(yn == null) {
			return;
		}
		isAllDay = "Y".equals(yn);
	}
	
	/**
	 * 종일일정 여부 얻기
	 * @return 종일일정 여부
	 */
	public boolean isAllDay() {
		return isAllDay;
	}
	
	/**
	 * 첨부파일 개수 설정
	 * @param count 첨부파일 개수 String 값
	 */
	@JsonProperty("file_cnt")
	public void setFileCount(String count) {
		if(count == null) {
			return;
		}
		// A null value keeps the previous count. Non-numeric text such as "" or "3 " throws
		// NumberFormatException.
		mFileCount = Integer.parseInt(count);
	}
	
	/**
	 * 첨부파일 개수 얻기
	 * @return 첨부파일 개수
	 */
	public int getFileCount() {
		return mFileCount;
	}
	
	/**
	 * 조회자 개수 설정
	 * @param count 조회자 개수 String 값
	 */
	@JsonProperty("join_cnt")
	public void setJoinCount(String count) {
		if(count == null) {
			return;
		}
		// A null value keeps the previous count. Non-numeric text throws NumberFormatException.
		mJoinCount = Integer.parseInt(count);
	}
	
	/**
	 * 조회자 개수 얻기
	 * @return 조회자 개수
	 */
	public int getJoinCount() {
		return mJoinCount;
	}
	
	/**
	 * 조회자 목록 설정
	 * @param userList
	 */
	@JsonProperty("userlist_ko")
	public void setJoinUserList(String userList) {
		// The list is created even when the argument is null, so the getter returns a non-null
		// list once this setter has been called.
		if(mUserList == null) {
			mUserList = new ArrayList<String>();
		}
		
		if(userList == null) {
			return;
		}
		
		// Entries are not trimmed, so "a, b" gives "a" and " b". Repeated calls append to the list
		// rather than replace it.
		String[] users = userList.split(",");
		if (users == null || users.length == 0) {
			return;
		}
		
		mUserList.addAll(Arrays.asList(users));
	}
	
	/**
	 * 조회자 목록 얻기
	 * @return 조회자 목록
	 */
	public List<String> getJoinUserList() {
		return mUserList;
	}
	
	/**
	 * 일정 사용자 이름 얻기
	 * @return 일정 사용자 이름
	 */
	public String getUserName() {
		return mUserName;
	}
	
	/**
	 * 일정 사용자 ID 얻기
	 * @return 일정 사용자 ID
	 */
	public String getUserId() {
		return mUserId;
	}
}
