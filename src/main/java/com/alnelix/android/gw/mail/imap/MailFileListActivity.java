/*
 * Shows one mail's attachments as a list and lets the user save and open each one. The mailbox
 * name and attachment list arrive as intent extras. Tapping a row, or starting with a single
 * attachment that was never saved, opens a folder picker, and its result starts a download through
 * MailHandler. The download runs on its own thread, so listener events go to progressHandler as
 * messages for the bar dialog, while alerts and list refresh are posted to the main-thread
 * handler. On success the saved path goes into the list and the database and the file opens in a
 * viewer; Back returns the updated list.
 */
package com.alnelix.android.gw.mail.imap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.DateUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.dialog.DialogBarProgress;
import com.alnelix.android.gw.mail.common.dialog.CommonAlertDialog;
import com.alnelix.android.gw.mail.common.dialog.FileSaverDialog;
import com.alnelix.android.gw.mail.data.GlobalVariables;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 첨부 파일들의 리스트를 보여주는 표시하는 용도의 액티비티.
 */
public class MailFileListActivity extends CommonActivity {
	public static final String EXTRA_MAILBOX_NAME = "folder_name";
	public static final String EXTRA_ATTACHFILES = "files";

	/**
	 * Values of Message.what that attachListener sends to progressHandler.
	 */
	public final static int PROCESS_START = 0;
	public final static int PROCESS_ING = 1;
	public final static int PROCESS_END = 2;
	public final static int PROCESS_EXCEPTION = 3;

	/**
	 * Bar dialog for the file being downloaded. It is null while none is shown; its dismiss
	 * listener resets it, so progressShow builds a new one for the next file.
	 */
	private Dialog barProgressDialog;
	/**
	 * Created with the activity on the main thread, so Runnables posted from download callbacks
	 * run there.
	 */
	private Handler handler = new Handler();

