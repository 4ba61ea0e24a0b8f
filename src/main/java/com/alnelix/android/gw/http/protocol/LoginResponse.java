/*
 * Holds the login reply. Jackson fills it through the @JsonProperty setters, binding server keys
 * such as LoginCompanyID, UPDOC_YN and COMPANY to fields. It is Parcelable so it can be handed
 * between Android components; writeToParcel and the Parcel constructor must list fields in exactly
 * the same order and types, because a Parcel stores no field names. Four nested types describe
 * list entries (companies, content versions, data versions and logos), and each follows the same
 * Parcelable pattern, which the outer class relies on through writeList and readList.
 */
package com.alnelix.android.gw.http.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.c2dm.PushYnData;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Tells Jackson to skip these two keys instead of trying to map them onto properties.
 */
@JsonIgnoreProperties(value = {"IMAP_PORT", "IMAP_IP"})
public class LoginResponse implements Parcelable {

	private final static String TAG = StringUtils.getTag(LoginResponse.class);
	
	// Raw text from the BaseData key, handed back unchanged by getLoginWebHybridBaseData.
	private String loginResponseJsonData;

	private String companyID;

	private String deptID;

	private String emailId;

	private String groupId;

	private String userId;

	// The three update flags become true only when the server sent the exact string "1"; see their
	// String setters.
	private boolean isUpdateDoc;

	private boolean isUpdateNote;

	private boolean isUpdateOrganiz;

	private String companyName;

	private String positionName;

	private String memberName;

	// Entries from the COMPANY array; null until set, or until writeToParcel replaces a null with
	// an empty list.
	private List<SignCompanyInfo> compList;

	private List<ContentVersion> contentVersionList;

	private List<DataVersion> dataVersionList;

	private String emailAddress;

	private String emailProtocal;

	private String receiveHost;

	private String receivePort;

	private String smtpHost;

	private String smtpPort;

	private boolean isSSL_Receive;

	private boolean isSSL_Smtp;
	
	private boolean isPush;

	// Raw EA_YN text; isEaYn turns it into a boolean.
	private String eaYn;
	
	// Only ever assigned through setRegPushId, which turns null or the text "null" into an empty
	// string.
	private String regPushId;
	
	private String tokenID;
	
	// Levels expected from the MT2_Auth key; when that key is absent the field keeps its default
	// of 0.
	public static final int M2_DOOR_AUTH_NOT_PERMISSION = 0, M2_DOOR_AUTH_NORMAL = 1, M2_DOOR_AUTH_OFFICERS = 2, M2_DOOR_AUTH_PRESIDENT = 3;
	
	private int m2DoorAuthPermission = M2_DOOR_AUTH_NOT_PERMISSION;
	
	// Parcelled with writeParcelable, so a null value survives a round trip as null.
	private PushYnData pushYnData;
	
	// Entries from logoData; like the other three lists, it is never null after a parcel round
	// trip.
	private List<LogoData> logoDataList;
	
	public LoginResponse() {
		super();
	}

	// Reads fields in the order writeToParcel wrote them; a change to one method must be mirrored
	// in the other, or every later field is read from the wrong position.
	public LoginResponse(Parcel source) {
		super();
		this.companyID = source.readString();
		this.deptID = source.readString();
		this.emailId = source.readString();
		this.groupId = source.readString();
		this.userId = source.readString();
		// Parcel.readBooleanArray throws when the stored length differs, so this size must equal
		// the three flags written.
		boolean[] isUpdateBooleans = new boolean[3];
		source.readBooleanArray(isUpdateBooleans);
		this.isUpdateDoc = isUpdateBooleans[0];
		this.isUpdateNote = isUpdateBooleans[1];
		this.isUpdateOrganiz = isUpdateBooleans[2];
		this.companyName = source.readString();
		this.positionName = source.readString();
		this.memberName = source.readString();
		// readList appends to an existing list, so each list is created first, and the class
		// loader lets the Parcel find the element type's CREATOR; because writeToParcel never
		// writes a null list, these lists are never null afterwards.
		this.compList = new ArrayList<SignCompanyInfo>();
		source.readList(compList, SignCompanyInfo.class.getClassLoader());
		this.contentVersionList = new ArrayList<LoginResponse.ContentVersion>();
		source.readList(contentVersionList, ContentVersion.class.getClassLoader());
		this.dataVersionList = new ArrayList<LoginResponse.DataVersion>();
		source.readList(dataVersionList, DataVersion.class.getClassLoader());
		this.emailAddress = source.readString();
		// Mail server settings, all strings, in the order writeToParcel writes them.
		this.emailProtocal = source.readString();
		this.receiveHost = source.readString();
		this.receivePort = source.readString();
		this.smtpHost = source.readString();
		this.smtpPort = source.readString();
		boolean[] emailBooleans = new boolean[3];
		source.readBooleanArray(emailBooleans);
		this.isSSL_Receive = emailBooleans[0];
		this.isSSL_Smtp = emailBooleans[1];
		this.isPush = emailBooleans[2]; 
		this.eaYn = source.readString();
		// Token, raw BaseData and door permission follow the second boolean array, matching the
		// write order.
		this.tokenID = source.readString();
		this.loginResponseJsonData = source.readString();
		this.m2DoorAuthPermission = source.readInt();
		this.pushYnData = (PushYnData) source.readParcelable(PushYnData.class.getClassLoader());
		this.logoDataList = new ArrayList<LoginResponse.LogoData>();
		source.readList(this.logoDataList, LogoData.class.getClassLoader());
	}
	
