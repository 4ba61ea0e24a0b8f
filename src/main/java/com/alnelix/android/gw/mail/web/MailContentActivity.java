/*
 * Shows one web mail message and lets the user reply, reply to all, forward, move or delete it.
 * onCreate reads a MailMessageInfo from the launching intent, sets up the buttons and a WebView,
 * and asks the server for the message body. onHttpReceive then routes each response by its id: the
 * content response fills the view through initContentView, and move or delete results show a
 * dialog. After a successful move or delete, onSuccessEditContent returns the message info to the
 * caller and finishes. The inner WebView clients send link taps either to a file loader or to an
 * external viewer.
 */
package com.alnelix.android.gw.mail.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.protocol.mail.MailContentRequest;
import com.alnelix.android.gw.http.protocol.mail.MailContentResponse;
import com.alnelix.android.gw.http.protocol.mail.MailDeleteRequest;
import com.alnelix.android.gw.http.protocol.mail.MailDeleteResponse;
import com.alnelix.android.gw.http.protocol.mail.MailMoveRequest;
import com.alnelix.android.gw.http.protocol.mail.MailMoveResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.utils.EmailHtmlUtil;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.mail.imap.MailHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * <STRONG>MailContentActivity</STRONG>
 * <BR>
 * <BR>
 * - Web메일 컨텐츠보기 Activity<BR>
 * 
 */
public class MailContentActivity extends CommonActivity {

	// ----------------------------------------------------
	// Constant & Enum
	// ----------------------------------------------------
	private static final String TAG = MailContentActivity.class.getSimpleName();
	
	/**
	 * Date pattern string. In SimpleDateFormat, "kk" in TIME_FORMAT below is the hour of day from
	 * 1 to 24, so midnight prints as 24 rather than 00.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "kk:mm:ss";

	/**
	 * Intent key used both ways: onCreate reads the incoming MailMessageInfo under it, and
	 * onSuccessEditContent puts the same object back under it in the result intent.
	 */
	public static final String EXTRA_CONTENT = "ext_content";

	/**
	 * Mailbox codes whose messages open read-only. onCreate compares mContentInfo.getCode()
	 * against each entry, and on a match it disables every action button and shows an alert.
	 */
	public static final String[] EXCEPT_EDIT_BOXCODE = { "3" };

	// ----------------------------------------------------
	// Variables
	// ----------------------------------------------------
	/** 리스트에서 넘어오는 selection Info */
	private MailMessageInfo mContentInfo = null;

	/**
	 * Parsed body, attachments, CC, date and subject from the content response. It stays null
	 * until onHttpReceive handles that response, so initContentView and showMoreInfo return early
	 * before then.
	 */
	private MailContentResponse mContentDetailInfo = null;

	/**
	 * Non-null only while the delete option menu is open. onDeleteConditionOptionClick checks it
	 * so repeated taps cannot stack menus, and the dismiss listener clears it.
	 */
	private COptionMenu deleteMenuDialog = null;
	
