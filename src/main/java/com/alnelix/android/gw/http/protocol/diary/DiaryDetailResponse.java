/*
 * Holds one schedule entry's detail as Jackson 1 maps it from the server's JSON. Keys that map
 * straight to strings land in annotated fields. The rest go through annotated setters that turn
 * "Y"/"N" flags into booleans, codes into DiaryGubun, DiaryResponseType and DiaryRepeatType
 * values, and comma-separated text into lists. Jackson calls a setter only when its key is
 * present, so a missing key leaves a list null and a boolean at false. getRepeatTypeInfo parses
 * the repeat_info fields into the repeat type each time it is called.
 */
package com.alnelix.android.gw.http.protocol.diary;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.diary.data.DiaryGubun;
import com.alnelix.android.gw.diary.data.DiaryRepeatType;
import com.alnelix.android.gw.diary.data.DiaryResponseType;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiaryDetailResponse {

	private static final String TAG = StringUtils.getTag(DiaryDetailResponse.class);

	/**
	 * 일정SEQ
	 */
	@JsonProperty("sche_seq")
	private String mSeq;
	
	/**
	 * 시간 구분
	 */
	@JsonProperty("stime")
	private String mDiaryTime;
	
	/**
	 * 시작 날짜
	 */
	@JsonProperty("sdate")
	private String mDiaryStartDate;
	
	/**
	 * 시작 시간
	 */
	@JsonProperty("shour")
	private String mDiaryStartHour;
	
	/**
	 * 시작 분
	 */
	@JsonProperty("smin")
	private String mDiaryStartMin;
	
	/**
	 * 끝 날짜
	 */
	@JsonProperty("edate")
	private String mDiaryEndDate;
	
	/**
	 * 끝 시간
	 */
	@JsonProperty("ehour")
	private String mDiaryEndHour;
	
	/**
	 * 끝 분
	 */
	@JsonProperty("emin")
	private String mDiaryEndMin;
	
	/**
	 * 구분
	 */
	private DiaryGubun mDiaryGubun;
	
	/**
	 * 구분명
	 */
	@JsonProperty("gubun_text")
	private String mDiaryGubunText;
	
	/**
	 * 일정의 유형(내/외부)
	 */
	private DiaryResponseType mDiaryType;
	
	/**
	 * 일정 내용
	 */
	@JsonProperty("contents")
	private String mDiaryContent;
	
	/**
	 * 일정 제목
	 */
	@JsonProperty("title")
	private String mDiaryTitle;
	
	/**
	 * 중요 일정 여부
	 */
	private boolean mIsKey=false;
	
	/**
	 * 참석자 수 (참석자가 없을 시 0)
	 */
	private int mJoinCount=0;
	
	/**
	 * 참석자 한글명
	 */
	private List<String> mJoinNames;
	
	/**
	 * 참석자 ID
	 */
	private List<String> mJoinIds;
	
	/**
	 * 부서명(한글)
	 */
	private List<String> mJoinParts;
	
	/**
	 * Department IDs from the "opendept" key, filled by setJoinPartIdList.
	 */
	private List<String> mJoinPartIds;
	
	/**
	 * 일정의 첨부 파일들
	 */
	private List<NoteFileInfo> list;
	
	/**
	 * 종일 여부
	 * "Y" 또는 "N"
	 */
	private boolean mIsAllday=false;
	
	/**
	 * 일정 장소
	 */
	@JsonProperty("place")
	private String mDiaryPlace;
	
	
	/**
	 * 반복 일정을 여부 
	 * “Y” 또는 “N”
	 */
	private boolean mDiaryRepeat=false;
	
	/**
	 * 8,'20130415' & 8,'20130415', 6,'0'<반복기간이 없으면 0>
	 */
	@JsonProperty("repeat_date")
	private String mRepeatDate;
	
	/**
	 * 일정 반복 종료일
	 * 반복일정이 아닌경우 '20130415'
	 */
	@JsonProperty("repeat_edate")
	private String mRepeatEndDate;
	
	/**
	 * 일정 반복유형 ( D:일, W:주, MO:월, Y:년)
	 */
	private DiaryRepeatType mRepeatType;
	
	/**
	 * 반복 주기
	 * 일반반복 1,2,3........,31 성격반복 1주:1, ... , 5주:5, 6주:6, 7주: 7, 월:1, 화: 2,.. 일: 7, 월간 1,2,.. ,12, 년간 0,1, 2.. ,31
	 */
	@JsonProperty("repeat_info1")
	private String mRepeatInfo1;
	
	/**
	 * 반복간의 추가 정보 
	 * "성격반복의 3, 2, 6이면 "6" 일 값을 갖음 월,0,1,2..30 ",년,0,1,..,11"
	 */
	@JsonProperty("repeat_info2")
	private String mRepeatInfo2;
	
	/**
	 * 일정 작성자 ID
	 */
	@JsonProperty("user_id")
	private String mUserId;
	
	/**
	 * 일정 작성자 명
	 */
	@JsonProperty("user_name")
	private String mUserName;
	
	/**
	 * 메일/사내쪽지/SMS 발송여부
	 */
	@JsonProperty("allim")
	private String mIsAllim;
	
	/**
	 * 개인/공용일정 여부
	 */
	@JsonProperty("is_open")
	private String mIsOpen;
	
	
	
	public String getSeqId(){
		return mSeq;
	}
	
	/**
	 * Only the exact string "Y" sets the flag; "N", "y", null or anything else leaves it false.
	 */
	@JsonProperty("all_day")
	public void setIsAllDay(String data){
		mIsAllday = ("Y".equals(data))?true:false;
	}
	
	public boolean isAllDay(){
		return mIsAllday;
	}
	
	/**
	 * The "allim" value is read as three ';'-separated Y/N flags: note, mail and SMS in that
	 * order, so "Y;N;Y" gives true, false and true across the three getters. Any other number of
	 * parts makes all three false. Because String.split drops trailing empty strings, "Y;N;"
	 * yields two parts and also gives false.
	 */
	public boolean getAllimNoteYn(){
		if(mIsAllim==null){
			return false;
		}
		String []arr=mIsAllim.split(";");
		if(arr.length==3&&"Y".equals(arr[0])){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Second of the three flags, with the same three-part rule as getAllimNoteYn.
	 */
	public boolean getAllimMailYn(){
		if(mIsAllim==null){
			return false;
		}
		String []arr=mIsAllim.split(";");
		if(arr.length==3&&"Y".equals(arr[1])){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Third flag, so "N;N;Y" returns true here.
	 */
	public boolean getAllimSMSYn(){
		if(mIsAllim==null){
			return false;
		}
		String []arr=mIsAllim.split(";");
		if(arr.length==3&&"Y".equals(arr[2])){
			return true;
		}else{
			return false;
		}
	}
	
	public String getDiaryTime(){
		return mDiaryTime;
	}
	
	public String getDiaryStartDate(){
		return mDiaryStartDate;
	}
	
	public String getDiaryStartHour(){
		return mDiaryStartHour;
	}
	
	public String getDiaryStartMin(){
		return mDiaryStartMin;
	}
	
	public String getDiaryEndDate(){
		return mDiaryEndDate;
	}
	
	public String getDiaryEndHour(){
		return mDiaryEndHour;
	}
	
	public String getDiaryEndMin(){
		return mDiaryEndMin;
	}
	
	/**
	 * Any code that stringToDiaryGubun maps to null, including a null input, falls back to
	 * DiaryGubun.ETC. After this setter runs, getDiaryGubun is therefore non-null.
	 */
	@JsonProperty("gubun")
	public void setDiaryGubun(String data){
		mDiaryGubun = DiaryGubun.stringToDiaryGubun(data);
		if(mDiaryGubun == null){
			mDiaryGubun = DiaryGubun.ETC;
		}
	}
	
	public DiaryGubun getDiaryGubun(){
		return mDiaryGubun;
	}
	
	public String getGubunText(){
		return mDiaryGubunText;
	}
	
	/**
	 * Unlike setDiaryGubun, there is no fallback: whatever stringToDiaryType returns, including
	 * null, is stored.
	 */
	@JsonProperty("type")
	public void setDiaryType(String data){
		mDiaryType = DiaryResponseType.stringToDiaryType(data);
	}
	
	public DiaryResponseType getDiaryType(){
		return mDiaryType;
	}
	
	public String getContent(){
		return mDiaryContent;
	}
	
	public String getTitle(){
		return mDiaryTitle;
	}
	
	@JsonProperty("is_key")
	public void setIsKey(String data){
		mIsKey = ("Y".equals(data)) ? true : false;
	}
	
	public boolean isKey(){
		return mIsKey;
	}
	
	/**
	 * A null count keeps the default 0. Any other value goes through Integer.valueOf, so "3" gives
	 * 3 and a non-numeric string throws NumberFormatException.
	 */
	@JsonProperty("join_cnt")
	public void setJoinCount(String data){
		if(data == null){
			return;
		}
		mJoinCount = Integer.valueOf(data);
	}
	
	public int getJoinCount(){
		return mJoinCount;
	}
	
	/**
	 * The list is created on the first call even for null or empty input, so a present but empty
	 * "userlist_ko" yields an empty list. Names are split on commas without trimming: "A,B" adds
	 * two entries, and a repeated call appends to the list.
	 */
	@JsonProperty("userlist_ko")
	public void setJoinNameList(String data){
		if(mJoinNames == null){
			mJoinNames = new ArrayList<String>();
		}
		
		if( data == null ){
			return;
		}
		
		if( data.length() == 0){
			return;
		}
		
		String []arr = data.split(",");
		
		mJoinNames.addAll(Arrays.asList(arr));
	}
	
	public List<String> getJoinNameList(){
		return mJoinNames;
	}
	
	/**
	 * Same null and empty handling as setJoinNameList.
	 */
	@JsonProperty("userlist")
	public void setJoinIdList(String data){
		if(mJoinIds == null){
			mJoinIds = new ArrayList<String>();
		}
		
		if( data == null ){
			return;
		}
		
		if( data.length() == 0){
			return;
		}
		
		String []arr = data.split(",");
		
		int len = arr.length;
		
		// 각 항목은 "ID|..." 형태이며 ID 부분만 사용
		for(int i=0; i<len;i++){
			// Only the text before the first '|' is kept, so "a|x,b|y" gives ["a", "b"]. An item
			// without '|' is kept whole.
			String []ids = arr[i].split("\\|");
			
			mJoinIds.add(ids[0]);
		}
	}
	
	public List<String> getJoinIdList(){
		return mJoinIds;
	}
	
	/**
	 * Department names from "opendept_ko", split on commas like the participant names.
	 */
	@JsonProperty("opendept_ko")
	public void setJoinPartList(String data){
		if(mJoinParts == null){
			mJoinParts = new ArrayList<String>();
		}
		
		if( data == null ){
			return;
		}
		
		if( data.length() == 0){
			return;
		}
		
		String []arr = data.split(",");
		
		mJoinParts.addAll(Arrays.asList(arr));
	}
	
	public List<String> getJoinPartList(){
		return mJoinParts;
	}
	
	/**
	 * Same parsing as setJoinPartList, without any '|' stripping.
	 */
	@JsonProperty("opendept")
	public void setJoinPartIdList(String data){
		if(mJoinPartIds == null){
			mJoinPartIds = new ArrayList<String>();
		}
		
		if( data == null ){
			return;
		}
		
		if( data.length() == 0){
			return;
		}
		
		String []arr = data.split(",");
		
		mJoinPartIds.addAll(Arrays.asList(arr));
	}
	
	public List<String> getJoinPartIdList(){
		return mJoinPartIds;
	}
	
	/**
	 * The "FILELIST" array is bound directly as NoteFileInfo objects. An absent key leaves the
	 * list null.
	 */
	@JsonProperty("FILELIST")
	public void setList(List<NoteFileInfo> list) {
		this.list = list;
	}

	public List<NoteFileInfo> getList() {
		return list;
	}
	
	public String getDiaryPlace(){
		return mDiaryPlace;
	}
	
	/**
	 * Only "Y" marks a repeating entry; any other value, including null, gives false.
	 */
	@JsonProperty("repeat")
	public void setIsRepeat(String data){
		
		mDiaryRepeat = ("Y".equals(data))?true:false;
			
	}
	
	public boolean isRepeat(){
		return mDiaryRepeat;
	}
	
	public String getRepeatDate(){
		return mRepeatDate;
	}
	
	public String getRepeatEndDate(){
		return mRepeatEndDate;
	}
	
	/**
	 * Stores only the repeat kind. Its detail values are attached later by getRepeatTypeInfo.
	 */
	@JsonProperty("repeat_type")
	public void setRepeatType(String data){
		
		mRepeatType = DiaryRepeatType.convertStringToRepeatType(data);
	}
	
	/**
	 * On each call, combines the repeat kind with repeat_info1 and repeat_info2 and writes the
	 * parsed values onto the mRepeatType object before returning it. DAY reads info1 as a repeat
	 * term, WEEK reads it as a day, MON reads an integer week plus a day from info2, and YEAR
	 * reads an integer month plus an integer from info2. Any other kind, or no kind, returns null.
	 */
	public DiaryRepeatType getRepeatTypeInfo(){
		if(mRepeatType == null){
			return null;
		}
		
		if(mRepeatType.equals(DiaryRepeatType.DAY)){
			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatTerm.convertStringToRepeatTerm(mRepeatInfo1));
			return mRepeatType;
		}else if(mRepeatType.equals(DiaryRepeatType.WEEK)){
			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatDay.convertStringToRepeatDay(mRepeatInfo1));
			return mRepeatType;
		}else if(mRepeatType.equals(DiaryRepeatType.MON)){
			// Integer.parseInt throws NumberFormatException when repeat_info1 is null or
			// non-numeric. The yearly branch below also parses repeat_info2 this way.
			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatWeek.convertIntToRepeatWeek(Integer.parseInt(mRepeatInfo1)));
			mRepeatType.setRepeatInfo2(DiaryRepeatType.RepeatDay.convertStringToRepeatDay(mRepeatInfo2));
			return mRepeatType;
		}else if(mRepeatType.equals(DiaryRepeatType.YEAR)){
			mRepeatType.setRepeatInfo(DiaryRepeatType.RepeatMonth.convertIntToRepeatMonth(Integer.parseInt(mRepeatInfo1)));
			mRepeatType.setRepeatInfo2(Integer.parseInt(mRepeatInfo2));
			return mRepeatType;
		}else{
			return null;
		}
	}
	
	public String getUserId(){
		return mUserId;
	}
	
	public String getUserName(){
		return mUserName;
	}
}
