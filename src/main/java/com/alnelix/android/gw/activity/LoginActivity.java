/*
 * Runs the login screen and the start-up sync that follows a successful login. onStart checks
 * permissions, then initOnStart fills the form from saved preferences and may schedule an
 * automatic login. onLogin validates the three fields and starts a chain of HTTP requests whose
 * replies all arrive in onHttpReceive; each reply either sends the next request or posts a message
 * to mOrganizeProgressHandler. After the login reply the chain may refresh the push token,
 * download organization data into the local database, fetch my-group data and import notes on a
 * worker thread. It ends at HANDLER_END, which updates HTML content before going home, carrying
 * any pending destination held in pushSeperator and actionMoveSeperator.
 */
package com.alnelix.android.gw.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.common.http.HttpRequestHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.installer.DownloadManager;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.util.SystemUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDataBaseUpgradeListener;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;
import com.ixriren.android.uc.common.mygroup.MygroupInsertConverter;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.HtmlContentUpdateProcess;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.MessagingHandler;
import com.alnelix.android.gw.http.protocol.CheckProtocolRequest;
import com.alnelix.android.gw.http.protocol.CheckProtocolResponse;
import com.alnelix.android.gw.http.protocol.CheckVersionResponse;
import com.alnelix.android.gw.http.protocol.LoginRequest;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.NoteListRequest;
import com.alnelix.android.gw.http.protocol.OrganizationMyGroupRequest;
import com.alnelix.android.gw.http.protocol.OrganizationMyGroupResponse;
import com.alnelix.android.gw.http.protocol.OrganizationZipFileRequest;
import com.alnelix.android.gw.http.protocol.SetPushIdUpdateRequest;
import com.alnelix.android.gw.http.protocol.SetPushIdUpdateResponse;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.CheckPermissionActivity;
import com.alnelix.android.gw.permission.PermissionListener;
import com.alnelix.android.gw.preference.C2DMPreferences;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.utils.CompressUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [로그인] 프로그램 로그인 사용자 정보 확인 및 초기 데이터 불러오기
 * 
 */
public class LoginActivity extends CommonActivity {
	
	private static final String TAG = StringUtils.getTag(LoginActivity.class);

	/* Intent Extra Key */
	/** 푸시에 의한 페이지 이동 구분자 */
	public static final String EXTRA_PUSH_SEPERATOR = "EXTRA_PUSH_SEPERATOR";
	/**
	 * When true in the launching intent, parsingGetIntent sets bLogined, which stops initOnStart
	 * from scheduling an automatic login.
	 */
	public static final String EXTRA_BOOLEAN_LOGINOUT = "EXTRA_BOOLEAN_LOGINOUT";

	/** 쪽지, 문서, 즐겨찾기에서 문서 등록으로 이동을 위한 구분자 */
	public static final String EXTRA_ACTION_MOVE_SEPERATOR = "EXTRA_ACTION_MOVE_SEPERATOR";

	private static final String SAVEKEY_LOGINED = "key_logined";
	
	/**
	 * Message codes for mOrganizeProgressHandler; for the progress-style codes arg1 carries the
	 * current value and arg2 the maximum.
	 */
	public static final int HANDLER_ORGANIZE_READY 	= 0;
	public static final int HANDLER_ORGANIZE_RESET = 1;
	public static final int HANDLER_PROGRESS 		= 2;
	public static final int HANDLER_ORGANIZE_MYGROUP = 3;
	public static final int HANDLER_NOTE 			= 4;
	public static final int HANDLER_NOTE_READY		= 5;
	public static final int HANDLER_NOTE_RESET 		= 6;
	public static final int HANDLER_HTML_CONTENT_DOWNLOAD_RESET = 7;
	public static final int HANDLER_HTML_CONTENT_DOWNLOAD_READY = 8;
	public static final int HANDLER_HTML_CONTENT_DOWNLOAD_COMPLETE = 9;
	public static final int HANDLER_HTML_CONTENT_UNCOMPRESS_RESET = 10;
	public static final int HANDLER_HTML_CONTENT_UNCOMPRESS_READY = 11;
	public static final int HANDLER_HTML_CONTENT_UNCOMPRESS_COMPLETE = 12;
	public static final int HANDLER_RESET_PUSH_ID = 13;
	/**
	 * Posted with a delay by initOnStart; the handler then calls onLogin as if the login button
	 * had been tapped.
	 */
	public static final int  HANDLER_AUTO_LOGIN = -10;
	/**
	 * Last step of the sync chain: the handler either runs the HTML content update or goes
	 * straight home.
	 */
	public static final int HANDLER_END 			= 100;
	
	/**
	 * Managed dialog ids for showDialog; onCreateDialog reads the message, and for DIALOG_UPDATE
	 * also the url, from the Bundle passed with the id.
	 */
	private static final int DIALOG_ERROR_COM 	= -1;
	private static final int DIALOG_ERROR_ID 	= -2;
	private static final int DIALOG_ERROR_PW 	= -3;
	private static final int DIALOG_UPDATE 		= -4;

	private ProgressBar mProgressBar;
	/**
	 * Looked up lazily by the first handler case that needs it, so it stays null until the sync
	 * reaches a progress phase; closeThread hides it only once it has been set.
	 */
	private ProgressBar mHorizontalProgressBar;
	private TextView mProgressMsg;

	/**
	 * Only one of these two is shown at a time: the login form while idle or after an error, and
	 * the intro progress view while a login chain runs.
	 */
	private View mLoginView;
	private View mIntroView;

	private TextView mTxtCom;
	private View mBtnClearCom;

	private TextView mTxtId;
	private View mBtnClearId;

	private TextView mTxtPw;
	private View mBtnClearPw;

	/**
	 * The selected state of these views serves as the checkbox state; the two click handlers keep
	 * auto login selected only while save id is selected.
	 */
	private View mLoginCheckBox;
	private View mSaveLoginIdCheckBox;