	private String currentBoxName = null;
	private MailHelper mail = null;
	private MailBoxDataBaseHelper mailBoxDataBaseHelper = null;
	private MailHandler mailHandler = null;
	private GlobalVariables gVar = null;
	/**
	 * Attachment chosen before the folder picker opened; onActivityResult downloads only this
	 * entry.
	 */
	private AttachFileInfo mAttachFileInfo = null;
	private ArrayList<AttachFileInfo> mAttachFiles = null;
	private FileAdapter adapter = null;
	/**
	 * Turns listener messages into dialog updates. writeFile is kept from PROCESS_START because
	 * PROCESS_ING messages carry only byte counts, not the file.
	 */
	Handler progressHandler = new Handler() {
		File writeFile = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESS_START:
				removeDialog(DIALOG_PROGRESS);
				writeFile = (File)msg.obj;
				progressShow(writeFile.getName(), 100, 0);
				break;

			case PROCESS_ING:
				int max = msg.arg1;
				// arg1 is the total and arg2 the current byte count. The long cast keeps arg2 *
				// 100 from overflowing int for files over about 21 MB: 2,000,000 of 4,000,000
				// gives 50. A total of 0 shows 0 instead of dividing by zero.
				int progress = max > 0 ? (int)((long)msg.arg2 * 100 / max) : 0;
				progressShow(writeFile.getName(), 100, progress);
				break;

			case PROCESS_END:
				// PROCESS_END can arrive twice in one run, from downloadEnd and then onFinish, so
				// the null check keeps the second one harmless.
				if (barProgressDialog != null) {
					barProgressDialog.dismiss();
				}
				writeFile = null;
				removeDialog(DIALOG_PROGRESS);
				break;
			}
		};
	};

	/**
	 * Receives events for the current request. It keeps the last written file and the last success
	 * info so onFinish can pass both to attachFileDownLoadSuccess.
	 */
	private MailHandler.AttachFileListDownLoadListener attachListener = new MailHandler.AttachFileListDownLoadListener() {
		AttachFileInfo lastDownLoadFileInfo;
		File lastWriteFile;

		/**
		 * 파일을 다운로드 시작 하였음을 전달한다.
		 */
		@Override
		public void downloadStart(File attachFile) {
			progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_START, attachFile));
		}

		/**
		 * 파일을 다운로드 진행중에 있음을 전달한다.
		 */
		@Override
		public void downloadding(File attachFile, int maxBytes, int curBytes) throws Exception {
			// Byte counts travel as arg1 and arg2 of the message.
			progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_ING, maxBytes, curBytes));
		}

		/**
		 * 파일을 다운로드 종료 하였음을 전달한다.
		 */
		@Override
		public void downloadEnd(File attachFile) {
			progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_END));
			lastWriteFile = attachFile;
		}

		/**
		 * 파일을 다운로드 하던 도중 에러가 발생하였음을 전달한다.
		 */
		@Override
		public void downloadError(Exception e, final File writeFailFile) {
			e.printStackTrace();
			// Closes the progress dialog, then posts the alert naming the failed file, because
			// this can run on the download thread.
			progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_END));

			handler.post(new Runnable() {
				@Override
				public void run() {
					String errorMsg = String.format("%s(%s)", getString(R.string.error_download_fail),
							writeFailFile.getName());
					CommonAlertDialog.showDefaultDialog(MailFileListActivity.this, getString(R.string.wrong), errorMsg,
							getString(R.string.ok));
				}
			});
		}

		/**
		 * 파일을 성공적으로 다운로드 받았음을 전달한다.
		 */
		@Override
		public void onItemDownSuccess(AttachFileInfo downAttachFileInfo) {
			lastDownLoadFileInfo = downAttachFileInfo;
		}

		/**
		 * 첨부파일의 다운로드가 종료되는 경우 전달한다.
		 */
		@Override
		public void onFinish() {
			progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_END));
			// Only the last success and the last written file are passed on; onActivityResult
			// sends one file per request, so these are that file.
			attachFileDownLoadSuccess(lastDownLoadFileInfo, lastWriteFile);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.view_list);

		// When this check returns true, setup stops here and no list is shown.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		mailHandler = new MailHandler(MailFileListActivity.this);
		gVar = mailHandler.getMailGlobalObject();
		mail = MailHelper.getInstance(gVar.getRevMailBoxProtocalKind(), gVar.getUserEmailAddress());
		mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(MailFileListActivity.this);

		currentBoxName = this.getIntent().getStringExtra(EXTRA_MAILBOX_NAME);
		mAttachFiles = this.getIntent().getParcelableArrayListExtra(EXTRA_ATTACHFILES);
		// Without the list extra the screen stays empty and adapter stays null.
		if (mAttachFiles == null) {
			return;
		}

		ListView list = (ListView)findViewById(R.id.list);
		adapter = new FileAdapter(MailFileListActivity.this, R.layout.view_list_row_note_file, mAttachFiles);
		list.setAdapter(adapter);

		// With one attachment, a stored path that contains its name, spaces read as underscores,
		// counts as already saved. For example, "a b.pdf" matches ".../a_b.pdf", so the file opens
		// and the screen closes; otherwise the picker opens at once.
		if (mAttachFiles.size() == 1) {
			AttachFileInfo downAttachFileInfo = mAttachFiles.get(0);
			if (downAttachFileInfo.getAttachDownloadPath() != null && downAttachFileInfo.getAttachDownloadPath().replace(' ', '_').indexOf(downAttachFileInfo.getAttachFileName().replace(' ', '_')) != -1) {
				openDownLoadFile(downAttachFileInfo.getAttachDownloadPath());
				finish();
			} else {
				showFileDialog(downAttachFileInfo);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The caller gets the list back with any download paths set on this screen.
		Intent resultInent = getIntent();
		resultInent.putParcelableArrayListExtra(EXTRA_ATTACHFILES, mAttachFiles);
		setResult(RESULT_OK, resultInent);
		finish();
	}

	private void showFileDialog(AttachFileInfo downAttachFileInfo) {
		mAttachFileInfo = downAttachFileInfo;
		Intent intent = new Intent(MailFileListActivity.this, FileSaverDialog.class);
		intent.putExtra("SetMode", "modeFolder");
		// Request code 0 here; rows use their view id, and onActivityResult treats both alike.
		startActivityForResult(intent, 0);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data starts a download; the chosen folder comes back as the SavePath
		// extra.
		switch (resultCode) {
		case RESULT_OK:
			if (data == null) {
				return;
			}
			Bundle arg = new Bundle();
			arg.putString("msg", getString(R.string.message_request));
			showDialog(DIALOG_PROGRESS, arg);

			ArrayList<AttachFileInfo> arrFileInfo = new ArrayList<AttachFileInfo>();
			arrFileInfo.add(mAttachFileInfo);

			// The listener must be set before the request, because requestFildDownload captures it
			// at call time.
			mailHandler.setAttachFileDownLoadListener(attachListener);
			mailHandler.requestFildDownload(mail, currentBoxName, arrFileInfo, data.getStringExtra("SavePath"));
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the first entry whose name matches the written file's name, spaces counting as
	 * underscores, gets the path. The whole list
	 * is then stored in the database under the downloaded item's uid.
	 */
	private void attachFileDownLoadSuccess(AttachFileInfo downAttachFileInfo, File downFile) {
		for (int i = 0; i < mAttachFiles.size(); i++) {
			if (mAttachFiles.get(i).getAttachFileName().replace(' ', '_').equals(downFile.getName().replace(' ', '_'))) {
				mAttachFiles.get(i).setAttachDownloadPath(downFile.getAbsolutePath());
				break;
			}
		}
		// onFinish fires only after every item succeeded, so downAttachFileInfo has been set by
		// onItemDownSuccess by then.
		mailBoxDataBaseHelper.updateMailBoxDataAttachFileInfo(downAttachFileInfo.getUid(),
		        gVar.getUserEmailAddress(), currentBoxName, mAttachFiles);
		// Posted because this runs on the download thread. With a single attachment the screen
		// closes once the refresh runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				if (mAttachFiles.size() == 1) {
					finish();
				}
			}
		});
		openDownLoadFile(downFile.getAbsolutePath());
	}

	private void openDownLoadFile(String savePath) {
	    File file = new File(savePath);
	    Uri path;
	    if (file.isFile() == true) {
	        path = ActionConfig.getFileProviderUri(this, file);
        } else {
            path = Uri.parse("file://" + savePath);
        }
        String type = URLConnection.getFileNameMap().getContentTypeFor(savePath);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        intent.setDataAndType(path, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
	}

	/**
	 * The first call builds the dialog with the file name only. Later calls update the title,
	 * message and progress, so max and current take effect from the second call on. Cancelling
	 * dismisses the dialog, which clears the field.
	 */
	private void progressShow(String file, int max, int current) {
		String title = getString(R.string.attachfile_download);
		if (barProgressDialog == null) {
			barProgressDialog = DialogBarProgress.show(this, title, file, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					barProgressDialog.dismiss();
				}
			});
			barProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					barProgressDialog = null;
				}
			});
		} else {
			DialogBarProgress.setProgressMessage(barProgressDialog, title, null, file, max, current);
		}
	}

	/**
	 * Rows without a saved file are drawn selected and hide the date; rows with one show the
	 * file's modification time.
	 */
	class FileAdapter extends ListArrayAdapter<AttachFileInfo> {

		public FileAdapter(Context context, int layout, List<AttachFileInfo> items) {
			super(context, layout, items);
		}

		@Override
		public void onDrawListView(int position, final AttachFileInfo fileInfo, View convertView) {
			View viewLayout = convertView.findViewById(R.id.view_touch_layout);

			File downFile = null;
			// Same name-in-path match as in onCreate: a path only counts if it contains the
			// underscored file name.
			if (fileInfo.getAttachDownloadPath() != null && fileInfo.getAttachDownloadPath().replace(' ', '_').indexOf(fileInfo.getAttachFileName().replace(' ', '_')) != -1) {
				downFile = new File(fileInfo.getAttachDownloadPath());
			}

			TextView fileDate = (TextView)viewLayout.findViewById(R.id.note_file_time);
			if (downFile == null || downFile.isFile() == false) {
				viewLayout.setSelected(true);
				if (fileDate.getVisibility() != View.GONE) {
					fileDate.setVisibility(View.GONE);
				}
			} else {
				viewLayout.setSelected(false);
				long lastModified = downFile.lastModified();
				String afterDate = DateUtils.getDateFormat(lastModified, "yyyy.MM.dd HH:mm:ss");
				fileDate.setText(afterDate);
				if (fileDate.getVisibility() != View.VISIBLE) {
					fileDate.setVisibility(View.VISIBLE);
				}
			}

			TextView fileTitle = (TextView)viewLayout.findViewById(R.id.note_file_title);
			fileTitle.setText(fileInfo.getAttachFileName());

			// Bytes are divided down to whole KB: 1,500 bytes shows as 1 KB, and anything under
			// 1024 shows 0 KB.
			int attachFileSize = fileInfo.getAttachFileSize() / 1024;
			TextView fileInfoView = (TextView)viewLayout.findViewById(R.id.note_file_info);
			fileInfoView.setText(StringUtils.getCommaNumber(String.valueOf(attachFileSize), true) + " KB");

			viewLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Remembers this row's attachment for onActivityResult, then opens the picker
					// with the row view's id as request code.
					mAttachFileInfo = fileInfo;
					Intent intent = new Intent(MailFileListActivity.this, FileSaverDialog.class);
					intent.putExtra("SetMode", "modeFolder");
					startActivityForResult(intent, v.getId());
				}
			});
		}
	}

	/**
	 * This screen makes no HTTP requests, so it ignores responses.
	 */
	@Override
	protected void onHttpReceive(String action, Object data) {
	}
}
