/*
 * Keeps a screen's mail account settings and saves message attachments on a background thread.
 * setGlobalVariablesFromIntent fills GlobalVariables from extras shaped like those
 * getMailActivityIntent builds, with fixed fallbacks for missing keys. requestFildDownload needs a
 * listener set first through setAttachFileDownLoadListener. It forwards ReadMail's per-file
 * progress to that listener, writes files one by one, and reports each success, an error that ends
 * the run, or onFinish. saveHtmlInCache writes mail HTML to one fixed file that each call
 * replaces.
 */
package com.alnelix.android.gw.mail.imap;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixriren.android.common.util.SystemUtils;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.ReadMail;
import com.ixriren.mail.data.AttachFileInfo;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.mail.common.dialog.CommonAlertDialog;
import com.alnelix.android.gw.utils.FileUtils;
import com.alnelix.android.gw.mail.data.GlobalVariables;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MailHandler {
	public final static byte FILE_BYTE_UNIT = 10;
	public static final String WEB_CACHE_FILENAME = "mailcontent.htm";
	/**
	 * Mail cache files live in the app's file directory.
	 */
	public static final String MAIL_ROOT_DIR = GroupwareApp.FILE_DIR_PATH;

	private GlobalVariables mailGlobalVars = null;
	private AttachFileListDownLoadListener downLoadListener = null;

	private Context mContext;

	public MailHandler(Context context) {
		mailGlobalVars = new GlobalVariables(context);
		mContext = context;
	}

	/**
	 * GloabalVariables의 객채에 각종 변수를 반영하여준다. <br>
	 * @param mailHelperIntent 메일 설정 값이 담긴 intent
	 */
	public void setGlobalVariablesFromIntent(Intent mailHelperIntent) {
		if (mailGlobalVars == null) {
			return;
		}

		// Each missing string extra falls back to a fixed default, such as protocol imap, receive
		// port 993 and SMTP port 465. Ports are kept as strings.
		String protocolKey = mailHelperIntent.getStringExtra("email_protocol");
		if (protocolKey != null) {
			mailGlobalVars.setRevMailBoxProtocalKind(protocolKey);
		} else {
			mailGlobalVars.setRevMailBoxProtocalKind("imap");
		}

		String emailAddress = mailHelperIntent.getStringExtra("email_address");
		if (emailAddress != null) {
			mailGlobalVars.setUserEmailAddress(emailAddress);
		} else {
			mailGlobalVars.setUserEmailAddress("account@gmail.com");
		}

		// SSL flags default to false when the extra is absent.
		boolean isRevSsl = mailHelperIntent.getBooleanExtra("receive_ssl", false);
		mailGlobalVars.setRevSSL(isRevSsl);

		String host = mailHelperIntent.getStringExtra("receive_host");
		if (host != null) {
			mailGlobalVars.setRevHost(host);
		} else {
			mailGlobalVars.setRevHost("imap.gmail.com");
		}

		String port = mailHelperIntent.getStringExtra("receive_port");
		if (port != null) {
			mailGlobalVars.setRevPort(port);
		} else {
			mailGlobalVars.setRevPort("993");
		}

		boolean isSmtpSsl = mailHelperIntent.getBooleanExtra("smtp_ssl", false);
		mailGlobalVars.setSmtpSSL(isSmtpSsl);

		String smtpHost = mailHelperIntent.getStringExtra("smtp_host");
		if (smtpHost != null) {
			mailGlobalVars.setSendHost(smtpHost);
		} else {
			mailGlobalVars.setSendHost("smtp.gmail.com");
		}

		String smtpPort = mailHelperIntent.getStringExtra("smtp_port");
		if (smtpPort != null) {
			mailGlobalVars.setSendPort(smtpPort);
		} else {
			mailGlobalVars.setSendPort("465");
		}

		String password = mailHelperIntent.getStringExtra("email_password");
		if (password != null) {
			mailGlobalVars.setPassword(password);
		} else {
			mailGlobalVars.setPassword("password");
		}

		String userName = mailHelperIntent.getStringExtra("user_name");
		if (userName != null) {
			mailGlobalVars.setUserName(userName);
		} else {
			mailGlobalVars.setUserName("홍길동");
		}
	}

	public GlobalVariables getMailGlobalObject() {
		return mailGlobalVars;
	}

	/**
	 * Creates the parent directory if needed and deletes any old copy, so every call overwrites
	 * the same mailcontent.htm. Write errors are only logged, and the path is returned either way.
	 */
	public static String saveHtmlInCache(final String strHtml) {
		File htmlFile = new File(MAIL_ROOT_DIR, WEB_CACHE_FILENAME);

		File parentFile = htmlFile.getParentFile();
		if (!parentFile.isDirectory()) {
			parentFile.mkdirs();
		}

		if (htmlFile.isFile()) {
			htmlFile.delete();
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(htmlFile));
			bos.write(strHtml.getBytes()); //UTF-8으로 그대로 쓴다. ANSI로 변경하는 루틴 필요없음.
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return htmlFile.getAbsolutePath();
	}

	/**
	 * Passing no save directory sends files to the download cache directory.
	 */
	public void requestFildDownload(MailHelper mail, String mailBoxName,
	        final ArrayList<AttachFileInfo> arrFileInfo) {
		requestFildDownload(mail, mailBoxName, arrFileInfo, null);
	}

	public void requestFildDownload(final MailHelper mail, final String mailBoxName,
	        final ArrayList<AttachFileInfo> arrFileInfo, final String saveDir) {
		// Without a MailHelper nothing starts and no listener callback fires.
		if (mail == null) {
			return;
		}

		// ReadMail's progress events are forwarded through the downLoadListener field, read when
		// each event fires.
		mail.getReadMail().setAttachFileDownloadListener(new ReadMail.AttachFileDownloadListener() {

			@Override
			public void downloadStart(File attachFile) {
				downLoadListener.downloadStart(attachFile);
			}

			@Override
			public void downloadding(File attachFile, int maxBytes, int curBytes) throws Exception {
				downLoadListener.downloadding(attachFile, maxBytes, curBytes);
			}

			@Override
			public void downloadEnd(File attachFile) {
				downLoadListener.downloadEnd(attachFile);
			}

			@Override
			public void downloadError(Exception e, File writeFailFile) {
			}
		});

		// Captured now, so calling setAttachFileDownLoadListener later does not change this run's
		// listener.
		final AttachFileListDownLoadListener downloadlistener = downLoadListener;
		File downloadDir = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
		// Empties the shared download cache on every request, even when saveDir points elsewhere.
		FileUtils.deleteFileInDirectory(downloadDir);

		Thread downLoadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (AttachFileInfo fileInfo : arrFileInfo) {
					String basePath = GroupwareApp.DOWNLOAD_CACHE_DIR;
					// A null or empty saveDir means the cache directory.
					if (saveDir != null && saveDir.length() != 0) {
						basePath = saveDir;
					}
					// Spaces become underscores, and getName keeps only the last path part, so
					// "dir/a b.txt" is saved as a_b.txt in basePath. The list screen matches saved
					// paths by the same rule.
					String fileName = new File(fileInfo.getAttachFileName().replace(' ', '_')).getName();
					File attachFile = new File(basePath, fileName);
					if (attachFile.isFile()) {
						attachFile.delete();
					}

					// Compares the attachment size with free internal memory even when saving
					// elsewhere. The alert goes to the main looper because this is the worker
					// thread, and the run ends without onFinish.
					if (fileInfo.getAttachFileSize() >= SystemUtils.getAvailableInternalMemorySize()) {
						final String errorMsg = String.format(
								mContext.getString(R.string.error_sdcard_shortage), fileInfo.getAttachFileName());
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								CommonAlertDialog.showDefaultDialog(mContext, mContext.getString(R.string.wrong),
										errorMsg, mContext.getString(R.string.ok));
							}
						});

						downloadlistener.downloadError(new Exception(AttachFileListDownLoadListener.ERRMSG_STORAGE_SHORTAGE), attachFile);
						return;
					}

					// Each failure below reports downloadError with one of the listener's fixed
					// messages and returns, so later files are skipped and onFinish never fires.
					try {
						if(!mail.getReadMail().isConnection()) {
							downloadlistener.downloadError(new Exception(AttachFileListDownLoadListener.ERRMSG_CONNECT_EXCEPTION), attachFile);
							return;
						}

						boolean isWritten = mail.getReadMail().writeAttachFile(mailBoxName, fileInfo, attachFile);

						if (isWritten == false) {
							downloadlistener.downloadError(new Exception(AttachFileListDownLoadListener.ERRMSG_DOWNLOAD_EXCEPTION), attachFile);
							return;
						} else {
							// The success report carries a new info holding the saved absolute
							// path; the caller's object is not changed.
							AttachFileInfo writtenFileInfo = new AttachFileInfo(
									fileInfo.getUid(), fileInfo.getAttachFileId(),
									fileInfo.getAttachFileName(), fileInfo.getAttachFileSize(),
									attachFile.getAbsolutePath());
							downloadlistener.onItemDownSuccess(writtenFileInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
						downloadlistener.downloadError(new Exception(AttachFileListDownLoadListener.ERRMSG_DOWNLOAD_EXCEPTION), attachFile);
						return;
					}
				}
				// Reached only when every file in the list was written.
				downloadlistener.onFinish();
			}
		});
		downLoadThread.start();
	}

	/**
	 * Must be called before requestFildDownload, which reads this field when it is called.
	 */
	public void setAttachFileDownLoadListener(AttachFileListDownLoadListener downLoadListener) {
		this.downLoadListener = downLoadListener;
	}

	/**
	 * Adds per-item success and end-of-run callbacks to ReadMail's per-file ones. The constants
	 * are the messages of the exceptions passed to downloadError.
	 */
	public interface AttachFileListDownLoadListener extends ReadMail.AttachFileDownloadListener {
		public static String ERRMSG_CONNECT_EXCEPTION = "Server not Connected";
		public static String ERRMSG_DOWNLOAD_EXCEPTION = "Error Download Item";
		public static String ERRMSG_STORAGE_SHORTAGE = "Error Storage shortage";
		void onItemDownSuccess(AttachFileInfo downAttachFileInfo);
		void onFinish();
	}

	/**
	 * Builds the extras that setGlobalVariablesFromIntent reads. With the external-mail option
	 * off, settings come from the login response plus the stored password, and only imap is
	 * accepted. With it on, all six external fields must be non-empty and SSL is forced on for
	 * both directions. Any failed check yields only the two error extras and no settings.
	 */
	public static Bundle getMailActivityIntent(Context context) {
		LoginResponse response = GroupwareApp.getLoginResponse();
		GroupwarePreferences prefs = GroupwarePreferences.getInstance(context);
		Resources res = context.getResources();

		Bundle extras = new Bundle();
		if (prefs.getExtEmailUseYn() == false) {
			if (response.getEmailProtocal() == null || response.getEmailProtocal().length() == 0
					|| response.getEmailProtocal().equals("imap") == false) {
				extras.putString("extra_error_after_action_type", "alnelix/groupware");
				extras.putString("extra_error_message", res.getString(R.string.error_cannot_use_mail));
			} else {
				extras.putString("email_protocol", response.getEmailProtocal());
				extras.putBoolean("receive_ssl", response.isSSLReceive());
				extras.putString("receive_host", response.getReceiveHost());
				extras.putString("receive_port", response.getReceivePort());
				extras.putString("smtp_host", response.getSmtpHost());
				extras.putString("smtp_port", response.getSmtpPort());
				extras.putBoolean("smtp_ssl", response.isSSLSmtp());
				extras.putString("email_address", response.getEmailAddress());
				extras.putString("email_password", GroupwarePreferences.getInstance(context).getPassword());
				extras.putString("user_name", response.getMemberName());
			}
		} else {
			if (prefs.getExtEmailID() == null || prefs.getExtEmailID().length() == 0
					|| prefs.getExtEmailPassword() == null || prefs.getExtEmailPassword().length() == 0
					|| prefs.getExtIMapAddress() == null || prefs.getExtIMapAddress().length() == 0
					|| prefs.getExtIMapPort() == null || prefs.getExtIMapPort().length() == 0
					|| prefs.getExtSmtpAddress() == null || prefs.getExtSmtpAddress().length() == 0
					|| prefs.getExtSmtpPort() == null || prefs.getExtSmtpPort().length() == 0) {
				extras.putString("extra_error_after_action_type", "alnelix/groupware");
				extras.putString("extra_error_message", res.getString(R.string.error_cannot_use_mail));
			} else {
				extras.putString("email_protocol", "imap");
				extras.putBoolean("receive_ssl", true);
				extras.putString("receive_host", prefs.getExtIMapAddress());
				extras.putString("receive_port", prefs.getExtIMapPort());
				extras.putString("smtp_host", prefs.getExtSmtpAddress());
				extras.putString("smtp_port", prefs.getExtSmtpPort());
				extras.putBoolean("smtp_ssl", true);
				extras.putString("email_address", prefs.getExtEmailID());
				extras.putString("email_password", prefs.getExtEmailPassword());
				// Even for an external account, the display name comes from the login response.
				extras.putString("user_name", response.getMemberName());
			}
		}
		return extras;
	}
}
