package com.alnelix.android.gw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class GwWebView extends WebView{

	public enum PageType{
		APP_HOME("Home"),
		DIARY_MAIN("Menu"),
		DIARY_MONTH(UrlConfig.getProtocolUrl("P057")),
		DIARY_SEARCH(UrlConfig.getProtocolUrl("P058"));

		private String value;

		PageType(String value){
			this.value = value;
		}
		public String getValue(){
			return value;
		}
	}

    /**
     * 로컬 데이타 웹뷰 다이어리 데이터 요청 URL
     */
    private static final String WEBVIEW_REQ_BASEDATA = "app://call;BaseData;";
    /**
     * 로컬 데이타 웹뷰 종료 요청
     */
    private static final String WEBVIEW_REQ_LOGOUT = "app://exit;Login;";
    /**
     * 로컬 데이타 웹뷰 페이지 전환 요청
     */
    private static final String WEBVIEW_REQ_PAGE_MOVE = "app://goto;";
    
    private static final long CACHE_KEEP_TIME = 1000 * 60 * 20;	// 20분 동안

    private GroupwareApp gwApp = null;
    private GwWebViewStateListener listener = null;

	public GwWebView(Context context) {
		super(context);
		initialize();
	}

	public GwWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public GwWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	
	/**
	 * All three constructors run this. The casts throw ClassCastException unless the context is an
	 * Activity whose application is GroupwareApp. The cache is cleared so each view starts without
	 * cached pages. JavaScript, DOM storage and file access are enabled because the pages and
	 * local HTML depend on them.
	 */
	private void initialize(){
		/** 그룹웨어 application */
		gwApp = (GroupwareApp) ( (Activity) getContext()).getApplication();		
		
		setVerticalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setHorizontalScrollBarEnabled(false);
		
		// 캐시 삭제
		clearCache(true);		
		WebSettings settings = getSettings();
		
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);
		
		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(true);
		
		settings.setAllowFileAccess(true); // ACCESS FILE ( IMAGE/HTML )
		
		// Both clients are inner classes, so they read this view's listener and context.
		setWebViewClient(new GwWebViewClient());
		setWebChromeClient(new GwWebViewChromeClient());
	}
	
	
	/**
	 * data 설정
	 */
	public String getDiaryBaseData(){
		
		// Builds the payload handed to the page's BaseData callback, for example
		// {"mobileGwid":...,"userid":...,"token":...}. If no login has been stored,
		// GroupwareApp.getLoginResponse returns an empty LoginResponse rather than null. A
		// JSONException yields null instead of a partial object.
		JSONObject jsonObject = new JSONObject();
		GroupwarePreferences preferences = GroupwarePreferences.getInstance(getContext());
		LoginResponse loginResponse = GroupwareApp.getLoginResponse();
		SessionData sessionData = gwApp.getSessionData();
		
		try {
			jsonObject.put("mobileGwid", preferences.getCompCode());
			jsonObject.put("userid", preferences.getId());
			jsonObject.put("token", loginResponse.getToken());
			jsonObject.put("deviceid", sessionData.getDeviceID());
			jsonObject.put("co_id", sessionData.getCompanyID());
			jsonObject.put("user_cd",	loginResponse.getUserId());
			jsonObject.put("user_nm", loginResponse.getMemberName());

		} catch (JSONException e) {
			
			e.printStackTrace();
			return null;
		}		
		return jsonObject.toString();
	}

	/**
	 * backkey 클릭시 웹 페이지의 back 처리 함수 호출
	 */
	public void goBackPressed() {
		execJavaScripte("androidBack()");
	}

	/**
	 *
	 * JavaScripte 호출
	 *
	 * @param jsName 호출할 function 명
	 * @param jsParam 넘길 파라미터(복수건일 때는 ',' 사용하여 delimeter 처리)
	 */
	private void execJavaScripte(String jsName, String jsParam){
		// 작은따옴표 문자열 리터럴 안에 넣기 위해 역슬래시와 작은따옴표를 escape
		final String safeParam = jsParam == null ? null : jsParam.replace("\\", "\\\\").replace("'", "\\'");
		// The parameter is escaped and placed inside single quotes. For example, jsName "cb" with
		// jsParam "it's" becomes cb('it\'s'). Backslashes are doubled before quotes are escaped,
		// so the backslash added before each quote is not doubled again.
		final String js = jsName + "('"+ safeParam +"')";

		// evaluateJavascript exists from KitKat on; older versions run the script through a
		// javascript: URL instead.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
			evaluateJavascript(js, null);
		}else{
			loadUrl("javascript:" + js);
		}
	}

	/**
	 *
	 * JavaScripte 호출
	 *
	 * @param jsName 함수명
	 */
	private void execJavaScripte(String jsName){
		// jsName is run as a complete expression, such as "androidBack()", with nothing added to
		// it.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
			evaluateJavascript(jsName, null);
		}else{
			loadUrl("javascript:" + jsName);
		}
	}

	/**
	 * @param listener the listener to set
	 */
	public void setWebViewStateListener(GwWebViewStateListener listener) {
		this.listener = listener;
	}

	
	class GwWebViewClient extends WebViewClient{

		/*
		 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if(listener != null) listener.onReceiveError(errorCode, description, failingUrl);
		}


		/*
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 앱 요청(app://)은 그룹웨어 서버의 페이지에서 온 것만 따른다.
			if(url.startsWith("app://") && !UrlConfig.isServerUrl(view.getUrl())) return true;
			
			if(url.startsWith(WEBVIEW_REQ_BASEDATA)){
				String function = url.substring(WEBVIEW_REQ_BASEDATA.length()).replace(";", "");
				System.out.println(function);
				
				// 콜백은 함수 이름(점으로 이은 이름 포함)일 때만 부른다.
				if(function.matches("[\\w$.]+")) execJavaScripte(function, getDiaryBaseData());				
				
			}else if(url.startsWith(WEBVIEW_REQ_PAGE_MOVE)){
				
				if( url.indexOf(PageType.APP_HOME.getValue()) > -1 ){
									
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.HOME");
					intent.setType(GroupwareApp.APP_MIME_TYPE);
					((Activity)getContext()).startActivity(intent);					

				}else if(url.indexOf(PageType.DIARY_MAIN.getValue()) > -1 ){
					// Finish Web
					((Activity)getContext()).finish();
				}
			}
			else if(url.startsWith(WEBVIEW_REQ_LOGOUT)){
				// 로그 아웃
				ActionConfig.goLogin(getContext(), true);
			}
			else{
				// Any other URL is loaded in this same view rather than handed to another app.
				// Because every branch returns true, the WebView never loads a URL by itself.
				view.loadUrl(url);
			}
			return true;
		}

		/**
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(listener != null) listener.onWebLoadingStart();
		}
		
		/*
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			if(listener != null) listener.onWebLoadingEnd();
		}
	}
	
	
	class GwWebViewChromeClient extends WebChromeClient{


		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}


		/* (non-Javadoc)
		 * @see android.webkit.WebChromeClient#onJsConfirm(android.webkit.WebView, java.lang.String, java.lang.String, android.webkit.JsResult)
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Returning true means the app owns the dialog, so the JsResult is settled on every
			// path: OK confirms, while the Cancel button or dismissing the dialog cancels. If the
			// dialog cannot be shown, the result is cancelled so the page's confirm() does not
			// wait forever.
			try {
				new AlertDialog.Builder(getContext()).setTitle("").setMessage(message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}})
				.setCancelable(true).create().show();
			} catch (Exception e) {
				e.printStackTrace();
				result.cancel();
			}
			return true;
		}


		/* (non-Javadoc)
		 * @see android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView, java.lang.String, java.lang.String, android.webkit.JsResult)
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog cannot be cancelled, so only OK settles it. If it fails to show, the
			// result is confirmed so the page's alert() returns.
			try {
				new AlertDialog.Builder(getContext()).setTitle("").setMessage(message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						})
				.setCancelable(false).create().show();
			} catch (Exception e) {
				e.printStackTrace();
				result.confirm();
			}
			return true;
		}
		
	}
}
