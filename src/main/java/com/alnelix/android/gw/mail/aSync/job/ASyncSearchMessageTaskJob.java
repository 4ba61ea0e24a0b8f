package com.alnelix.android.gw.mail.aSync.job;

import android.os.Handler;
import android.os.Message;

import com.ixriren.mail.MailHelper;
import com.ixriren.mail.ReadMailImap;
import com.ixriren.mail.data.MailContentInfo;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.mail.data.MailStatusDefine;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

/**
 * 메일서버의 메일박스에서 검색어로 제목, 보낸사람, 받는사람을 검색한다(로컬 검색 MAIL_SEARCH_ALL 과 같은 조건).
 * 시작(11), 찾은 메일마다 하나씩(12, 최신순, 박스별 최대 건수까지), 끝(13)을 알린다.
 * 결과가 없거나 검색이 실패하면 14 를 보낸다. 실패한 경우 예외를 다시 던져 MailASyncTaskListener 가 오류(10)를 알린다.
 */
public class ASyncSearchMessageTaskJob extends ASyncTaskJob {
	private String boxName;
	private MailHelper mail;
	private MailBoxDataBaseHelper mailBoxDataBaseHelper;
	private String searchText;
	private Handler activityHandler;

	/**
	 * @param boxName		검색할 메일박스의 전체 이름
	 * @param mail			메일 모듈
	 * @param mailBoxDataBaseHelper	박스별 최대 건수를 읽을 DB
	 * @param searchText	검색어
	 * @param handler		진행상황을 받을 핸들러
	 */
	public ASyncSearchMessageTaskJob(String boxName, MailHelper mail, MailBoxDataBaseHelper mailBoxDataBaseHelper, String searchText, Handler handler) {
		super("SEARCH_MESSAGE:" + boxName + ":" + searchText);
		this.boxName = boxName;
		this.mail = mail;
		this.mailBoxDataBaseHelper = mailBoxDataBaseHelper;
		this.searchText = searchText;
		this.activityHandler = handler;
	}

	@Override
	public void execJob() throws Exception {
		sendMessage(MailStatusDefine.MSG_SEARCH_START, null);

		ReadMailImap readMail = mail.getReadMail();
		Folder folder = null;
		try {
			if (!readMail.isConnection()) {
				readMail.reConnection();
			}
			folder = readMail.getFolder(boxName);
			folder.open(Folder.READ_ONLY);

			SearchTerm term = new OrTerm(new SearchTerm[] {
					new SubjectTerm(searchText),
					new FromStringTerm(searchText),
					new RecipientStringTerm(javax.mail.Message.RecipientType.TO, searchText) });
			javax.mail.Message[] messages = folder.search(term);
			if (messages == null || messages.length == 0) {
				sendMessage(MailStatusDefine.MSG_SEARCH_ERROR, null);
				return;
			}

			// Search results come in folder order, oldest first, so they are read from the end.
			int limitCount = mailBoxDataBaseHelper.getEachMailBoxLimitCount();
			int count = 0;
			for (int i = messages.length - 1; i >= 0; i--) {
				if (limitCount > 0 && count >= limitCount) {
					break;
				}
				String uid = readMail.getUid(messages[i], readMail.getStoreProtocol(), folder);
				MailContentInfo info = readMail.getMessageContent(uid, messages[i], false, false);
				sendMessage(MailStatusDefine.MSG_SEARCH_APPENDDATA, info);
				count++;
			}
			sendMessage(MailStatusDefine.MSG_SEARCH_END, null);
		} catch (Exception e) {
			sendMessage(MailStatusDefine.MSG_SEARCH_ERROR, null);
			throw e;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		}
	}

	private void sendMessage(int what, Object obj) {
		activityHandler.sendMessage(Message.obtain(activityHandler, what, obj));
	}
}