	public String getLoginWebHybridBaseData() {
		return loginResponseJsonData;
	}

	// Jackson calls this for BaseData; the value is stored as the string given, not split into
	// fields.
	@JsonProperty(value="BaseData")
	public void setLoginWebHybridBaseData(String loginResponseJsonData) {
		this.loginResponseJsonData = loginResponseJsonData;
	}

	public String getCompanyID() {
		return companyID;
	}

	// Each annotated setter below binds one server key, here LoginCompanyID, to its field.
	@JsonProperty(value = "LoginCompanyID")
	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getDeptID() {
		return deptID;
	}

	@JsonProperty(value = "LoginDeptID")
	public void setDeptID(String deptID) {
		this.deptID = deptID;
	}

	public String getEmailId() {
		return emailId;
	}

	@JsonProperty(value = "emailid")
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getGroupId() {
		return groupId;
	}

	@JsonProperty(value = "grpid")
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	@JsonProperty(value = "userid")
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isUpdateDoc() {
		return isUpdateDoc;
	}

	@JsonProperty(value = "UPDOC_YN")
	public void setUpdateDoc(String updateDoc) {
		// Only the exact string "1" yields true; "0", "Y" or null set false, and an absent key
		// leaves the default false.
		this.isUpdateDoc = "1".equals(updateDoc);
	}

	public boolean isUpdateNote() {
		return isUpdateNote;
	}

	@JsonProperty(value = "UPNOTE_YN")
	public void setUpdateNote(String updateNote) {
		this.isUpdateNote = "1".equals(updateNote);
	}
	
	// Plain boolean overload for callers in code; only the String overload carries the UPNOTE_YN
	// mapping.
	public void setUpdateNote(boolean updateNote){
		this.isUpdateNote = updateNote;
	}

	public boolean isUpdateOrganiz() {
		return isUpdateOrganiz;
	}

	@JsonProperty(value = "UPORGANIZTION_YN")
	public void setUpdateOrganiz(String updateOrganiz) {
		this.isUpdateOrganiz = "1".equals(updateOrganiz);
	}
	
	public void setUpdateOrganiz(boolean updateOrganiz){
		this.isUpdateOrganiz = updateOrganiz;
	}

	public String getCompanyName() {
		return companyName;
	}

	@JsonProperty(value = "NM_COM")
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPositionName() {
		return positionName;
	}

	@JsonProperty(value = "NM_POSITION")
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getMemberName() {
		return memberName;
	}

	@JsonProperty(value = "MEM_NM")
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public List<SignCompanyInfo> getCompList() {
		return compList;
	}

	// Jackson builds each element with SignCompanyInfo's no-argument constructor and its annotated
	// setters.
	@JsonProperty(value = "COMPANY")
	public void setCompList(List<SignCompanyInfo> compList) {
		this.compList = compList;
	}

	public List<ContentVersion> getContentVersionList() {
		return contentVersionList;
	}

	@JsonProperty(value = "contentVersion")
	public void setContentVersionList(List<ContentVersion> contentVersionList) {
		this.contentVersionList = contentVersionList;
	}

	public List<DataVersion> getDataVersionList() {
		return dataVersionList;
	}

