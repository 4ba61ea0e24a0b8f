/*
 * Holds one process-wide pair of an IMAP reader (ReadMailImap) and a SendMail sender, and builds
 * the JavaMail Properties they connect with. getInstance creates the pair on first use; later
 * calls only update the reader's protocol and user e-mail, so all other state carries over. The
 * property builders write into the JVM system properties and return that same object, so a
 * connection sees whatever keys the latest builder calls left there. Reading goes through
 * readMailConnect, which chooses the host key by mail.store.protocol. Sending goes through
 * setSender, which configures the sender, and sendMail, which builds and sends one message.
 */
package com.ixriren.mail;

import com.ixriren.mail.data.AddressInfo;

import java.util.Properties;
import java.util.Vector;

/**
 * 메일 기능을 쉽게 사용할 수 있는 기능을 제공
 */
public class MailHelper {
	/**
	 * This is the shared instance returned by getInstance; it is null until the first call.
	 */
	private static MailHelper helper = null;
	
	/** 메일 inbox읽기 모듈 */
	private ReadMailImap readMail = null;
	/** 메일 보내기 모듈 */
	private SendMail sendMail = null;
	
	/** Constructor */
	private MailHelper(String defaultProtocal, String userEmail) {
		super();
		
		if (sendMail == null) {
			sendMail = new SendMail();
		}

		if (readMail == null) {
			readMail = new ReadMailImap(defaultProtocal, userEmail);
		}
	}
	
	/** getInstance */
	public static MailHelper getInstance(String defaultProtocal, String userEmail) {
		// Later calls reuse the existing reader and sender and only change the reader's protocol
		// and address; the sender is never recreated.
		if (helper == null) {
			helper = new MailHelper(defaultProtocal, userEmail);
		} else {
			ReadMailImap readMail = helper.getReadMail();
			readMail.setStoreProtocol(defaultProtocal);
			readMail.setUserEmailAddress(userEmail);
		}
		
		return helper;
	}
	
	/** debug를 사용하지 않는 imap property를 얻는다 */
	public static Properties createImapProperty(String imapServer, String imapPort, boolean needAuth, boolean useSSL) {
		return createImapProperty(imapServer, imapPort, needAuth, useSSL, false);
	}
	
