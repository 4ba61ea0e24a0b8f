package com.alnelix.android.gw.note.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 전송할 쪽지 데이터 정의
 */
public class SendNote implements Parcelable{
	
	private String text;
	//첨부파일 관련 서버내부 PK값
	private String Mid;
	private String Did;
	private String revYn = "1";
	
	private List<NoteFileInfo> noteFiles;
	private List<NotePerson> persons;

	public SendNote(Parcel aParcel){
		this.text 			= aParcel.readString();
		this.Mid 			= aParcel.readString();
		this.Did 			= aParcel.readString();
		this.revYn 			= aParcel.readString();
		
		Parcelable[] aFiles = aParcel.readParcelableArray(NoteFileInfo.class.getClassLoader());
		this.noteFiles = new ArrayList<NoteFileInfo>();
		// writeToParcel always writes an array, empty for a null list, so the loop always gets
		// one. A null list comes back as an empty list.
		for(Parcelable pFile : aFiles){
			this.noteFiles.add((NoteFileInfo) pFile);
		}

		Parcelable[] aNotePersons = aParcel.readParcelableArray(NotePerson.class.getClassLoader());
		this.persons = new ArrayList<NotePerson>();
		for(Parcelable pNotePerson : aNotePersons){
			this.persons.add((NotePerson) pNotePerson);
		}
	}

	public SendNote(List<NotePerson> aToPersons, List<NoteFileInfo> aFiles, String aMid, String aDid, String aText){
		setPersons(aToPersons);
		setNoteFiles(aFiles);
		setMid(aMid);
		setDid(aDid);
		setText(aText);
	}

	public SendNote(){
		// No persons or files, Mid and Did "0", empty text; revYn keeps its default "1".
		this(null, null, "0", "0", "");
	}

	public SendNote(List<NotePerson> aToPersons, List<NoteFileInfo> aFiles, String aText){
		this(aToPersons, aFiles, "0", "0", aText);
	}

	/**
	 * 첨부파일 관련정보를 기본값으로 초기화한다.
	 */
	public void resetFileInfo() {
		setNoteFiles(null);
		setMid("0");
		setDid("0");
	}

	/**
	 * 수신자 목록을 설정한다.
	 * @param aPersons NotePerson 객체 리스트
	 * */
	public void setPersons(List<NotePerson> aPersons){
		this.persons = aPersons;
	}

	/**
	 * 수신자 NotePerson객체 리스트 반환
	 * @return NotePerson객체 리스트
	 * */
	public List<NotePerson> loadPersons(){	
		return this.persons;
	}

	/**
	 * 수신자수 반환
	 * @return 수신자수
	 * */
	public int loadPersonsCount(){
		return this.persons == null ? 0 : this.persons.size();
	}

	/**
	 * 특정 수신자 정보 반환
	 * @param aIdx 0부터 시작
	 * @return NotePerson객체, 수신자 목록이 없을 경우 null 반환
	 * */
	public NotePerson getLoadPerson(int aIdx){
		// An index outside the list throws from List.get.
		return  this.persons == null ? null : this.persons.get(aIdx);
	}

	/**
	 * 수신자 값들을 ','로 구분한 문자열을 반환한다.
	 * @return 수신자 목록이 없을 경우 null
	 */
	@JsonProperty("subscriberid")
	public String getSubscriberid(){
		if(this.persons == null)
			return null;
		
		StringBuilder aBuilder = new StringBuilder();
		for(NotePerson aPerson : this.persons){
			aBuilder.append(aPerson.getValue());
			aBuilder.append(',');
		}
		// Every entry adds a comma, and the last one is cut here: two persons give "U|c|d|u,a@b".
		// A null list gives null, but an empty list gives "".
		return (aBuilder.length() > 1) ? aBuilder.substring(0, aBuilder.length()-1): aBuilder.toString();
	}

