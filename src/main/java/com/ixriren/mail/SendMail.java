package com.ixriren.mail;

import com.ixriren.mail.data.AddressInfo;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Collects sender, recipients and attachments, then sends. A successful send() clears the
 * per-message state through reset().
 */
public class SendMail extends Mail {

	private String		    contentType						 ; // Ex) text/plain, text/html,                    - 기본값	: text/plain
	/**
	 * The charsets take file.encoding once, in the constructor. reset() does not restore them.
	 */
	private String 			contentCharset					 ; // 기본값 : System.getProperty("file.encoding") - 주로 messageText의 Charset이 될 것임.
	private String 			attachFileNameCharset			 ; // 기본값 : System.getProperty("file.encoding")
	private String 			addressCharset					 ; // 기본값 : System.getProperty("file.encoding")
	private String 			subjectCharset					 ; // 기본값 : System.getProperty("file.encoding") - Subject Text에 한글 작성시 필요
	private boolean 		consoleDebug					 ;

	private Vector<AddressInfo> receipts					 ;
	private AddressInfo		    sender					 	 ;
	private Vector<String>      attachFiles					 ;

	private Properties			properties					 ;
	private String				senderID					 ;
	private String				senderPassword				 ;
	private String				subjectText					 ;
	private String				messageText					 ;


	public SendMail() {
		this.subjectCharset		     = System.getProperty("file.encoding");
		this.addressCharset			 = System.getProperty("file.encoding");
		this.contentCharset			 = System.getProperty("file.encoding");
		this.attachFileNameCharset   = System.getProperty("file.encoding");

		// reset() runs before the lists exist, and its null checks allow that. The lists are
		// created just after.
		reset();

		if( this.receipts == null ) {
			this.receipts = new Vector<AddressInfo>();
		}
		if( this.attachFiles == null ) {
			this.attachFiles = new Vector<String>();
		}
	}

	/**
	 * 한번 사용된 후에 재사용을 위해 사용하는 메소드
	 */
	public void reset() {
		// Sender, credentials, properties and charsets are kept, so they carry over to the next
		// message.
		this.consoleDebug		 = false;
		this.contentType		 = "text/plain";
		this.subjectText		 = "";
		this.messageText		 = "";

		if( this.receipts != null ) {
			this.receipts.clear();
			this.receipts.trimToSize();
		}
		if( this.attachFiles != null ) {

			this.attachFiles.clear();
			this.attachFiles.trimToSize();
		}
	}

	/**
	 * Mail Transport 과정을 Debug
	 * @param bFlag
	 */
	public void setDebug(boolean bFlag) {
		this.consoleDebug = bFlag;
	}

	/**
	 * ContentType을 설정 Ex) text/plain
	 * @param contentType
	 */
	public void setContentType(String contentType ) {
		this.contentType = contentType;
	}

	/**
	 * contextText Charset을 설정 (주로 설정되지 않는다.)
	 * @param contentCharset
	 */
	public void setContentCharset(String contentCharset) {
		this.contentCharset = contentCharset;
	}

	/**
	 * 첨부파일 명 Charset을 설정 (주로 설정되지 않는다.)
	 * @param attachFileNameCharset
	 */
	public void setAttachFileNameCharset(String attachFileNameCharset) {
		this.attachFileNameCharset = attachFileNameCharset;
	}

	/**
	 * 주소 Charset을 설정 (주로 설정되지 않는다.)
	 * @param addressCharset
	 */
	public void setAddressCharset(String addressCharset) {
		this.addressCharset = addressCharset;
	}

	/**
	 * 제목 Charset을 설정 (주로 설정되지 않는다.)
	 * @param subjectCharset
	 */
	public void setSubjectCharset(String subjectCharset) {
		this.subjectCharset = subjectCharset;
	}
	/**
	 * 
	 * @param toType	: 1(TO), 2(CC), 3(BCC)
	 * @param sMail		: 수신자 Email 주소
	 * @param sName		: 수신자 이름
	 */
	public void addReceipt(int toType, String sMail, String sName) {
		// An empty address is dropped silently. toType is not checked here, and send() skips kinds
		// other than 1, 2 and 3.
		if( sMail == null || sMail.length() == 0 ) {
			return;
		}
		this.receipts.add(new AddressInfo(toType, sMail, sName));
	}
	/**
	 * 
	 * @param receiptInfo
	 */
	public void addReceipt(AddressInfo receiptInfo) {
		if (receiptInfo == null) return;
		
		this.receipts.add(receiptInfo);
	}
	/**
	 * toType 무관하게 모든 수신자 목록 추가함
	 * @param receiptInfos
	 */
	public void setAllReceipts(Vector<AddressInfo> receiptInfos) {
		if( receiptInfos != null && !receiptInfos.isEmpty() ) {
			// Appends to the existing recipients and does not replace them, so duplicates stay.
			this.receipts.addAll(receiptInfos);
		}
	}

