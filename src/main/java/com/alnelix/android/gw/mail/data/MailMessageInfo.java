/*
 * Holds one mail message's header fields. Jackson fills them from JSON keys through the
 * @JsonProperty setters, and Android passes the object between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, with the read and
 * attachment flags carried together as one two-element boolean array between size and sendDate.
 * Both flags arrive from JSON as strings and are turned into booleans when set.
 */
package com.alnelix.android.gw.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @see    메일 메시지
 */
public class MailMessageInfo implements Parcelable {
	private String code;        //폴더키 코드 
	private String seq;         //메일고유키 번호 
	private String mailKey;     //메일고유번호 
	private String idx;         //메일순서
	private String from;        //보낸사람 
	private String to;          //받는사람 
	private String subject;     //제목 
	private String size;        //메일사이즈
	private boolean check;      //읽음여부 
	private boolean attach;     //파일여부 
	private String sendDate;    //보낸시간
	private String regDate;     //받은시간
	
	/**
	 * Android reads this static field to rebuild instances; createFromParcel hands the whole
	 * Parcel to the constructor below.
	 */
	public static final Parcelable.Creator<MailMessageInfo> CREATOR = new Parcelable.Creator<MailMessageInfo>() {
        /**
         * Parcelable 메일 메시지 생성
         */
		@Override
		public MailMessageInfo createFromParcel(Parcel in) {
			return new MailMessageInfo(in);
		}
      
		@Override
		public MailMessageInfo[] newArray(int size) {
			return new MailMessageInfo[size];
		}
	};
     
	public MailMessageInfo() {
	}
      
    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field on
     * only one side shifts every later value into the wrong field.
     */
    public MailMessageInfo(Parcel in) {
            code = in.readString();
            seq = in.readString();
            mailKey = in.readString();
            idx = in.readString();
            from = in.readString();
            to = in.readString();
            subject = in.readString();
            size = in.readString();
            // The array length must match the two-element array written by writeToParcel, and its
            // order is check then attach.
            boolean[] bool = new boolean[2];
            in.readBooleanArray(bool);
            check = bool[0];
            attach = bool[1];
            sendDate = in.readString();
            regDate = in.readString();
    }
    
    @JsonProperty("Mb_code") public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    @JsonProperty("Seq") public void setSequence(String seq) {
        this.seq = seq;
    }

    public String getSequence() {
    	return this.seq;
    }
    
    @JsonProperty("Mail_key") public void setMainKey(String mailKey) {
    	this.mailKey = mailKey;
    }
    
    public String getMainKey() {
    	return this.mailKey;
    }
    
    @JsonProperty("Idx") public void setIndex(String idx) {
    	this.idx = idx;
    }
    
    public String getIndex() {
    	return this.idx;
    }
    
    @JsonProperty("From") public void setFrom(String from) {
    	this.from = from;
    }
    
    public String getFrom() {
    	return this.from;
    }
    
    @JsonProperty("To") public void setTo(String to) {
    	this.to = to;
    }
        
    public String getTo() {
        return this.to;
    }
    
    @JsonProperty("Subject") public void setSubject(String subject) {
        this.subject = subject;
    }
    
    public String getSubject() {
        return this.subject;
    }

    @JsonProperty("Size") public void setSize(String size) {
    	this.size = size;
    }
    
    public String getSize() {
    	return this.size;
    }
    
    @JsonProperty("Check") public void setCheck(String check) {
    	
    	// A null or empty string leaves the message marked unread rather than failing.
    	if (check == null || check.length() == 0) { 
    		this.check = false;
    	} else {
    		// The comparison ignores case, so "TRUE" or "True" give true, while any other text
    		// such as "1" or "yes" gives false.
    		this.check = ("true".equals(check.toLowerCase()));
    	}
    	
    }

    /**
     * Lets code set the flag directly from a boolean without going through string parsing.
     */
    public void setCheck(boolean check) {
    	this.check = check;
    }
    
    public boolean getCheck() {
    	return this.check;
    }
        
    @JsonProperty("Attach") public void setAttach(String attach) {
    	// Uses the same rule as setCheck: null or empty gives false, and only a case-insensitive
    	// "true" gives true.
    	if (attach == null || attach.length() == 0) { 
    		this.attach = false;
    	} else {
    		this.attach = ("true".equals(attach.toLowerCase()));
    	}
    }

    public boolean getAttach() {
        return this.attach;
    }

    @JsonProperty("Send_date") public void setSendDate(String sendDate) {
    	this.sendDate = sendDate;
    }
    
    public String getSendDate() {
    	return this.sendDate;
    }
    
    @JsonProperty("Reg_date") public void setRegDate(String regDate) {
    	this.regDate = regDate;
    }
   
    public String getRegDate() {
    	return this.regDate;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(seq);
        dest.writeString(mailKey);
        dest.writeString(idx);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(subject);
        dest.writeString(size);
        // Packs both flags into one array; the constructor unpacks index 0 as check and index 1 as
        // attach.
        dest.writeBooleanArray(new boolean[] { this.check, this.attach });
        dest.writeString(sendDate);
        dest.writeString(regDate);
    }
}
