/*
 * Displays one mail message and its actions. onCreate finds the message, either in the local
 * database by folder and mail ids or as a parcelable extra, and wires the title bar, the action
 * buttons and the WebView. onStart hands activityHandler to the shared MailASyncTaskListener and,
 * on the first start only, calls requestBodyContent. That method either renders stored content at
 * once or queues an ASyncContentSyncTaskJob, whose result comes back through activityHandler into
 * showBodyContent. Results from the move screen and the attachment list return through
 * onActivityResult, keyed by view ids used as request codes.
 */
package com.alnelix.android.gw.mail.imap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.Mail;
import com.ixriren.mail.data.AddressInfo;
import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.data.MailContentInfo;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.mail.aSync.ASyncTask;
import com.alnelix.android.gw.mail.aSync.job.ASyncContentSyncTaskJob;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.CommonAlertDialog;
import com.alnelix.android.gw.mail.common.dialog.DialogCircleProgress;
import com.alnelix.android.gw.mail.common.utils.EmailHtmlUtil;
import com.alnelix.android.gw.mail.data.GlobalVariables;
import com.alnelix.android.gw.mail.data.MailStatusDefine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MailContentActivity extends Activity {

	/**
	 * Extra keys read by the send screen: MAILTYPE holds "re" for a reply or "tran" for a forward,
	 * and MAILCONTENT holds the message itself.
	 */
	public static final String 	MAILTYPE 				= "sendtype"; 
	public static final String 	MAILCONTENT				= "content"; 
	public static final String DATE_FORMAT 					= "yyyy-MM-dd";
	public static final String TIME_FORMAT 					= "kk:mm:ss";

	public static final int PROCESS_START = 0;
	public static final int PROCESS_ING = 1;
	public static final int PROCESS_END = 2;
	public static final int PROCESS_EXCEPTION = 3;

	/**
	 * The progress dialog now on screen, or null; the dismiss listener set in progressShow resets
	 * it to null, so the next progressShow builds a new dialog instead of reusing a closed one.
	 */
	private Dialog progressDialog;

	private MailHelper mail = null;
	private MailBoxDataBaseHelper mailBoxDataBaseHelper = null;
	private MailHandler mailHandler = null;
	private GlobalVariables gVar = null;
	private ASyncTask taskManager = null;

	/**
	 * Stays null when neither the database lookup nor the MESSAGE extra yields a message; onCreate
	 * then stops after setting up the title bar.
	 */
	private MailContentInfo msg = null;
	/**
	 * Posts the outcome of the background move thread back onto the main thread, where dialogs and
	 * finish() may be called.
	 */
	private Handler handler = new Handler();

	/**
	 * Shown as the title, and passed as the source folder when moving and as folder_name to the
	 * attachment list screen.
	 */
	private String currentBoxName = null;
	/**
	 * Set at the end of the first onStart, so returning from another screen does not reload the
	 * body.
	 */
	private boolean isCreated = false;
	/**
	 * Kept so that onDestroy can detach this job's handler before removing the queued job.
	 */
	private ASyncContentSyncTaskJob aSyncContentTask = null;

	// 处理从ASyncContentSyncTaskJob传回来的通知
	private Handler activityHandler = new Handler()
	{
		// CONTENT_SYNC_END carries the loaded MailContentInfo in obj; ERROR_MAIL carries the
		// Exception. Both first close the progress dialog opened by requestBodyContent.
		public void handleMessage(Message msg)
		{
			Object obj = msg.obj;
			switch (msg.what)
			{
				// 获取内容完毕
				case MailStatusDefine.CONTENT_SYNC_END:
					if(progressDialog != null)
						progressDialog.dismiss();
					showBodyContent((MailContentInfo)obj);
					break;

				// 获取内容出现异常
				case MailStatusDefine.ERROR_MAIL:
					if(progressDialog != null)
						progressDialog.dismiss();

					Exception e = (Exception) obj;
					// A not-found error is recognised only by its string form containing the class
					// name. It leads to the dialog that removes the local copy; every other error
					// gets a generic message from MailASyncTaskListener.
					if(e.fillInStackTrace().toString().indexOf("MessageNotFoundException") >= 0)
					{
						showErrorDialog();
					}
					else
					{
						CommonAlertDialog.showDefaultDialog(
								MailContentActivity.this,
								getString(R.string.wrong),
								MailASyncTaskListener.getErrorMessage((Exception)obj),
								getString(R.string.ok)
						);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mail_content_activity);

		// 初始化mailHandler及相关工作
		mailHandler = new MailHandler(this);
		// The helper is chosen by protocol kind and user address; its getReadMail() result is what
		// the move thread passes to the database helper.
		gVar = mailHandler.getMailGlobalObject();
		mail = MailHelper.getInstance(gVar.getRevMailBoxProtocalKind(), 
				gVar.getUserEmailAddress());
		mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(this);
		taskManager = ASyncTask.getInstance();
		// Installs the shared listener on the task manager; which activity it reports to is set
		// separately in onStart and cleared in onDestroy.
		taskManager.setUnSyncTaskStatusListener(MailASyncTaskListener.getInstance());

		// When both ids are present, the database lookup is used and any MESSAGE extra is ignored.
		String mail_id = getIntent().getStringExtra("mail_id");
		String folder_id = getIntent().getStringExtra("folder_id");

		// 从邮件列表中加载数据使用
		if(mail_id != null && folder_id != null)
		{
			msg = searchMessageFromDB(folder_id, mail_id);
		}
		// 直接使用传过来的邮件信息使用
		else
		{
			msg = getIntent().getParcelableExtra("MESSAGE");
		}

		// 没有邮件信息时使用默认信箱名
		currentBoxName = msg == null ? getString(R.string.mail_main):msg.getMailBoxFolderName();

		((TextView) findViewById(R.id.titlebar_text)).setText(currentBoxName);

		findViewById(R.id.titlebar_btn_L).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});

		findViewById(R.id.titlebar_btn_R).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = IntentBuilder.gotoAction(false, 
						"com.alnelix.android.gw.action.HOME");
				intent.setType("alnelix/groupware");
				startActivity(intent);
			}
		});

		// With no message, the action buttons and the WebView are left without listeners or
		// clients.
		if(msg == null)
		{
			return;
		}

		((TextView) findViewById(R.id.tv_sender)).setText(msg.getAddressString(Mail.ADDRESS_KIND_FROM));
		findViewById(R.id.btn_reply).setOnClickListener(topButtonListener);
		findViewById(R.id.btn_toss).setOnClickListener(topButtonListener);
		findViewById(R.id.btn_move).setOnClickListener(topButtonListener);
		findViewById(R.id.btn_del).setOnClickListener(topButtonListener);
		findViewById(R.id.btn_more).setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Each time the panel opens, removeAllViews clears it and it is rebuilt:
						// one row per To address, one per Cc address, then a subject and date row.
						// For example, 2 To and 1 Cc address give 4 child views.
						LinearLayout layout = (LinearLayout) findViewById(R.id.moreinfo_container);
						TextView moreButton = (TextView) findViewById(R.id.btn_more);

						if(layout.getVisibility() != View.VISIBLE)
						{
							layout.setVisibility(View.VISIBLE);
							moreButton.setText(R.string.btn_hidden);
							layout.removeAllViews();
							
							// 为收件人和抄送人生成一个View
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							
							ArrayList<AddressInfo> addrs = msg.getMailAddressInfo(Mail.ADDRESS_KIND_TO);
							if(addrs != null)
							{
								for(AddressInfo info : addrs)
								{
									View view = inflater.inflate(R.layout.receiver_item_row, null);

									TextView receiverLabel = (TextView) view.findViewById(R.id.tv_receiver_label);
									TextView receiver = (TextView) view.findViewById(R.id.tv_receiver);
									receiverLabel.setText(R.string.reciver);
									// Each row reads as "Name <address>".
									receiver.setText(info.getName() + " <" + info.getMailAddress() + ">");

									layout.addView(view);
								}
							}

							addrs = msg.getMailAddressInfo(Mail.ADDRESS_KIND_CC);
							if(addrs != null)
							{
								for(AddressInfo info : addrs)
								{
									View view = inflater.inflate(R.layout.receiver_item_row, null);

									TextView receiverLabel = (TextView) view.findViewById(R.id.tv_receiver_label);
									TextView receiver = (TextView) view.findViewById(R.id.tv_receiver);
									receiverLabel.setText(R.string.reciver_cc);
									receiver.setText(info.getName() + " <" + info.getMailAddress() + ">");

									layout.addView(view);
								}
							}
							
							View view = inflater.inflate(R.layout.mail_subject_date_item_row, null);
							TextView mailSendDate = (TextView) view.findViewById(R.id.tv_sendDate);
							// msg.getDate() is passed to Date as milliseconds since the epoch and
							// shown as date and time joined by a space.
							mailSendDate.setText(DateFormat.format(
									(DATE_FORMAT + " " + TIME_FORMAT), 
									new Date(msg.getDate())));

							TextView mailSubject = (TextView) view.findViewById(R.id.tv_subject);
							mailSubject.setText(msg.getMailSubject());
							
							layout.addView(view);
						}
						else
						{
							layout.setVisibility(View.GONE);
							moreButton.setText(R.string.btn_detail);
						}
					}
				}
				);

		WebView webview = (WebView) findViewById(R.id.wv_content);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		// Links in the mail open in outside apps, and page alerts are shown as dialogs that close
		// this screen.
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebViewChromeClient());		
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Set on every start, because onDestroy clears it; the listener then routes sync errors to
		// this screen's handler.
		MailASyncTaskListener.getInstance().setActivityHandler(activityHandler);

		// 只有第一次打开时自动加载内容
		if(!isCreated && msg != null)
		{
			requestBodyContent(msg);
		}

		isCreated = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both handlers are detached so that a late result is not delivered to a destroyed
		// activity; the job registered as "SYNC_CONTENT" is then removed from the shared task
		// manager.
		if(progressDialog != null)
			progressDialog.dismiss();

		MailASyncTaskListener.getInstance().setActivityHandler(null);
		if(aSyncContentTask != null)
		{
			aSyncContentTask.setActivityHandler(null);
			taskManager.removeRegTaskJob("SYNC_CONTENT");
		}
	}

	@Override
	public void onBackPressed() 
	{
		// The caller always gets RESULT_OK when the user leaves with back.
		setResult(Activity.RESULT_OK);

		super.onBackPressed();

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes are view ids: btn_move comes from the move screen and view_touch_layout
		// from the attachment list. Results for btn_reply, used by both reply and forward, match
		// no case and are ignored.
		switch(requestCode)
		{
			case R.id.btn_move:
				if(Activity.RESULT_OK == resultCode)
				{
					// 来自移动到文件夹界面的选择信息
					if(data == null) return;

					final String folderName = data.getStringExtra("EXT_DIR");
					// The move API takes an array of UIDs; here it holds only this message's UID.
					final String[] uids = new String[] {msg.getUid()};

					if(folderName == null || folderName.length() == 0)
						return;

					progressShow(getString(R.string.message_request));

					// The database move runs on a separate thread; any exception counts as a
					// failed move, and the outcome is posted through handler so the dialog work
					// happens on the main thread.
					Thread thread = new Thread(new Runnable()
					{
						public void run()
						{
							boolean result = false;

							try 
							{
								result = mailBoxDataBaseHelper.moveMailBoxMessage(
										gVar.getUserEmailAddress(),
										mail.getReadMail(), 
										currentBoxName, 
										uids, 
										folderName);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
								result = false;
							}

							final boolean moved = result;

							handler.post(new Runnable()
							{
								public void run()
								{
									if(progressDialog != null)
										progressDialog.dismiss();

									String message = getString(moved?R.string.mail_move_success:R.string.error_mail_move_fail);

									CommonAlertDialog.showDefaultDialog(
											MailContentActivity.this,
											getString(R.string.wrong),
											message,
											getString(R.string.ok)
									);

									// Only a successful move closes the screen with RESULT_OK;
									// after a failure the user stays on the message.
									if(moved)
									{
										setResult(RESULT_OK);
										finish();
									}
								}
							});
						}
					});

					thread.start();
				}
				break;
			case R.id.view_touch_layout:
				if(Activity.RESULT_OK == resultCode)
				{
					// 来自附件装载后的选择信息
					if(data == null) return;
					// The attachment screen returns the updated file list; showBodyContent then
					// reloads the whole body as well as rebuilding the attachment row.
					ArrayList<AttachFileInfo> files = data.getParcelableArrayListExtra("files");

					if(files == null) return;

					msg.setAttachFiles(files);
					showBodyContent(msg);
				}
				break;
		}
	}

	/**
	 * 通过InBox和MessageID来在数据库中查找指定的邮件信息
	 * @param InBox
	 * @param MessageID
	 * @return 最后一条匹配的邮件信息，没有则为null
	 */
	private MailContentInfo searchMessageFromDB(String InBox, String MessageID)
	{
		// Every matching row is parsed and only the last one is kept. Zero rows or a null cursor
		// gives null, and the cursor is closed on both paths.
		Cursor cursor = mailBoxDataBaseHelper.searchMailData(
				gVar.getUserEmailAddress(), 
				InBox, 
				MessageID);
		if(cursor != null && cursor.moveToFirst())
		{
			MailContentInfo info = null;
			do
			{
				info = mailBoxDataBaseHelper.parsingMailContentInfo(cursor);
			} while(cursor.moveToNext());
			cursor.close();
			return info;
		}

		if(cursor != null)
			cursor.close();
		return null;
	}

	/**
	 * 加载邮件内容
	 * @param message
	 */
	private void requestBodyContent(MailContentInfo message)
	{
		// The dialog is opened first. If content is already stored, it is dismissed at once and
		// the body is shown; otherwise the job is queued, and activityHandler dismisses the dialog
		// when the result or an error arrives.
		progressShow(getString(R.string.message_loadding));

		HashMap<Integer, String> content = message.getHmContent();

		// A null or empty content map means the body has not been downloaded yet.
		if(content == null || content.isEmpty())
		{
			aSyncContentTask = new ASyncContentSyncTaskJob(this, message, activityHandler);
			taskManager.addRegTaskJobAtFirst(aSyncContentTask);
		}
		else
		{
			if(progressDialog != null)
				progressDialog.dismiss();

			showBodyContent(message);
		}
	}

	/**
	 * 显示邮件内容信息
	 * @param message
	 */
	private void showBodyContent(MailContentInfo message)
	{
		// Hides the retry button that showRefreshMessage may have shown.
		findViewById(R.id.btn_refresh).setVisibility(View.GONE);

		WebView webview = (WebView) findViewById(R.id.wv_content);

		// The read flag is written to the database only on the first viewing, when it is still
		// unset.
		if(!message.isRead())
		{
			message.setRead(true);
			mailBoxDataBaseHelper.upateMailBoxDataReadFlag(message);
		}

		String html_content = null;

		// 没有html内容时，将txt的内容使用html的格式来重新写一次
		if(!message.getHmContent().containsKey(Mail.CONTENT_HTML) || 
				message.getHmContent().get(Mail.CONTENT_HTML).length() <= 0)
		{
			html_content = EmailHtmlUtil.setEncodingDataToHtml(
					"utf-8", 
					message.getHmContent().get(Mail.CONTENT_TEXT));
		}
		else
		{
			html_content = message.getHmContent().get(Mail.CONTENT_HTML);
			html_content = EmailHtmlUtil.escapeCharacterToHtml(html_content);
			html_content = EmailHtmlUtil.setEncodingDataToHtml(
					"utf-8", 
					html_content);
		}

		if(html_content != null && html_content.length() > 0)
		{
			// 将内容写入缓存文件后由WebView加载
			String docPath = MailHandler.saveHtmlInCache(html_content);

			if(docPath == null)
			{
				System.out.println("Html File Write Fail!");
				return;
			}

			webview.loadUrl("file://"+docPath); 
		}

		// 装载附件信息
		if(message.isAttachFile())
		{
			setAttachFileItems(message);
		}
	}

	/**
	 * 为附件项创建并加入附件项
	 * @param message
	 */
	private void setAttachFileItems(final MailContentInfo message) {
		// All attachments are summed up in a single clickable row rather than one row per file.
		LinearLayout fileItemAreaLayout = (LinearLayout) findViewById(R.id.attachFileList);

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ArrayList<AttachFileInfo> files = message.getAttachFiles();

		// With no files, the method returns before clearing the container or changing its
		// visibility.
		if(files == null || files.size() == 0)
			return;

		fileItemAreaLayout.removeAllViews();
		findViewById(R.id.attachFileListLayout).setVisibility(View.VISIBLE);

		View view = inflater.inflate(R.layout.attachfile_item_row, null);

		if (files != null && files.size() > 0) 
		{
			// 第一个附件显示具体的名字
			View touchView = view.findViewById(R.id.view_touch_layout);
			touchView.setSelected(true);

			TextView fileTitle = (TextView) touchView.findViewById(R.id.note_file_title);
			TextView fileInfo = (TextView) touchView.findViewById(R.id.note_file_info);

			AttachFileInfo firstFile = files.get(0);

			// With several files, the title reads as the first file's name, the "except" text, the
			// count of remaining files and the "piece" text; for 3 files the count is 2, and no
			// size is shown. A single file shows its name and size.
			if(files.size() > 1)
			{
				fileTitle.setText(firstFile.getAttachFileName() + getString(R.string.except) + 
						(files.size() - 1) + getString(R.string.piece));
				fileInfo.setVisibility(View.GONE);
			}
			else
			{
				fileTitle.setText(firstFile.getAttachFileName());

				// Division truncates, so 1536 bytes shows as 1 KB and
				// anything under 1024 shows 0 KB.
				int fileSize = firstFile.getAttachFileSize() / 1024;

				fileInfo.setText(StringUtils.getCommaNumber(String.valueOf(fileSize), true) + " KB");
			}

			touchView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{

					// The attachment list screen receives the folder name and the whole list. The
					// request code is the view's id, view_touch_layout, which onActivityResult
					// matches.
					Intent intent = new Intent("ACTION.MAIL_FILE_LIST");
					intent.putExtra("folder_name", currentBoxName);
					intent.putParcelableArrayListExtra("files", files);

					startActivityForResult(intent, v.getId());
				}
			});	

			fileItemAreaLayout.addView(view);
			fileItemAreaLayout.invalidate();
		}		
	}

	/**
	 * 加载失败信息
	 */
	private void showRefreshMessage()
	{
		// Tapping the button requests the body again; showBodyContent hides the button once
		// content is shown.
		View emptyView = findViewById(R.id.btn_refresh);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				requestBodyContent(msg);
			}
		});
	}

	/**
	 * 确认删除邮件
	 */
	private void showDeleteDialog()
	{
		DialogMessageConfirm builder = new DialogMessageConfirm(this);
		builder.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		builder.setMessage(getString(R.string.delete_yn));
		builder.setCancelButtonName(getString(R.string.cancel));
		builder.setConfirmButtonName(getString(R.string.ok));
		builder.setOnConfirmDialogListener(new OnConfirmDialogListener() {

			public void onConfirmClick(View v, Object args) {

				// Deletes the message with the true flag, then closes with RESULT_OK so the caller
				// sees a change.
				mailBoxDataBaseHelper.deleteMailBoxData(msg, true);
				setResult(Activity.RESULT_OK);
				finish();
			}

		});
		builder.show();
	}

	/** 
	 * 显示错误信息
	 */
	private void showErrorDialog()
	{
		// The dialog has a single button, which removes the local copy and closes the screen.
		new AlertDialog.Builder(this)
		.setTitle(R.string.alert)
		.setMessage(R.string.error_mail_not_found)
		.setPositiveButton(
				R.string.yes,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						mailBoxDataBaseHelper.deleteMailBoxData(msg, true);
						setResult(Activity.RESULT_OK);
						finish();
					}
				}).show();	
	}

	private void progressShow(String message)
	{
		// A null or empty message falls back to the loading text. An existing dialog is reused and
		// only its text changes.
		if(message == null || message.length() == 0)
			message = getString(R.string.message_loadding);

		if(progressDialog == null)
		{
			progressDialog = DialogCircleProgress.show(
					MailContentActivity.this, 
					message,
					new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							// Cancelling the progress dialog, for example with back, also closes
							// the whole screen.
							progressDialog.dismiss();
							MailContentActivity.this.finish();
						}
					});

			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				public void onDismiss(DialogInterface dialog) 
				{
					progressDialog = null;
				}
			});	
		}
		else
		{
			DialogCircleProgress.setProgressMessage(progressDialog, message);
		}
	}

	//顶部按钮监听器
	private View.OnClickListener topButtonListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent i = null;
			switch (v.getId())
			{
				// Reply and forward differ only in MAILTYPE; both pass the message and both use
				// btn_reply as the request code.
				case R.id.btn_reply:
					i = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_SEND");
					i.setType("alnelix/groupware");
					i.putExtra(MAILTYPE, "re");
					i.putExtra(MAILCONTENT, msg);
					//回复模式
					startActivityForResult(i, v.getId());
					break;
				case R.id.btn_toss:
					// 当前邮件转发给其他人
					i = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_SEND");
					i.setType("alnelix/groupware");
					i.putExtra(MAILTYPE, "tran");
					i.putExtra(MAILCONTENT, msg);
					startActivityForResult(i, R.id.btn_reply);
					break;
				case R.id.btn_move:
					// 移动邮件
					i = IntentBuilder.gotoAction(true, "ACTION.MAIL_MOVE");
					startActivityForResult(i, R.id.btn_move);
					break;
				case R.id.btn_del:
					// 删除邮件
					showDeleteDialog();
					break;
			}

		}
	};

	// 网页链接交给外部应用打开
	class MyWebViewClient extends WebViewClient
	{
		/**
		 * Every navigation is handed to ACTION_VIEW, and returning true keeps the WebView on the
		 * mail page. If no app can handle the link, the exception is only printed.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Intent viewUrl = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			try
			{
				startActivity(viewUrl);
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);
		}

		/**
		 * Any load error shows its description and failing URL in a dialog that cannot be
		 * cancelled; its OK button closes the screen.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			new AlertDialog.Builder(MailContentActivity.this).setMessage(description + "\n->" + failingUrl).setPositiveButton(R.string.ok, 
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							finish();
						}
					}
					).setCancelable(false).create().show();	
		}

	}

	// 以对话框显示网页的alert，确认后关闭界面
	class MyWebViewChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) 
		{		
			// The page's alert text is shown in a dialog that cannot be cancelled, and OK closes
			// the screen; returning true tells the WebView the alert has been handled here.
			new AlertDialog.Builder(MailContentActivity.this).setMessage(message).setPositiveButton(R.string.ok, 
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							finish();
						}
					}
					).setCancelable(false).create().show();
			return true;
		}
	}
}
