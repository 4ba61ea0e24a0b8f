/*
 * Downloads one attachment into GroupwareApp.FILE_DIR_PATH and then opens it in a viewer. onCreate
 * reads the name, size and server path either from a NoteFileInfo extra or from three string
 * extras. init resolves the target file, shows the name and size, and downloads at once unless the
 * file already exists, in which case it asks whether to overwrite. initDownload drives a
 * DownloadManager whose listener updates the progress bar and, on success, passes the file to
 * showFileView, which finishes this screen before starting the viewer. Download failures finish
 * the screen with a toast, and the back key clears a download that has started.
 */
package com.alnelix.android.gw.note;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.installer.DownloadManager;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.io.File;
import java.io.IOException;

/**
 * 쪽지 파일 다운로드 관련 화면
 */
public class NoteFileLoadActivity extends CommonActivity {
	
	/**
	 * 로거 태그 명 
	 */
	private static final String TAG = StringUtils.getTag(NoteFileLoadActivity.class);
	
	/**
	 * 파일 객체 Key
	 */
	public static final String EXTRA_FILE = "file";
	
	/**
	 * 파일명 Key
	 */
	public static final String EXTRA_NAME = "file_name";
	
	/**
	 * 파일사이즈 Key
	 */
	public static final String EXTRA_SIZE = "file_size";
	
	/**
	 * 다운로드 Path
	 */
	public static final String EXTRA_PATH = "file_path";
	
	/**
	 * 무조건 다운로드 할 것인지 여부(기본값 : false)
	 */
	public static final String EXTRA_ALWAY_DOWNLOAD = "file_alway_down";
	
	/**
	 * 무조건 다운로드 할 것인지 여부(기본값 : false)
	 */
	private boolean mIsAlwayDown = false;
	
	/**
	 * 다운로드 Path
	 */
	private String mFilePath;
	
	/**
	 * 파일명
	 */
	private String mFileName;
	
	/**
	 * 파일 사이즈
	 */
	private String mFileSize;
	
