package com.alnelix.android.gw.mail.aSync.job;

import com.ixriren.mail.MailHelper;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.mail.aSync.ASyncThreadTask;

/**
 * 로컬 DB 의 가장 최신 메일 UID 이후에 서버에 도착한 메일을 읽는다.
 * 읽기는 ASyncThreadTask 의 쓰레드에서 ReadMail.readMailBox 로 하며, 메일 저장과 화면 갱신은
 * 화면이 등록한 ReadMailBoxListener 가 한다. 그 리스너는 ASyncThreadTask 가 동작 중일 때만 읽기를 계속한다.
 */
public class ASyncMessageSyncTaskJob extends ASyncTaskJob {
	private String boxName;
	private MailHelper mail;
	private MailBoxDataBaseHelper mailBoxDataBaseHelper;
	private String lastUid;

	/**
	 * @param boxName		동기화할 메일박스의 전체 이름
	 * @param mail			메일 모듈
	 * @param mailBoxDataBaseHelper	박스별 최대 건수를 읽을 DB
	 * @param lastUid		로컬 DB 의 가장 최신 메일 UID, 없으면 ""
	 */
	public ASyncMessageSyncTaskJob(String boxName, MailHelper mail, MailBoxDataBaseHelper mailBoxDataBaseHelper, String lastUid) {
		super("SYNC_MESSAGE:" + boxName);
		this.boxName = boxName;
		this.mail = mail;
		this.mailBoxDataBaseHelper = mailBoxDataBaseHelper;
		this.lastUid = lastUid;
	}

	/**
	 * 읽기를 ASyncThreadTask 에 넘기고 바로 돌아온다. 같은 박스의 읽기가 이미 대기 중이거나 동작 중이면 넘기지 않는다.
	 */
	@Override
	public void execJob() {
		ASyncThreadTask.getInstance().addThreadJob(new ASyncThreadTask.ThreadTaskJob() {
			@Override
			public void execJob() {
				try {
					// readMailBox reports its own failures to the ReadMailBoxListener.
					mail.getReadMail().readMailBox(boxName, lastUid, mailBoxDataBaseHelper.getEachMailBoxLimitCount());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean errorJob(String taskJobName, Exception e) {
				// ASyncThreadTask has already logged the exception, and there is nobody else to tell.
				return false;
			}

			@Override
			public String getTaskJobName() {
				return ASyncMessageSyncTaskJob.this.getTaskJobName();
			}
		});
	}
}
