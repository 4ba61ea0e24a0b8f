package com.alnelix.android.gw.mail.data;

import android.content.Context;

/**
 * IMAP 메일 설정값. MailHandler.setGlobalVariablesFromIntent 가 한 번 설정하면, 화면마다 새로 만드는
 * 객체가 같은 값을 읽도록 값은 static 으로 프로세스 동안 유지된다(비밀번호를 기기에 저장하지 않는다).
 */
public class GlobalVariables {
	private static String revMailBoxProtocalKind = null;
	private static String userEmailAddress = null;
	private static boolean isRevSSL = false;
	private static String revHost = null;
	private static String revPort = null;
	private static boolean isSmtpSSL = false;
	private static String sendHost = null;
	private static String sendPort = null;
	private static String password = null;
	private static String userName = null;

	public GlobalVariables(Context context) {
	}

	/** 받는 메일서버 프로토콜(imap) */
	public String getRevMailBoxProtocalKind() {
		return revMailBoxProtocalKind;
	}

	public void setRevMailBoxProtocalKind(String protocalKind) {
		revMailBoxProtocalKind = protocalKind;
	}

	/** 사용자 메일 주소 */
	public String getUserEmailAddress() {
		return userEmailAddress;
	}

	public void setUserEmailAddress(String emailAddress) {
		userEmailAddress = emailAddress;
	}

	/** 받는 메일서버 SSL 사용 여부 */
	public boolean isRevSSL() {
		return isRevSSL;
	}

	public void setRevSSL(boolean ssl) {
		isRevSSL = ssl;
	}

	/** 받는 메일서버 주소 */
	public String getRevHost() {
		return revHost;
	}

	public void setRevHost(String host) {
		revHost = host;
	}

	/** 받는 메일서버 포트 */
	public String getRevPort() {
		return revPort;
	}

	public void setRevPort(String port) {
		revPort = port;
	}

	/** 보내는 메일서버 SSL 사용 여부 */
	public boolean isSmtpSSL() {
		return isSmtpSSL;
	}

	public void setSmtpSSL(boolean ssl) {
		isSmtpSSL = ssl;
	}

	/** 보내는 메일서버 주소 */
	public String getSendHost() {
		return sendHost;
	}

	public void setSendHost(String host) {
		sendHost = host;
	}

	/** 보내는 메일서버 포트 */
	public String getSendPort() {
		return sendPort;
	}

	public void setSendPort(String port) {
		sendPort = port;
	}

	/** 메일 계정 비밀번호 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String pwd) {
		password = pwd;
	}

	/** 사용자 이름 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		userName = name;
	}
}