	/**
	 * Last request handed to MessagingController; onBackPressed cancels it.
	 */
	private HttpRequestHandler mHttpRequest;
	/**
	 * Note import worker; while it is non-null a second P059 reply does not start another one.
	 * Only closeThread clears it.
	 */
	private Thread mThread;

	private boolean bCreate = false;
	/**
	 * Guards against starting auto login twice: it is set when a login starts, when auto login is
	 * scheduled, or by the logout extra, and only onNewIntent clears it.
	 */
	private boolean bLogined = false;

	/**
	 * True when the entered company code or id differs from the saved account. loginRequestProcess
	 * decides it and sends it with the login request, and the P065 branch uses it to wipe the
	 * stored preferences.
	 */
	private boolean mIsResetLogin;

	/**
	 * Counter behind the "(n/4)" label during organization import; the ready cases reset it to 0
	 * and each HANDLER_ORGANIZE_RESET raises it.
	 */
	private int mOrganizationIndex;

	/** 권한 체크 */
	private CheckPermission checkPermission;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		GroupwareApp.settingStickMode();

		mLoginCheckBox = findViewById(R.id.login_auto);
		mSaveLoginIdCheckBox = findViewById(R.id.save_login_id);

		mIntroView = findViewById(R.id.view_intro);
		mLoginView = findViewById(R.id.view_login);
		mProgressBar = (ProgressBar) mIntroView.findViewById(R.id.progressbar);
		mProgressMsg = (TextView) mIntroView.findViewById(R.id.progress_message);

		mTxtCom = (TextView) findViewById(R.id.login_comcode_edit);
		mTxtId = (TextView) findViewById(R.id.login_id_edit);
		mTxtPw = (TextView) findViewById(R.id.login_password_edit);

		mTxtCom.addTextChangedListener(mWatcher);
		mTxtId.addTextChangedListener(mWatcher);
		mTxtPw.addTextChangedListener(mWatcher);

		mBtnClearCom = findViewById(R.id.btn_comcode_clear);
		mBtnClearId = findViewById(R.id.btn_id_clear);
		mBtnClearPw = findViewById(R.id.btn_password_clear);

		mBtnClearCom.setOnClickListener(clearBtnListener);
		mBtnClearId.setOnClickListener(clearBtnListener);
		mBtnClearPw.setOnClickListener(clearBtnListener);

		// Reads the push and share extras from the launching intent before onStart runs
		// initOnStart, so the pending destination is already in the fields.
		parsingGetIntent(getIntent());
		
		// Registers for FCM only when no token is stored yet; the login reply can force a fresh
		// registration later.
		if(!StringUtils.isNotNullString(C2DMPreferences.getInstance(this).getGCM())) {
			register();
		}

