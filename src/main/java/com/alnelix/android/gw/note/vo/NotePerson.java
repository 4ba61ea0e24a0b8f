/*
 * Holds one note recipient, who can be an organisation member (company, department and user ids),
 * a whole department (no user id) or a bare email contact. It can be built from JSON, a database
 * cursor row, an EmployeeInfo, plain strings or a Parcel. The four is...Info predicates classify
 * the recipient only by which fields are filled in. toJSONObject and getValue produce the two
 * outgoing forms. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alnelix.android.gw.note.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NotePerson implements Parcelable {
	
	//NAME INFO 
	public static final String KEY_NAME	= "name";
	public static final String KEY_COID	= "compID";
	public static final String KEY_DEPTID	= "deptID";
	public static final String KEY_USERID	= "userID";
	
	public static final String KEY_EMAIL	= "email";
	public static final String KEY_VALUE	= "value";

	public String name;
	public String compId;
	public String deptId;
	public String userId;
	public String email;
	//make time
	public long makeTime = 0;
	
	

	//인터넷 연락처를 생성할때 사용할 수 있다.
	public NotePerson(String aEmail) {
		this.name = null;
		this.email = aEmail;
		this.makeTime = System.currentTimeMillis();
	}
	
	//JSON 파싱을 통해 객체 생성할때 사용한다.
	public NotePerson(JSONObject aObj) throws JSONException {
		// get throws JSONException when any of these four keys is missing, and the String cast
		// fails if a value is JSONObject.NULL or a non-string, so callers must always send all
		// four.
		this.name	= (String)aObj.get(KEY_NAME);
		this.compId = (String)aObj.get(KEY_COID);
		this.deptId = (String)aObj.get(KEY_DEPTID);
		this.userId = (String)aObj.get(KEY_USERID);
		
		// Email is optional here, matching toJSONObject, which writes the key only when there is
		// an email.
		if(aObj.has(KEY_EMAIL))
			this.email= (String)aObj.get(KEY_EMAIL);
		
		this.makeTime = System.currentTimeMillis();
	}

	//주소록, 연락처 사용 경우 담당자 선택 할때 사용한다.
	public NotePerson(String aName, String aEmail) {
		this.name = aName;
		this.email = aEmail;
		this.makeTime = System.currentTimeMillis();
	}

	public NotePerson(String aName, String aCompId, String aDeptId) {
		this(aName, aCompId,aDeptId, null);
	}

	//개인을 선택했을 경우 사용한다.
	public NotePerson(String aName, String aCompId, String aDeptId, String aUserId) {
		this.name = aName;
		this.compId = aCompId;
		this.deptId = aDeptId;
		this.userId = aUserId;
		this.makeTime = System.currentTimeMillis();
	}

	//DB에저장된 저장된 수신인 정보를 사용할때 사용한다.
	public NotePerson(Cursor aCusor) {
		// getColumnIndex returns -1 for a missing column, which makes getString fail, so the
		// cursor must be on a row of a query with ename, cid, pid and eid. Email is never read and
		// stays null.
		this.name	= aCusor.getString(aCusor.getColumnIndex("ename"));
		this.compId = aCusor.getString(aCusor.getColumnIndex("cid"));
		this.deptId = aCusor.getString(aCusor.getColumnIndex("pid"));
		this.userId = aCusor.getString(aCusor.getColumnIndex("eid"));
		this.makeTime = System.currentTimeMillis();
	}

	//주소록에서 사용할 때
	public NotePerson(EmployeeInfo aEmployee) {
		// A null employee returns early, so every field stays null and makeTime stays 0.
		if(aEmployee == null)
			return ;
		this.name = aEmployee.getEname();
		this.compId = aEmployee.getCid();
		this.deptId = aEmployee.getPid();
		this.userId = aEmployee.getEid();
		
		ProfileInfo aProfile = aEmployee.getmProfile();
		if(aProfile != null){
			this.email = aProfile.getEmail();
		}		
		
		this.makeTime = System.currentTimeMillis();
	}

	/*************************************************************************************************/
	// 노트 전송 시 서버가 읽을수 있는 대상자 JSON 객체로 생성한다.
	/*************************************************************************************************/
	public JSONObject toJSONObject() throws JSONException {
		JSONObject aJSON = new JSONObject();
		aJSON.put(KEY_NAME, this.name);//이름
		aJSON.put(KEY_COID, this.compId);//회사
		aJSON.put(KEY_DEPTID, this.deptId);//부서
		aJSON.put(KEY_USERID, this.userId);//아이디
		
		// The email key is added only when StringUtils.isNotNullString accepts it, so readers must
		// treat it as optional.
		if(StringUtils.isNotNullString(this.email)){
			aJSON.put(KEY_EMAIL, this.email);
		}
		
		return aJSON;
	}

	/*************************************************************************************************/
	// 부서일때 true return
	/*************************************************************************************************/
	public boolean isPartInfo(){
		// Needs a null userId, so an empty-string userId with deptId "D1" still gives false.
		return (this.userId == null && this.deptId != null && this.deptId.length() > 0) ? true : false;
	}
	/*************************************************************************************************/
	// 조직원일때 true return
	/*************************************************************************************************/
	public boolean isEmployeeInfo(){
		// deptId is not checked, so compId "C1" with userId "U3" counts as an employee even
		// without a department.
		return (this.userId != null && this.userId.length() > 0 && this.compId != null && this.compId.length() > 0) ? true : false;
	}
	/*************************************************************************************************/
	//비조직원(주소록)일 때 true return
	/*************************************************************************************************/
	public boolean isContactInfo(){
		// Needs both name and email. NotePerson("Kim", "k@x") is a contact, while
		// NotePerson("k@x") has a null name and falls to isOnlyEmail.
		return (this.email != null && this.email.length() > 0 &&
				this.name != null && this.name.length() > 0 &&
				!isPartInfo() &&
				!isEmployeeInfo()) ? true : false;
	}
	/*************************************************************************************************/
	//외부메일 일 때 true return
	/*************************************************************************************************/
	public boolean isOnlyEmail(){
		// Because contacts are excluded, this is true only when there is an email but no usable
		// name, and the recipient is neither a department nor an employee.
		return (this.email != null && this.email.length() > 0 &&
				!isPartInfo() &&
				!isEmployeeInfo() &&
				!isContactInfo() ) ? true : false;
	}

	public String getName(){
		return name;
	}
	
	/*************************************************************************************************/
	//저장될 조직원 정보 형식 U|compID|deptID|userID
	//전송될 부서원 정보 형식 D|compID|deptID|
	/*************************************************************************************************/
	public String getValue(){
		StringBuilder aBuilder = new StringBuilder();
		
		// userId wins over email, and email wins over the department form. compId "C1", deptId
		// "D2", userId "U3" gives "U|C1|D2|U3". With no userId and no email it gives "D|C1|D2|",
		// ending in the pipe where a user id would go. A null id is appended as "null".
		if(StringUtils.isNotNullString(userId)){
			aBuilder.append("U");
			aBuilder.append("|");
			aBuilder.append(compId);
			aBuilder.append("|");
			aBuilder.append(deptId);
			aBuilder.append("|");
			aBuilder.append(userId);
		}else if(StringUtils.isNotNullString(email)){
			aBuilder.append(email);
		}else{
			aBuilder.append("D");
			aBuilder.append("|");
			aBuilder.append(compId);
			aBuilder.append("|");
			aBuilder.append(deptId);
			aBuilder.append("|");
		}
		return aBuilder.toString();
	}

	/*************************************************************************************************/
	// Parcelable Implements
	/*************************************************************************************************/
	public static final Parcelable.Creator<NotePerson> CREATOR = new Parcelable.Creator<NotePerson>() {

		@Override
		public NotePerson createFromParcel(Parcel source) {
			return new NotePerson(source);
		}

		@Override
		public NotePerson[] newArray(int size) {
			return new NotePerson[size];
		}

	};

	/**
	 * Reads in exactly the order of writeToParcel, and restores makeTime instead of restamping it.
	 */
	public NotePerson(Parcel aParcel) {
		this.name		= aParcel.readString();
		this.compId	= aParcel.readString();
		this.deptId		= aParcel.readString();
		this.userId	= aParcel.readString();
		this.email	= aParcel.readString();
		this.makeTime = aParcel.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.compId);
		dest.writeString(this.deptId);
		dest.writeString(this.userId);
		dest.writeString(this.email);
		dest.writeLong(this.makeTime);
	}
}