	/**
	 * 
	 * @param sFullFileName	: 첨부파일 FullName Path
	 */
	public void addAttachFile(String sFullFileName) {
		if( sFullFileName == null || sFullFileName.length() == 0 ) {
			return;
		}
		this.attachFiles.add(sFullFileName);
	}
	
	/**
	 * 
	 * @param attachFileFullNames
	 */
	public void setAttachFile(Vector<String> attachFileFullNames){
		if (attachFileFullNames != null && !attachFileFullNames.isEmpty()) {
			// Appends to the existing attachment list.
			this.attachFiles.addAll(attachFileFullNames);
		}
	}

	/**
	 * 
	 * @param subjectText	메일 제목
	 * @param messageText	메일 본문
	 */
	public void setSendMailMessage(String subjectText, String messageText) {
		this.subjectText = subjectText;
		this.messageText = messageText;
	}

	/**
	 * 보내기 메일을 전송할 Mail 주소를 설정하는 메소드
	 * @param senderAddress	: 보내는 사람의 메일 주소
	 * @param senderName	: 보내는 사람의 이름 (없어도 동작 상관없음)
	 */
	public void setSender(String senderID, String senderPassword, String senderAddress, String senderName) {
		if ( senderAddress == null ) {
			throw new NullPointerException("senderAddress is null");
		}
		// Kind 0 marks the sender. Recipient kinds are 1 to 3.
		this.setSender(senderID, senderPassword, new AddressInfo(ADDRESS_KIND_FROM, senderAddress, senderName));
	}
	
	/**
	 * 보내기 메일을 전송할 Mail 주소를 설정하는 메소드
	 * @param sender	: 보내는 사람의 주소 정보 (kind는 0이어야 함)
	 */
	public void setSender(String senderID, String senderPassword, AddressInfo sender) {

		if (sender == null) {
			throw new NullPointerException("sender is null");
		}
		
		// A wrong kind throws NullPointerException, not IllegalArgumentException, so callers must
		// catch that type.
		if (sender.getKind() != ADDRESS_KIND_FROM) {
			throw new NullPointerException("sender.getKind() is wrong~!! (sender.getKind() : " + sender.getKind() + ")");
		}
		
		this.sender = sender;
		this.senderID = senderID;
		this.senderPassword = senderPassword;
	}

	/**
	 * receipts Class 중 특정 toType의 Class의 개수를 구함
	 * @param toType
	 * @return
	 */
	private int getReceiptCount(int toType) {
		int count = 0;
		for(int i = 0;i < this.receipts.size(); i ++ ) {
			if( toType == this.receipts.get(i).getKind() ) {
				count ++;
			}
		}
		return count; 
	}

	/**
	 * 주어진 property로 Session 생성을 시도함
	 * @param properties
	 * @param senderID
	 * @param senderPassword
	 * @return
	 */
	public static boolean tryToConnect(Properties properties, String senderID, String senderPassword) {
		// Only builds a Session, and Session.getInstance does not contact the server. So true
		// shows the properties were accepted, not that login works.
		boolean lFlag = false;
		try {
			Session ses = Session.getInstance(properties, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(senderID, senderPassword);
				}
			});
			if (ses == null) return lFlag;
			
