package com.ixriren.mail.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.mail.Mail;
import com.ixriren.mail.util.String2Date;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * Parsed mail for display, passed between components as a Parcelable. Address keys are 0 FROM, 1
 * TO, 2 CC, 3 BCC. Content keys are 1 TEXT, 2 HTML.
 */
public class MailContentInfo implements Parcelable {
	/** 내메일의 주소 */
	private String userMailAddress = null;
	/** 해당메일의 유니크 id값 */
	private String uid = null;
	/** 해당메일의 폴더full name */
	private String mailBoxFolderName = null;
	/** 해당메일의 제목 */
	private String subject = null;
	/**
	 * Part의 종류(int)를 키값으로 TO/CC/BCC와 관련된 주소정보를 가진다. Part의 종류(int)는
	 * Message.RecipientType 참고. 'FROM'은 Part 구분없이 1개이므로 0으로 한다.
	 */
	private HashMap<Integer, ArrayList<AddressInfo>> hmAddress = null;
	/**
	 * 본문의 경우에 text인지 html인지는 메일헤더에 정확히 지정되는 값이 없다. ex:
	 * 'KEY_CONTENT_TYPE : text/html;' a;=" 의 경우에도 내용은 text(text/plain)로 처리되어야
	 * 한다. 내용이 text이면 1, html이면 2를 키값으로 지정한다.
	 * 
	 */
	private HashMap<Integer, String> hmContent = null;
	/** 첨부파일이 있는 경우에 첨부파일 정보를 Collection으로 가진다. */
	private ArrayList<AttachFileInfo> attachFiles = null;
	/** 해당 메일의 수신(발신)시간정보 */
	private long date = -1L;
	/** 해당메일의 읽음(true)/안읽음(false)여부값 */
	private boolean isRead = false;

	/**
	 * 메일정보를 파싱한결과를 생성자를 통해 전달받는다. 다만 uid, userMailAddress,
	 * mailBoxFolderName값은 필수값이다
	 * 
	 * @param uid
	 *            유니크 id값
	 * @param userMailAddress
	 *            사용자의 메일주소로 필수값임.
	 * @param mailBoxFolderName
	 *            해당메일이 위치한 메일폴더의 이름으로 필수값임.
	 */
	public MailContentInfo(String uid, String userMailAddress, String mailBoxFolderName) {
		// Throws IllegalArgumentException when any of the three required values is null or empty.
		super();
		if (uid == null || uid.length() == 0) {
			throw new IllegalArgumentException("uid is wrong!! (uid:" + uid + ")");
		}
		if (userMailAddress == null || userMailAddress.length() == 0) {
			throw new IllegalArgumentException("userMailAddress is wrong!! (userMailAddress:" + userMailAddress
					+ ")");
		}
		if (mailBoxFolderName == null || mailBoxFolderName.length() == 0) {
			throw new IllegalArgumentException("mailBoxFolderName is wrong!! (mailBoxFolderName:"
					+ mailBoxFolderName + ")");
		}
		this.uid = uid;
		this.userMailAddress = userMailAddress;
		this.mailBoxFolderName = mailBoxFolderName;
	}

	/**
	 * Skips the constructor checks and reads fields in writeToParcel order. Address and content
	 * maps come back null when they were null on write.
	 */
	public MailContentInfo(Parcel in) {
		userMailAddress = in.readString();
		uid = in.readString();
		mailBoxFolderName = in.readString();
		subject = in.readString();
		hmAddress = parsingAddress(in.readBundle());
		hmContent = parsingMailContent(in.readBundle());
		// The field is always null at this point, so a fresh list is created. readTypedList needs
		// an existing list to fill. attachFiles is therefore never null after unparcelling.
		if(attachFiles == null) {
			attachFiles = new ArrayList<AttachFileInfo>();
		}
		in.readTypedList(attachFiles, AttachFileInfo.CREATOR);
		date = in.readLong();
		// The flag travels as a byte: 1 means read, anything else means unread.
		isRead = (in.readByte()) == 1;
	}

	/**
	 * 메일제목세팅
	 * 
	 * @param 제목문자열
	 * 
	 */
	public void setMailSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 메일제목 리턴
	 * 
	 * @return 메일제목문자열
	 */
	public String getMailSubject() {
		return subject;
	}

	/**
	 * 메일의 매체정보(FROM/TO/CC/BCC)와 주소정보를 리턴한다.
	 * 
	 * @return 각 매체별 주소정보
	 */
	public HashMap<Integer, ArrayList<AddressInfo>> getHmAddress() {
		return hmAddress;
	}

