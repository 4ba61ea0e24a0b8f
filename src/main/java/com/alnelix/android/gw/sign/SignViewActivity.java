/*
 * Shows one electronic approval document and the actions that can be taken on it. It reads the
 * document row from the launching intent and requests the document's detail. It writes the
 * returned body into a local HTML file, loads that file in the web view, and then requests the
 * attachment summary. Action buttons either open the sign-write screen for a result, or send a
 * hold request directly. A successful outcome sets a refresh result for the caller and finishes
 * this screen. The field currentRequest records the last request sent through the shared response
 * handler, and onHttpError chooses its error path from that request's type.
 */
package com.alnelix.android.gw.sign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.web.PageView;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.SignDetailRequest;
import com.alnelix.android.gw.http.protocol.SignDetailResponse;
import com.alnelix.android.gw.http.protocol.SignBoxResponse;
import com.alnelix.android.gw.http.protocol.SignFileRequest;
import com.alnelix.android.gw.http.protocol.SignFileResponse;
import com.alnelix.android.gw.http.protocol.SignListResponse;
import com.alnelix.android.gw.http.protocol.SignReceiptEditRequest;
import com.alnelix.android.gw.http.protocol.SignReceiptSearchRequest;
import com.alnelix.android.gw.http.protocol.SignReceiptSearchResponse;
import com.alnelix.android.gw.http.protocol.SignWriteRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.sign.data.SignApprovalPerson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 전자결재 상세보기(웹뷰)화면-나의부서,진행문서,기안문서,미결재문서,참조/회람,결재문서 상세보기.
 */
public class SignViewActivity extends CommonActivity {
	// 전자결재 결재처리 액티비티
	static final private int REQUEST_SIGN = 100;
	// 전자결재 결재선 변경 액티비티 
	static final private int REQUEST_RECIEPT_MODIFY = 101;
	
	/**
	 * Intent extra key under which the caller passes the document row; the same literal is also
	 * used when forwarding the row to other screens.
	 */
	public static final String EXTRA_SIGN_DATA = "sign_data";
	/**
	 * Tag values stored on the hidden-layer button; setHiddenLayer and onHiddenClick compare
	 * against these two strings only.
	 */
	private static final String BTN_HIDDEN_ON = "ON";
	private static final String BTN_HIDDEN_OFF = "OFF";
	
	// 전자결재 상세보기정보
	private SignListResponse.SignRow mSignRow;	
	
	/* 사용자 회사/부서 정보 */
	private LoginResponse.SignCompanyInfo mSignComInfo;

	private Button		mBtnHidden;
	private PageView	mPageView;
	private View		mHiddenView;
	
	/**
	 * Last request sent through getResponseHandler(); onHttpError checks whether it is a
	 * SignWriteRequest to decide between a dialog and finishing. Requests sent with their own
	 * handler (onRefModifyClick) do not change it.
	 */
	private CommonRequest currentRequest;
	
	/**
	 * Stays null until a detail response arrives, so showFinalistView called from init hides the
	 * final-approver row.
	 */
	private List<SignApprovalPerson> listSignApprovalPersons = null;
	
	/**
	 * Starts as portrait whatever the real starting orientation is, and changes only in
	 * onConfigurationChanged; onHttpReceive reads it to decide whether to reveal the files strip.
	 */
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * download thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWTitle(R.string.sign_view);
		super.setGWContent(R.layout.activity_sign_view);
		// Leaves onCreate early when the base class reports missing basic data, before any field
		// below is set.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME"))	return;
		
		Intent data= getIntent();
		if (data.hasExtra(EXTRA_SIGN_DATA)) {
			mSignRow = data.getParcelableExtra(EXTRA_SIGN_DATA);
		} 
		// Without a document row nothing is requested and init is never reached, so the
		// row-dependent handlers below are not wired up.
		if (mSignRow == null) 
			return;
		
		GroupwarePreferences prefs = GroupwarePreferences.getInstance(this);
		// Company and department ids from here are sent with every request this screen makes.
		mSignComInfo = prefs.getSignInfo();	
		
		//전자결재 상세정보
		currentRequest = new SignDetailRequest(this, 
											   sessionData, 
											   mSignComInfo.getCompanyId(), 
											   mSignComInfo.getDeptId(),
											   mSignRow.getBoxtype(),
											   mSignRow.getAid());
		
