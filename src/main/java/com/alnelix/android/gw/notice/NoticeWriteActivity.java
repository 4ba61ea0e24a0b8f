/*
 * Drives a screen for writing, replying to or modifying a board notice, and then sending it. Input
 * arrives in the Intent: a required SendNotice, an optional NoticeInfo and optional fax data whose
 * files and text are copied in. On send, the subject and body are checked and copied into
 * mNoticeDetail. With no attachments, a BoardSendRequest goes out directly. With attachments, an
 * attach-info request runs first, then a chunked file upload, then the board send; each step
 * starts from the previous response in onHttpReceive. currentRequest always holds the step in
 * flight, so the retry dialog and the progress cancel both act on it.
 */
package com.alnelix.android.gw.notice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.android.common.http.FileUploadListener;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.data.UploadFileInfo;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.http.error.UploadFailException;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.CustomEditText;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.UploadFileListActivity;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogBarProgress;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.fax.data.ForwardData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.BoardSendRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachFileRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoResponse;
import com.alnelix.android.gw.http.protocol.NoteSendRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.SendNotice;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Files can be added from the file picker, the camera or the gallery, and pruned in
 * UploadFileListActivity. attachFileDatas holds the chosen local paths, and the label under the
 * button shows the first name plus the count of the others.
 */
public class NoticeWriteActivity extends CommonActivity {
	protected static final String TAG = "NoticeWriteActivity";

	/**
	 * Request codes handled in onActivityResult. Each screen started for a result uses its own
	 * code, so the results can't be confused.
	 */
	private static final int REQUEST_FILES = 2;
	private static final int REQUEST_FILES_MODIFY = 3;
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_GALLERY = 5;
	private static final int REQUEST_WRITE_SETTING = 10;
	
	/**
	 * Both are parcelled to the settings screen. Its result replaces mNoticeDetail wholesale, so
	 * changes must be made to the returned object, not to a held reference.
	 */
	private NoticeInfo mNoticeBoxInfo;
	private SendNotice mNoticeDetail;
	private EditText mEditSubject;
	private CustomEditText mEditText;
	private TextView mTextSize;

	/**
	 * Created on the thread that builds the activity. The upload listener posts through it so that
	 * every dialog update runs on that looper.
	 */
	private Handler handle = new Handler();

	private DialogMessageConfirm retryMsgDialog = null;
	private DialogMessageConfirm fileDelMsgDialog = null;
	private Dialog barProgressDialog = null;
	// Intent data - KEY
	public static final String EXTRA_DATA = "notice_write_data";
	public static final String EXTRA_BOX_DATA = "notice_box_data";
	public static final String EXTRA_FAX_DATA = "fax_data";
	// 첨부된 파일 경로
	private ArrayList<String> attachFileDatas = null;
	

	/**
	 * Set before each MessagingController call and cleared only on final success. Retry resends
	 * it, error handling branches on its type, and a progress cancel closes the work keyed by its
	 * service code.
	 */
	private CommonRequest currentRequest = null;

	private boolean bForwardNote = false;

	private Handler imageHandler = null;
	private ImageLoader imageLoader;
	
