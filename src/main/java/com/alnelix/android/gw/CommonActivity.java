package com.alnelix.android.gw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixriren.android.common.http.HttpRequestHandler;
import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.activity.LoginActivity;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.view.GwTitleLayout;

/**
 * 타이틀 영역과 컨텐츠 영역으로 구성된 화면의 세부 기능을 구현하기 위한 기본 Activity
 * 
 */
public abstract class CommonActivity extends Activity {

	private static final String TAG = CommonActivity.class.getSimpleName();

	/**
	 * These dialog ids are understood by onCreateDialog below.
	 */
	public final static int DIALOG_PROGRESS = 0;
	public final static int DIALOG_WARN = 1;

	/**
	 * Both fields are filled in onCreate and are null before it runs.
	 */
	protected GroupwareApp groupwareApp = null;
	protected SessionData sessionData = null;
	
	private ViewGroup mContentView;	// 하단 컨텐트 뷰
	private GwTitleLayout mTitleView;	// 보통 상단 타이틀 뷰

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 전체 프레임 레이아웃 설정
		setContentView(R.layout.frame_main);
		
		// 현재 어플리케이션 정보 획득
		groupwareApp = (GroupwareApp) getApplication(); 
		sessionData = groupwareApp.getSessionData();
		
		// 타이틀 영역, 컨텐츠 영역 정의
		mTitleView = (GwTitleLayout) findViewById(R.id.gw_title);
		mContentView = (ViewGroup) findViewById(R.id.gw_contents);
		