	/** imap property를 얻는다 */
	public static Properties createImapProperty(String imapServer, String imapPort, boolean needAuth, boolean useSSL, boolean debug) {    
		// System.getProperties() returns the JVM-wide object, so keys set here stay for every
		// later caller. The socket-factory keys are removed in the non-SSL branch so that an
		// earlier SSL setup does not carry over.
		Properties props = System.getProperties();
		
		if (useSSL) {
			props.setProperty("mail.imap.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			props.setProperty("mail.imap.socketFactory.fallback", "false");
		} else {
			props.remove("mail.imap.socketFactory.class");
			props.remove("mail.imap.socketFactory.fallback");
		}
		
		props.put("mail.imap.host", imapServer);
		props.put("mail.imap.auth", Boolean.toString(needAuth));
		props.put("mail.imap.port", imapPort);
		// mail.store.protocol is always set to imap here, and readMailConnect reads it to choose
		// mail.imap.host.
		props.put("mail.store.protocol", Mail.PROTOCAL_IMAP);
		props.put("mail.debug", Boolean.toString(debug));
		props.put("mail.imap.fetchsize", "1024000");
		
		return props;
	}
	
	/** debug를 사용하지 않는 smtp property를 얻는다 */
	public static Properties createSmtpProperty(String smtpServer, String smtpPort, boolean needAuth, boolean useSsl) {
		return createSmtpProperty(smtpServer, smtpPort, needAuth, useSsl, false);
	}
	
	/** smtp property를 얻는다*/
	public static Properties createSmtpProperty(String smtpServer, String smtpPort, boolean needAuth, boolean useSsl, boolean debug) {
		// This is the same shared object that createImapProperty fills, so IMAP and SMTP keys
		// coexist in it; mail.debug is shared by both, and the value from the later call wins.
		Properties props = System.getProperties();
		
		if (useSsl) {
			props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
		} else {
			props.remove("mail.smtp.socketFactory.class");
			props.remove("mail.smtp.socketFactory.fallback");
		}
		
		props.put("mail.smtp.host", smtpServer);
		props.put("mail.smtp.auth", Boolean.toString(needAuth));
		props.put("mail.smtp.port", smtpPort);
		props.put("mail.debug", Boolean.toString(debug));
		
		return props;
	}
	
	/**
	 * 메일 inbox읽기 모듈을 반환함
	 */
	public ReadMailImap getReadMail() {
		return readMail;
	}
	
	/**
	 * 메일 보내기 모듈을 반환함
	 */
	public SendMail getSendMail() {
		return sendMail;
	}
	
	/** inbox folder에 연결 - protocal을 파라메터로 받는다 */
	public boolean readMailConnect(Properties props, String userId, String password) throws Exception {
		// With no store protocol set, this returns false without connecting. For imap or pop3 the
		// host comes from the matching mail.imap.host or mail.pop3.host key; any other protocol
		// leaves host null and throws IllegalArgumentException.
		String storeProtocal = props.getProperty("mail.store.protocol", null);
				
		if (storeProtocal == null || storeProtocal.length() == 0) {
			return false;
		}

		String host = null;
				
		if (storeProtocal.equals(Mail.PROTOCAL_IMAP)) {
			host = props.getProperty("mail.imap.host");
		} else if (storeProtocal.equals(Mail.PROTOCAL_POP3)) {
			host = props.getProperty("mail.pop3.host");
		}
		
		if (host == null || host.length() == 0) {
			throw new IllegalArgumentException("host is wrong!! (host=("+host+")");
		}
	    
		return readMail.connect(props, host, userId, password);
	}
	
	/** inbox folder에 재연결 */
	public boolean reReadMailConnect() throws Exception {
		return readMail.reConnection();
	}
	
	public boolean isReadMailConnect() {
		return readMail.isConnection();
	}
	
	/** inbox folder에 연결해제 */
	public void readMailDisConnect() {
		readMail.disconnect();
	}

	/**
	 * ReadMailStatusListenerAdapter를 설정한다.
	 * @param readMailStatusListenerAdapter
	 */
	public void setReadMailStatusListenerAdapter(ReadMailStatusListenerAdapter readMailStatusListenerAdapter) {
		readMail.setReadMailStatusListenerAdapter(readMailStatusListenerAdapter);
	}
	
	/**
	 * smtp protocal property와 보내는 사람을 설정한다.
	 */
    public void setSender(Properties props, String senderID, String senderPassword, AddressInfo sender) throws Exception {
    	sendMail.setProperties(props);
    	sendMail.setSender(senderID, senderPassword, sender);
	}
	
	/**
	 * 주소의 메일을 보낸다
	 */
	public boolean sendMail(int CONTENT_TYPE, String subject, String body, Vector<AddressInfo> receiver, Vector<String> attach) {
		// The sender is reset before the content type is checked, so an invalid type throws
		// IllegalArgumentException after reset has run; only Mail.CONTENT_TEXT and
		// Mail.CONTENT_HTML are accepted.
		sendMail.reset();
		
		if (CONTENT_TYPE == Mail.CONTENT_TEXT) {
			sendMail.setContentType("text/plain; method=REQUEST");
		} else if (CONTENT_TYPE == Mail.CONTENT_HTML) {
			sendMail.setContentType("text/html; method=REQUEST");
		} else {
			throw new IllegalArgumentException("messageType is wrong!! (messageType:"+CONTENT_TYPE+")");
		}

		sendMail.setSendMailMessage(subject, body);
		sendMail.setAllReceipts(receiver);

		// Attachments are set only for a non-null, non-empty vector, and the result of send is
		// returned unchanged.
		if (attach != null && !attach.isEmpty()) {
			sendMail.setAttachFile(attach);
		}
		
		return sendMail.send();
	}
}