		// Updates the security provider asynchronously. Failures go to providerInstallListener,
		// which may show a recovery dialog whose result comes back through onActivityResult.
		ProviderInstaller.installIfNeededAsync(this, providerInstallListener);
	}

	/**
	 * Request code for the Play services error dialog; onActivityResult matches it to schedule a
	 * retry.
	 */
	private static final int ERROR_DIALOG_REQUEST_CODE = 1;

	private boolean mRetryProviderInstall;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
			// Retry the provider installation on the next onResume.
			mRetryProviderInstall = true;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Closes the shared database helper; initOnStart opens it again when it next runs.
		UcDataBaseHelper.getInstance(this).close();

		if(intent == null) return;

		// This reset runs before parsingGetIntent, so a new intent re-enables auto login on the
		// next onStart unless the logout extra is set.
		bLogined = false;

		parsingGetIntent(intent);
	}

	/**
	 * Copies only the extras that are present, so an intent without them leaves the earlier values
	 * in place. A logout extra of false is ignored rather than clearing bLogined.
	 */
	private void parsingGetIntent(Intent intent) {
		if(intent == null) return;

		if(intent.hasExtra(LoginActivity.EXTRA_PUSH_SEPERATOR)) {
			pushSeperator = intent.getStringExtra(EXTRA_PUSH_SEPERATOR);
		}

		if(intent.hasExtra(EXTRA_BOOLEAN_LOGINOUT)) {
			boolean isLoginout = intent.getBooleanExtra(EXTRA_BOOLEAN_LOGINOUT, false);
			if(isLoginout) {
				bLogined = true;
			}
		}

		if(intent.hasExtra(LoginActivity.EXTRA_ACTION_MOVE_SEPERATOR)) {
			actionMoveSeperator = intent.getIntExtra(LoginActivity.EXTRA_ACTION_MOVE_SEPERATOR, ShareActionActivity.ACTION_MOVE_NONE);
		}		
	}
	
	/**
	 * Hands FCM registration to C2DMReceiver; the new token reaches this activity only if a
	 * listener is set, as the P065 branch does.
	 */
	private void register() {
		C2DMReceiver.registerFCM(this);
	}

	private void unregister() {
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		startService(unregIntent);
	}


	/**
	 * Toggles the view's selected state; turning auto login on also selects save id, which keeps
	 * the rule that auto login implies save id.
	 */
	public void onAutoLoginClick(View view) {
		boolean b = !view.isSelected();
		view.setSelected(b);
		if(b) mSaveLoginIdCheckBox.setSelected(true);
	}

	/**
	 * Turning save id off also turns auto login off; turning it on leaves auto login as it was.
	 */
	public void onSaveLoginIdClick(View view) {
		boolean b = !view.isSelected();
		view.setSelected(b);
		if(!b) mLoginCheckBox.setSelected(false);
	}

	/**
	 * Interrupts and forgets the worker thread so that a later P059 reply can start a new one, and
	 * hides the horizontal bar if it was ever looked up.
	 */
	private void closeThread() {
		if(mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		if(mHorizontalProgressBar != null) {
			mHorizontalProgressBar.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each clear button follows its field's current text; here an empty field's button is
		// GONE, while the text watcher uses INVISIBLE.
		if(mTxtCom.getText().toString().length() == 0) {
			mBtnClearCom.setVisibility(View.GONE);
		} else {
			mBtnClearCom.setVisibility(View.VISIBLE);
		}

		if(mTxtId.getText().toString().length() == 0) {
			mBtnClearId.setVisibility(View.GONE);
		} else {
			mBtnClearId.setVisibility(View.VISIBLE);
		}

		if(mTxtPw.getText().toString().length() == 0) {
			mBtnClearPw.setVisibility(View.GONE);
		} else {
			mBtnClearPw.setVisibility(View.VISIBLE);
		}
		
		// Retries the provider install once after the error dialog returns, then clears the flag
		// so later resumes do not retry.
		if (mRetryProviderInstall) {
			// Retry installation.
			ProviderInstaller.installIfNeededAsync(this, providerInstallListener);
		}
		mRetryProviderInstall = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Skips the permission check and the form setup while the permission popup activity
		// reports itself enabled.
		if (CheckPermissionActivity.isPopupEnable()) return;
		
		checkPermission = new CheckPermission(this);
		checkPermission.setPopupTitle(getString(R.string.permission_check_title));
		checkPermission.setNormalPermissionNotiMessageGravity(Gravity.LEFT);
		checkPermission.setDenyMessageGravity(Gravity.CENTER);
		// Both callbacks drop checkPermission afterwards. Granting runs the normal start with auto
		// login allowed, while denial on M or later closes the screen.
		checkPermission.setPermissionListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permissions) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
					GroupwarePreferences.getInstance(LoginActivity.this).setPermissionNoti_23below(true);
				}
				// 전체 퍼미션 허용
				initOnStart(false);
				checkPermission = null;
			}
			
			@Override
			public void onPermissionDenied(List<String> permissions) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					// 필수 권한이 허용되지 않았음을 의미한다.
					finish();
				}
				checkPermission = null;
			}
		});
		
		// Below M, the first start shows a notice and sets up the form with isFirstStart true, so
		// no auto login fires; once the notice flag is saved, the start proceeds normally.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			if (!GroupwarePreferences.getInstance(this).getPermissionNoti_23below() ){
				// 필수권한 없음, 버젼 안내(23버젼 미만)
				checkPermission.setPermissions((String[])null);
				checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check_23below));
				checkPermission.check();
				
				initOnStart(true);
			} else {
				initOnStart(false);
			}
		} else {
			// 필수권한 설정, (마쉬멜로 이상)
			checkPermission.setPermissions(CheckPermission.getEssentialPermission());
			checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check));
			checkPermission.setNormalPermissionNotiConfirmButton(getString(R.string.ok));
			checkPermission.setNormalPermissionNotiCancelButton(getString(R.string.cancel));
	        checkPermission.setDenyMessage(getString(R.string.permission_essential));
			checkPermission.setDenyConfirmButton(getString(R.string.btn_setting));
			checkPermission.setDenyCancelButton(getString(R.string.cancel));
			// On M or later the form is set up only from onPermissionGranted, after the check
			// completes.
			checkPermission.check();
		}
	}
	
	/**
	 * Sets up the form from preferences once permissions are settled; with isFirstStart true it
	 * fills the fields but never schedules auto login.
	 */
	private void initOnStart(boolean isFirstStart){
		// 데이터베이스 업그레이드 확인
		// 데이터배이스를 한번도 접근하지 않으면, 그렇게되면 업그래드 체크를 하지 않기때문에 버젼별로 수정해야되는 로직이 필요하다면 데이터베이스 업그레이드 체크시
		// 업그레이드가 되지 않는 곳이라면 업그레이드가 되지 않는다. 이것을 처리하기 위해 데이터베이스를 오픈시점에 업그레이드를 체크한다.
		UcDataBaseHelper uch = UcDataBaseHelper.getInstance(this);
		// After an upgrade from database version 4 or below, the stored message id is reset.
		uch.setUcDataBaseUpgradeListener(new UcDataBaseUpgradeListener() {
			@Override
			public void upgradeStart(int oldVersion, int newVersion) {
			}
			@Override
			public void upgradeEnd(int oldVersion, int newVersion) {
				if (oldVersion <= 4) {
					GroupwarePreferences.getInstance(LoginActivity.this).resetMsgId();
				}
			}
		});
		uch.open();
		uch.close();
		
		// init clears any previous session before the saved account is loaded into the fields.
		init();

		GroupwarePreferences p = GroupwarePreferences.getInstance(this);
		boolean saveLoginId = p.isSaveLoginId();
		mSaveLoginIdCheckBox.setSelected(saveLoginId);
		// The company code and id are restored only when save id was chosen; otherwise the fields
		// are emptied.
		if(saveLoginId) {
			mTxtCom.setText(p.getCompCode());
			mTxtId.setText(p.getId());
		} else {
			mTxtCom.setText("");
			mTxtId.setText("");
		}

		boolean autoLogin = p.isAutoLogin();
		mLoginCheckBox.setSelected(autoLogin);			
		// Auto login fills the password and posts HANDLER_AUTO_LOGIN after one second. bLogined is
		// set first so that a second onStart before that message arrives does not post another.
		if(autoLogin) {
			mTxtPw.setText(p.getPassword());
			if(!isFirstStart){
				if(!bLogined) {
					bLogined = true;
					mOrganizeProgressHandler.sendEmptyMessageDelayed(HANDLER_AUTO_LOGIN, 1000L);
				}
			}
		} else {
			// Without auto login any pending push or share destination is dropped, so a manual
			// login goes to the plain home screen.
			mTxtPw.setText("");
			pushSeperator = null;
			actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
		}
	}
	
	/**
	 * Resets to a logged-out state: clears the session and login response, stops note
	 * notifications by broadcast, drops queued requests and shows the login form. The error paths
	 * use it too, so a failed step returns the user to the form.
	 */
	private void init() {
		((GroupwareApp)getApplication()).setSessionData(null);
		GroupwareApp.setLoginResponse(null);
		sendBroadcast(new Intent("com.alnelix.android.gw.NOTE_NOTI_UNREGISTER"));
		MessagingController.getInstance(this).removeAll();

		if(mIntroView.getVisibility() != View.GONE) {
			mIntroView.setVisibility(View.GONE);
		}
		if(mLoginView.getVisibility() != View.VISIBLE) {
			mLoginView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Forgets any pending destination and stops the note worker when the screen leaves the
		// foreground.
		pushSeperator = null;
		actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
		closeThread();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels the in-flight request only if one was ever sent; super has already started
		// finishing the activity.
		if(mHttpRequest != null) {
			mHttpRequest.setCancel(true);
			MessagingController.getInstance(this).removeAll();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the push token listener so that a late token does not post to this activity's
		// handler.
		C2DMReceiver.setListener(null);
	}

	/**
	 * Updates the clear button only for the focused field, so setText on unfocused fields in
	 * initOnStart leaves the buttons alone; onResume sets all three.
	 */
	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(mTxtCom.isFocused()) {
				if(mTxtCom.getText().toString().length() > 0) {
					mBtnClearCom.setVisibility(View.VISIBLE);
				} else {
					mBtnClearCom.setVisibility(View.INVISIBLE);
				}
			}
			if(mTxtId.isFocused()) {
				if(mTxtId.getText().toString().length() > 0) {
					mBtnClearId.setVisibility(View.VISIBLE);
				} else {
					mBtnClearId.setVisibility(View.INVISIBLE);
				}
			}
			if(mTxtPw.isFocused()) {
				if(mTxtPw.getText().toString().length() > 0) {
					mBtnClearPw.setVisibility(View.VISIBLE);
				} else {
					mBtnClearPw.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	/**
	 * Empties the field matching the tapped button and hides that button directly, since the
	 * watcher reacts only for the focused field.
	 */
	private View.OnClickListener clearBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_comcode_clear:
				mTxtCom.setText("");
				break;
			case R.id.btn_id_clear:
				mTxtId.setText("");
				break;
			case R.id.btn_password_clear:
				mTxtPw.setText("");
				break;
			}
			v.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Checks the company code, id and password in that order and stops at the first that fails,
	 * showing its message in an error dialog; the message travels under the Bundle key "msg",
	 * which onCreateDialog reads.
	 */
	private boolean checkValidation() {

		String com = mTxtCom.getText().toString();
		String id = mTxtId.getText().toString();
		String pw = mTxtPw.getText().toString();

		Bundle b = new Bundle();
		if(!StringUtils.isNotNullString(com)) {
			b.putString("msg", getString(R.string.error_login_comcode));
			showDialog(DIALOG_ERROR_COM, b);
			return false;
		}

		if(!StringUtils.isNotNullString(id)) {
			b.putString("msg", getString(R.string.error_login_id));
			showDialog(DIALOG_ERROR_COM, b);
			return false;
		}

		if(!StringUtils.isNotNullString(pw)) {
			b.putString("msg", getString(R.string.error_login_pw));
			showDialog(DIALOG_ERROR_COM, b);
			return false;
		}

		return true;
	}

	/**
	 * Starts the login chain: validation, hiding the keyboard, switching to the intro view, then
	 * the protocol check request. HANDLER_AUTO_LOGIN calls it with a null view, so the view
	 * argument must stay unused.
	 */
	public void onLogin(View v) {

		if(!checkValidation()) return;

		KeyboardUtils.softKeyboardLuncher(getWindow(), false);

		mLoginView.setVisibility(View.GONE);
		mIntroView.setVisibility(View.VISIBLE);

		mProgressMsg.setText(getString(R.string.message_version_checking));
		requestHttp(new CheckProtocolRequest(this, mTxtCom.getText().toString(), mTxtId.getText().toString()));
		
					
		// Set after the request is queued, so an onStart that follows does not schedule auto login
		// on top of the running chain.
		bLogined = true;
	}

	/**
	 * Keeps the request for cancellation and queues it with the response handler; replies come
	 * back through onHttpReceive or onHttpError.
	 */
	private void requestHttp(HttpRequestHandler request) {
		mHttpRequest = request;
		MessagingController.getInstance(this).request(mHttpRequest, getResponseHandler());
	}

	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		// Any request failure returns to the login form through init, discarding the session.
		init();
	}

	@Override
	protected void onHttpReceive(String request_code, Object data) {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
		int currentVersionCode = SystemUtils.getPackageVersionCode(this);
		if("GetProtocolCheck".equals(request_code)) {
			CheckProtocolResponse res = JSONUtils.toBeanObject(data.toString(), CheckProtocolResponse.class);
			CheckProtocolResponse.AppInfo info = res.getApp();
			// Example: an installed version code of 41 against a server version of 42 shows the
			// update dialog and stops the chain; a code of 42 or higher stores the protocol data
			// and sends the login request.
			if(currentVersionCode < info.getVer()) {
				Bundle b = new Bundle();
				b.putString("msg", getString(R.string.error_update));
				b.putString("url", info.getUrl());
				showDialog(DIALOG_UPDATE, b);
				return;
			} else {

				pref.setProtocolCheckData(data.toString());
				loginRequestProcess();
			}
		} else if("P000".equals(request_code)) {
			CheckVersionResponse res = JSONUtils.toBeanObject(data.toString(), CheckVersionResponse.class);
			CheckVersionResponse.AppInfo info = res.getApp();
			// Same version gate as the protocol check, but this reply is not stored.
			if(currentVersionCode < info.getVer()) {
				Bundle b = new Bundle();
				b.putString("msg", getString(R.string.error_update));
				b.putString("url", info.getUrl());
				showDialog(DIALOG_UPDATE, b);
				return;
			} else {
				loginRequestProcess();
			}
		} else if("P065".equals(request_code)) {
			// The checkbox states are read when the reply arrives, so toggling them while the
			// request runs changes what is saved.
			boolean autoLogin = mLoginCheckBox.isSelected();
			boolean saveLoginId = mSaveLoginIdCheckBox.isSelected();
			// The clear must come before saveAccount. If the order were swapped, the account just
			// saved would be erased along with the previous user's stored data. This login's
			// protocol data, stored just before, outlives it.
			if(mIsResetLogin) {
				String protocolCheckData = pref.getProtocolCheckData();
				pref.clear();
				pref.setProtocolCheckData(protocolCheckData);
			}
			pref.saveAccount(mTxtCom.getText().toString(), mTxtId.getText().toString(), mTxtPw.getText().toString(), autoLogin, saveLoginId);
			// The parsed login response becomes the app-wide copy that the later steps and
			// HANDLER_END read.
			GroupwareApp.setLoginResponse(JSONUtils.toBeanObject(data.toString(), LoginResponse.class));
			
			pref.setLoginData(data.toString());
			
			SessionData sessionData = null;
			// The session is built from the typed code and id plus the parsed response, then kept
			// both in the application and in this activity's sessionData, which later requests
			// use.
			sessionData = new SessionData(this, mTxtCom.getText().toString(), mTxtId.getText().toString());
			sessionData.parsingLoginResponseData(GroupwareApp.getLoginResponse());
			pref.setMyEid(GroupwareApp.getLoginResponse().getUserId());
			//알림 설정 저장
			pref.setNotiInfo(GroupwareApp.getLoginResponse().getPushYnData());
			((GroupwareApp)getApplication()).setSessionData(sessionData);
			this.sessionData = sessionData;
			
			// With a push id from the server the chain continues at once. Otherwise the stored
			// token is cleared and FCM registration starts; the adapter forwards the new token as
			// HANDLER_RESET_PUSH_ID, and the P084 branch then continues the chain.
			String regPushId = GroupwareApp.getLoginResponse().getRegPushId();
			if(regPushId != null && regPushId.length() != 0) {
				loginResponseProcess(pref);
			} else {
				C2DMPreferences.getInstance(this).setGCM("");
				if(!StringUtils.isNotNullString(C2DMPreferences.getInstance(this).getGCM())) {
					register();
					C2DMReceiver.setListener(new C2dmBroadCastReceiverAdapter(true));
				}
			}
		} else if("P084".equals(request_code)) {
			// The push id update reply is parsed but not inspected; the chain continues either
			// way.
			SetPushIdUpdateResponse res = JSONUtils.toBeanObject(data.toString(), SetPushIdUpdateResponse.class);
			loginResponseProcess(pref);
		} else if("P036".equals(request_code)) {
			// A missing File_Path or a failed download start shows the error screen and
			// continues to HANDLER_END, like the download error paths.
			JSONObject obj = (JSONObject) data;
			String filePath;
			try {
				filePath = obj.getString("File_Path");
				parsingOrganization(filePath);
			} catch (Exception e) {
				e.printStackTrace();
				new MessagingHandler(LoginActivity.this).goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, getString(R.string.error_update_organize)), null, null);
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
			}
		} else if("P015".equals(request_code)) {
			// Stores my groups and members and saves the sequence number, then moves on to notes
			// only when the received message id is still "0" and the login reply asks for a note
			// update.
			OrganizationMyGroupResponse res = JSONUtils.toBeanObject(String.valueOf(data), OrganizationMyGroupResponse.class);
			MygroupInsertConverter.processMyGroupDbConverter(getApplicationContext(), res.getMygroupList(), null);

			MygroupInsertConverter.processMyMemberDbConverter(getApplicationContext(), res.getMemberList(), null);

			pref.setSqNum(res.getSqnum());

			String msgId = pref.getRevMsgId();
			if(msgId.equals("0") && GroupwareApp.getLoginResponse().isUpdateNote()) {
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_NOTE);
			} else {
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
			}
		} else if("P059".equals(request_code)) {
			// Note import runs off the main thread; the mThread check allows only one worker, and
			// isRead is read here, before the worker starts.
			final JSONObject jsonObj = (JSONObject) data;
			final boolean isRead = "0".equals(GroupwarePreferences.getInstance(LoginActivity.this).getRevMsgId());
			if(mThread == null) {
				mThread = new Thread(new Runnable() {

					@Override
					public void run() {
						mOrganizeProgressHandler.sendEmptyMessage(HANDLER_NOTE_READY);

						try {
							// The last received and sent ids are saved only after every row has
							// been converted; a JSON error skips saving them but still ends the
							// chain.
							long recvLastMid = jsonObj.getLong("recivelastmid");
							long sendLastMid = jsonObj.getLong("sendlastmid");
							GroupwarePreferences gp = GroupwarePreferences.getInstance(LoginActivity.this);

							NoteDBHelper.processNoteDbConverter(getApplicationContext(), gp.getMyEid(), jsonObj.getJSONArray("LIST"), isRead, 10, 0, new UcDbInsertConverter.UcDbInsertConverterListener() {

								@Override
								public void rowInsertting(boolean result, JSONObject obj, int progress, int maxCount) {
									// Progress goes through the handler because this callback runs
									// on the worker thread.
									mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_PROGRESS, progress, maxCount));
								}

								@Override
								public void rowInsertError(Exception e, JSONObject obj) {}

								@Override
								public void dbInsertStart(int maxCount) {
									mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_NOTE_RESET, 0, maxCount));
								}

								@Override
								public void dbInsertEnd() {
								}
							});

							gp.setRevMsgId(String.valueOf(recvLastMid));
							gp.setSendMsgId(String.valueOf(sendLastMid));

						} catch (JSONException e) {
							e.printStackTrace();
						}

						mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
					}
				});
				mThread.start();
			}
		}
	}

	/**
	 * Example: a saved account of A/kim with A/lee typed gives mIsResetLogin true, which also
	 * drops any pending push or share destination; A/kim typed gives false. Preferences are not
	 * changed here; the wipe happens on the P065 reply.
	 */
	private void loginRequestProcess() {
		GroupwarePreferences p = GroupwarePreferences.getInstance(this);
		String comcode = mTxtCom.getText().toString();
		String comcodePrev = p.getCompCode();
		String id = mTxtId.getText().toString();
		String idPrev = p.getId();
		if(comcode.equals(comcodePrev) && id.equals(idPrev)) {
			mIsResetLogin = false;
		} else {
			mIsResetLogin = true;
		}
		if(mIsResetLogin) {
			pushSeperator = null;
			actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
		}

		mProgressMsg.setText(R.string.message_login_info_checking);
		requestHttp(new LoginRequest(this, comcode, id, mTxtPw.getText().toString(), mIsResetLogin));		
	}

	/**
	 * Picks the next step after login. The organization download runs when the stored last-order
	 * date still equals the fixed string and the server asks for an organization update; otherwise
	 * it goes to notes or the end step, using the same rule as the P015 branch.
	 */
	private void loginResponseProcess(GroupwarePreferences pref) {
		if(pref == null) {
			pref = GroupwarePreferences.getInstance(this);
		}

		if(pref.getLastorderdt().equals("19700101000000") && GroupwareApp.getLoginResponse().isUpdateOrganiz()) {
			mProgressMsg.setText(getString(R.string.message_organize_checking)); 
			requestHttp(new OrganizationZipFileRequest(this, sessionData));
		} else {
			String msgId = pref.getRevMsgId();
			if(msgId.equals("0") && GroupwareApp.getLoginResponse().isUpdateNote()) {
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_NOTE);
			} else {
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
			}
		}
	}

	/**
	 * Downloads the organization archive to organization.gz under FILE_DIR_PATH. On success a new
	 * thread unzips it, fills four tables and posts HANDLER_ORGANIZE_MYGROUP; each failure path
	 * shows the error screen and posts HANDLER_END.
	 */
	private void parsingOrganization(String filePath) {

		DownloadManager dm = new DownloadManager();

		dm.setOnDownloadListener(new DownloadManager.OnDownloadListener() {

			@Override
			public void OnDownloadingMessage(int max, int progress) {}

			@Override
			public void OnDownloadStatus(int statusType) {
				final MessagingHandler messageHandler = new MessagingHandler(LoginActivity.this);

				switch(statusType) {
				case DownloadManager.DOWNLOAD_END_SUCCESS: // download complete
					new Thread(new Runnable() {

						@Override
						public void run() {
							File gzFile = new File(GroupwareApp.FILE_DIR_PATH + File.separator + "organization.gz");
							byte[] buf = CompressUtils.unGZip(gzFile);
							// A null buffer from unGZip is treated as a failed download.
							if(buf == null) {
								messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, getString(R.string.error_update_file_download)), null, null);
								mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
								return;
							}
							JSONObject data;
							try {

								String source = new String(buf, "UTF-8");

								data = messageHandler.parsingDataObject(source);

								mOrganizeProgressHandler.sendEmptyMessage(HANDLER_ORGANIZE_READY);

								// The four converters share clistener, so each reports its start
								// through HANDLER_ORGANIZE_RESET and the label counts the tables
								// against 4. The comp, part, employee and profile arrays must all
								// exist in the data, or the catch below runs.
								UcDbInsertConverter.processCompanyDbConverter(getApplicationContext(), data.getJSONArray("comp"), clistener);
								UcDbInsertConverter.processPartDbConverter(getApplicationContext(), data.getJSONArray("part"), clistener);
								UcDbInsertConverter.processEmployeeDbConverter(getApplicationContext(), data.getJSONArray("employee"), clistener);
								UcDbInsertConverter.processProfileDbConverter(getApplicationContext(), data.getJSONArray("profile"), clistener);
								// The last-order date is saved only after all four tables have
								// loaded, so a failed import leaves the stored date as it was; the
								// update flag is cleared only in memory.
								GroupwarePreferences.getInstance(LoginActivity.this).setLastorderdt(data.getString("LAST_DT"));
								GroupwareApp.getLoginResponse().setUpdateOrganiz(false);
							} catch (Exception e) {
								e.printStackTrace();
								messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, e.getMessage()), null, null);
								mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
								return;
							}

							mOrganizeProgressHandler.sendEmptyMessage(HANDLER_ORGANIZE_MYGROUP);
						}
					}).start();

					break;
				case DownloadManager.DOWNLOAD_END_FAIL: // download error
					messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, getString(R.string.error_update_organize)), null, null);
					mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
					break;
				}

			}

			@Override
			public void OnDownloadException(Exception ex) {
				new MessagingHandler(LoginActivity.this).goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, getString(R.string.error_update_organize)), null, null);
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_END);
			}
		});

		dm.startDownload(filePath, GroupwareApp.FILE_DIR_PATH + File.separator + "organization.gz", 20);
	}

	/**
	 * Shared by the four organization converters; forwards start and row progress to the handler,
	 * while per-row errors are ignored.
	 */
	private UcDbInsertConverter.UcDbInsertConverterListener clistener = new UcDbInsertConverter.UcDbInsertConverterListener() {

		@Override
		public void rowInsertting(boolean result, JSONObject obj, int progress, int maxCount) {
			mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_PROGRESS, progress, maxCount));
		}

		@Override
		public void rowInsertError(Exception e, JSONObject obj) {
		}

		@Override
		public void dbInsertStart(int maxCount) {
			mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_ORGANIZE_RESET, 0, maxCount));
		}

		@Override
		public void dbInsertEnd() {
		}
	};

	/**
	 * Created on the main thread with that thread's looper, so messages from worker threads and
	 * listeners are applied to the views there.
	 */
	private Handler mOrganizeProgressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLER_ORGANIZE_READY:
				mProgressMsg.setText(R.string.message_organize_update_ready);
				mProgressBar.setProgress(0);

				if(mHorizontalProgressBar == null) {
					mHorizontalProgressBar = (ProgressBar) findViewById(R.id.progressbar_horizontal);
				}

				if(mHorizontalProgressBar.getVisibility() != View.VISIBLE) {
					mHorizontalProgressBar.setVisibility(View.VISIBLE);
				}

				mHorizontalProgressBar.setProgress(0);

				mOrganizationIndex = 0;

				break;

			case HANDLER_ORGANIZE_RESET:
				// Example: the second converter start shows "(2/4)", and arg2 sets the bar's max
				// to that table's row count.
				mProgressMsg.setText(getString(R.string.message_organize_updating) + "(" + (++mOrganizationIndex) + "/4)");
				mHorizontalProgressBar.setMax(msg.arg2);
				mHorizontalProgressBar.setProgress(msg.arg1);
				break;

			case HANDLER_PROGRESS:
				// Shared by the organization, note and HTML content phases; it relies on an
				// earlier ready or reset case having looked up the horizontal bar.
				mHorizontalProgressBar.setProgress(msg.arg1);
				break;

			case HANDLER_ORGANIZE_MYGROUP:
				mProgressMsg.setText(R.string.message_organize_update_complete);
				// Stops any note worker and hides the bar before the my-group request is sent.
				closeThread();
				mProgressMsg.setText(R.string.message_mygroup_checking);
				requestHttp(new OrganizationMyGroupRequest(LoginActivity.this, sessionData));
				break;

			case HANDLER_NOTE:
				mProgressMsg.setText(R.string.message_note_checking);
				requestHttp(new NoteListRequest(LoginActivity.this, sessionData));
				break;

			case HANDLER_NOTE_RESET:
				mProgressMsg.setText(R.string.message_note_updating);
				mHorizontalProgressBar.setMax(msg.arg2);
				mHorizontalProgressBar.setProgress(msg.arg1);
				break;

			case HANDLER_NOTE_READY:
				mProgressMsg.setText(R.string.message_note_update_ready);
				mProgressBar.setProgress(0);

				if(mHorizontalProgressBar == null) {
					mHorizontalProgressBar = (ProgressBar) findViewById(R.id.progressbar_horizontal);
				}
				if(mHorizontalProgressBar.getVisibility() != View.VISIBLE) {
					mHorizontalProgressBar.setVisibility(View.VISIBLE);
				}

				mHorizontalProgressBar.setProgress(0);

				mOrganizationIndex = 0;
				break;

			case HANDLER_AUTO_LOGIN:
				LoginActivity.this.onLogin(null);
				break;

			case HANDLER_END:
				// No content versions means no HTML update: go home with any pending destination
				// and close this screen.
				List<LoginResponse.ContentVersion> contentVersions = GroupwareApp.getLoginResponse().getContentVersionList();
				if (contentVersions == null || contentVersions.isEmpty()) {
					goHome(null, getHomeIntentExtras());
					finish();
					return;
				}

				HtmlContentUpdateProcess contentUpdateProcess = new HtmlContentUpdateProcess(LoginActivity.this, contentVersions);
				contentUpdateProcess.setContentUpdateProcessListener(new HtmlContentUpdateProcess.OnHtmlContentUpdateProcessListener() {
					// Per-task state: the first progress callback after a start sends a READY
					// message that sets the bar's real max, and later callbacks only move the bar.
					int currentTaskIndex = 0;
					int totalTaskCount = 0;
					boolean isDownloadFirst = false;
					boolean isUnCompress = false;
					@Override
					public void downloadingStart(File path, int taskIndex, int totalTaskCount) {
						currentTaskIndex = taskIndex;
						this.totalTaskCount = totalTaskCount;
						isDownloadFirst = true;
						mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_HTML_CONTENT_DOWNLOAD_RESET, currentTaskIndex, this.totalTaskCount));
					}

					@Override
					public void downloading(File path, int progress, int max) {
						if (isDownloadFirst) {
							mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_HTML_CONTENT_DOWNLOAD_READY, progress, max));
							isDownloadFirst = false;
						} else {
							mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_PROGRESS, progress, max));
						}
					}

					@Override
					public void downloadingEnd(File path) {
						mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_HTML_CONTENT_DOWNLOAD_COMPLETE, currentTaskIndex, this.totalTaskCount));
					}

					@Override
					public void downloadError(File path, Exception e) {
						e.printStackTrace();
						MessagingHandler messageHandler = new MessagingHandler(LoginActivity.this);
						messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, e.getMessage()), null, null);
						// A download or unzip error shows the error screen and puts the login form
						// back through init.
						init();
					}

					@Override
					public void processZipStart(File src) {
						mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_HTML_CONTENT_UNCOMPRESS_RESET, currentTaskIndex, totalTaskCount));
						isUnCompress = true;
					}

					@Override
					public void processZipIng(File src, int progress, int max) {
						if (isUnCompress) {
							mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_HTML_CONTENT_UNCOMPRESS_READY, progress, max));
							isUnCompress = false;
						} else {
							mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_PROGRESS, progress, max));
						}
					}

					@Override
					public void processZipEnd(File src) {
						mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_HTML_CONTENT_UNCOMPRESS_COMPLETE, currentTaskIndex, totalTaskCount));
					}

					@Override
					public void processZipError(Exception e, File src) {
						e.printStackTrace();
						MessagingHandler messageHandler = new MessagingHandler(LoginActivity.this);
						messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, e.getMessage()), null, null);
						init();
					}

					@Override
					public void downloadAllComplete() {
						// Home opens only after every content task has finished.
						goHome(null, getHomeIntentExtras());
						finish();
					}

				});
				contentUpdateProcess.requestHtmlContentDownload();
				break;

			// Each task starts with a 0 to 100 bar and a label from arg1 and arg2, so 2 and 3 give
			// "2/3"; the READY case then replaces the max with the real size.
			case HANDLER_HTML_CONTENT_DOWNLOAD_RESET:
				if (mHorizontalProgressBar == null) {
					mHorizontalProgressBar = (ProgressBar) findViewById(R.id.progressbar_horizontal);
				}
				mProgressMsg.setText(getString(R.string.message_htmlcontent_downloading, msg.arg1 + "/" + msg.arg2));
				mHorizontalProgressBar.setMax(100);
				mHorizontalProgressBar.setProgress(0);
				break;

			case HANDLER_HTML_CONTENT_DOWNLOAD_COMPLETE:
				mProgressMsg.setText(getString(R.string.message_htmlcontent_download_complete, msg.arg1 + "/" + msg.arg2));
				mHorizontalProgressBar.setMax(100);
				mHorizontalProgressBar.setProgress(100);
				break;

			case HANDLER_HTML_CONTENT_UNCOMPRESS_RESET:
				mProgressMsg.setText(getString(R.string.message_htmlcontent_uncompressing, msg.arg1 + "/" + msg.arg2));
				mHorizontalProgressBar.setMax(100);
				mHorizontalProgressBar.setProgress(0);
				break;

			case HANDLER_HTML_CONTENT_UNCOMPRESS_COMPLETE:
				mProgressMsg.setText(getString(R.string.message_htmlcontent_uncompress_complete, msg.arg1 + "/" + msg.arg2));
				mHorizontalProgressBar.setMax(100);
				mHorizontalProgressBar.setProgress(100);
				break;

			case HANDLER_RESET_PUSH_ID:
				// Token from C2dmBroadCastReceiverAdapter, carried in msg.obj.
				String pushId = (String) msg.obj;
				mProgressMsg.setText(R.string.message_update_push_regid);
				requestHttp(new SetPushIdUpdateRequest(LoginActivity.this, sessionData, pushId));
				break;
			case HANDLER_HTML_CONTENT_DOWNLOAD_READY:
				mHorizontalProgressBar.setMax(msg.arg2);
				mHorizontalProgressBar.setProgress(msg.arg1);
				break;
			case HANDLER_HTML_CONTENT_UNCOMPRESS_READY:
				mHorizontalProgressBar.setMax(msg.arg2);
				mHorizontalProgressBar.setProgress(msg.arg1);
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		switch(id) {
		case DIALOG_ERROR_COM:
		case DIALOG_ERROR_ID:
		case DIALOG_ERROR_PW:
			return new AlertDialog.Builder(this).setMessage(args.getString("msg")).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					LoginActivity.this.removeDialog(id);
				}
			}).create();

		case DIALOG_UPDATE:

			return new AlertDialog.Builder(this).setMessage(args.getString("msg")).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					LoginActivity.this.removeDialog(id);
					// Opens the update url with ACTION_VIEW; the screen finishes whether or not
					// any app can handle it.
					Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url")));
					try {
						startActivity(marketLaunch);
						finish();
					} catch (ActivityNotFoundException anfe) {
						anfe.printStackTrace();
					}
					finish();
				}
			}).create();
		}

		return super.onCreateDialog(id, args);
	}

	/**
	 * Bridges C2DMReceiver callbacks to the handler; with isUpdate true a new token becomes
	 * HANDLER_RESET_PUSH_ID, otherwise the token is ignored.
	 */
	class C2dmBroadCastReceiverAdapter implements C2DMReceiver.OnC2dmBroadCastReceiverListener {
		private boolean isUpdateC2dmId = false;
		C2dmBroadCastReceiverAdapter(boolean isUpdate) {
			isUpdateC2dmId = isUpdate;
		}
		@Override
		public void OnC2dmBroadCastReceiverRegId(String regId) {
			if (isUpdateC2dmId)
				mOrganizeProgressHandler.sendMessage(Message.obtain(mOrganizeProgressHandler, HANDLER_RESET_PUSH_ID, regId));
		}

		@Override
		public int OnC2dmBroadCastReceiverEvent(PushMessageData data) {
			// Every push event gets the same answer, NOTIFICATION_MOVE_INTENT, while this listener
			// is set.
			return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
		}
	}

	/**
	 * Pending push destination from the launching intent; it is cleared on stop, when auto login
	 * is off, and when a different account logs in.
	 */
	private String pushSeperator = null;
	/** 쪽지, 문서, 즐겨찾기에서 문서 등록으로 이동을 위한 구분자 */
	private int actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;

	/**
	 * Example: a null pushSeperator with actionMoveSeperator at ACTION_MOVE_NONE leaves the bundle
	 * empty, so null is returned; a non-empty push value alone gives a bundle holding just that
	 * key.
	 */
	private Bundle getHomeIntentExtras() {
		Bundle extras = new Bundle();
		if(pushSeperator != null && pushSeperator.length() > 0) {
			extras.putString(LoginActivity.EXTRA_PUSH_SEPERATOR, pushSeperator);
		}

		if(actionMoveSeperator != ShareActionActivity.ACTION_MOVE_NONE) {
			extras.putInt(LoginActivity.EXTRA_ACTION_MOVE_SEPERATOR, actionMoveSeperator);
		}

		if(extras.isEmpty()) {
			extras = null;
		}
		return extras;
	}


	/**
	 * 구글 서비스를 이용 불가능할 때 처리
	 */
	private ProviderInstaller.ProviderInstallListener providerInstallListener = new ProviderInstaller.ProviderInstallListener() {
		@Override
		public void onProviderInstalled() {
		}

		@Override
		public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
			// Recoverable errors show the Play services dialog with ERROR_DIALOG_REQUEST_CODE, so
			// its result triggers a retry in onResume. A cancel and an unrecoverable error both
			// reach the empty handler below, and login goes on regardless.
			if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
				// Recoverable error. Show a dialog prompting the user to
				// install/update/enable Google Play services.
				GooglePlayServicesUtil.showErrorDialogFragment(
						errorCode,
						LoginActivity.this,
						ERROR_DIALOG_REQUEST_CODE,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// The user chose not to take the recovery action
								onProviderInstallerNotAvailable();
							}
						});
			} else {
				// Google Play services is not available.
				onProviderInstallerNotAvailable();
			}
		}
		private void onProviderInstallerNotAvailable() {
			// Reached if the provider cannot be updated.
		}
	};
}