		// Without essential permissions, every screen other than LoginActivity closes and opens
		// login. LoginActivity is exempt, so it is not closed and reopened.
		if (!CheckPermission.isEssentialPermission(this)) {
			// 필수 권한이 없으면 로그인 화면이 아닌 경우 로그인 화면으로 이동한다.
			Log.w(TAG, "CommonActivity onCreate .isEssentialPermission false  GO LOGIN!!!~!!");
			if (!(this instanceof LoginActivity)) {
				// finish() only marks the screen to close; the rest of onCreate, including the
				// caller's code after super.onCreate, still runs.
				finish();
				ActionConfig.goLogin(this, true);
			}
		}
	}
	
	/**
	 * 기본 데이터 없이 화면이 처리되는 것을 방지하기 위해 검증하고, 데이터가 없으면 지정한 액션으로 이동 후 종료한다.
	 */
	protected boolean isValidationBasicData(String action) {
		// Returns true when the caller must stop. The screen is already finishing, and for the
		// LOGIN or HOME action the matching screen has been started; any other action only
		// finishes.
		if(sessionData == null || GroupwareApp.getLoginResponse() == null || UrlConfig.getProtocolUrls() == null) {
			if("com.alnelix.android.gw.action.LOGIN".equals(action)) ActionConfig.goLogin(this, true);
			else if("com.alnelix.android.gw.action.HOME".equals(action)) ActionConfig.goMain(this);
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * 서버 데이터 요청을 위한 HTTP 핸들러 조회
	 * 
	 * @return HttpRequestHandler
	 */
	protected HttpRequestHandler getHttpRequestHandler() {
		return mResponseHandler == null ? null : mResponseHandler.getHttpRequestHandler();
	}
	
	/**
	 * HTTP 헨들러 조회
	 * 
	 * @return {@link HttpResponseHandler}
	 */
	protected HttpResponseHandler getResponseHandler() {
		return mResponseHandler;
	}
	
	/**
	 * Routes every HTTP callback to onHttpReceive or onHttpError, so subclasses override only
	 * those.
	 */
	private HttpResponseHandler mResponseHandler = new HttpResponseHandler() {
		
		@Override
		public void onReceive(String action,Object jobject) {
			CommonActivity.this.onHttpReceive(action,jobject);
		}
		
		@Override
		public void onResponsError(TmozErrorInfo errInfo) {
			CommonActivity.this.onHttpError(errInfo);
		}
		
	};
		
	/**
	 * HTTP 데이터 응답에 대한 액티비티별 처리를 진행한다.
	 * 
	 * @param action
	 * @param obj
	 */
	protected abstract void onHttpReceive(String action,Object obj);
	
	/**
	 * HTTP 에러에 대한 별 처리를 진행한다.
	 * 
	 * @param errInfo
	 */
	protected void onHttpError(TmozErrorInfo errInfo) {
		// The default error handling only dismisses the progress dialog. Overrides should call
		// super or remove the dialog themselves.
		removeDialog(DIALOG_PROGRESS);
	}

	protected void removeNotification(int notificationId) {
		//상태바의 Notification을 삭제한다.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
	
	
	/**
	 * 상단 타이틀 뒤로가기 버튼 Activity 적용
	 *
	 * @param view
	 */
	public void goBack(View view) {
		onBackPressed();
	}

	/**
	 * 상단 타이틀 홈버튼 Activity 적용
	 * 
	 * @param view
	 */
	public void goHome(View view) {
		goHome(view, null);
	}
	
	public void goHome(View view, Bundle bundle) {
		Intent gotoIntent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
		// A null or empty bundle adds no extras to the intent.
		if (bundle != null && !bundle.isEmpty()) {
			gotoIntent.putExtras(bundle);
		}
		// Only activities whose intent filter declares this MIME type can receive the HOME action.
		gotoIntent.setType("alnelix/groupware");
		startActivity(gotoIntent);
	}
	
	/**
	 * 상단 Title 영역 문자열 지정(type : String , resource id)
	 * 
	 * @param title
	 */
	protected void setGWTitle(Object title) {
		setGWTitle(title, null);
	}

	/**
	 * 상단 Title 영역 문자열 지정(type : String , resource id)
	 * 상단 Title Click Listener 연결.
	 * 
	 * @param title
	 * @param listener
	 */
	protected void setGWTitle(Object title, OnClickListener listener) {
		// Throws if gw_title is not in frame_main or onCreate has not run yet.
		if (mTitleView == null) {
			throw new NullPointerException("The Title Layout is Null!!");
		}

		// A String is shown as text. An Integer is a resource id whose type name decides between
		// image (drawable) and text (string). Any other type leaves the title as it was.
		if(title instanceof String){
			mTitleView.setTitleText((String)title);
		}else if(title instanceof Integer){
			int resId = (Integer)title;
			String typeName = getResources().getResourceTypeName(resId).toLowerCase();
			if(typeName == null) return;
			if(typeName.equals("drawable")){
				mTitleView.setTitleImage(resId);
			}else if(typeName.equals("string")){
				mTitleView.setTitleText(resId);
			}
		}
		// Runs for every title type, so a null listener replaces any earlier one.
		mTitleView.setOnClickListener(listener);
	}
	
	/**
	 * 상단 타이틀 프로그레스바 설정
	 * 
	 * @param title
	 * @param progress
	 */
	protected void setGWTitleProgressBar(String title, int progress) {
		if (mTitleView == null) {
			throw new NullPointerException("The Title Layout is Null!!");
		}
		mTitleView.setTilteProgressbarHeorizontal(title, progress);
	}
	
	/**
	 * 상단 타이틀 프로그레스바 설정
	 * 
	 * @param title
	 * @param progress
	 * @param max
	 */
	protected void setGWTitleProgressBar(String title, int progress, int max) {
		if (mTitleView == null) {
			throw new NullPointerException("The Title Layout is Null!!");
		}
		mTitleView.setTilteProgressbarHeorizontal(title, progress, max);
	}
	
	/**
	 * 상단 타이틀 버튼 설정
	 * 
	 * @param title
	 * @param listener
	 */
	protected void setGWTitleButton(String title, OnClickListener listener) {
		if (mTitleView == null) {
			throw new NullPointerException("The Title Layout is Null!!");
		}
		mTitleView.setTilteButton(title, listener);
	}
	
	/**
	 * 프로그레스바, 버튼 구현이 어려울 경우를 대비한 기능 구현.
	 */
	protected View getGWTitle() {
		return mTitleView;
	}
	
	/**
	 * 좌우 Title 표시되는 View를 Id 값을 이용하여 표시한다.
	 * 
	 * @param leftButtonId
	 * @param rightButtonId
	 */
	protected void setGWTitleButton(int leftButtonId, int rightButtonId) {
		setGWTitleLeftButton(leftButtonId);
		setGWTitleRightButton(rightButtonId);	
	}
	
	/**
	 * 좌측 Title 항목중 선택한 View를 표시하고, 나머지 항목은 모두 숨긴다.
	 * 
	 * @param buttonId
	 */
	protected void setGWTitleLeftButton(int buttonId) {
		// Only the child whose id equals buttonId stays visible. An id that matches no child hides
		// them all.
		ViewGroup view = (ViewGroup)findViewById(R.id.layout_title_left);
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			if (view.getChildAt(i).getId() == buttonId) {
				view.getChildAt(i).setVisibility(View.VISIBLE);
			} else{
				view.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 우측 Title 항목중 선택한 View를 표시하고, 나머지 항목은 모두 숨긴다.
	 * 
	 * @param buttonId
	 */
	public void setGWTitleRightButton(int buttonId) {
		ViewGroup view = (ViewGroup)findViewById(R.id.layout_title_right);
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			if (view.getChildAt(i).getId() == buttonId) {
				view.getChildAt(i).setVisibility(View.VISIBLE);
			} else{
				view.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 우측 상단 Title 버튼중에 선택한 버튼을 표시하고 텍스트를 변경한다.
	 * 
	 * @param buttonId
	 * @param buttonName
	 */
	protected void setGWTitleRightButton(int buttonId, String buttonName) {
		// Same rule as the single-argument version, and the text is set only when the chosen child
		// is a Button.
		ViewGroup view = (ViewGroup)findViewById(R.id.layout_title_right);
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = view.getChildAt(i);
			if (childView.getId() == buttonId) {
				childView.setVisibility(View.VISIBLE);
				if (childView instanceof Button) {
					((Button)childView).setText(buttonName);
				}
			} else{
				childView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * screen resource id 를 이용하여 Contents View 구성
	 * 
	 * @param resid
	 */
	protected void setGWContent(int resid) {
		// The layout is inflated and attached to mContentView, so calling this twice adds a second
		// copy.
		View.inflate(this, resid, mContentView);
	}
	
	/**
	 * Contents View를 위한 ViewGroup Layout 조회
	 */
	protected ViewGroup getGWContent() {
		return mContentView;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return onCreateDialog(id, null);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Without a "msg" entry the dialog shows "loading...", and it can be cancelled with Back.
		if(id == DIALOG_PROGRESS) {
			ProgressDialog dialog = new ProgressDialog(this);
			if(args != null && args.containsKey("msg")) dialog.setMessage(args.getString("msg"));
			else dialog.setMessage("loading...");
			dialog.setCancelable(true);
			return dialog;
			
		} else if(id == DIALOG_WARN) {
			// This dialog closes only through OK, which removes it so the next showDialog builds
			// it again with the new args.
			return new AlertDialog.Builder(this)
			.setMessage(args != null ? args.getString("msg") : null)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeDialog(id);
				}
				
			})
			.create();
		}
		
		// Any other id goes to the framework default.
		return super.onCreateDialog(id, args);
	}
	
}