	// ----------------------------------------------------
	// Implements
	// ----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWContent(R.layout.view_mail_content);
		super.setGWTitle(R.string.read_mail);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_home);

		// When isValidationBasicData reports true for the home action, setup stops here: no views
		// are wired and no request is sent.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_CONTENT)) {
			mContentInfo = intent.getParcelableExtra(EXTRA_CONTENT);
		}

		// Without message info there is nothing to request, so only the empty view is shown and
		// the buttons stay without listeners.
		if (mContentInfo == null) {
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
			return;
		}

		View replyBtnView = findViewById(R.id.btn_reply);
		replyBtnView.setOnClickListener(topButtonListener);

		View replyAllBtnView = findViewById(R.id.btn_reply_all);
		replyAllBtnView.setOnClickListener(topButtonListener);

		View forwardBtnView = findViewById(R.id.btn_forward);
		forwardBtnView.setOnClickListener(topButtonListener);

		View moveBtnView = findViewById(R.id.btn_move);
		moveBtnView.setOnClickListener(topButtonListener);

		View delBtnView = findViewById(R.id.btn_del);
		delBtnView.setOnClickListener(topButtonListener);

		
		// Linear scan of EXCEPT_EDIT_BOXCODE. For example, if the mailbox code equals an entry,
		// all five action buttons are disabled, but the body is still requested and shown below.
		boolean isExcept = false;
		for (int i = 0; i < EXCEPT_EDIT_BOXCODE.length; i++) {
			if ((mContentInfo.getCode()).equals(EXCEPT_EDIT_BOXCODE[i])) {
				isExcept = true;
				break;
			}
		}
		if (isExcept == true) { // EXCEPT
			replyBtnView.setEnabled(false);
			replyAllBtnView.setEnabled(false);
			forwardBtnView.setEnabled(false);
			moveBtnView.setEnabled(false);
			delBtnView.setEnabled(false);

			showErrorDialog(getString(R.string.message_tempmail_show), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		View btnMore = findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreInfo();
			}
		});

		WebView webView = (WebView) findViewById(R.id.wv_content);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setTextZoom(110);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebViewChromeClient());

		// The message is addressed by mailbox code, index and sequence. The progress layer shown
		// next stays up until onHttpReceive or onHttpError hides it.
		MailContentRequest request = new MailContentRequest(this, sessionData, mContentInfo.getCode(), mContentInfo.getIndex(),
				mContentInfo.getSequence());
		MessagingController.getInstance(this).request(request, getResponseHandler());
		findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
	}

	// == Implements follow

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Reports RESULT_OK with no data, unlike onSuccessEditContent, which attaches the message
		// info.
		setResult(RESULT_OK);
		
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are button ids, so only the result of the move picker started with
		// R.id.btn_move is acted on; results from reply, forward and file screens are ignored. An
		// absent or empty box code sends nothing.
		if ((requestCode == R.id.btn_move) && (RESULT_OK == resultCode)) {
			if (data == null) {
				return;
			}
			String moveCode = data.getStringExtra("mail_select_mail_box_code");
			if ((moveCode != null) && (moveCode.length() != 0)) {
				
				findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
				
				// The target message is identified as sequence, then "|", then index; for example,
				// sequence 12 and index 5 give "12|5". The same format is used by
				// requestDeleteMail.
				MailMoveRequest moveRequest = new MailMoveRequest(MailContentActivity.this, sessionData, mContentInfo.getCode(),
						moveCode, mContentInfo.getSequence() + "|" + mContentInfo.getIndex());
				MessagingController.getInstance(MailContentActivity.this).request(moveRequest, getResponseHandler());
				
			}
		}
	}

	/**
	 * Fills the body after the content response arrives. The HTML gets a UTF-8 encoding applied by
	 * EmailHtmlUtil and is written to a cache file by MailHandler, and the WebView loads that
	 * file. If the write returns null, only a console message is printed and the body area stays
	 * blank.
	 */
	private void initContentView() {
		if (mContentDetailInfo == null) {
			return;
		}

		TextView tv_sender = (TextView) findViewById(R.id.tv_sender);
		tv_sender.setText(mContentInfo.getFrom());

		View btnRefresh = findViewById(R.id.btn_refresh);
		btnRefresh.setVisibility(View.GONE);

		WebView webView = (WebView) findViewById(R.id.wv_content);

		String htmlData = mContentDetailInfo.getContents();
		htmlData = EmailHtmlUtil.setEncodingDataToHtml("utf-8", htmlData);

		if (!(htmlData == null || htmlData.length() <= 0)) {
			String filePath = MailHandler.saveHtmlInCache(htmlData);
			if (filePath == null) {
				System.out.println("Html File Write Fail!");
			} else {
				webView.loadUrl("file://" + filePath);
			}
		}

		// The attachment area is built only for a non-empty file list, so mails without files
		// never show it.
		List<MailContentResponse.FileInfo> fileList = mContentDetailInfo.getFileList();
		if (!(fileList == null || fileList.size() <= 0)) {
			setAttachFileItems(fileList);
		}
	}

	/**
	 * Toggles the detail panel. Hiding just collapses it and returns. Showing clears it and
	 * rebuilds rows for To, CC, then date and subject, so each open reflects the current fields.
	 */
	private void showMoreInfo() {
		if (mContentDetailInfo == null || mContentInfo == null) {
			return ;
		}

		LinearLayout mDetailInfoContainer = ((LinearLayout) findViewById(R.id.moreinfo_container));
		TextView btnMore = (TextView) findViewById(R.id.btn_more);

		if (mDetailInfoContainer.getVisibility() != View.VISIBLE) {
			mDetailInfoContainer.setVisibility(View.VISIBLE);
			btnMore.setText(R.string.btn_hidden);
		} else {
			mDetailInfoContainer.setVisibility(View.GONE);
			btnMore.setText(R.string.btn_detail);
			return;
		}

		mDetailInfoContainer.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		List<String> tmpList = null;

		// reciver TO
		tmpList = Arrays.asList(mContentInfo.getTo().split(","));
		if (!(tmpList == null || tmpList.isEmpty())) {
			StringBuffer toMailAddressBuffer = new StringBuffer();
			Iterator<String> tmpIterator = tmpList.iterator();
			while (tmpIterator.hasNext()) {
				String email = tmpIterator.next();
				if (!(email != null && (-1 != email.indexOf("@")))) {
					continue;
				}

				if (toMailAddressBuffer.length() > 0) {
					toMailAddressBuffer.append(",").append("\n");
				}

				toMailAddressBuffer.append(email.trim());
			}

			if (toMailAddressBuffer.length() > 0) {

				View view = inflater.inflate(R.layout.receiver_item_row, null);

				TextView tv_receiver_label = (TextView) view.findViewById(R.id.tv_receiver_label);
				TextView tv_receiver = (TextView) view.findViewById(R.id.tv_receiver);

				tv_receiver_label.setText(R.string.reciver);
				tv_receiver.setText(toMailAddressBuffer.toString());

				mDetailInfoContainer.addView(view);
			}
		}

		// reciver CC
		tmpList = Arrays.asList(mContentDetailInfo.getCc().split(","));
		if (!(tmpList == null || tmpList.isEmpty())) {
			StringBuffer ccMailAddressBuffer = new StringBuffer();
			Iterator<String> tmpIterator = tmpList.iterator();
			while (tmpIterator.hasNext()) {
				String email = tmpIterator.next();
				if (!(email != null && (-1 != email.indexOf("@")))) {
					continue;
				}

				if (ccMailAddressBuffer.length() > 0) {
					ccMailAddressBuffer.append(",").append("\n");
				}
				ccMailAddressBuffer.append(email.trim());
			}

			if (ccMailAddressBuffer.length() > 0) {

				View view = inflater.inflate(R.layout.receiver_item_row, null);

				TextView tv_receiver_label = (TextView) view.findViewById(R.id.tv_receiver_label);
				TextView tv_receiver = (TextView) view.findViewById(R.id.tv_receiver);

				tv_receiver_label.setText(R.string.reciver_cc);
				tv_receiver.setText(ccMailAddressBuffer.toString());

				mDetailInfoContainer.addView(view);
			}
		}

		View view = inflater.inflate(R.layout.mail_subject_date_item_row, null);

		TextView tv_sendDate = (TextView) view.findViewById(R.id.tv_sendDate);
		tv_sendDate.setText(mContentDetailInfo.getSendDate());

		TextView tv_subject = (TextView) view.findViewById(R.id.tv_subject);
		tv_subject.setText(mContentDetailInfo.getSubject());

		mDetailInfoContainer.addView(view);
	}

	/**
	 * Shows a single row for the whole attachment list. It holds the first file's name plus the
	 * count of the others when there are several, or the name and size for one file. Tapping the
	 * row opens the file-list screen with every file.
	 */
	private void setAttachFileItems(final List<MailContentResponse.FileInfo> files) {
		LinearLayout fileListContainer = (LinearLayout) findViewById(R.id.attachFileList);

		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		if (files == null || files.size() == 0) {
			return;
		}

		fileListContainer.removeAllViews();
		findViewById(R.id.attachFileListLayout).setVisibility(View.VISIBLE);
		
		View view = inflater.inflate(R.layout.attachfile_item_row, null);
		
		if (files != null && files.size() > 0) {
			View fileInfoLayout = view.findViewById(R.id.view_touch_layout);
			fileInfoLayout.setSelected(true);

			TextView fileTitle = (TextView) fileInfoLayout.findViewById(R.id.note_file_title);
			TextView fileInfo = (TextView) fileInfoLayout.findViewById(R.id.note_file_info);

			final MailContentResponse.FileInfo info = files.get(0);
			if (files.size() > 1) {
				// For three files the title is the first name, then the R.string.except text, then
				// 2, then the R.string.piece text; the size line is hidden in this case.
				fileTitle.setText(info.getFname() + getString(R.string.except) + (files.size() - 1) + getString(R.string.piece));
				fileInfo.setVisibility(View.GONE);
			} else {
				fileTitle.setText(info.getFname());
				// Finfo is parsed as a byte count and divided by 1024 with integer division before
				// formatting. For example, 2560000 gives 2500 KB, and 1000 gives 0 KB.
				fileInfo.setText(StringUtils.getCommaNumber(String.valueOf(Integer.parseInt(info.getFinfo()) / 1024), true) + " KB");
			}

			fileInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 첨부파일 다운로드
					Intent intent = new Intent("com.alnelix.android.gw.action.WEB_MAIL_FILE_LIST");
					intent.putParcelableArrayListExtra("ext_mail_files", (ArrayList) files);

					intent.setType("alnelix/groupware"); // MIME type 세팅
					startActivityForResult(intent, v.getId());
				}
			});

			fileListContainer.addView(view);
			fileListContainer.invalidate();
		}

	}
	
	/**
	 * 메일 삭제 옵션 클릭
	 */
	private void onDeleteConditionOptionClick() {
		if (deleteMenuDialog != null) {
			return;
		}

		// Two delete choices plus a cancel entry. In the listener, view id 0 asks for a normal
		// delete and id 1 for a complete delete; any other id does nothing.
		deleteMenuDialog = new COptionMenu(this);
		deleteMenuDialog.addMenu(getString(R.string.btn_del));
		deleteMenuDialog.addMenu(getString(R.string.btn_complete_del));
		deleteMenuDialog.addFocusedMenu(R.string.cancel);
		deleteMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				deleteMenuDialog = null;
			}
		});
		deleteMenuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
					case 0:
						requestDeleteMail(MailDeleteRequest.DelMode.NormalDelete);
						break;
					case 1:
						requestDeleteMail(MailDeleteRequest.DelMode.CompleteDelete);
						break;
				}
			}
		});
		deleteMenuDialog.show();
	}


	/**
	 * Confirmation variant of delete. True shows the normal-delete message and sends NormalDelete
	 * on confirm; false shows the complete-delete message and sends CompleteDelete.
	 */
	private void showDeleteDialog(final boolean moveDeleteFolder) {
		DialogMessageConfirm dialog = new DialogMessageConfirm(this);
		dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		if (moveDeleteFolder) {
			dialog.setMessage(getString(R.string.message_mail_normal_delete_folder_yn));
		} else {
			dialog.setMessage(getString(R.string.message_mail_complete_delete_folder_yn));
		}
		dialog.setCancelButtonName(getString(R.string.cancel));
		dialog.setConfirmButtonName(getString(R.string.ok));
		dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object result) {
				if (moveDeleteFolder) {
					requestDeleteMail(MailDeleteRequest.DelMode.NormalDelete);
				} else {
					requestDeleteMail(MailDeleteRequest.DelMode.CompleteDelete);
				}
			}
		});
		dialog.show();
	}
	
	
	/**
	 * 처리 후 호출될 메서드.
	 */
	private void onSuccessEditContent() {
		
		// Returns the same MailMessageInfo that came in, so the caller can find which list item
		// was moved or deleted.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CONTENT, mContentInfo);
		setResult(RESULT_OK, intent);
		
		finish();
		
	}
	
	
	/**
	 * Single-button alert with a fixed title, used for success notices as well as errors; the
	 * listener decides whether the screen closes afterwards.
	 */
	private void showErrorDialog(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.alert)
		.setMessage(message)
		.setPositiveButton(R.string.yes, listener)
		.show();
	}
	
	
	/**
	 * Shows progress and sends a delete in the given mode for this message. The outcome comes back
	 * through onHttpReceive.
	 */
	private void requestDeleteMail(MailDeleteRequest.DelMode deleteMode) {
		if (deleteMode == null) {
			Log.e(TAG, "deleteMode is null~!");
			return ;
		}
		
		findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
		
		MailDeleteRequest deleteRequest = new MailDeleteRequest(MailContentActivity.this, sessionData, deleteMode,
				mContentInfo.getCode(), mContentInfo.getSequence() + "|" + mContentInfo.getIndex());
		MessagingController.getInstance(MailContentActivity.this).request(deleteRequest, getResponseHandler());		
	}
	
	
	@Override
	protected void onHttpReceive(String id, Object obj) {
		
		// Progress is hidden before dispatch, so every response id clears it, including ids
		// matched by no branch.
		findViewById(R.id.progress_layout).setVisibility(View.GONE);
		
		// Content response: it is parsed into mContentDetailInfo, and the view is then filled from
		// it.
		if ("P079".equals(id)) {
			mContentDetailInfo = JSONUtils.toBeanObject(obj.toString(), MailContentResponse.class);
			initContentView();
			
		} else if ("P082".equals(id)) { // 이동
			// Move and delete share one pattern. On success, dismissing the alert calls
			// onSuccessEditContent and the activity closes. On failure the alert only dismisses,
			// and the message stays open for retry.
			MailMoveResponse response = JSONUtils.toBeanObject(obj.toString(), MailMoveResponse.class);
			if (response.isSuccess()) {
				showErrorDialog(getString(R.string.mail_move_success), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MailContentActivity.this.onSuccessEditContent();
					}
				});
			} else {
				showErrorDialog(getString(R.string.error_mail_move_fail), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		} else if ("P080".equals(id)) { // 삭제
			MailDeleteResponse response = JSONUtils.toBeanObject(obj.toString(), MailDeleteResponse.class);
			if (response.isSuccess()) {
				showErrorDialog(getString(R.string.mail_delete_sucess), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MailContentActivity.this.onSuccessEditContent();
					}
				});
			} else {
				showErrorDialog(getString(R.string.error_mail_delete_fail), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	@Override
	protected void onHttpError(TmozErrorInfo errorObj) {
		super.onHttpError(errorObj);
		// Hides progress so a failed content, move or delete request does not leave the screen
		// blocked.
		findViewById(R.id.progress_layout).setVisibility(View.GONE);
	}

	// ----------------------------------------------------
	// Listeners
	// ----------------------------------------------------

	private android.view.View.OnClickListener topButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reply, reply to all and forward open the same write action and differ only in
			// ext_mail_type ("re", "re-all", "tran"). Each passes both the list info and the
			// loaded detail. Move opens the mailbox picker in edit mode and its choice is read in
			// onActivityResult.
			switch (v.getId()) {
			case R.id.btn_del:
				onDeleteConditionOptionClick();
				break;
			case R.id.btn_forward: // 전달
			{
				Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_WRITE");
				intent.setType("alnelix/groupware"); // MIME type 세팅
				intent.putExtra("ext_mail_type", "tran");
				intent.putExtra("ext_content_info", mContentInfo);
				intent.putExtra("ext_mail_content", mContentDetailInfo);
				startActivityForResult(intent, R.id.btn_forward);
			}
				break;

			case R.id.btn_move: {
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_MOVE");
					intent.putExtra("mail_select_edit_mode", true);
					intent.setType("alnelix/groupware"); // MIME type 세팅
					startActivityForResult(intent, R.id.btn_move);
				}
				break;
			case R.id.btn_reply:
			{
				Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_WRITE");
				intent.setType("alnelix/groupware"); // MIME type 세팅
				intent.putExtra("ext_mail_type", "re");
				intent.putExtra("ext_content_info", mContentInfo);
				intent.putExtra("ext_mail_content", mContentDetailInfo);
				startActivityForResult(intent, R.id.btn_reply);
			}
				break;
			case R.id.btn_reply_all:
			{
				Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_WRITE");
				intent.setType("alnelix/groupware"); // MIME type 세팅
				intent.putExtra("ext_mail_type", "re-all");
				intent.putExtra("ext_content_info", mContentInfo);
				intent.putExtra("ext_mail_content", mContentDetailInfo);
				startActivityForResult(intent, R.id.btn_reply_all);
			}
				break;
			default:
				break;
			}
		}
	};

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || url.length() == 0) {
				return true;
			}

			if (downloadBigData(url)) {
				return true;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "No activity for url : " + url);
				}
			}
			return true;
		}

		/**
		 * Treats http(s) links containing "/file/download.jsp" as attachment downloads. It reads
		 * the name and length query parameters, lowercases the extension and checks free internal
		 * memory. It then starts the note file loader and returns true; false lets the caller open
		 * the link externally.
		 */
		private boolean downloadBigData(String url) {
			String fileName = null;
			int fileLength = 0;

			int ind = url.indexOf("/file/download.jsp");
			if (!url.startsWith("http") || ind <= 0) {
				return false;
			}

			try {
				List<NameValuePair> nameValues = URLEncodedUtils.parse(new URI(url), "UTF-8");
				for (NameValuePair nameValue : nameValues) {
					String name = nameValue.getName();
					String value = nameValue.getValue();

					if (name == null) {
						continue;
					}

					// If a parameter repeats, the last value wins. An empty or non-numeric length
					// becomes 0.
					if (name.equals("name")) {
						fileName = value;
					}
					if (name.equals("length")) {
						try {
							if (value == null || value.length() == 0) {
								fileLength = 0;
								continue;
							}
							fileLength = Integer.parseInt(value);
						} catch (Exception e) {
							e.printStackTrace();
							fileLength = 0;
						}
					}
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return false;
			}

			if (fileName == null || fileName.length() == 0) {
				return false;
			}

			String ext = null;
			// Only the extension is lowercased. For example, "Report.PDF" becomes "Report.pdf",
			// while ".profile" has its dot at 0 and is kept unchanged.
			int extPos = fileName.lastIndexOf('.');
			if (extPos > 0) {
				ext = fileName.substring(extPos + 1, fileName.length());
				fileName = fileName.substring(0, extPos);
			}

			if (!(ext == null || ext.length() <= 0)) {
				fileName = fileName + "." + ext.toLowerCase();
			}

			long freeSpaceInternalMemorySize = SystemUtils.getAvailableInternalMemorySize();
			// A length of 0 skips the space check. When the file would not fit, a toast is shown
			// and false is returned, so shouldOverrideUrlLoading falls back to an external viewer.
			if ((fileLength > 0)) {
				if (fileLength >= freeSpaceInternalMemorySize) {
					Log.e(TAG, "fileLength : " + fileLength);
					Log.e(TAG, "freeSpaceInternalMemorySize : " + freeSpaceInternalMemorySize);
					// '용량부족 !'
					Toast.makeText(MailContentActivity.this, "Lack of storage space (" + fileLength + "/" + freeSpaceInternalMemorySize + ")", Toast.LENGTH_LONG)
							.show();
					return false;
				}
			}

			// Hands the original URL, the normalized name and the size as text to the loader, with
			// the always-download flag set; the result arrives under request code 0, which
			// onActivityResult ignores.
			Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
			intent.setType("alnelix/groupware"); // MIME type 세팅
			intent.putExtra("file_alway_down", true);
			intent.putExtra("file_name", fileName);
			intent.putExtra("file_size", String.valueOf(fileLength));
			intent.putExtra("file_path", url);
			MailContentActivity.this.startActivityForResult(intent, 0);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error of the body page shows its description and the failing URL. The
			// dialog cannot be cancelled, and OK closes the whole activity.
			new AlertDialog.Builder(MailContentActivity.this).setMessage(description + "\n->" + failingUrl).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MailContentActivity.this.finish();
				}
			}).setCancelable(false).create().show();
		}
	}

	class MyWebViewChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {

			// Shows page alerts in a native dialog and confirms the JsResult on OK. Returning true
			// tells the WebView the alert is handled, so it shows no dialog of its own.
			new AlertDialog.Builder(MailContentActivity.this).setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setCancelable(false).create().show();

			return true;
		}
	}
}
