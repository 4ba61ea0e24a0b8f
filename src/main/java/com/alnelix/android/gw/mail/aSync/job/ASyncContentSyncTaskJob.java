package com.alnelix.android.gw.mail.aSync.job;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixriren.mail.MailHelper;
import com.ixriren.mail.ReadMailImap;
import com.ixriren.mail.data.MailContentInfo;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.mail.data.GlobalVariables;
import com.alnelix.android.gw.mail.data.MailStatusDefine;
import com.alnelix.android.gw.mail.imap.MailHandler;

/**
 * 메일 한 건의 본문과 첨부파일 정보를 서버에서 가져와 로컬 DB 에 저장하고 화면에 알린다.
 * 실패하면 예외를 그대로 던지므로, 오류는 MailASyncTaskListener 가 한 번만(what = 10) 알린다.
 */
public class ASyncContentSyncTaskJob extends ASyncTaskJob {
	/** MailContentActivity.onDestroy 가 이 이름으로 대기 중인 일감을 지운다. */
	private static final String TASK_JOB_NAME = "SYNC_CONTENT";

	private Context context;
	private MailContentInfo message;
	private volatile Handler activityHandler;

	/**
	 * @param context	메일 설정과 DB 를 얻을 Context
	 * @param message	본문을 가져올 메일. 가져온 본문과 첨부파일 정보가 이 객체에 채워진다.
	 * @param handler	완료(what = 9)를 받을 핸들러
	 */
	public ASyncContentSyncTaskJob(Context context, MailContentInfo message, Handler handler) {
		super(TASK_JOB_NAME);
		this.context = context;
		this.message = message;
		this.activityHandler = handler;
	}

	/**
	 * 완료를 받을 핸들러를 바꾼다. null 이면 완료를 알리지 않는다.
	 * @param handler
	 */
	public void setActivityHandler(Handler handler) {
		this.activityHandler = handler;
	}

	@Override
	public void execJob() throws Exception {
		GlobalVariables gVar = new MailHandler(context).getMailGlobalObject();
		ReadMailImap readMail = MailHelper.getInstance(gVar.getRevMailBoxProtocalKind(), gVar.getUserEmailAddress()).getReadMail();
		MailBoxDataBaseHelper mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(context);

		if (!readMail.isConnection()) {
			readMail.reConnection();
		}

		// The folder is opened read-only, so the server's seen flag is not changed here; the
		// activity marks the mail read locally when it shows the body.
		MailContentInfo info = readMail.getMessageContent(message.getMailBoxFolderName(), message.getUid(), true, false);

		// The activity keeps this same object for reply and forward, so the content goes into it.
		message.setHmContent(info.getHmContent());
		message.setAttachFiles(info.getAttachFiles());
		mailBoxDataBaseHelper.updateMailBoxDataContent(message);
		mailBoxDataBaseHelper.updateMailBoxDataAttachFileInfo(message);

		Handler handler = activityHandler;
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, MailStatusDefine.CONTENT_SYNC_END, message));
		}
	}
}
