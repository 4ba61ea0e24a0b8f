package com.alnelix.android.gw.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.CustomLogoUpdateProcess;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.data.LocalSaveLogoData;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.protocol.CheckProtocolResponse;
import com.alnelix.android.gw.http.protocol.DoorHolderCommandOpenRequest;
import com.alnelix.android.gw.http.protocol.DoorHolderListRequest;
import com.alnelix.android.gw.http.protocol.DoorHolderListResponse;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.mail.imap.MailHandler;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;
import com.alnelix.android.gw.receiver.OrganizeReceiver;
import com.alnelix.android.gw.view.TouchInterceptorLayout;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CommonActivity {

	private String mAppType;
	
	private static final String TAG = "HomeActivity";
	private static final String SAVEKEY_APPTYPE = "AppType";

	public static final String EXTRA_REDIRECT_ACTION_CONFIG = "redirect_action_config";
	public static final String EXTRA_REDIRECT_ACTION_DATA = "redirect_action_data";
	
	private View mMailLayout, mNoteLayout, mSignLayout, mOrganLayout,
			mFaxLayout, mDiaryLayout, mNoticeLayout;;
	private TextView mMailText, mNoteText, mSignText, mDiaryText;;

	private MailBoxDataBaseHelper mailBoxDataBaseHelper = null;
	
	private UcDataBaseHelper ucDataBaseHelper = null;
	
	private Handler handler = new Handler();
	private String pushSperator = null;
	private int actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
	private boolean isFinish = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GroupwareApp.settingStickMode();
		
		// 어플이 비정상 종료로 기초 데이터가 없을때 처리 진행함.
		if (savedInstanceState != null && CheckPermission.isEssentialPermission(this)) {
			mAppType = savedInstanceState.getString(SAVEKEY_APPTYPE);
			if(!applyRecoverBaseData()) {
				onLogoutClick(null);
				return;
			}
		}
		
		LoginResponse mLoginRes = GroupwareApp.getLoginResponse();
		
		if (sessionData == null || mLoginRes == null || UrlConfig.getProtocolUrls() == null) {
			Toast.makeText(HomeActivity.this, "Move Login Activity~!", Toast.LENGTH_LONG).show();
			finish();
			ActionConfig.goLogin(this, true);
			return;
		}
		
		if (MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_FAX)) {
			setContentView(R.layout.activity_home);
		} else {
			setContentView(R.layout.activity_home_no_fax);
		}
		
		((TextView)findViewById(R.id.home_comp_name)).setText(mLoginRes.getCompanyName());
		settingCustomLogo(mLoginRes);
		
		mMailLayout = this.findViewById(R.id.home_mail_layout);
		mNoteLayout = this.findViewById(R.id.home_note_layout);
		mSignLayout = this.findViewById(R.id.home_sign_layout);
		mOrganLayout = this.findViewById(R.id.home_organization_layout);
		mFaxLayout = this.findViewById(R.id.home_cloud_layout);
		mDiaryLayout = this.findViewById(R.id.home_diary_layout);
		mNoticeLayout = this.findViewById(R.id.home_notice_layout);

		mMailText = (TextView) this.findViewById(R.id.home_mail_number);
		mNoteText = (TextView) this.findViewById(R.id.home_note_number);
		mSignText = (TextView) this.findViewById(R.id.home_sign_number);
		mDiaryText = (TextView) this.findViewById(R.id.home_diary_number);
		
		if (mMailLayout != null) mMailLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL));
		if (mNoteLayout != null) mNoteLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTE)); 
		if (mSignLayout != null) mSignLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_SIGN));
		if (mOrganLayout != null) mOrganLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_ORGANIZE));
		if (mFaxLayout != null) mFaxLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_FAX));
		if (mDiaryLayout != null) mDiaryLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_DIARY) || MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_REPORT));
		if (mNoticeLayout != null) mNoticeLayout.setEnabled(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTICE));
		
		Intent startIntent = getIntent();
		mAppType = startIntent.getType();
		
		mMailText.setText("");
		mMailLayout.setSelected(false);

		mSignText.setText("");
		mSignLayout.setSelected(false);
		
		// 도어 권한에 따른 Qr key 사용 화면
		View forChairman = findViewById(R.id.layout_for_chairman);
		View forChairmanNotice = findViewById(R.id.iv_for_chairman);
		
		boolean bForChairman = false;
		
		forChairman.setVisibility(View.GONE);
		switch (mLoginRes.getM2DoorAuthPermission()) {
			case LoginResponse.M2_DOOR_AUTH_NOT_PERMISSION: bForChairman = false; break;
			case LoginResponse.M2_DOOR_AUTH_NORMAL: bForChairman = true; break;
			case LoginResponse.M2_DOOR_AUTH_OFFICERS: bForChairman = true; 
				forChairman.setVisibility(View.VISIBLE);
				forChairmanNotice.setVisibility(View.GONE);
				break;
			case LoginResponse.M2_DOOR_AUTH_PRESIDENT: bForChairman = true;
				forChairman.setVisibility(View.VISIBLE);
				forChairmanNotice.setVisibility(View.VISIBLE);
				break;
			default : bForChairman = false; break;
		}
		
		if (bForChairman) {
			TouchInterceptorLayout rootLayout = (TouchInterceptorLayout)findViewById(R.id.root_layout);
			rootLayout.setOnFlingListener(new TouchInterceptorLayout.OnFlingListener() {
				int moveDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
				@Override
				public boolean onFling(MotionEvent event0, MotionEvent event1, float velocityX, float velocityY) {
					if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > moveDistance) {
						if(velocityX > 0) {
							System.out.println("L>R");
						}
						else if (velocityX < 0) {
							System.out.println("R>L");
						}
					}
					else if (Math.abs(velocityX) < Math.abs(velocityY) && Math.abs(velocityY) > moveDistance) {
						if(velocityY > 0) {
							System.out.println("U>D");
						}
						else if (velocityY < 0) {
							System.out.println("D>U");
							Intent keyOpenIntent = new Intent("com.alnelix.android.gw.action.KEY_HOLDER");
							startActivity(keyOpenIntent);
							overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
							return true;
						}
					}
					return false;
				}
			});
		}
		
		ucDataBaseHelper = UcDataBaseHelper.getInstance(this);
		if(ucDataBaseHelper != null) ucDataBaseHelper.open();
		
		mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(this);
		if(mailBoxDataBaseHelper != null) mailBoxDataBaseHelper.open();
		
		Intent intent = getIntent();
		if(intent != null) {
			pushSperator = intent.getStringExtra("EXTRA_PUSH_SEPERATOR");
			actionMoveSeperator = intent.getIntExtra("EXTRA_ACTION_MOVE_SEPERATOR", ShareActionActivity.ACTION_MOVE_NONE);
		}
		GroupwareApp.resetOrganizationDataUpdate(this);
	}
	
	// 애플리케이션 비정상 종료를 대비 모든 정보를 복구하는 메서드.
	private boolean applyRecoverBaseData() {
		GroupwarePreferences pref = GroupwarePreferences.getInstance(HomeActivity.this);
		try {
			// 프로토콜 체크 결과 정보
			String strProtocolCheckData = pref.getProtocolCheckData();
			
			if (strProtocolCheckData == null || strProtocolCheckData.length() == 0) 
				return false;
			
			String strLoginData = pref.getLoginData();
			if (strLoginData == null || strLoginData.length() == 0) 
				return false;
			
			// parsed only to make sure the stored protocol data is still readable
			JSONUtils.toBeanObject(strProtocolCheckData, CheckProtocolResponse.class);
			LoginResponse loginRes = JSONUtils.toBeanObject(strLoginData, LoginResponse.class);
			GroupwareApp.setLoginResponse(loginRes);
			
			SessionData recovered = new SessionData(this, pref.getCompCode(), pref.getId());
			recovered.parsingLoginResponseData(GroupwareApp.getLoginResponse());
			((GroupwareApp)getApplication()).setSessionData(recovered);
			sessionData = recovered;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private void settingCustomLogo(LoginResponse loginRes) {
		if (loginRes == null) {
			loginRes = GroupwareApp.getLoginResponse();
		}
		GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
		String cardCacheUrl = pref.getKeyCustomLogoData();
		
		CustomLogoUpdateProcess update = new CustomLogoUpdateProcess(this, sessionData, new CustomLogoUpdateProcess.OnCustomLogoUpdateProcessListener() {
			
			@Override
			public void downloadingStart(LoginResponse.LogoData logo, File localFileData) {
			}
			
			@Override
			public void downloading(LoginResponse.LogoData logo, File localFileData, int curRow, int totalRow) {
			}
			
			@Override
			public void downloadingEnd(LoginResponse.LogoData logo, File localFileData) {
				String saveString = null;
				try {
					JSONObject obj = new LocalSaveLogoData(sessionData, logo, localFileData.getAbsolutePath()).getJSonObj();
					if (obj != null) saveString = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GroupwarePreferences.getInstance(HomeActivity.this).setKeyCustomLogoData(saveString);
				
				ImageView view = (ImageView)findViewById(R.id.img_logo);
				view.setImageBitmap(BitmapFactory.decodeFile(localFileData.getAbsolutePath()));
			}
			
			@Override
			public void downloadError(LoginResponse.LogoData logo, File localFileData, Exception ex) {
			}
		});
		update.execCustomLogoUpdateProcess(getString(R.string.display_type), GroupwareApp.DOWNLOAD_CACHE_DIR, cardCacheUrl, loginRes.getLogoList());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (pushSperator != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					Intent i = new Intent(HomeActivity.this, C2dmActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("EXTRA_PUSH_SEPERATOR", pushSperator);
					i.setType("alnelix/groupware");
					startActivity(i);
				}
			}, 500);
		}
		else if (actionMoveSeperator != ShareActionActivity.ACTION_MOVE_NONE) {
			// 10: move to the setting file browser
			if (actionMoveSeperator == ShareActionActivity.ACTION_MOVE_FILE_MANAGER) {
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent("com.alnelix.android.gw.action.SETTING_FILE_BROWSER");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setType("alnelix/groupware");
						startActivity(intent);
					}
				}, 500);
			}
		}
		
		C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {
			@Override
			public void OnC2dmBroadCastReceiverRegId(String strRegId) {
			}
			
			@Override
			public int OnC2dmBroadCastReceiverEvent(PushMessageData pushMessageData) {
				
				if (pushMessageData == null) return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
				
				if (pushMessageData.getSperator().equals("04")) { // 전자결재 팝업
					mSignLayout.setSelected(true);
				} else if (pushMessageData.getSperator().equals("05")) { // 공지 팝업
					mNoticeLayout.setSelected(true);
				} else { // 쪽지/업무일지 팝업
					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
					NoteReceiver.startNoteReceiver(HomeActivity.this, sessionData);
					if (pushMessageData.getSperator().equals("03")) {
						mDiaryLayout.setSelected(true);
					}
				}
				
				return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
			}
		});
		
		
		// 쪽지 Receiver
		NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
		NoteReceiver.startNoteReceiver(this, sessionData);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (GroupwarePreferences.getInstance(this).getSignDocCount() > 0) {
			mSignLayout.setSelected(true);
		} else {
			mSignLayout.setSelected(false);
		}
		int storaged = NoteDBHelper.getNoteCount(this,
				"0", "0");
		if (storaged > 0) {
			mNoteText.setText("" + storaged);
			mNoteLayout.setSelected(true);
		} else {
			mNoteText.setText("");
			mNoteLayout.setSelected(false);
		}
		
		if (GroupwareApp.getLoginResponse().isUpdateOrganiz()) {
			// 조직도 업데이트 상태에 체크해서 설정 정보가 업데이트 상태가 아니면 조직도 정보 업데이트
			// 업데이트 상태가 체크되고 그룹정보가 체크 안되면 그룹정보 갱신.
			if (! OrganizeReceiver.isOrganizeUpdateState(this)) {
				OrganizeReceiver.startOrganizeReceiver(this, sessionData, OrganizeReceiver.UPDATE_ORGANIZE_ALL);
			}
			else if (! OrganizeReceiver.isMyGroupUpdateState(this)) {
				OrganizeReceiver.startOrganizeReceiver(this, sessionData, OrganizeReceiver.UPDATE_ORGANIZE_ONLY_MYGROUP);
			}
		}
		
		if (GroupwarePreferences.getInstance(this).getExtEmailUseYn()) {
			String emailUid = GroupwarePreferences.getInstance(this).getExtEmailID();
			int emailCount = 0;
			mailBoxDataBaseHelper.open();
			ArrayList<String> folderNameList = mailBoxDataBaseHelper.getAllFolderNames(emailUid);
			if(folderNameList != null) {
				for(String folderName : folderNameList) {
					emailCount += mailBoxDataBaseHelper.getFolderUnReadMailCount(emailUid, folderName, false);
				}
			}
			if (emailCount > 0) {
				mMailText.setText("" + emailCount);
				mMailLayout.setSelected(true);
			} else {
				mMailText.setText("");
				mMailLayout.setSelected(false);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		pushSperator = null;
		actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NoteReceiver.setNoteReceiverListener(null);
		
		C2DMReceiver.setListener(null);
		
		if (ucDataBaseHelper != null) {
			ucDataBaseHelper.close();
			ucDataBaseHelper = null;
		}
			
		if (mailBoxDataBaseHelper != null) {
			mailBoxDataBaseHelper.close();
			mailBoxDataBaseHelper = null;
		}
		
		handler = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(SAVEKEY_APPTYPE, mAppType);
	}
	
	@Override
	public void onBackPressed() {
		// 종료시 한번더 버튼을 눌러야만 종료
		
		if(!isFinish) {
			Toast.makeText(this, getString(R.string.message_back_button_app_finish), Toast.LENGTH_LONG).show();
			isFinish = true;
		} else {
			super.onBackPressed();
			
			MessagingController controller = MessagingController.getInstance(this);
			if(controller != null) controller.close();
			moveTaskToBack(true);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		if(intent == null) return;
		
		// 어플이 비정상 종료로 기초 데이터가 없을때 처리 진행함.
		if (!applyRecoverBaseData()) {
			onLogoutClick(null);
			return;
		}
		
		if(intent.hasExtra(EXTRA_REDIRECT_ACTION_CONFIG)) {
			String redirectActionConfig = intent.getStringExtra(EXTRA_REDIRECT_ACTION_CONFIG);
			if(redirectActionConfig != null && redirectActionConfig.length() != 0) {
				Intent redirectIntent = new Intent(redirectActionConfig);
				if(intent.hasExtra(EXTRA_REDIRECT_ACTION_DATA)) {
					Bundle data = intent.getBundleExtra(EXTRA_REDIRECT_ACTION_DATA);
					if(data != null && !data.isEmpty()) redirectIntent.putExtras(data);
				}
				redirectIntent.setType("alnelix/groupware");
				startActivity(redirectIntent);
			}
		}
	}
	
	//--------------------------------------------------------------------------------
	//-- EVENT LISTENER
	//--------------------------------------------------------------------------------
	public void onKeyOpenClick(View v) {
		AnimationDrawable openDoorListAnimation = new AnimationDrawable();
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_01), 100);
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_02), 100);
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_03), 100);
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_04), 100);
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_05), 100);
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_06), 100);
		openDoorListAnimation.addFrame(getResources().getDrawable(R.drawable.d_fr_07), 100);
		openDoorListAnimation.setOneShot(true);
		final ImageView keyButtonImage = (ImageView)findViewById(R.id.btn_key);
		keyButtonImage.setImageDrawable(openDoorListAnimation);
		
		// total duration of the non-looping door open animation
		int totalDuration = 0;
		for(int i=0; i<openDoorListAnimation.getNumberOfFrames(); i++)
			totalDuration += openDoorListAnimation.getDuration(i);
		
		keyButtonImage.post(new Runnable() {
		    public void run() {
		        openDoorListAnimation.start();
		    }
		});
		
		// after totalDuration, when the animation stopped, set the first frame in the ImageView
		keyButtonImage.postDelayed(new Runnable() {
		    public void run() {
		        keyButtonImage.setImageResource(R.drawable.d_fr_01);
		    }
		}, totalDuration+200); // extra delay so the last frame stays visible briefly
		
		MessagingController controller = MessagingController.getInstance(this);
		controller.request(new DoorHolderListRequest(this, sessionData), getResponseHandler());
	}
	
	public void onLogoutClick(View v) {
		MessagingController controller = MessagingController.getInstance(this);
		
		if(controller != null) controller.close();
		finish();
		ActionConfig.goLogin(this, true);
	}

	public void onMailClick(View v) {
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL)) {
			showUnuseMenuDialog();
			return;
		}
		try {
			Intent in;
			// 외부 메일 계정을 쓰거나 로그인 응답이 imap 을 지정하면 IMAP 메일을, 아니면 웹 메일을 연다.
			if (GroupwarePreferences.getInstance(this).getExtEmailUseYn()
					|| "imap".equals(GroupwareApp.getLoginResponse().getEmailProtocal())) {
				in = IntentBuilder.gotoAction(true, ActionConfig.ACTION_MAIL_MAIN);
				in.putExtras(MailHandler.getMailActivityIntent(this));
			} else {
				in = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_LIST");
			}
			in.setType("alnelix/groupware");
			startActivity(in);
		} catch (Exception e) {
			Log.e(TAG, "mail open failed", e);
			Toast.makeText(this, getString(R.string.error_cannot_use_mail), Toast.LENGTH_LONG).show();
		}
	}

	public void onSignClick(View v) {
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_SIGN)) {
			showUnuseMenuDialog();
			return;
		}
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.SIGN_MAIN");
		intent.setType(mAppType);
		startActivity(intent);
	}

	public void onNoteClick(View v) {
		if (!(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTE) || MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_REPORT))) {
			showUnuseMenuDialog();
			return;
		}
		Intent noteIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_GROUP_LIST");
		noteIntent.setType(mAppType);
		startActivity(noteIntent);
	}

	public void onCloudClick(View v) { 
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_FAX)) {
			showUnuseMenuDialog();
			return;
		}
		Intent cloudIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_MAIN");
		cloudIntent.setType(mAppType);
		startActivity(cloudIntent);

	}

	public void onOrganizationClick(View v) { // 조직도
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_ORGANIZE)) {
			showUnuseMenuDialog();
			return;
		}
		
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION");
		intent.setType(mAppType);
		startActivity(intent);
	}

	public void onMyQrClick(View v) {// MyQR
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MYQR)) {
			showUnuseMenuDialog();
			return;
		}
		Intent myQrIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MYQR_MAIN");
		myQrIntent.setType(mAppType);
		startActivity(myQrIntent);
	}

	public void onDocBoxClick(View v) {// 문서함
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_DOC)) {
			showUnuseMenuDialog();
			return;
		}
		Intent docIntent = IntentBuilder.gotoAction(true, ActionConfig.ACTION_DOC_BOX);
		docIntent.setType(mAppType);
		startActivity(docIntent);
	}

	public void onDiaryClick(View v) {// 보고
		if (!(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_DIARY) || MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_REPORT))) {
			showUnuseMenuDialog();
			return;
		}
		ActionConfig.goDiary(this);
	}

	public void onSettingClick(View v) {
		Intent settiongIntent = IntentBuilder.gotoAction(true,
				"com.alnelix.android.gw.action.SETTING_MAIN");
		settiongIntent.setType(mAppType);
		startActivity(settiongIntent);
	}

	public void onNoticeClick(View v) {// 공지화면으로 이동
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTICE)) {
			showUnuseMenuDialog();
			return;
		}
		Intent noticeIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTICE_GROUP");
		noticeIntent.setType(mAppType);
		startActivity(noticeIntent);
	}

	public void goBussinessCardMng(View v) {// 명함 관리
		Intent noticeIntent = IntentBuilder.gotoAction(true,
				"com.alnelix.android.gw.action.NOTICE_GROUP");
		noticeIntent.setType(mAppType);
		startActivity(noticeIntent);
	}

	private void showUnuseMenuDialog() {
		DialogMessageConfirm denied = new DialogMessageConfirm(this);
		denied.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		denied.setMessage(getString(R.string.error_cannot_use_menu));
		denied.setConfirmButtonName(getString(R.string.ok));
		denied.show();
	}
	
	@Override
	protected void onHttpReceive(String protocolId, Object data) {
		if ("P093".equals(protocolId)) {
			if(data == null) {
				Toast.makeText(this, getString(R.string.error_not_response_info_door), Toast.LENGTH_LONG).show();
				return;
			}
			
			// data check
			String jsonData = String.valueOf(data);
			DoorHolderListResponse listRespone = JSONUtils.toBeanObject(jsonData, DoorHolderListResponse.class);
			if(listRespone.getList().size() == 0) { // 인증되어진 도어가 없을경우 unregisted.
				Toast.makeText(this, getString(R.string.error_not_exsit_door), Toast.LENGTH_LONG).show();
				return;
			}
			MessagingController controller = MessagingController.getInstance(this);
			DoorHolderListResponse.KeyListData terminal = listRespone.getList().get(0);
			DoorHolderCommandOpenRequest request = new DoorHolderCommandOpenRequest(this, sessionData, terminal.getCdTerminal());
			controller.request(request, getResponseHandler());
		}
		else if ("P094".equals(protocolId)) {
			if(data == null) {
				Toast.makeText(this, getString(R.string.error_open_door), Toast.LENGTH_LONG).show();
				return;
			}
			try {
				JSONObject openCommand = new JSONObject(data.toString());
				if(!"1".equals(openCommand.getString("Result")))
					Toast.makeText(this, getString(R.string.error_open_door), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.error_open_door), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		super.onHttpError(errorInfo);
	}
	
	//--------------------------------------------------------------------------------
	//-- CLASSES
	//--------------------------------------------------------------------------------
	class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {
		/**
		 * note receiver listener
		 */
		@Override
		public void onNoteRequestStart() {
		}
		
		@Override
		public void onNoteReceiver(JSONObject resultData, boolean isNoteUpdate, boolean isDiarayUpdate) {
			int storaged = NoteDBHelper.getNoteCount(HomeActivity.this, "0", "0");
			if (storaged > 0) {
				mNoteText.setText("" + storaged);
				mNoteLayout.setSelected(true);
			} else {
				mNoteText.setText("");
				mNoteLayout.setSelected(false);
			}
			
			int mReportCount = (int)NoteReceiver.getReportCount();
			int mRefReportCount = (int)NoteReceiver.getRefReportCount();
			int mMailCount = (int)NoteReceiver.getMailCount();
			
			int newDiaryCount = mReportCount + mRefReportCount;
			if(newDiaryCount > 0) { // 받지 못한 보고
				mDiaryText.setText(String.valueOf(newDiaryCount));
				mDiaryLayout.setSelected(true);
			} else {
				mDiaryText.setText("");
				mDiaryLayout.setSelected(false);
			}
			
			if (!GroupwarePreferences.getInstance(HomeActivity.this).getExtEmailUseYn()) {
				if(mMailCount > 0) { // 받지 못한 메일
					mMailText.setText(String.valueOf(mMailCount));
					mMailLayout.setSelected(true);
				} else {
					mMailText.setText("");
					mMailLayout.setSelected(false);
				}
			}
			NoteReceiver.setNoteReceiverListener(null);
		}
		
		@Override
		public void onNoteReceiverError(Exception ex) {
		}
	}
}
