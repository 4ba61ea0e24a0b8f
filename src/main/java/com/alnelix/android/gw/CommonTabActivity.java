package com.alnelix.android.gw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.activity.OnTabCallActivityGroupListener;
import com.ixriren.android.common.view.activity.OnTapListener;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener;
import com.alnelix.android.gw.view.GwTitleLayout;

/**
 * 탭 액티비티 그룹에 포함되는 화면의 세부 기능을 구현하기 위한 기본 Activity
 * 
 */
public abstract class CommonTabActivity extends CommonActivity implements OnTapListener, OnOrganizeCheckListener {

	/**
	 * The ids match CommonActivity, so both handlers agree on which dialog is which.
	 */
	public final static int DIALOG_PROGRESS = 0;
	public final static int DIALOG_WARN = 1;

	/**
	 * These fields are separate from the ones with the same names in CommonActivity. Methods in
	 * this class read these, while inherited methods read the parent's.
	 */
	protected GroupwareApp groupwareApp = null;
	protected SessionData sessionData = null;
	
	private ViewGroup mContentView;	// 하단 컨텐트 뷰
	private GwTitleLayout mTitleView;	// 보통 상단 타이틀 뷰

	protected OnTabCallActivityGroupListener onTabCallActivityGroupListener;	// 상위 그룹 접근 리스너.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already run the permission check and filled the parent's title and
		// content fields.
		super.onCreate(savedInstanceState);
		
		// 기본 데이터에 대한 검증을 한다.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
		
		// 현재 어플리케이션 정보 획득
		groupwareApp = (GroupwareApp) getApplication(); 
		// This line is reached only when the session, login response and protocol URLs all exist.
		// Otherwise the screen has already moved to HOME and is finishing, and the fields here
		// stay null.
		sessionData = groupwareApp.getSessionData();
		