	/**
	 * 다운로드 관리 클래스
	 */
	DownloadManager mDownloadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.attachfile_download);
		super.setGWContent(R.layout.activity_note_file);
		
		if(super.isValidationBasicData("com.alnelix.android.gw.action.HOME"))	return;
		
		Intent intent = getIntent();
		// The flag is read only when the extra is present; otherwise it stays false.
		if (intent.hasExtra(EXTRA_ALWAY_DOWNLOAD)) {
			mIsAlwayDown = intent.getBooleanExtra(EXTRA_ALWAY_DOWNLOAD, false); 
		}
		
		// A NoteFileInfo extra takes precedence over the string extras, and its unique file name,
		// not its display name, becomes the local file name.
		if (intent.hasExtra(EXTRA_FILE)) {
			NoteFileInfo file = intent.getParcelableExtra(EXTRA_FILE);
			mFileName = file.getUniqueFname();
			mFileSize = file.getFinfo();
			mFilePath = file.getFpath();
		} else {
			// Without a NoteFileInfo extra the three string extras are used as sent, and any that
			// is missing becomes null.
			mFileName = intent.getStringExtra(EXTRA_NAME);
			mFileSize = intent.getStringExtra(EXTRA_SIZE);
			mFilePath = intent.getStringExtra(EXTRA_PATH);
		}
		
		this.init();
	}
	
	/**
	 * 화면 초기화
	 */
	private void init() {
		
		// 기 다운로드 파일 여부 
		final File file = getDownloadFile();
		// A null result means there is no name, the name's canonical path leaves the download
		// folder, or an I/O error occurred. In each case the screen finishes with a failure toast.
		if (file == null) {
			finish();
			Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
			return;
		}
		
		// 파일명 
		((TextView) findViewById(R.id.note_file_name)).setText(mFileName);
		
		// 파일 사이즈
		int fileSize = Integer.parseInt(mFileSize) / 1024;
		((TextView) findViewById(R.id.note_file_size)).setText(StringUtils.getCommaNumber(String.valueOf(fileSize), true) + " KB");
		
		// An existing regular file brings up the overwrite dialog. Confirming downloads again over
		// the file; cancelling the dialog opens the existing copy.
		if (file.isFile()) {
			
			DialogMessageConfirm dialog = new DialogMessageConfirm(this);
			dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
			dialog.setMessage(this.getString(R.string.message_download_same_file_over_write));
			dialog.setConfirmButtonName(this.getString(R.string.ok));
			dialog.setCancelButtonName(this.getString(R.string.cancel));
			dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View v, Object Data) {
					initDownload();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showFileView(file);
				}
			});
			dialog.show();
		} else {
			this.initDownload();
		}
	}
	
	/**
	 * 다운로드 초기화
	 */
	private void initDownload() {
		
		// The file is resolved again here because this method is reached both from init and from
		// the dialog's confirm callback.
		final File file = getDownloadFile();
		if (file == null) {
			finish();
			Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
			return;
		}
		final ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressbar_horizontal);
		final TextView progressMsgText = (TextView) findViewById(R.id.progress_message);
		
		// A new manager is created for each download, and the field lets onBackPressed clear it.
		mDownloadManager = new DownloadManager();
		mDownloadManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {
			
			@Override
			public void OnDownloadingMessage(int progressMax, int progressNow) {
				
				// The bar's maximum follows the total reported by the manager and is reset only
				// when that total changes.
				if (progressbar.getMax() != progressMax) {
					progressbar.setMax(progressMax);
				}
				
				// This is integer arithmetic: progressNow 512 of progressMax 2048 gives 51200 /
				// 2048 = 25, shown as 25%.
				int percent = progressNow * 100 / progressMax;
				progressMsgText.setText(getString(R.string.message_downloading) + "("+ percent +"%)");
				progressbar.setProgress(progressNow);
			}

			@Override
			public void OnDownloadStatus(int status) {
				// Start shows the bar with a ready message, success shows the complete message and
				// opens the file, and failure finishes with a toast. Any other status is ignored.
				switch (status) {
				// 오류
				case DownloadManager.DOWNLOAD_END_FAIL:
					finish();
					Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
					break;
				// 준비
				case DownloadManager.DOWNLOAD_START:
					if (progressbar.getVisibility() != View.VISIBLE) {
						progressbar.setVisibility(View.VISIBLE);
					}
					progressMsgText.setText(R.string.message_download_ready);
					break;
				// 완료
				case DownloadManager.DOWNLOAD_END_SUCCESS:
					progressMsgText.setText(R.string.message_download_complete);
					showFileView(file);
				}
			}
			
			@Override
			public void OnDownloadException(Exception e) {
				finish();
				// A null exception falls back to the generic failure text; otherwise the
				// exception's own message is shown.
				String errorMsg = e == null ? getString(R.string.error_download_fail) : e.getMessage();
				Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
			}
		});
		// Downloads from the server path to the absolute path of the resolved file.
		mDownloadManager.startDownload(mFilePath, file.getAbsolutePath());
	}
	
	/**
	 * 다운로드 폴더 안의 파일 객체 (폴더 밖을 가리키면 null)
	 */
	private File getDownloadFile() {
		// Resolves mFileName under FILE_DIR_PATH and returns it only if, after canonicalizing, one
		// of its ancestors equals the canonical folder. Example: "../x.txt" canonicalizes to a
		// sibling of the folder, no ancestor matches, and null is returned. "sub/b.txt" has the
		// folder as its grandparent, so the non-canonical File is returned.
		if (mFileName == null) return null;
		File file = new File(GroupwareApp.FILE_DIR_PATH, mFileName);
		try {
			// Canonicalizing the "." child gives the folder itself, so base can be compared with
			// the canonical parents.
			File base = new File(GroupwareApp.FILE_DIR_PATH, ".").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) return file;
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			// A canonicalization failure is treated the same as a name outside the folder.
			return null;
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		// clear runs after the default back handling, and only when a download was started.
		super.onBackPressed();
		if (mDownloadManager != null) {
			mDownloadManager.clear();
		}
	}
	
	/**
	 * 다운로드 된 파일 열기(파일 뷰어 액션 호출)
	 * @param file 파일 객체
	 */
	public void showFileView(File file) {
		
		// finish comes first, so this screen closes whether or not a viewer is found; when no
		// viewer is found, only the toast remains.
		finish();
		try {
			startActivity(ActionConfig.getFileView(this, file));
		} catch(ActivityNotFoundException e) {
			Toast.makeText(this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onHttpReceive(String protocol, Object result) { }

}