	/**
	 * Kept in a field because the camera may return no data URI. onActivityResult then falls back
	 * to this file.
	 */
	private String cameraImagePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);
		super.setGWContent(R.layout.activity_notice_write);
		// When the base check returns true, setup stops here and no fields are initialised.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
		Intent intent = getIntent();
		if (intent != null) {
			// The presence of EXTRA_DATA alone sets bForwardNote, whatever the parcel holds.
			if (intent.hasExtra(EXTRA_DATA)) {
				mNoticeDetail = intent.getParcelableExtra(EXTRA_DATA);
				bForwardNote = true;
			}
			if (intent.hasExtra(EXTRA_BOX_DATA)) {
				mNoticeBoxInfo = intent.getParcelableExtra(EXTRA_BOX_DATA);
			}
		}
		// Both the notice and its menu id are hard preconditions. Without them the activity fails
		// at once instead of failing later during a send.
		if (mNoticeDetail == null) {
			throw new NullPointerException("mNoticeDetail is null!");
		}
		if (mNoticeDetail.getMenuId() == null) {
			throw new NullPointerException("menuId is null!");
		}
		// NOTICE and PLACARD share one title. Any other board kind leaves the title unset.
		switch (mNoticeDetail.getBoardKind()) {
		case NOTICE:
			super.setGWTitle(R.string.notice_write);
			break;
		case PLACARD:
			super.setGWTitle(R.string.notice_write);
			break;
		case MODIFY:
			super.setGWTitle(R.string.notice_modify_write);
			break;
		case REPLY:
			super.setGWTitle(R.string.notice_reply_write);
			break;
		}
		
		// Created before any picker can run, so the result handlers can append without null
		// checks.
		attachFileDatas = new ArrayList<String>();
		
		findViewById(R.id.btn_notice_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTICE_WRITE_SETTING");
				in.putExtra(EXTRA_DATA, mNoticeDetail);
				in.putExtra(EXTRA_BOX_DATA, mNoticeBoxInfo);
				in.setType("alnelix/groupware");
				startActivityForResult(in, REQUEST_WRITE_SETTING);
			}
		});
		
		findViewById(R.id.btn_search_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchFileClick(v);
			}
		});

		mEditSubject = (EditText) findViewById(R.id.tv_subject);
		mTextSize = (TextView) findViewById(R.id.note_write_text_size);
		mEditText = (CustomEditText) findViewById(R.id.note_write_text);
		mEditText.setOnCustomEditTextListener(new CustomEditText.OnCustomEditTextListener() {

			@Override
			public void onCustomTextEditorAction(TextView v, int actionId) {
			}

			@Override
			public void onCustomTextChanged(TextView v, String changedText, int byteSize) {
				// The counter turns text_2 once the byte size reported by CustomEditText passes
				// 3000, and text_1 otherwise. For example, 3001 bytes shows "3001 / 3000 byte" in
				// text_2.
				if (byteSize > MAX_TEXT_SIZE) {
					mTextSize.setTextColor(getResources().getColor(R.color.text_2));
				} else {
					mTextSize.setTextColor(getResources().getColor(R.color.text_1));
				}
				mTextSize.setText(byteSize + " / " + MAX_TEXT_SIZE + " byte");
			}
		});

		if (imageHandler == null) {
			imageHandler = new Handler();
		}
		imageLoader = new ImageLoader(this.getApplicationContext(), imageHandler);
		
		// The fax branch reads intent without the null check used above.
		if (intent.hasExtra(EXTRA_FAX_DATA)) {
			ForwardData data = intent.getParcelableExtra(EXTRA_FAX_DATA);
			StringBuffer attachFileNames = new StringBuffer();
			// A present but null fax parcel returns before initialize, so the body is left empty.
			if (data == null) {
				return;
			}
			TextView fileList = (TextView) findViewById(R.id.notice_send_file);
			if (data.getItemCount() > 0) {
				for (int i = 0; i < data.getItemCount(); i++) {
					attachFileDatas.add(data.getItem(i));
				}
				// The label is built from the first path after its last separator. With no
				// separator, lastIndexOf gives -1 and substring(0) keeps the whole path. Three
				// items "/a/x.pdf", ... produce "x.pdf" + except + "2" + piece2.
				int pos = data.getItem(0).lastIndexOf(File.separator);
				int length = data.getItem(0).length();
				attachFileNames.append(data.getItem(0).substring(pos + 1, length));
				if (data.getItemCount() > 1) {
					attachFileNames.append(getString(R.string.except));
					attachFileNames.append(data.getItemCount() - 1);
					attachFileNames.append(getString(R.string.piece2));
				}
				fileList.setText(attachFileNames.toString());
			}
			// The fax text becomes the body. initialize(false) then keeps the notice content from
			// overwriting it.
			mEditText.setText(data.getMessageText(this));
			initialize(false);
		} else {
			initialize(true);
		}
	}
	
	/**
	 * Opens the pruning list only when something is attached. Its result comes back as
	 * REQUEST_FILES_MODIFY.
	 */
	public void onClickAttachFile(View v) {
		if(attachFileDatas != null && attachFileDatas.size() > 0) {
			Intent intent = new Intent(this, UploadFileListActivity.class);
			intent.putExtra("flist", attachFileDatas);
			startActivityForResult(intent, REQUEST_FILES_MODIFY);
		}
	}

	/**
	 * When isSetBodyMText is true, the body is filled from the notice content. When false, it
	 * keeps whatever was set before.
	 */
	private void initialize(boolean isSetBodyMText) {
		
		StringBuilder strAddress = new StringBuilder();

		if (isSetBodyMText) {
			mEditText.setText(mNoticeDetail.getContent());
		}
	}

	/**
	 * Closes the soft keyboard before validating, so the warning dialogs appear over the form.
	 */
	public void goSend(View v) {
		KeyboardUtils.softKeyboardLuncher(getWindow(), false); // 키보드강제종료
		sendProcess();
	}

	private void sendProcess() {
		Bundle bundle = new Bundle();
		// Checks run in order: subject, then body, then length. The first failure shows
		// DIALOG_WARN and stops, and nothing is copied into mNoticeDetail.
		if (!StringUtils.isNotNullString(mEditSubject.getText().toString())) {
			bundle.putString("msg", getString(R.string.error_subject));
			showDialog(DIALOG_WARN, bundle);
			return;
		} 
		if (!StringUtils.isNotNullString(mEditText.getText().toString())) {
			bundle.putString("msg", getString(R.string.error_body_mtext));
			showDialog(DIALOG_WARN, bundle);
			return;
		}
		// Compares the character count of the body to 3000. The on-screen counter shows the byte
		// size instead.
		if (mEditText.getText().length() > MAX_TEXT_SIZE) {
			bundle.putString("msg", getString(R.string.error_note_mtext_limit));
			showDialog(DIALOG_WARN, bundle);
			return;
		}
		
		// Subject and body are written into mNoticeDetail only after all checks pass. Every later
		// request reads them from there.
		mNoticeDetail.setSubject(mEditSubject.getText().toString());
		mNoticeDetail.setContent(mEditText.getText().toString());
		
		// Attachments switch to the bar-progress flow and the attach-info request. The P032 branch
		// of onHttpReceive continues from its response.
		if (attachFileDatas.size() > 0) {
			barProgressShow(null, getString(R.string.message_upload_ready), 100, 0);
			currentRequest = new NoteAttachInfoRequest(this, sessionData, attachFileDatas);
			MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		} else {
			// With no files, a spinner dialog is shown and the board send is issued in one step.
			bundle.putString("msg", getString(R.string.message_sending));
			showDialog(DIALOG_PROGRESS, bundle);
			currentRequest = new BoardSendRequest(this, sessionData, mNoticeDetail);
			MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		}
	}

	// 첨부파일 처리
	public void onSearchFileClick(View v) {
		// show dialog menu
		COptionMenu popMenu = new COptionMenu(this);
		popMenu.addMenu(getString(R.string.select_attachfile));
		popMenu.addMenu(getString(R.string.select_camera));
		popMenu.addMenu(getString(R.string.select_gallery));
		popMenu.addFocusedMenu(R.string.cancel);
		// Case 0 opens FileSelectorDialog for all file types. Case 1 asks for camera permission
		// first. Case 2 opens the image picker on external media.
		popMenu.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
					Intent intent = new Intent(NoticeWriteActivity.this, FileSelectorDialog.class);
					intent.putExtra("SetMode", "modeFileAll");
					startActivityForResult(intent, REQUEST_FILES);
					break;
				case 1:
					PermissionListener permissionlistener = new PermissionListener() {

						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File dir = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
							if(!dir.exists()){
								dir.mkdirs();
							}
							// The capture file is named by the current millisecond, so successive
							// shots don't overwrite each other in DOWNLOAD_CACHE_DIR.
							cameraImagePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
							startActivityForResult(intent, REQUEST_CAMERA);
						}

						// A denied camera permission does nothing, and the menu simply closes.
						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
						}
					};
					
					CheckPermission.checkCameraPermission(NoticeWriteActivity.this, null, permissionlistener);
					break;
				case 2:
					Intent galleryIntent = new Intent(Intent.ACTION_PICK);
					galleryIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(galleryIntent, REQUEST_GALLERY);
					break;
				}
			}
		});
		popMenu.show();
	}

	/**
	 * Each branch starts the next request in the send chain. Only the P086 branch ends it,
	 * dismissing both progress dialogs and returning RESULT_OK.
	 */
	@Override
	protected void onHttpReceive(String serviceCode, Object obj) {
		if ("P086".equals(serviceCode)) {
			barProgressShow(null, getString(R.string.message_send_complete), 100, 100);
			if (barProgressDialog != null)
				barProgressDialog.dismiss();
			removeDialog(DIALOG_PROGRESS);
			
			currentRequest = null;
			setResult(RESULT_OK);
			finish();
		} else if ("P032".equals(serviceCode)) {
			// The attach-info response supplies mid, did and uid, which are stored on the notice
			// for the final send. The uid and blocksize then configure the chunked upload of every
			// attached path.
			barProgressShow(null, getString(R.string.message_upload_ready), 100, 100);
			NoteAttachInfoResponse response = JSONUtils.toBeanObject(obj.toString(), NoteAttachInfoResponse.class);
			mNoticeDetail.setAttachMid(response.getMid());
			mNoticeDetail.setAttachDid(response.getDid());
			mNoticeDetail.setAttachUid(response.getUid());

			ArrayList<File> files = new ArrayList<File>();
			for (int i = 0; i < attachFileDatas.size(); i++) {
				files.add(new File(attachFileDatas.get(i)));
			}
			currentRequest = new NoteAttachFileRequest(this, sessionData, response.getUid(), response.getBlocksize(), files);
			((NoteAttachFileRequest) currentRequest).setFileUploadListener(uploadListener);
			MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		} else if ("P023".equals(serviceCode)) {
			// Starts the board send with the notice, which now carries the attachment ids set in
			// the P032 branch.
			barProgressShow(null, String.format("%s %s", getString(R.string.note_main), getString(R.string.message_sending)), 100, 0);
			currentRequest = new BoardSendRequest(this, sessionData, mNoticeDetail);
			MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		}
	}

	/**
	 * Failures of NoteAttachInfoRequest or NoteSendRequest offer a retry of currentRequest.
	 * NoteAttachFileRequest failures are left to uploadListener.onFileUploadError, which shows the
	 * same dialog. Anything else goes to the base handler.
	 */
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		if (currentRequest instanceof NoteAttachInfoRequest || currentRequest instanceof NoteSendRequest) {
			showRetryUploadDialog(getString(R.string.error_note_send_fail));
		} else if (currentRequest instanceof NoteAttachFileRequest) {
		} else {
			super.onHttpError(errorInfo);
		}
	}

	/**
	 * Branches that return early also skip the super.onActivityResult call at the end.
	 */
	@Override
	protected void onActivityResult(int requestCd, int resultCd, Intent data) {
		if (REQUEST_WRITE_SETTING == requestCd) { // 작성 설정
			if (resultCd == RESULT_OK) {
				// The settings screen returns a whole new SendNotice, which replaces the current
				// one.
				mNoticeDetail = data.getParcelableExtra(EXTRA_DATA);
			}
		} else if (REQUEST_FILES == requestCd) { // 파일 첨부
			if (resultCd == RESULT_OK) {
				StringBuffer attachFileNames = new StringBuffer();
				// Picked files are appended to the existing list. A null array leaves the list and
				// the label unchanged.
				String[] attachFiles = data.getStringArrayExtra("AttachFiles");
				if (attachFiles == null) {
					return;
				}

				TextView fileList = (TextView) findViewById(R.id.notice_send_file);
				for (int i = 0; i < attachFiles.length; i++) {
					attachFileDatas.add(attachFiles[i]);
				}

				if (attachFileDatas.size() > 0) {
					int pos = attachFiles[0].lastIndexOf(File.separator);
					int length = attachFiles[0].length();
					attachFileNames.append(attachFiles[0].substring(pos + 1, length));
					if (attachFileDatas.size() > 1) {
						attachFileNames.append(getString(R.string.except));
						attachFileNames.append(attachFileDatas.size() - 1);
						attachFileNames.append(getString(R.string.piece2));
					}
				}
				fileList.setText(attachFileNames.toString());
			}
		} else if (REQUEST_FILES_MODIFY == requestCd) { // 파일 제거
			if (resultCd == RESULT_OK) {
				attachFileDatas.clear();
				// The pruned list replaces the current one after duplicates are removed, so the
				// list order may change. An empty result clears the label.
				ArrayList<String> selectedFiles = overlappedFilesFilter(data.getStringArrayListExtra("flist"));
				if(selectedFiles != null) {
					attachFileDatas.addAll(selectedFiles);
				}
				TextView fileList = (TextView) findViewById(R.id.notice_send_file);
				StringBuffer attachFileNames = new StringBuffer();
				if(attachFileDatas.isEmpty()) {
					fileList.setText("");
					return;
				}
				int pos = attachFileDatas.get(0).lastIndexOf(File.separator);
				int length = attachFileDatas.get(0).length();
				attachFileNames.append(attachFileDatas.get(0).substring(pos + 1, length));
				if (attachFileDatas.size() > 1) {
					attachFileNames.append(getString(R.string.except));
					attachFileNames.append(attachFileDatas.size() - 1);
					attachFileNames.append(getString(R.string.piece2));
				}
				fileList.setText(attachFileNames.toString());
			}
		} else if (REQUEST_CAMERA == requestCd) {
			if (resultCd == RESULT_OK) {
				Uri imageUri = null;
				if (data != null) {
					imageUri = data.getData();
				}
				
				// The data URI wins when present. Otherwise the planned capture file is used if it
				// exists and is broadcast to the media scanner.
				if (imageUri == null && cameraImagePath != null) {
					File file = new File(cameraImagePath);
					if (file.exists()) {
						imageUri = Uri.fromFile(file);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					}
				}
				if (imageUri == null) {
					return;
				}
				// The chosen image is passed through imageLoader.IncodingImage with 100, and the
				// path it returns is what gets attached.
				String path = imageLoader.IncodingImage(imageUri.getPath(), 100);
				attachFileDatas.add(path);
				TextView fileList = (TextView) findViewById(R.id.notice_send_file);
				StringBuffer attachFileNames = new StringBuffer();

				// The camera label starts from the first path in the whole list, not from the new
				// photo.
				int pos = attachFileDatas.get(0).lastIndexOf(File.separator);
				int length = attachFileDatas.get(0).length();
				attachFileNames.append(attachFileDatas.get(0).substring(pos + 1, length));
				if (attachFileDatas.size() > 1) {
					attachFileNames.append(getString(R.string.except));
					attachFileNames.append(attachFileDatas.size() - 1);
					attachFileNames.append(getString(R.string.piece2));
				}
				fileList.setText(attachFileNames.toString());
			}
		} else if (REQUEST_GALLERY == requestCd) {
			if (resultCd == RESULT_OK) {
				Uri uri = data.getData();
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				if (cursor == null) {
					return;
				}
				// Only the first row's "_data" column is read. If that column is missing, nothing
				// is added, and an empty list stops here after closing the cursor.
				if (cursor.moveToNext() && cursor.getColumnIndex("_data") >= 0) {
					String absolutePath = cursor.getString(cursor.getColumnIndex("_data"));
					String path = imageLoader.IncodingImage(absolutePath, 100);
					attachFileDatas.add(path);
				}
				if (attachFileDatas.isEmpty()) {
					cursor.close();
					return;
				}
				TextView fileList = (TextView) findViewById(R.id.notice_send_file);
				StringBuffer attachFileNames = new StringBuffer();

				int pos = attachFileDatas.get(0).lastIndexOf(File.separator);
				int length = attachFileDatas.get(0).length();
				attachFileNames.append(attachFileDatas.get(0).substring(pos + 1, length));
				if (attachFileDatas.size() > 1) {
					attachFileNames.append(getString(R.string.except));
					attachFileNames.append(attachFileDatas.size() - 1);
					attachFileNames.append(getString(R.string.piece2));
				}
				fileList.setText(attachFileNames.toString());
				cursor.close();
			}
		}
		
		super.onActivityResult(requestCd, resultCd, data);
	}

	/**
	 * Removes duplicate paths through a HashSet. The returned order follows the set's iteration,
	 * not the input. attachData must be non-null.
	 */
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> attachData) {
		ArrayList<String> al = new ArrayList<String>();
		HashSet<String> hs = new HashSet<String>(attachData);
		Iterator<String> it = hs.iterator();
		while (it.hasNext()) {
			al.add(it.next());
		}
		return al;
	}
	/**
	 * Queries the DATA column of external images and returns the path in the last row, or null if
	 * there are no rows or the query fails.
	 */
	private String getLastTakenPictureToPath() {
		String str = null;
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Images.ImageColumns.DATA };  
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToLast()) {
					str = cursor.getString(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
		}

		return str;
	}
	private void showRetryUploadDialog(String msg) {
		try {
			// Buttons and listeners are set only when the dialog is first built; later calls
			// update the message and reshow it.
			if (retryMsgDialog == null) {
				retryMsgDialog = new DialogMessageConfirm(this);
				retryMsgDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
				retryMsgDialog.setMessage(msg);
				retryMsgDialog.setCancelButtonName(getString(R.string.cancel));
				retryMsgDialog.setConfirmButtonName(getString(R.string.ok));
				retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object userData) {
						// Resends whatever currentRequest is at confirm time. After an upload
						// error that request is already in retry mode.
						MessagingController.getInstance(NoticeWriteActivity.this).request(currentRequest, getResponseHandler());
					}
				});
				retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the retry dialog removes the spinner used by the
						// no-attachment send.
						removeDialog(DIALOG_PROGRESS);
					}
				});
				retryMsgDialog.show();
			} else {
				retryMsgDialog.setMessage(msg);
				if (!retryMsgDialog.isShowing()) {
					retryMsgDialog.show();
				}
			}
		} catch (Exception er) {
			er.printStackTrace();
		}
	}
	
	/**
	 * Built once. Later calls reshow the dialog with the first message and ignore msg.
	 */
	private void showForwardFileDelDialog(String msg) {
		try {
			if (fileDelMsgDialog == null) {
				fileDelMsgDialog = new DialogMessageConfirm(this);
				fileDelMsgDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
				fileDelMsgDialog.setMessage(msg);
				fileDelMsgDialog.setCancelButtonName(getString(R.string.cancel));
				fileDelMsgDialog.setConfirmButtonName(getString(R.string.ok));
				fileDelMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object userData) {
						// On confirm, the notice's attachment info and the file label are cleared,
						// and the file button is shown again.
						mNoticeDetail.clearAttachFileInfo();
						findViewById(R.id.btn_search_file).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.notice_send_file)).setText("");
					}
				});
				fileDelMsgDialog.show();
			} else {
				if (!fileDelMsgDialog.isShowing()) {
					fileDelMsgDialog.show();
				}
			}
		} catch (Exception er) {
			er.printStackTrace();
		}
	}
	
	/**
	 * Creates the bar dialog on first use and updates it on later calls. Any open retry dialog is
	 * dismissed first so the two never overlap.
	 */
	private void barProgressShow(String attFileName, String message, int max, int progress) {
		try {
			if (retryMsgDialog != null && retryMsgDialog.isShowing()) {
				retryMsgDialog.dismiss();
			}
			
			if (barProgressDialog == null) {
				barProgressDialog = DialogBarProgress.show(this, attFileName, message, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						barProgressDialog.dismiss();
					}
				});
				// Clearing the field on dismiss makes the next call build a fresh dialog instead
				// of updating a dismissed one.
				barProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						barProgressDialog = null;
					}
				});
				// Cancelling the bar closes the messaging work registered under the current
				// request's service code.
				barProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if(currentRequest != null) {
							MessagingController controller = MessagingController.getInstance(NoticeWriteActivity.this);
							MessagingController.MessageWork mWork = controller.getMessageWork(currentRequest.getServiceCode());
							if(mWork != null) {
								mWork.close();
							}
						}
					}
				});
			} else {
				// Later calls only update the file name, message, max and progress. The listeners
				// set at creation stay in place.
				DialogBarProgress.setProgressMessage(barProgressDialog, attFileName, null, message, max, progress);
			}
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	/**
	 * Upload callbacks post their UI work to handle, so dialogs are only touched on that looper.
	 */
	FileUploadListener uploadListener = new FileUploadListener() {
		// Shared between callbacks so a new file's start shows the last percent reported by
		// onProgress.
		int curPercent = 0;
		final int maxPercent = 100;
		String curUploadFileName = null;

		@Override
		public void onFileUploadStart(UploadFileInfo info) {
			curUploadFileName = info.getCurrentFile().getName();
			// The file name is captured before posting, and the runnable reads the fields when it
			// runs.
			handle.post(new Runnable() {
				@Override
				public void run() {
					barProgressShow(curUploadFileName, getString(R.string.message_attaching), maxPercent, curPercent);
				}
			});
		}

		@Override
		public void onUploadFinish(UploadFileInfo info) {
			// When the whole upload finishes, only the bar is closed. The next request is started
			// from onHttpReceive.
			handle.post(new Runnable() {
				@Override
				public void run() {
					if (barProgressDialog != null)
						barProgressDialog.dismiss();
				}
			});
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
		}

		@Override
		public void onUploadBegin(UploadFileInfo info) {
			handle.post(new Runnable() {
				@Override
				public void run() {
					barProgressShow(null, getString(R.string.message_upload_ready), maxPercent, 0);
				}
			});
		}

		@Override
		public void onFileUploadError(UploadFailException err) {
			// Dismisses the bar and puts the upload request into retry mode with the failed file's
			// info. Confirming the retry dialog then resends that request.
			final UploadFileInfo uinfo = err.getFileInfo();
			handle.post(new Runnable() {
				@Override
				public void run() {
					if (barProgressDialog != null) {
						barProgressDialog.dismiss();
					}
					if(currentRequest != null) {
						((NoteAttachFileRequest) currentRequest).setRetryMode(uinfo);
					}
					showRetryUploadDialog(getString(R.string.error_upload_fail));
				}
			});
		}

		@Override
		public void onProgress(int percent) {
			// The field is set before posting, so a runnable shows the newest value when it runs.
			// With 40 then 60 arriving quickly, both runnables may show 60.
			curPercent = percent;
			handle.post(new Runnable() {
				@Override
				public void run() {
					barProgressShow(curUploadFileName, getString(R.string.message_attaching), maxPercent, curPercent);
				}
			});
		}
	};
	/**
	 * Limit shared by the live byte counter and the send-time length check.
	 */
	private static final int MAX_TEXT_SIZE = 3000;
}