		// 타이틀 영역, 컨텐츠 영역 정의
		mTitleView = (GwTitleLayout) findViewById(R.id.gw_title);
		mContentView = (ViewGroup) findViewById(R.id.gw_contents);
	}
	
	/**
	 * HTTP 헨들러 조회
	 * 
	 * @return {@link HttpResponseHandler}
	 */
	@Override
	protected HttpResponseHandler getResponseHandler() {
		return mResponseHandler;
	}
	
	/**
	 * Routes both HTTP callbacks to this class's handlers.
	 */
	private HttpResponseHandler mResponseHandler = new HttpResponseHandler() {
		
		@Override
		public void onReceive(String action,Object jobject) {
			CommonTabActivity.this.onHttpReceive(action,jobject);
		}
		
		@Override
		public void onResponsError(TmozErrorInfo errInfo) {
			CommonTabActivity.this.onHttpError(errInfo);
		}
		
	};
		
	/**
	 * HTTP 데이터 응답에 대한 액티비티별 처리를 진행한다.
	 * 
	 * @param action
	 * @param obj
	 */
	@Override
	protected abstract void onHttpReceive(String action,Object obj);
	
	/**
	 * HTTP 에러에 대한 별 처리를 진행한다.
	 * 
	 * @param errInfo
	 */
	@Override
	protected void onHttpError(TmozErrorInfo errInfo) {
		removeDialog(DIALOG_PROGRESS);
	}

	/**
	 * 상단 타이틀 뒤로가기 버튼 Activity 적용
	 * 
	 * @param view
	 */
	@Override
	public void goBack(View view) {
		onBackPressed();
	}

	/**
	 * 상단 타이틀 홈버튼 Activity 적용
	 *
	 * @param view
	 */
	@Override
	public void goHome(View view) {
		// Unlike the parent's version, this never attaches extras.
		Intent gotoIntent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
		gotoIntent.setType("alnelix/groupware");
		startActivity(gotoIntent);
	}
	
	/**
	 * 상단 Title 영역 문자열 지정(type : String , Image)
	 * 
	 * @param title
	 *            (type : String , resource id)
	 */
	@Override
	protected void setGWTitle(Object title) {
		if (mTitleView == null) {
			throw new NullPointerException("The Title Layout is Null!!");
		}

		if(title instanceof String){
			mTitleView.setTitleText((String)title);
		}else if(title instanceof Integer){
			int typeId = (Integer)title;
			// A string id is shown as text; any other id is tried as a drawable. This override
			// never sets a click listener.
			if(!"string".equals(getResources().getResourceTypeName(typeId))
					&& getResources().getDrawable(typeId) != null){
				mTitleView.setTitleImage((Integer)title);
			}else if(getResources().getString(typeId) != null){
				mTitleView.setTitleText((Integer)title);
			}
		}
		
	}
	
	/**
	 * 프로그레스바, 버튼 구현이 어려울 경우를 대비한 기능 구현.
	 */
	@Override
	protected View getGWTitle() {
		return mTitleView;
	}
	
	/**
	 * 좌우 Title 표시되는 View를 Id 값을 이용하여 표시한다.
	 * 
	 * @param leftButtonId
	 * @param rightButtonId
	 */
	@Override
	protected void setGWTitleButton(int leftButtonId, int rightButtonId) {
		setGWTitleLeftButton(leftButtonId);
		setGWTitleRightButton(rightButtonId);	
	}
	
	/**
	 * 좌측 Title 항목중 선택한 View를 표시하고, 나머지 항목은 모두 숨긴다.
	 * 
	 * @param buttonId
	 */
	@Override
	protected void setGWTitleLeftButton(int buttonId) {
		// Only the child whose id equals buttonId stays visible; an unmatched id hides every
		// child.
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
	@Override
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
	@Override
	public void setGWTitleRightButton(int buttonId, String buttonName) {
		ViewGroup view = (ViewGroup)findViewById(R.id.layout_title_right);
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = view.getChildAt(i);
			// Only the matching child is shown, and its text changes only if it is a Button.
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
	@Override
	protected void setGWContent(int resid) {
		View.inflate(this, resid, mContentView);
	}
	
	/**
	 * Contents View를 위한 ViewGroup Layout 조회
	 */
	@Override
	protected ViewGroup getGWContent() {
		return mContentView;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return onCreateDialog(id, null);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if(id == DIALOG_PROGRESS) {
			ProgressDialog dialog = new ProgressDialog(this);
			if(args != null && args.containsKey("msg")) dialog.setMessage(args.getString("msg"));
			else dialog.setMessage("loading...");
			dialog.setCancelable(true);
			return dialog;
			
		} else if(id == DIALOG_WARN) {
			return new AlertDialog.Builder(this)
			.setMessage(args != null ? args.getString("msg") : null)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removing the dialog forces it to be rebuilt with fresh args the next time it
					// is shown.
					removeDialog(id);
				}
				
			})
			.create();
		}
		
		return super.onCreateDialog(id, args);
	}
	
	/**
	 * 그룹 액티비티를 통해 받은 인스턴스를 연결한다.
	 */
	@Override
	public void setOnTabCallActivityGroupListener(
			OnTabCallActivityGroupListener onTabCallActivityGroupListener) {
		// Kept so subclasses can reach the enclosing group; it is null until the group sets it.
		this.onTabCallActivityGroupListener = onTabCallActivityGroupListener;
		
	}
	
	/**
	 * 그룹 액티비티에 등록이 되어있는 모든 탭 액티비티에 대한 데이터를 설정할 경우...
	 */
	@Override
	public void setTabData(Object tabData) {
		
	}
	
	/**
	 * 등록된 모든 액티비티에 해당 탭액티비티를 조회할 경우.
	 * 
	 */
	@Override
	public Object getTabData() {
		// These tab hooks do nothing and return null unless a subclass overrides them.
		return null;
	}
	
	/**
	 * 사용자가 탭을 탭액티비티를 선택한 경우 발생한다.
	 * 
	 */
	@Override
	public void callTabSelect() {
		
	}
	
	/**
	 * 사용자가 선택한 탭액티비티를 해제한 경우 발생한다.
	 */
	@Override
	public void removeTabSelect() {
		
	}
	
}