	/**
	 * 메일의 매체정보(FROM/TO/CC/BCC)와 주소정보를 세팅한다.
	 * 
	 * @param 각
	 *            매체별 주소정보
	 */
	public void setHmAddress(HashMap<Integer, ArrayList<AddressInfo>> hmAddress) {
		this.hmAddress = hmAddress;
	}

	/**
	 * 메일의 매체정보(TEXT/HTML본문 )와 본문내용을 리턴한다.
	 * 
	 * @return 매체별 본문내용
	 */
	public HashMap<Integer, String> getHmContent() {
		return hmContent;
	}

	/**
	 * 메일의 매체정보(TEXT/HTML 본문)와 본문내용을 세팅한다.
	 * 
	 * @param 각
	 *            매체별 본문내용
	 */
	public void setHmContent(HashMap<Integer, String> hmContent) {
		this.hmContent = hmContent;
	}

	/**
	 * 첨부파일정보를 리턴한다.
	 * 
	 * @return 첨부파일정보
	 */
	public ArrayList<AttachFileInfo> getAttachFiles() {
		return attachFiles;
	}

	/**
	 * 첨부파일정보를 세팅한다.
	 * 
	 * @param 첨부파일
	 *            정보리스트
	 */
	public void setAttachFiles(ArrayList<AttachFileInfo> attachFiles) {
		this.attachFiles = attachFiles;
	}

	/**
	 * 메일의 매체별 주소정보를 리턴한다.
	 * 
	 * @param key
	 *            0(FROM) / 1(TO) / 2(CC) / 3(BCC)
	 * @return 매체별 주소
	 */
	public ArrayList<AddressInfo> getMailAddressInfo(int key) {
		// Returns null both when no map is set and when the key is absent.
		if (hmAddress == null || hmAddress.containsKey(key) == false) {
			return null;
		}
		return hmAddress.get(key);
	}

	/**
	 * 해당 메일에 수신/발신날짜를 세팅한다.
	 * 
	 * @param date
	 */
	public void setDate(Date date) {
		// A null date is stored as -1L, the same marker as "never set".
		if (date == null) {
			this.date = -1L;
		} else {
			this.date = date.getTime();
		}
	}

	/**
	 * 해당 메일에 수신/발신날짜를 세팅한다.
	 * 
	 * @param localDate
	 *            System.currentTimeMillis() getTime();
	 */
	public void setDate(long localDate) {
		this.date = localDate;
	}

	/**
	 * 해당 메일에 수신/발신날짜를 리턴한다.
	 * 
	 * @return System.currentTimeMillis() getTime();
	 */
	public long getDate() {
		return date;
	}

	/**
	 * 메일의 읽음/안읽음 여부를 세팅한다.
	 * 
	 * @param 읽음(true)/안읽음(false)
	 */
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * 해당 메일의 읽음/안읽음 여부를 세팅한다.
	 * 
	 * <p>
	 * 해당메일의 SEEN flag체크로 세팅되는 경우 사용.
	 * </p>
	 * 
	 * @param m
	 *            해당 메일에 대한 javax.mail.Message 값
	 */
	public void setRead(Message m) {
		if (m == null) {
			return;
		}
		this.isRead = isRead(m);
	}

	/**
	 * 메일의 읽음/안읽음 여부를 리턴한다.
	 * 
	 * @return 읽음(true)/안읽음(false)
	 */
	public boolean isRead() {
		return isRead;
	}

	/**
	 * 해당 메일에 첨부파일이 있는지 리턴한다.
	 * 
	 * @return 첨부파일이 있을경우 true, 없을경우 false
	 */
	public boolean isAttachFile() {
		// False for both a null list and an empty list.
		return attachFiles != null && attachFiles.isEmpty() == false;
	}

	/**
	 * 해당 메일이 위치한 메일폴더 이름을 리터한다.
	 * 
	 * @return 메일폴더 이름을 리턴한다.
	 */
	public String getMailBoxFolderName() {
		return mailBoxFolderName;
	}

	/**
	 * 메일의 본문타입의 종류와 본문내용을 리턴한다.
	 * 
	 * @param key
	 *            1(TEXT) or 2(HTML)
	 * @return text or html 본문정보
	 */
	public String getMailContent(int key) {
		if (hmContent == null || hmContent.containsKey(key) == false) {
			return null;
		}
		return hmContent.get(key);
	}