		// The detail request is built before the web view is configured because createCookie below
		// needs its URL.
		mPageView = (PageView)findViewById(R.id.webview);
		mPageView.getSettings().setJavaScriptEnabled(true);
		// The detail body is later loaded from a file: URL, so these two settings keep that page
		// from reading other files or cross-origin content through file-scheme access.
		mPageView.getSettings().setAllowFileAccessFromFileURLs(false);
		mPageView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		mPageView.getSettings().setSupportZoom(true);
	    mPageView.getSettings().setBuiltInZoomControls(true);
	    mPageView.getSettings().setAppCacheEnabled(false);
	    // Caching is disabled, so each load of the rewritten SignView.html shows the latest
	    // content.
	    mPageView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    mPageView.createCookie(currentRequest.getUrl());
	    mPageView.setProgressBar((ProgressBar)findViewById(R.id.progresss));
	    // The listener routes in-page links: app-scheme attachment links open the attachment
	    // screen, and other URLs are checked in onValidationUrl.
	    mPageView.setOnPageViewListener(new PageView.OnWebPageViewListener() {
			
			@Override
			public void onWebPageStarted(PageView pageView, String url) {}
			
			@Override
			public void onWebPageFinished(PageView pageView, String url) {
			}

			
			// Prefix of the in-page attachment link; the attachment id follows the first
			// semicolon, e.g. "app:attach;42" splits into ["app:attach", "42"], which gives id
			// "42".
			private static final String WEBVIEW_REQ_ATTACHFILE = "app:attach;";
			
			@Override
			public void onWebPageAppUrlLoading(WebView view, String url) {
				if(url == null || url.length() == 0){
					// Do nothing
				} else if(url.startsWith(WEBVIEW_REQ_ATTACHFILE)){
					// The attachment id is taken from the second element, so the link must carry a
					// value after the first semicolon.
					String[] ar = url.split(";");
					if(ar != null && ar.length != 0){
						String attachId	= ar[1];
						
						// Opens the attachment screen with both the document row and the specific
						// attachment id from the link.
						Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_FILE");
						intent.setType("alnelix/groupware");
						intent.putExtra("sign_data", mSignRow);
						intent.putExtra("sign_body_attach_id", attachId);
						startActivity(intent);
					}
				}
			}

			@Override
			public boolean onValidationUrl(WebView view, String url) {
				
				if(url == null || url.length() == 0){
					//Do nothing.
				}else if(url.startsWith("tel:")){
					return true;
				}else if(url.startsWith("mailto:")){
					return true;
				}else if(url.startsWith("sms:")){
					return true;
				}else{
					// The extension is the text after the last dot, e.g. ".../doc/report.PDF"
					// gives "PDF", which is lowercased to "pdf" before the MIME lookup. With no
					// dot, lastIndexOf gives -1, so the whole URL is used as the extension.
					String suffix = url.substring(url.lastIndexOf(".")+1,url.length());
					String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
					if("application/pdf".equals(mime)){
						//parsing filename
						
						// The file is downloaded off the main thread, where Android allows no network access;
						// the progress bar and the viewer are handled back on the main thread.
						final View progress = findViewById(R.id.progresss);
						// The progress bar is shown here on the UI thread and hidden again by the
						// post at the end of the worker thread.
						if(progress != null) progress.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {
							public void run() {
								InputStream in = null;
								OutputStream out = null;
								try {
									// The name keeps the leading separator, e.g. "/report.pdf",
									// and is appended to the public Downloads directory path.
									String fileName = url.substring(url.lastIndexOf(File.separator));
									File outFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+File.separator+fileName);
									// Any earlier file with the same name is deleted and
									// recreated, so a repeated download replaces it instead of
									// appending to it.
									if(outFile.exists()){
										outFile.delete();
									}
									outFile.createNewFile();
									
									URL httpUrl = new URL(url);
									URLConnection connection = httpUrl.openConnection();							
									in = connection.getInputStream();
									out = new FileOutputStream(outFile);
									byte[] buffer = new byte[8192];
									int count = 0;
									// read returns -1 only at end of stream; each chunk writes
									// exactly count bytes from the 8 KB buffer.
									while ((count = in.read(buffer)) > -1) {
										out.write(buffer, 0, count);
									}
									// The streams are closed here on success; the finally block
									// closes them when an exception stops the copy earlier.
									out.flush();
									out.close();
									in.close();
									
									final Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									// The file is shared through a content Uri from ActionConfig,
									// and the read-grant flag lets the external PDF viewer open
									// it.
									intent.setDataAndType(ActionConfig.getFileProviderUri(SignViewActivity.this, outFile), "application/pdf");
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									// The viewer launch is posted to the main-thread handler
									// because a Toast may be shown if no viewer is installed.
									handler.post(new Runnable() {
										public void run() {
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												// Shown when no installed app can display a PDF; the
												// message includes the saved file's name.
												Toast.makeText(SignViewActivity.this, getString(R.string.error_server_download_viewer_not_found, outFile.getName()), Toast.LENGTH_LONG).show();
											}
										}
									});
								} catch (IOException e) {
									// A download failure is only logged: no viewer opens, but the
									// progress bar is still hidden by the post below.
									e.printStackTrace();
								} finally {
									try {
										if(in  != null) in.close();
										if(out != null) out.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								
								// Runs after both success and failure, so the progress bar never
								// stays visible once the thread ends.
								handler.post(new Runnable() {
									public void run() {
										if(progress != null) progress.setVisibility(View.GONE);
									}
								});
							}
						}).start();
						
					}else{
						// Any extension other than PDF gets an unsupported-file toast, and false
						// is returned.
						Toast.makeText(SignViewActivity.this, getString(R.string.error_nosupport_file), Toast.LENGTH_LONG).show();
						return false;
					}
				}
				return true;
			}
		});
	    
	    // This progress view stays visible until onHttpReceive or onHttpError hides it.
	    findViewById(R.id.sign_view_file_progress).setVisibility(View.VISIBLE);
	    
	    // The detail reply arrives in onHttpReceive under one of the detail ids, which then chains
	    // the attachment request.
	    MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
	    
		mBtnHidden = (Button)findViewById(R.id.sign_btn_hidden);
		mHiddenView = findViewById(R.id.sign_view_hidden);
		// The start state comes from the button's tag in the layout; a missing tag becomes "null",
		// which matches neither flag and leaves the hidden view as laid out.
		setHiddenLayer(String.valueOf(mBtnHidden.getTag()));
	

		// init fills the header from the row that came with the intent, while the web content is
		// still loading.
		init();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Saved so that onHttpReceive shows the files strip only in portrait.
		mOrientation = newConfig.orientation;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			findViewById(R.id.sign_view_files_layout).setVisibility(View.VISIBLE);
			super.getGWTitle().setVisibility(View.VISIBLE);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			// In landscape the files strip and the title bar are hidden; orientations other than
			// these two leave the views unchanged.
			findViewById(R.id.sign_view_files_layout).setVisibility(View.GONE);
			super.getGWTitle().setVisibility(View.GONE);
			break;
		}
	}


	private void init() {
		// Guard repeated because init reads many row fields.
		if (mSignRow == null) return;
		
		ViewGroup topMenu = (ViewGroup)findViewById(R.id.sign_view_top_menu);
		// Every top-menu child and the menu itself are hidden first; only the undecided and
		// waiting boxes reveal the approve and reject buttons again.
		for (int n = 0; n < topMenu.getChildCount(); n++) {
			View topMenuBtn = topMenu.getChildAt(n);
			if (topMenuBtn == null) 
				continue;
			topMenuBtn.setVisibility(View.GONE);
		}
		topMenu.setVisibility(View.GONE);
		if (SignBoxResponse.BoxInfo.BOXTYPE_UNDECIDED.equals(mSignRow.getBoxtype()) || SignBoxResponse.BoxInfo.BOXTYPE_WAIT.equals(mSignRow.getBoxtype())) {
			topMenu.setVisibility(View.VISIBLE);
			//결재
			Button confirmBtn = (Button)topMenu.findViewById(R.id.sign_confirm);
			confirmBtn.setVisibility(View.VISIBLE);
			confirmBtn.setText(R.string.btn_sign);
			// onConfirmClick reads this tag back with Integer.valueOf(toString()), so the tag must
			// be an integer value.
			confirmBtn.setTag(SignWriteActivity.SIGN_WRITE_OK);
			//반려
			topMenu.findViewById(R.id.sign_reject).setVisibility(View.VISIBLE);
		}
		
		((TextView)findViewById(R.id.sign_view_person)).setText(mSignRow.getSender() + " " + mSignRow.getPosition());
		((TextView)findViewById(R.id.sign_view_date)).setText(mSignRow.getCustomDate());
		((TextView)findViewById(R.id.sign_view_title)).setText(mSignRow.getTit());
		((TextView)findViewById(R.id.sign_view_part)).setText(mSignRow.getPart());   
		// The selected state marks whether comments exist, and the file touch area below does the
		// same from getFile().
		if (mSignRow.getComentcnt()>0)
			findViewById(R.id.sign_view_comment_touch_layout).setSelected(true);
		else 
			findViewById(R.id.sign_view_comment_touch_layout).setSelected(false);
		if (mSignRow.getFile()>0)
			findViewById(R.id.sign_view_file_touch_layout).setSelected(true);
		else 
			findViewById(R.id.sign_view_file_touch_layout).setSelected(false);
		
		TextView tvSignFile =((TextView)findViewById(R.id.sign_file_title));
		// The count is appended to the layout's label text, e.g. "Files" becomes "Files(3)". init
		// runs once per onCreate, so the suffix is added once. A P020 response may later replace
		// this text.
		tvSignFile.setText(tvSignFile.getText() + "(" + mSignRow.getFilecnt() + ")");
		TextView tvSignComment =((TextView)findViewById(R.id.sign_comment_title));
		tvSignComment.setText(tvSignComment.getText() + "(" + mSignRow.getComentcnt() + ")");
		
		// listSignApprovalPersons is still null at this point, so the row is hidden until the
		// detail response calls this again.
		showFinalistView(listSignApprovalPersons);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Cookie syncing is started on resume and stopped on pause, matching the activity's
		// visible lifetime.
		if (mPageView != null) mPageView.startCookie();
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (mPageView != null) mPageView.stopCookie();
	}
	
	/**
	 * 결재선 및 문서정보 보기
	 * 
	 * @param v
	 */
	public void onHiddenClick(View v) {
		// Toggles by the button's current tag: OFF opens the layer, ON closes it, and any other
		// tag does nothing.
		String tag = String.valueOf(v.getTag());
		
		if(BTN_HIDDEN_OFF.equals(tag)){
			setHiddenLayer(BTN_HIDDEN_ON);
		}else if(BTN_HIDDEN_ON.equals(tag)){
			setHiddenLayer(BTN_HIDDEN_OFF);
		}
	}
	
	/**
	 * 결재요청(결재, 합의)
	 * 
	 * @param v
	 */
	public void onConfirmClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_WRITE");
		i.setType("alnelix/groupware");
		// The tag set in init decides the sign type; a tag that is not an integer string makes
		// Integer.valueOf throw.
		i.putExtra("sign_type", Integer.valueOf(v.getTag().toString()));
		i.putExtra("sign_data", mSignRow);
		// The write screen reports back to onActivityResult under REQUEST_SIGN, where RESULT_OK
		// refreshes the list and closes this screen.
		startActivityForResult(i, REQUEST_SIGN);
	}
	
	/**
	 * 반려 처리
	 * 
	 * @param v
	 */
	public void onRejectClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_WRITE");
		i.setType("alnelix/groupware");
		// Same flow as onConfirmClick but with a fixed reject type.
		i.putExtra("sign_type", SignWriteActivity.SIGN_WRITE_NO);
		i.putExtra("sign_data", mSignRow);
		startActivityForResult(i, REQUEST_SIGN);
	}	
	
	/**
	 * 보류
	 * 
	 * @param v
	 */
	public void onHoldClick(View v) {
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("msg", getString(R.string.message_sign_wait_process));
		// The progress dialog stays up until the hold reply or an error removes it.
		showDialog(DIALOG_PROGRESS, dialogArgs);
		//보류 처리
		currentRequest = new SignWriteRequest(this,
											  sessionData,
											  "", 
											  mSignComInfo.getCompanyId(),
											  mSignComInfo.getDeptId(),
											  mSignRow.getAid(),
											  mSignRow.getBoxtype(),
											  SignWriteRequest.SIGN_TYPE_HOLD);
		// Because currentRequest now holds a SignWriteRequest, a failure goes to the hold-failure
		// dialog in onHttpError instead of closing at once.
		MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
	}
	
	/**
	 * 결재문서 직후결재요청
	 * 
	 * @param v
	 */
	public void onAfterClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_WRITE");
		i.setType("alnelix/groupware");
		i.putExtra("sign_type", SignWriteActivity.SIGN_WRITE_POST);		//직후
		i.putExtra("sign_data", mSignRow);
		startActivityForResult(i, REQUEST_SIGN);
	}
	
	/**
	 * 결재문서 직전합의요청
	 * 
	 * @param v
	 */
	public void onBeforeClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_WRITE");
		i.setType("alnelix/groupware");
		i.putExtra("sign_type", SignWriteActivity.SIGN_WRITE_PRE);		//직전
		i.putExtra("sign_data", mSignRow);
		startActivityForResult(i, REQUEST_SIGN);
	}
	
	/**
	 * 결재취소요청(회수요청된 문서 . 기안문서-결재선 변경 안된 문서)
	 * 
	 * @param v
	 */
	public void onApprovalCancleClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_WRITE");
		i.setType("alnelix/groupware");
		i.putExtra("sign_type", SignWriteActivity.SIGN_WRITE_CANCEL);
		i.putExtra("sign_data", mSignRow);
		startActivityForResult(i, REQUEST_SIGN);
	}	
	
	/**
	 * 관리자 강제처리
	 * 
	 * @param v
	 */
	public void onEnforceManagerClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_WRITE");
		i.setType("alnelix/groupware");
		i.putExtra("sign_type", SignWriteActivity.SIGN_WRITE_ENFORCE);
		i.putExtra("sign_data", mSignRow);
		// Extra enforcement data is forwarded only when the clicked view's tag is a String; other
		// tag types are dropped.
		Object object = v.getTag();
		if (object != null) {
			if (object instanceof String) {
				i.putExtra("sign_enforce_data", (String)v.getTag());
			}
		}
		startActivityForResult(i, REQUEST_SIGN);
	}
	
	/**
	 * 결재문서 히든 네비게이션 보기/감추기
	 * 
	 * @param stFlag
	 */
	public void setHiddenLayer(String stFlag) {
		// Updates the tag, the button label and the layer visibility together, so onHiddenClick
		// always reads the current state; other values are ignored.
		if(BTN_HIDDEN_OFF.equals(stFlag)) {
			mBtnHidden.setTag(BTN_HIDDEN_OFF);
			mBtnHidden.setText(R.string.btn_detail);			
			mHiddenView.setVisibility(View.GONE);
		} else if(BTN_HIDDEN_ON.equals(stFlag)) {
			mBtnHidden.setTag(BTN_HIDDEN_ON);
			mBtnHidden.setText(R.string.btn_hidden);
			mHiddenView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 결재문서 최종결재자 리스트 보기
	 * 
	 * @param v
	 */
	public void onFinalistClick(View v) {
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_FINAL_LIST");
		i.setType("alnelix/groupware");
		// Passes the approver list from the last detail response, which is null before that
		// response arrives.
		i.putParcelableArrayListExtra("sign_finallist_data", (ArrayList<SignApprovalPerson>)listSignApprovalPersons);
		startActivity(i);		
	}
	
	/**
	 * 결재문서 첨부파일 보기
	 * 
	 * @param v
	 */
	public void onFileClick(View v) {
		// Uses the row's file flag rather than the file count to decide whether any attachment
		// exists.
		if (mSignRow.getFile() < 1) {
			Toast.makeText(this, R.string.attachfile_no_include, Toast.LENGTH_LONG).show();
			return;
		} 
		
		
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_FILE");
		i.setType("alnelix/groupware");
		i.putExtra("sign_data", mSignRow);
		startActivity(i);		
	}	
	
	/**
	 * 결재문서 댓글 보기
	 * 
	 * @param v
	 */
	public void onCommentClick(View v) {
		// With no comments a toast is shown; otherwise only the document id is passed to the
		// comment screen.
		if (mSignRow.getComentcnt() < 1) {
			Toast.makeText(this, R.string.sign_no_comment, Toast.LENGTH_LONG).show();
			return;
		} 
		
		Intent i = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SIGN_COMMENT");
		i.setType("alnelix/groupware");
		i.putExtra("sign_id", mSignRow.getAid());
		startActivity(i);		
	}		
	
	/**
	 * 결재선지정 화면
	 * @param v
	 */
	public void onRefModifyClick(View v) {
		// Fetches the current recipients with a dedicated handler, so currentRequest and
		// onHttpReceive are not involved in this lookup.
		MessagingController.getInstance(this).request(new SignReceiptSearchRequest(this, 
																				   sessionData, 
																				   mSignComInfo.getCompanyId(), 
																				   mSignComInfo.getDeptId(), 
																				   mSignRow.getAid()), new HttpResponseHandler() {
			
			@Override
			public void onResponsError(TmozErrorInfo errorInfo) {
				// Hides the shared progress view even though this lookup did not show it.
				findViewById(R.id.sign_view_file_progress).setVisibility(View.GONE);
				try {
					DialogMessageConfirm dialogMessage = new DialogMessageConfirm(SignViewActivity.this);
					dialogMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
					dialogMessage.setMessage(getString(R.string.error_sign_reciept_search_fail));
					dialogMessage.setConfirmButtonName(getString(R.string.ok));
					dialogMessage.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onReceive(String id, Object data) {
				findViewById(R.id.sign_view_file_progress).setVisibility(View.GONE);

				// Each receipt row becomes a NotePerson (name, company, department, user id), the
				// form the organization picker accepts as its preselection.
				SignReceiptSearchResponse signResponse = JSONUtils.toBeanObject(String.valueOf(data), SignReceiptSearchResponse.class);
				List<SignReceiptSearchResponse.SignReceiptRow> list = signResponse.getList();
				Iterator<SignReceiptSearchResponse.SignReceiptRow> iterator = list.iterator();
				ArrayList<NotePerson> notePersons = new ArrayList<NotePerson>();
				while (iterator.hasNext()) {
					SignReceiptSearchResponse.SignReceiptRow row = iterator.next();
					NotePerson person = new NotePerson( row.getUserName(),
					    				       			row.getCoId(),
					    				       			row.getDeptId(),
					    				       			row.getUserId());
					notePersons.add(person);
				}
				//현재 돌려받은 받는사람 정보를 수신자 수신처 데이터 클래스에 세팅
				Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_SIGN");
				intent.putExtra("select_recipient_info", notePersons);
				intent.setType("alnelix/groupware");
				// The picker's choice returns under REQUEST_RECIEPT_MODIFY, where onActivityResult
				// sends the edit request.
				startActivityForResult(intent, REQUEST_RECIEPT_MODIFY);
			}
		});
	}
	
	/**
	 * Marks the result RESULT_OK with a refresh flag; callers invoke it just before finish() so
	 * the list screen can reload.
	 */
	private void setListRefreshResult() {
		Intent data = new Intent();
		data.putExtra("sign_box_refresh", true);
		setResult(RESULT_OK, data);
	}
	
	
	/**
	 * 최종 결재자 확인 및 뷰 화면 노출.
	 */
	private void showFinalistView(List<SignApprovalPerson> personList) {
		View finallistBtn = findViewById(R.id.sign_view_finalist_touch_layout);
		
		SignApprovalPerson findPerson = null;
		
		if(personList != null && personList.isEmpty() == false){
			for (SignApprovalPerson item : personList) {
				if(item == null){
					continue;
				} else if(SignApprovalPerson.STATE_READY.equals(item.getState())){
					continue;
				} else if(findPerson == null){
					findPerson = item;
				} else if(item.getLineNo() >= findPerson.getLineNo()){
					findPerson = item;
				}
			}
		}
		
		// Visibility depends only on whether the list is empty, so a list where every approver is
		// ready shows the row with blank text.
		if(personList == null || personList.isEmpty()){
			finallistBtn.setVisibility(View.GONE);
		}else{
			finallistBtn.setVisibility(View.VISIBLE);
			
			TextView tvName = (TextView)finallistBtn.findViewById(R.id.sign_finallist_person);
			TextView tvDate = (TextView)finallistBtn.findViewById(R.id.sign_finallist_date);
			
			if(findPerson == null){
				tvName.setText(null);
				tvDate.setText(null);
			}else{
				
				String position  = findPerson.getPosition();
				String userName  = findPerson.getUserName();
				String stateName = findPerson.getViewState(this);
				
				// Builds "position name (state)", e.g. "Manager", "A", "Approved" gives "Manager A
				// (Approved)". Without a position this is "A (Approved)". The space before the
				// state depends only on the name, so a missing name gives "Manager(Approved)".
				StringBuffer text = new StringBuffer();
				if(position != null) text.append(position);
				
				if(userName != null){
					if(position != null) text.append(" ");
					text.append(userName);
				}
				
				if(stateName != null){
					if(userName != null) text.append(" ");
					text.append("(");
					text.append(stateName);
					text.append(")");
				}
				tvName.setText(text.toString());
				tvDate.setText(findPerson.getViewDate(this));
			}
		}
	}
	
	/********************************************************************
	 * TmozHttpResponse Callbacks
	 ********************************************************************/
	@Override
	protected void onHttpReceive(String id, Object data) {
		// Every successful reply hides the loading view, and the files strip is shown only while
		// in portrait.
		findViewById(R.id.sign_view_file_progress).setVisibility(View.GONE);
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT)
			findViewById(R.id.sign_view_files_layout).setVisibility(View.VISIBLE);
		
		if ("P020".equals(id)) {
			//전자결재 첨부파일정보
			SignFileResponse response = JSONUtils.toBeanObject(String.valueOf(data), SignFileResponse.class);
			// A reply that does not parse leaves the label as init set it.
			if (response == null) {
				return;
			}		
			
			List<SignFileResponse.SignAttachInfo> list = response.getList();
			TextView sign_file_title = (TextView)findViewById(R.id.sign_file_title);
			StringBuilder attachFilesbuilder = new StringBuilder();
			int listCnt = list.size();
			// Shows the first name plus the rest as a count, e.g. 3 files give "a.doc" + except +
			// "2" + piece; an empty list leaves the label unchanged.
			if (listCnt > 0) {
				//첫 번째 첨부파일명 + 첨부파일개수
				attachFilesbuilder.append(list.get(0).getAttachName());
				if (listCnt > 1) {
					attachFilesbuilder.append(getString(R.string.except));
					attachFilesbuilder.append(listCnt - 1);
					attachFilesbuilder.append(getString(R.string.piece));
				}
				sign_file_title.setText(attachFilesbuilder.toString()); 
			}
		} else if("P012".equals(id) || "P062".equals(id) || "P060".equals(id)){
			//전자결재 상세정보
			SignDetailResponse response = JSONUtils.toBeanObject(String.valueOf(data), SignDetailResponse.class);
			// Wraps the server's HTML fragment in a full page with a UTF-8 charset, a zoomable
			// viewport and images limited to the screen width.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<html>\n");
			buffer.append("<head>\n");
			buffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" >\n");
			buffer.append("<meta name='viewport' content='user-scalable=1, initial-scale=1, maximum-scale=3.0, minimum-scale=0.5, width=device-width' />");
			buffer.append("</head>\n");
			buffer.append("<body bgcolor='#f3f1e9'>\n");
			buffer.append("<style> img{display: inline;height: auto;max-width: 100%;} </style>\n");
			buffer.append(response.getContent());
			buffer.append("</body>\n");
			buffer.append("</html>");
			System.out.println("컨텐츠 : " + buffer.toString());
			
			// One fixed file name is reused, so each detail reply overwrites the previous
			// document.
			File outfile = new File(GroupwareApp.DOWNLOAD_CACHE_DIR, "SignView.html");
			
			File dir = outfile.getParentFile();
			// The cache directory is created if missing, and the old file is deleted before
			// writing.
			if(dir.isDirectory() == false) dir.mkdirs();
			
			if(outfile.isFile()) outfile.delete();
			
			BufferedOutputStream writer = null;
			try {
				writer = new BufferedOutputStream(new FileOutputStream(outfile));
				// Encoded as UTF-8 to match the charset declared in the page's meta tag.
				writer.write(buffer.toString().getBytes("UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(writer != null) try{writer.close();}catch(IOException e){e.printStackTrace();}
			}
			
			// Loaded from a file: URL; file-URL cross access was disabled on the view's settings
			// in onCreate.
			mPageView.loadUrl("file://"+outfile.getAbsolutePath());
			
			listSignApprovalPersons = response.getApprovalPersons();
			// Refreshes the final-approver row from this reply's approval line.
			showFinalistView(listSignApprovalPersons);
			
			// The attachment request is chained here, so a P020 reply follows each detail reply,
			// including the reload after a recipient edit.
			MessagingController.getInstance(this).request(
					new SignFileRequest(this, 
										sessionData, 
										mSignComInfo.getCompanyId(), 
										mSignComInfo.getDeptId(),
										mSignRow.getBoxtype(),
										mSignRow.getAid()), getResponseHandler());
			
		}  else if ("P013".equals(id) || "P074".equals(id)) {
			//보류처리 완료 및 결재/반려확인(읽음처리)
			
			removeDialog(DIALOG_PROGRESS);
			// After the user confirms, the list screen is asked to refresh and this screen closes.
			try {
				DialogMessageConfirm dialogMessage = new DialogMessageConfirm(this);
				dialogMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				dialogMessage.setMessage(getString(R.string.sign_wait_proc_complete));
				dialogMessage.setConfirmButtonName(getString(R.string.ok));
				dialogMessage.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					
					@Override
					public void onConfirmClick(View v, Object tag) {
						setListRefreshResult();
						finish();
					}
				});
				dialogMessage.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  else if ("P104".equals(id)) {
			//참조 처리 완료
			
			removeDialog(DIALOG_PROGRESS);
			// After the recipient edit succeeds, a confirmation is shown and the detail is
			// reloaded; currentRequest becomes the detail request again, so later errors take the
			// closing branch.
			try {
				DialogMessageConfirm dialogMessage = new DialogMessageConfirm(this);
				dialogMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				dialogMessage.setMessage(getString(R.string.message_sign_reciept_edit_complete));
				dialogMessage.setConfirmButtonName(getString(R.string.ok));
				dialogMessage.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			findViewById(R.id.sign_view_file_progress).setVisibility(View.VISIBLE);
			currentRequest = new SignDetailRequest(this, 
												   sessionData, 
												   mSignComInfo.getCompanyId(), 
												   mSignComInfo.getDeptId(),
												   mSignRow.getBoxtype(),
												   mSignRow.getAid());
		    MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		}
	}

	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		
		// The error path follows the type of the last request. A failed hold shows a dialog and
		// closes the screen on confirm. Any other failure, including a recipient edit, hides the
		// loader, lets the base class report it, and closes immediately.
		if(currentRequest instanceof SignWriteRequest){
			removeDialog(DIALOG_PROGRESS);
			
			try {
				DialogMessageConfirm dialogMessage = new DialogMessageConfirm(this);
				dialogMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				dialogMessage.setMessage(getString(R.string.error_sign_wait_proc_fail));
				dialogMessage.setConfirmButtonName(getString(R.string.ok));
				dialogMessage.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					
					@Override
					public void onConfirmClick(View v, Object tag) {
						finish();
					}
				});
				dialogMessage.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			findViewById(R.id.sign_view_file_progress).setVisibility(View.GONE);

			super.onHttpError(errorInfo);
			finish();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_SIGN:
				// Any completed sign action closes this screen with a refresh result; a cancelled
				// result leaves it open.
				if (resultCode == RESULT_OK) {
					setListRefreshResult();
					finish();
				}
				break;
			case REQUEST_RECIEPT_MODIFY:
				if (resultCode == RESULT_OK) {
					//결재선지정 변경 처리
					Bundle dialogArgs = new Bundle();
					// The progress message names the recipient-modify action; the dialog is
					// removed when the P104 reply arrives.
					dialogArgs.putString("msg", String.format(getString(R.string.message_sign_enforce_process), getString(R.string.btn_referer_modify)));
					showDialog(DIALOG_PROGRESS, dialogArgs);
					// The picker returns the chosen recipients under "receiver_note", and they are
					// sent as the document's new recipient list.
					ArrayList<NotePerson> toPersonList = data.getParcelableArrayListExtra("receiver_note");
					currentRequest = new SignReceiptEditRequest(this,
																sessionData,
																mSignComInfo.getCompanyId(), 
																mSignComInfo.getDeptId(),
																mSignRow.getAid(), 
																toPersonList);
					MessagingController.getInstance(this).request(currentRequest,  getResponseHandler());
				}
				break;
		}
	}

}