	// The key is DataVersion with a capital D, while contentVersion starts lowercase; Jackson
	// matches keys case-sensitively.
	@JsonProperty(value = "DataVersion")
	public void setDataVersionList(List<DataVersion> dataVersionList) {
		this.dataVersionList = dataVersionList;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	@JsonProperty(value = "Email_Address")
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getEmailProtocal() {
		return emailProtocal;
	}

	@JsonProperty(value = "Email_Protocol")
	public void setEmailProtocal(String emailProtocal) {
		this.emailProtocal = emailProtocal;
	}

	public String getReceiveHost() {
		return receiveHost;
	}

	@JsonProperty(value = "Receive_Host")
	public void setReceiveHost(String receiveHost) {
		this.receiveHost = receiveHost;
	}

	public String getReceivePort() {
		return receivePort;
	}

	@JsonProperty(value = "Receive_Port")
	public void setReceivePort(String receivePort) {
		this.receivePort = receivePort;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	@JsonProperty(value = "Smtp_Host")
	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getSmtpPort() {
		return smtpPort;
	}

	// Ports are kept as strings, exactly as sent.
	@JsonProperty(value = "Smtp_Port")
	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	public boolean isSSLReceive() {
		return isSSL_Receive;
	}

	// Unlike the update flags, the SSL and push setters take a boolean directly rather than a "1"
	// string.
	@JsonProperty(value = "Receive_is_SSL")
	public void setSSLReceive(boolean isSSLReceive) {
		this.isSSL_Receive = isSSLReceive;
	}

	public boolean isSSLSmtp() {
		return isSSL_Smtp;
	}

	@JsonProperty(value = "Smtp_is_SSL")
	public void setSSLSmtp(boolean isSSLSmtp) {
		this.isSSL_Smtp = isSSLSmtp;
	}
	
	public boolean isEaYn(){
		// "Y" gives true and "N" gives false; any other value, including null when EA_YN was
		// absent, also gives true, so the result is false only for exactly "N".
		if("Y".equals(eaYn))
			return true;
		else if("N".equals(eaYn))
			return false;
		return true;
	}
	
	@JsonProperty(value = "EA_YN")
	public void setEaYn(String eaYn){
		this.eaYn = eaYn;
	}
	
	public boolean isPush() {
		return isPush;
	}

	// isPush travels in the second boolean array of the parcel, after the two SSL flags.
	@JsonProperty(value="is_Push")
	public void setPush(boolean isPush) {
		this.isPush = isPush;
	}

	public String getRegPushId() {
		return regPushId;
	}

	@JsonProperty(value="phone_reg")
	public void setRegPushId(String regPushId) {
		this.regPushId = regPushId;
		
		// Treats both a JSON null and the literal text "null" as no id, so getRegPushId returns ""
		// in either case; for example, "null" becomes "".
		if(this.regPushId == null || this.regPushId.equals("null")) {
			this.regPushId = "";
		}
	}
	
	@JsonProperty(value="TOKEN")
	public void setToken(String tokenID) {
		this.tokenID = tokenID;
	}
	
	public String getToken() {
		return this.tokenID;
	}

	public boolean isKindOfCompany(){
		// True when at least one company entry arrived; a null or empty COMPANY list gives false.
		if(compList != null && compList.size() >= 1){
			return true;
		}else{
			return false;
		}
	}
	
	@JsonProperty(value="pushYnData")
	public void setPushYnData(PushYnData pushYnData) {
		this.pushYnData = pushYnData;
	}
	
	public PushYnData getPushYnData(){
		return this.pushYnData;
	}
	
	
	@JsonProperty(value = "MT2_Auth")
	public void setM2DoorAuthPermission(int m2DoorAuthPermission){
		this.m2DoorAuthPermission = m2DoorAuthPermission;
	}
	
	public int getM2DoorAuthPermission(){
		return m2DoorAuthPermission;
	}	
	
	public List<LogoData> getLogoList(){
		return logoDataList;
	}
	
	@JsonProperty(value="logoData")
	public void setLogoList(List<LogoData> logoDataList){
		this.logoDataList = logoDataList;
	}
	
	
	
	/**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
    	// No file descriptors are written, so no content flags are reported.
    	return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the parcel layout: five id strings, the three update flags as one
		// array, three names, three lists, the mail settings, the SSL and push flags as a second
		// array, then eaYn, token, raw data, door permission, push data and logos.
		dest.writeString(this.companyID);
		dest.writeString(this.deptID);
		dest.writeString(this.emailId);
		dest.writeString(this.groupId);
		dest.writeString(this.userId);
		dest.writeBooleanArray(new boolean[] { this.isUpdateDoc, this.isUpdateNote, this.isUpdateOrganiz});
		dest.writeString(this.companyName);
		dest.writeString(this.positionName);
		dest.writeString(this.memberName);
		// Null lists are replaced with empty ones on this very object before writing, so the
		// reader always finds a list; parcelling therefore changes the instance.
		if(this.compList == null){
			this.compList = new ArrayList<SignCompanyInfo>();
		}
		dest.writeList(this.compList);
		if(this.contentVersionList == null){
			this.contentVersionList = new ArrayList<ContentVersion>();
		}
		dest.writeList(this.contentVersionList);
		if(this.dataVersionList == null){
			this.dataVersionList = new ArrayList<DataVersion>();
		}
		dest.writeList(this.dataVersionList);
		dest.writeString(this.emailAddress);
		dest.writeString(this.emailProtocal);
		dest.writeString(this.receiveHost);
		dest.writeString(this.receivePort);
		dest.writeString(this.smtpHost);
		dest.writeString(this.smtpPort);
		// Three booleans again packed into one array; the reader unpacks index 0 as receive SSL, 1
		// as SMTP SSL and 2 as push.
		dest.writeBooleanArray(new boolean[] { this.isSSL_Receive, this.isSSL_Smtp , this.isPush});
		dest.writeString(this.eaYn);
		dest.writeString(this.tokenID);
		dest.writeString(this.loginResponseJsonData);
		dest.writeInt(this.m2DoorAuthPermission);
		// With flags 0 the value is written normally; a null pushYnData is written as a null
		// marker, which readParcelable turns back into null.
		dest.writeParcelable(this.pushYnData, 0);
		if(this.logoDataList == null) {
			this.logoDataList = new ArrayList<LoginResponse.LogoData>();
		}
		dest.writeList(this.logoDataList);
	}
    
    // Required by Parcelable; Android calls it to rebuild instances and arrays from a Parcel.
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {

        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
	
	// One entry of the COMPANY array, bound to CompanyID, CompanyNM and DeptID and parcelled as
	// three strings in that order.
	public static class SignCompanyInfo implements Parcelable{
		
		private String companyId;
		
		private String companyName;
		
		private String deptId;
		
		/**
		 * Jackson needs this no-argument constructor to create entries, since the other
		 * constructor takes a Parcel.
		 */
		public SignCompanyInfo() {
			super();
		}

		public SignCompanyInfo(Parcel source) {
			super();
			this.companyId = source.readString();
			this.companyName = source.readString();
			this.deptId = source.readString();
		}

		public String getCompanyId() {
			return companyId;
		}

		@JsonProperty(value = "CompanyID")
		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		@JsonProperty(value = "CompanyNM")
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getDeptId() {
			return deptId;
		}

		@JsonProperty(value = "DeptID")
		public void setDeptId(String deptId) {
			this.deptId = deptId;
		}

		/**
	     * {@inheritDoc}
	     */
	    @Override
	    public int describeContents() {
	    	return 0;
	    }

	    /**
	     * {@inheritDoc}
	     * 
	     * @see android.os.Parcelable#writeToParcel(Parcel dest, int flags)
	     */
	    @Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.companyId);
			dest.writeString(this.companyName);
			dest.writeString(this.deptId);
		}
	    