	/**
	 * 해당 메일의 유니크id값을 리턴한다.
	 * 
	 * @return 해당메일의 유니크 id값
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 해당 메일의 사용자의 메일주소를 리턴한다.
	 * 
	 * @return 사용자의 메일주소
	 */
	public String getUserMailAddress() {
		return userMailAddress;
	}

	/**
	 * <p>
	 * Message.getReceivedDate()가 없으면 Received 헤더에서 날짜를 구한다.
	 * </p>
	 * 
	 * @param m
	 * @return 클라이언트기준 받은날짜
	 */
	public static Date getMessageReceiveDate(Message m) {
		// Returns null when m is null or when no date can be obtained; exceptions are swallowed.
		if (m == null) {
			return null;
		}
		Date date = null;
		try {
			date = m.getReceivedDate();
		} catch (Exception e) {
		}
		if (date == null) {

			try {
				String[] receivedHeaders = m.getHeader("Received");

				if (receivedHeaders != null) {
					// The loop does not stop at the first match, so the last parseable Received
					// header decides the date. A header that fails to parse keeps the earlier
					// value.
					for (int i = 0; i < receivedHeaders.length; i++) {
						String strDate = String2Date.getDateString(receivedHeaders[i]);
						if (strDate != null) {
							try {
								date = new String2Date(strDate).getDate();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 
	 * <p>
	 * Message.getHeader("Date) getHeader only;
	 * </p>
	 * 
	 * @param m
	 * @return 서버기준 보낸 날짜
	 */
	public static Date getHeaderDate(Message m) {
		if (m == null) {
			return null;
		}
		Date date = null;
		try {
			String[] dateHeaders = m.getHeader("Date");
			// Only the first Date header is read. Any failure, including an empty header array,
			// ends in null.
			if(dateHeaders != null && dateHeaders[0] != null) {
				String strDate = dateHeaders[0];
				date = new String2Date(strDate).getDate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 해당 메일의 읽음/안읽음 여부값을 리턴한다.
	 * 
	 * @param m
	 * @return 해당메일의 읽음/안읽음 여부값(읽음-true/안읽음-false)
	 */
	private boolean isRead(Message m) {
		if (m == null) {
			return false;
		}
		boolean isRead = false;
		try {
			Flags f = m.getFlags();
			// A MessagingException leaves the mail reported as unread.
			isRead = f.contains(Flags.Flag.SEEN);
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return isRead;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("============== Mail Content info Start ==============");
		sb.append('\n');
		sb.append("uid=").append(uid);
		sb.append('\n');
		sb.append("userMailAddress=").append(userMailAddress);
		sb.append('\n');
		sb.append("mailBoxFolderName=").append(mailBoxFolderName);
		sb.append('\n');
		sb.append("subject=").append(subject);
		sb.append('\n');
		// 주소 키: 0(FROM), 1(TO), 2(CC), 3(BCC)
		if (hmAddress != null && hmAddress.isEmpty() == false) {
			if (hmAddress.containsKey(Mail.ADDRESS_KIND_FROM)) {
				sb.append("FROM : ").append(getAddressString(Mail.ADDRESS_KIND_FROM));
				sb.append('\n');
			}
			if (hmAddress.containsKey(Mail.ADDRESS_KIND_TO)) {
				sb.append("TO : ").append(getAddressString(Mail.ADDRESS_KIND_TO));
				sb.append('\n');
			}
			if (hmAddress.containsKey(Mail.ADDRESS_KIND_CC)) {
				sb.append("CC : ").append(getAddressString(Mail.ADDRESS_KIND_CC));
				sb.append('\n');
			}
			if (hmAddress.containsKey(Mail.ADDRESS_KIND_BCC)) {
				sb.append("BCC : ").append(getAddressString(Mail.ADDRESS_KIND_BCC));
				sb.append('\n');
			}
		}
		// 본문 키: 1(TEXT), 2(HTML)
		if (hmContent != null && hmContent.isEmpty() == false) {
			if (hmContent.containsKey(Mail.CONTENT_TEXT)) {
				sb.append("TEXT ==> ").append(hmContent.get(Mail.CONTENT_TEXT));
				sb.append('\n');
			}
			if (hmContent.containsKey(Mail.CONTENT_HTML)) {
				sb.append("HTML ==> ").append(hmContent.get(Mail.CONTENT_HTML));
				sb.append('\n');
			}
		}
		if (attachFiles != null && attachFiles.isEmpty() == false) {

			for (AttachFileInfo ff : attachFiles) {
				if (ff == null)
					continue;
				sb.append("AttachFile => ").append(ff.toString());
				sb.append('\n');
			}
		}
		sb.append("==================Mail Content info End==================").append('\n');
		return sb.toString();
	}

	/**
	 * @param key
	 *            0(FROM) / 1(TO) / 2(CC) / 3(BCC)
	 * @return
	 */
	public String getAddressString(int key) {
		// hmAddress must not be null here; toString checks this before calling.
		if (hmAddress.containsKey(key) == false) {
			return null;
		}
		ArrayList<AddressInfo> addr = hmAddress.get(key);
		if (addr == null || addr.isEmpty() == true) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator<AddressInfo> iter = addr.iterator(); iter.hasNext();) {
			AddressInfo ai = iter.next();
			if (ai == null || ai.getMailAddress() == null || ai.getMailAddress().length() == 0) {
				continue;
			}
			// 이름이 없으면 메일주소를 이름 대신 표시
			if(ai.getName() != null && ai.getName().length() != 0){
				sb.append(ai.getName());
			}else{
				sb.append(ai.getMailAddress());
			}
			sb.append('<').append(ai.getMailAddress()).append('>');
			if (iter.hasNext()) {
				sb.append(',');
			}
		}
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must stay in step with the Parcel constructor.
		dest.writeString(userMailAddress);
		dest.writeString(uid);
		dest.writeString(mailBoxFolderName);
		dest.writeString(subject);
		dest.writeBundle(parsingBundleAddress(hmAddress));
		dest.writeBundle(parsingBundleMailContent(hmContent));
		dest.writeTypedList(attachFiles);
		dest.writeLong(date);
		dest.writeByte((byte) (isRead ? 1 : 0));
	}

	/**
	 * Integer keys become decimal string keys, e.g. 2 becomes "2", because Bundle keys are
	 * strings. parsingAddress converts them back.
	 */
	private Bundle parsingBundleAddress(HashMap<Integer, ArrayList<AddressInfo>> hmAddress) {
		if(hmAddress == null){
			return null;
		}
		
		Bundle bundle = new Bundle();

		for(Integer address : hmAddress.keySet()) {
			if(address == null){
				continue;
			}
			
			bundle.putParcelableArrayList(String.valueOf(address), hmAddress.get(address));
		}

		return bundle;
	}
	
	private Bundle parsingBundleMailContent(HashMap<Integer, String> hmMailContent) {
		if(hmContent == null){
			return null;
		}
		
		Bundle bundle = new Bundle();

		for(Integer mailContent : hmContent.keySet()) {
			if(mailContent == null){
				continue;
			}
			
			bundle.putString(String.valueOf(mailContent), hmContent.get(mailContent));
		}

		return bundle;
	}
	
	private HashMap<Integer, ArrayList<AddressInfo>> parsingAddress(Bundle bundle) {
		if(bundle == null){
			return null;
		}
		
		// Without this class loader the Bundle may fail to rebuild the AddressInfo lists and throw
		// during unparcelling.
		bundle.setClassLoader(AddressInfo.class.getClassLoader());
		
		HashMap<Integer, ArrayList<AddressInfo>> hmAddress = new HashMap<Integer, ArrayList<AddressInfo>>();

		ArrayList<AddressInfo> addressList;
		
		System.out.println("bundle.keySet() >>> " + bundle.keySet().toString());
		
		for(String index : bundle.keySet()) {
			if(index == null){
				continue;
			}
			
			addressList = bundle.getParcelableArrayList(index);
			// parseInt throws on a non-numeric key. Keys written by parsingBundleAddress are
			// always numeric.
			hmAddress.put(Integer.parseInt(index), addressList);
			
		}

		return hmAddress;
	}

	private HashMap<Integer, String> parsingMailContent(Bundle bundle) {
		if(bundle == null){
			return null;
		}
		
		HashMap<Integer, String> hmContent = new HashMap<Integer, String>();

		String content;
		
		for(String index : bundle.keySet()) {
			if(index == null){
				continue;
			}
			
			content = bundle.getString(index);
			// Keys are turned back into the 1/2 content type numbers written by
			// parsingBundleMailContent.
			hmContent.put(Integer.parseInt(index), content);
		}

		return hmContent;
	}

	public static final Parcelable.Creator<MailContentInfo> CREATOR = new Parcelable.Creator<MailContentInfo>() {
		public MailContentInfo createFromParcel(Parcel in) {
			return new MailContentInfo(in);
		}

		public MailContentInfo[] newArray(int size) {
			return new MailContentInfo[size];
		}
	};
}