	/**
	 * 참조자 정보를 반환한다. 항상 빈 문자열이다.
	 */
	@JsonProperty("subscriber")
	public String getSubscriber() {
		return "";
	}

	/**
	 *쪽지의 본문을 설정한다.
	 * @param aText 쪽지 본문.
	 */
	public void setText(String aText){
		this.text = aText;
	}

	/**
	 * 쪽지의 본문을 반환한다.
	 */
	public String getText(){
		return this.text;
	}

	/**
	 * 쪽지 첨부파일 관련 마스터 정보를 기록한다.
	 * @param mid
	 */
	public void setMid(String mid) {
		Mid = mid;
	}

	@JsonProperty("Mid")
	public String getMid() {
		return Mid;
	}

	/**
	 * 쪽지 첨부파일 관련 디테일 정보를 기록한다.
	 * @param did
	 */
	public void setDid(String did) {
		Did = did;
	}

	@JsonProperty("Did")
	public String getDid() {
		return Did;
	}

	/**
	 * revYn 값을 반환한다.
	 */
	@JsonProperty("revYn")
	public String getRevYn() {
		return this.revYn;
	}

	/**
	 * 첨부정보 파일 정보를 설정한다.
	 * @param aFiles NoteFileInfo 리스트
	 */
	public void setNoteFiles(List<NoteFileInfo> aFiles){
		this.noteFiles = aFiles;
	}

	/**
	 * 첨부정보 파일 정보를 반환한다.
	 */
	public List<NoteFileInfo> getNoteFiles() {
		return this.noteFiles;
	}

	/**
	 * 첨부파일 이름들을 '?'로 구분하여 반환한다.
	 */
	@JsonProperty("sFileNMs")
	public String getsFileNMs() {
		if(this.noteFiles == null)
			return "";
		
		StringBuilder aBuilder = new StringBuilder();
		for(NoteFileInfo aFileInfo : this.noteFiles){
			aBuilder.append(aFileInfo.getFname());
			aBuilder.append('?');
		}
		// Same joining with '?': files "a" and "b" give "a?b". A null or empty list gives "".
		return (aBuilder.length() > 1) ? aBuilder.substring(0, aBuilder.length()-1): aBuilder.toString();
	}

	/**
	 * 첨부파일 사이즈를 '?'로 구분하여 반환한다.
	 * */
	@JsonProperty("sFileSZs")
	public String getsFileSZs(){
		if(this.noteFiles == null)
			return "";
		
		StringBuilder aBuilder = new StringBuilder();
		for(NoteFileInfo aFileInfo : this.noteFiles){
			aBuilder.append(aFileInfo.getFinfo());
			aBuilder.append('?');
		}
		return (aBuilder.length() > 1) ? aBuilder.substring(0, aBuilder.length()-1): aBuilder.toString();
	}

	/**
	 * 전송과 상관없이 관련정보들 reset한다.
	 */
	public void clearAttachFileInfo(){
		// Empties the existing list in place, so anyone holding the same list sees it cleared.
		// resetFileInfo instead drops the reference.
		if(this.noteFiles != null)
			this.noteFiles.clear();
		setMid("0");
		setDid("0");
	}

	public static final Parcelable.Creator<SendNote> CREATOR = new Parcelable.Creator<SendNote>() {

		@Override
		public SendNote createFromParcel(Parcel source) {
			return new SendNote(source);
		}

		@Override
		public SendNote[] newArray(int size) {
			return new SendNote[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor. Null lists go out as empty arrays.
		dest.writeString(this.text);
		dest.writeString(this.Mid);
		dest.writeString(this.Did);
		dest.writeString(this.revYn);
		dest.writeParcelableArray(this.noteFiles == null ? new NoteFileInfo[0] : this.noteFiles.toArray(new NoteFileInfo[0]), 0);
		dest.writeParcelableArray(this.persons == null ? new NotePerson[0] : this.persons.toArray(new NotePerson[0]), 0);
	}
}