	    /**
	     * Reached through the outer class's readList to rebuild each company entry.
	     */
	    public static final Creator<SignCompanyInfo> CREATOR = new Creator<SignCompanyInfo>() {

	        @Override
	        public SignCompanyInfo createFromParcel(Parcel source) {
	            return new SignCompanyInfo(source);
	        }

	        @Override
	        public SignCompanyInfo[] newArray(int size) {
	            return new SignCompanyInfo[size];
	        }
	    	
	    };
	}
	
	// One entry of contentVersion: four strings bound by key and parcelled in field order.
	public static class ContentVersion implements Parcelable {
		
		private String contentType;
		
		private String version;
		
		private String path;
		
		private String contentUrl;

		public ContentVersion() {
			super();
		}

		public ContentVersion(Parcel source) {
			super();
			this.contentType = source.readString();
			this.version = source.readString();
			this.path = source.readString();
			this.contentUrl = source.readString();
		}

		public String getContentType() {
			return contentType;
		}

		@JsonProperty(value = "contentType")
		public void setCompanyId(String contentType) {
			this.contentType = contentType;
		}

		public String getVersion() {
			return version;
		}

		@JsonProperty(value = "version")
		public void setVersion(String version) {
			this.version = version;
		}

		public String getPath() {
			return path;
		}

		@JsonProperty(value = "path")
		public void setPath(String path) {
			this.path = path;
		}

		public String getContentUrl() {
			return contentUrl;
		}

		@JsonProperty(value = "contentUrl")
		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}

		/**
	     * {@inheritDoc}
	     */
	    @Override
	    public int describeContents() {
	    	return 0;
	    }

	    /**
	     * {@inheritDoc}
	     * 
	     * @see android.os.Parcelable#writeToParcel(Parcel dest, int flags)
	     */
	    @Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.contentType);
			dest.writeString(this.version);
			dest.writeString(this.path);
			dest.writeString(this.contentUrl);
		}
	    
	    public static final Creator<ContentVersion> CREATOR = new Creator<ContentVersion>() {

	        @Override
	        public ContentVersion createFromParcel(Parcel source) {
	            return new ContentVersion(source);
	        }

	        @Override
	        public ContentVersion[] newArray(int size) {
	            return new ContentVersion[size];
	        }
	    	
	    };
	}
	
	// One entry of DataVersion: type, version and URL strings, parcelled in that order.
	public static class DataVersion implements Parcelable {

		private String dataType;

		private String version;

		private String dataUrl;

		public DataVersion() {
			super();
		}

		public DataVersion(Parcel source) {
			super();
			this.dataType = source.readString();
			this.version = source.readString();
			this.dataUrl = source.readString();
		}

		public String getDataType() {
			return dataType;
		}

		@JsonProperty(value = "dataType")
		public void setDataType(String dataType) {
			this.dataType = dataType;
		}

		public String getVersion() {
			return version;
		}

		@JsonProperty(value = "version")
		public void setVersion(String version) {
			this.version = version;
		}

		public String getDataUrl() {
			return dataUrl;
		}

		@JsonProperty(value = "dataUrl")
		public void setDataUrl(String dataUrl) {
			this.dataUrl = dataUrl;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see android.os.Parcelable#writeToParcel(Parcel dest, int flags)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.dataType);
			dest.writeString(this.version);
			dest.writeString(this.dataUrl);
		}

		public static final Creator<DataVersion> CREATOR = new Creator<DataVersion>() {

			@Override
			public DataVersion createFromParcel(Parcel source) {
				return new DataVersion(source);
			}

			@Override
			public DataVersion[] newArray(int size) {
				return new DataVersion[size];
			}

		};
	}
	
	
	
	// One entry of logoData. The fields carry @JsonProperty themselves, so Jackson fills them
	// directly under their own names and no setters exist. All five fields, USER_ID included, go
	// into the parcel, though only four have getters.
	public static class LogoData implements Parcelable {
		
		@JsonProperty
		private String SKT_ID;
		
		@JsonProperty
		private String USER_ID;
		
		@JsonProperty
		private String display_type;
		
		@JsonProperty
		private String url;
		
		@JsonProperty
		private String version;

		/**
		 * Needed by Jackson to create entries before it fills the annotated fields.
		 */
		public LogoData() {
			super();
		}

		/**
		 * Same five-string order as writeToParcel below.
		 */
		public LogoData(Parcel source) {
			super();
			this.SKT_ID = source.readString();
			this.USER_ID = source.readString();
			this.display_type = source.readString();
			this.url = source.readString();
			this.version = source.readString();
		}

		public String getDisplayType() {
			return display_type;
		}

		public String getLogoURL() {
			return url;
		}

		public String getLogoVersion() {
			return version;
		}
		
		public String getSktId() {
			return SKT_ID;
		}

		/**
	     * {@inheritDoc}
	     */
	    @Override
	    public int describeContents() {
	    	return 0;
	    }

	    /**
	     * {@inheritDoc}
	     * 
	     * @see android.os.Parcelable#writeToParcel(Parcel dest, int flags)
	     */
	    @Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.SKT_ID);
			dest.writeString(this.USER_ID);
			dest.writeString(this.display_type);
			dest.writeString(this.url);
			dest.writeString(this.version);
		}
	    
	    public static final Creator<LogoData> CREATOR = new Creator<LogoData>() {

	        @Override
	        public LogoData createFromParcel(Parcel source) {
	            return new LogoData(source);
	        }

	        @Override
	        public LogoData[] newArray(int size) {
	            return new LogoData[size];
	        }
	    	
	    };
	}
}