			lFlag = true;
		} catch (Exception e) {
		}
		return lFlag;
	}

	/**
	 * 
	 * @param properties
	 */
	public void setProperties(Properties properties) {
		if (properties == null) {
			throw new NullPointerException("properties is null~!!");
		}
		
		this.properties = properties;
	}
	/**
	 * 설정된 보내는 사람, 수신자, 제목, 본문, 첨부파일로 메일을 전송한다.
	 * @return 전송 성공 여부
	 */
	public boolean send() {
		if (properties == null) {
			throw new NullPointerException("props is null~!!");
		}
		
		// The Authenticator reads the fields when authentication happens, so it uses the
		// credentials current at send time.
		Session session = Session.getInstance (properties, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication (SendMail.this.senderID, SendMail.this.senderPassword);
			}
		});

		session.setDebug(consoleDebug); // Console에 Mail 보내기 과정이 자세히 출력됨

		MimeMessage msg = new MimeMessage(session);

		try {
			msg.setFrom(this.sender.getInternetAddress(addressCharset));

			// Each kind is counted first so every array is exactly filled. For kinds [1,3,1],
			// toArr holds 2 and bccArr holds 1. Other kinds fall in no array.
			int toCount  = getReceiptCount(ADDRESS_KIND_TO);
			int ccCount  = getReceiptCount(ADDRESS_KIND_CC);
			int bccCount = getReceiptCount(ADDRESS_KIND_BCC);

			InternetAddress[] toArr  = new InternetAddress[toCount];
			InternetAddress[] ccArr  = new InternetAddress[ccCount];
			InternetAddress[] bccArr = new InternetAddress[bccCount];

			int toIdx = 0, ccIdx = 0, bccIdx = 0;
			for(int i = 0; i < receipts.size(); i ++ ) {
				switch( this.receipts.get(i).getKind() ) {
					case ADDRESS_KIND_TO :
						toArr[toIdx] = this.receipts.get(i).getInternetAddress(addressCharset);
						toIdx ++;
						break;
					case ADDRESS_KIND_CC :
						ccArr[ccIdx] = this.receipts.get(i).getInternetAddress(addressCharset);
						ccIdx ++;
						break;
					case ADDRESS_KIND_BCC :
						bccArr[bccIdx] = this.receipts.get(i).getInternetAddress(addressCharset);
						bccIdx ++;
						break;
				}
			}

			msg.setRecipients(Message.RecipientType.TO  , toArr);
			msg.setRecipients(Message.RecipientType.CC  , ccArr);
			msg.setRecipients(Message.RecipientType.BCC , bccArr);
 
			      
			msg.addHeader  ("Content-type", this.contentType + ";" + " charset=" +  this.contentCharset);	
			      
			// 메일 제목을 작성한다.
			msg.setSubject(MimeUtility.encodeText(subjectText, subjectCharset, "B"));

			// 첨부파일 리스트가 없으면 본문내용만 삽입함.
			if (this.attachFiles.size() == 0) {
				msg.setContent(this.messageText, this.contentType + ";" + " charset=" +  this.contentCharset);
			} else {
				MimeMultipart mimeMultipart = new MimeMultipart();
				MimeBodyPart mimeBodyPart = new MimeBodyPart(); // 본문객체전용
				// substring(5) drops the five-character "text/" or "html/" prefix, so "text/html"
				// becomes subtype "html" and the body part is sent as text/html.
				if (this.contentType.equals("text/plain") || this.contentType.equals("html/plain")) {
					mimeBodyPart.setText(this.messageText, this.contentCharset);
				} else if (this.contentType.startsWith("text/") || this.contentType.startsWith("html/")) {
					mimeBodyPart.setText(this.messageText, this.contentCharset, this.contentType.substring(5));
				} else {
					// Any other content type goes out as text/plain in the multipart case.
					mimeBodyPart.setText(this.messageText, this.contentCharset);
				}
				mimeMultipart.addBodyPart(mimeBodyPart);
				for (int j = 0; j < this.attachFiles.size(); j ++) {
					MimeBodyPart mimeBodyPart_att = new MimeBodyPart();
					String filePath = this.attachFiles.get(j);
					FileDataSource fds = new FileDataSource(filePath) {
						@Override
						public String getContentType() {
							File file = getFile();
							if ( file == null || file.isDirectory() ) {
								return super.getContentType();
							}
							String fileName = file.getName();
							System.out.println("fileName : " + fileName);
							// The first dot starts the extension, so "report.tar.gz" looks up
							// "tar.gz", and a name without a dot keeps the default type.
							int pos = fileName.indexOf('.');
							if (pos < 0) {
								return super.getContentType();
							}
							// 확장자로 MIME 타입을 찾고, 없으면 기본 content-type을 사용한다.
							String contentType = getMimeType(fileName.substring(pos + 1));
							// When getMimeType gives null, FileDataSource's own guess is used.
							return (contentType == null) ? super.getContentType() : contentType;
						}
					};
					mimeBodyPart_att.setDataHandler(new DataHandler(fds));
					// Only the bare file name is sent, not the path. "Q" encoding keeps non-ASCII
					// names readable in the header.
					mimeBodyPart_att.setFileName(MimeUtility.encodeText(fds.getName(), attachFileNameCharset, "Q"));
					mimeMultipart.addBodyPart(mimeBodyPart_att);
				}
				msg.setContent(mimeMultipart);
			}
			// send the thing off
			Transport.send(msg);
		} catch (Exception e) {
			// Any failure returns false without reset(), so the same message can be sent again as
			// is.
			e.printStackTrace();
			return false;
		}
		
		// Recipients, attachments, subject and text are cleared only after a successful send.
		this.reset();
		return true;
	}
	
	/**
	 * Overwrites the subject and text set earlier through setSendMailMessage().
	 */
	public boolean send(String subjectText, String messageText) {
		
		this.subjectText = subjectText; 
		this.messageText = messageText;
		
		return send();
	}
}
