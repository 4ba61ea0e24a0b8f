package com.alnelix.android.gw.mail.imap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.activity.ErrorActivity;
import com.alnelix.android.gw.mail.aSync.ASyncTask;
import com.alnelix.android.gw.mail.aSync.job.ASyncTaskJob;
import com.alnelix.android.gw.mail.data.GlobalVariables;

/**
 * IMAP 메일 시작 화면(ACTION_MAIL_MAIN). MailHandler.getMailActivityIntent 의 extra 로 메일 설정을 반영하고,
 * 메일서버 로그인과 폴더 동기화("LOGIN" 일감)를 등록한 뒤 받은편지함 목록을 연다. 설정 오류 extra 가 있으면 오류 화면으로 보낸다.
 */
public class MailMainActivity extends Activity {
	public static final String INBOX = "INBOX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra(ErrorActivity.EXTRA_ERROR_MESSAGE)) {
			Intent error = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.ERROR");
			error.putExtras(intent);
			startActivity(error);
			finish();
			return;
		}

		MailHandler mailHandler = new MailHandler(this);
		mailHandler.setGlobalVariablesFromIntent(intent);
		final GlobalVariables gVar = mailHandler.getMailGlobalObject();
		final MailHelper mail = MailHelper.getInstance(gVar.getRevMailBoxProtocalKind(), gVar.getUserEmailAddress());
		final MailBoxDataBaseHelper mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(this).open();

		ASyncTask taskManager = ASyncTask.getInstance();
		taskManager.setUnSyncTaskStatusListener(MailASyncTaskListener.getInstance());
		taskManager.addRegTaskJob(new ASyncTaskJob("LOGIN") {
			@Override
			public void execJob() throws Exception {
				// connect keeps a store that is still open, so a connection of an earlier account is dropped first.
				mail.readMailDisConnect();
				mail.readMailConnect(MailHelper.createImapProperty(gVar.getRevHost(), gVar.getRevPort(), true, gVar.isRevSSL()),
						gVar.getUserEmailAddress(), gVar.getPassword());
				mailBoxDataBaseHelper.syncMailBoxFolder(gVar.getUserEmailAddress(), mail.getReadMail().getAllFolderNames());
			}
		});

		Intent list = IntentBuilder.gotoAction(true, "ACTION.MESSAGEBOX");
		list.putExtra(MailMessageListActivity.PARAM1, INBOX);
		startActivity(list);
		finish();
	}
}
