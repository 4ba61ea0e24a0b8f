package com.alnelix.android.gw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.installer.DownloadManager;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.dialog.DialogBarProgress;
import com.alnelix.android.gw.http.HttpMessageCache;
import com.alnelix.android.gw.http.MessagingHandler;
import com.alnelix.android.gw.http.protocol.WebViewRequest;
import com.alnelix.android.gw.provider.LocationHelper;
import com.alnelix.android.gw.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends WebView{
	
	public interface OnActivityControlListener {
		/**웹에서 종료를 요청하는 경우 */
		public void exitWeb();
		/**웹에서 지정한 URL로 이동 요청하였을 경우 */
		public void onPageStarted(WebView view, String url, Bitmap favicon);
		/**웹에서 URL이 모두 로딩이 완료되었을 경우*/
		public void onPageFinished (WebView view, String url);
		/**Activity를 종료하고자 하는 경우*/
		public void activityFinish();
	}
	
	private static final String APP_GOTO_HOME 	= "app://goto;Home;";
	private static final String APP_GOTO_PAGE 	= "app://goto;Page;";
	private static final String APP_GOTO_POP 	= "app://goto;Pop;";
	private static final String APP_GOTO_FILE 	= "app://goto;File;";
	private static final String APP_GOTO_MGW 	= "app://goto;Mgw;";
	private static final String APP_EXIT_APP 	= "app://exit;App;";
	private static final String APP_EXIT_WEB 	= "app://exit;Web;";
	private static final String APP_EXIT_LOGION 	= "app://exit;Login;";
	private static final String APP_EXIT_LOAD 	= "app://exit;Load;";
	private static final String APP_CALL_BARCODE = "app://call;Barcode;";
	private static final String APP_CALL_PHOTO 	= "app://call;Photo;";
	private static final String APP_CALL_GPS 	= "app://call;Gps;";
	private static final String APP_CALL_SERVER	= "app://call;Server;";
	private static final String APP_BASEDATA 	= "app://call;BaseData;";
	
	private static final String TAG = "CustomWebView";
	private static final long CACHE_KEEP_TIME = 1000 * 60 * 20; //20분으로 일단 고정 한다.
	private static final String downloadDirectoryPath = GroupwareApp.FILE_DIR_PATH;
	
	private SessionData sessionData = null;
	private HttpMessageCache messageCache = null;
	private Dialog barProgressDialog = null;
	/**
	 * Kept as a field so the progress dialog's cancel listener can clear the download in progress;
	 * each new download replaces it.
	 */
	private DownloadManager mDownloadManager;
	
	/**
	 * These three fields are set by execCallWebReqeustData and read later by returnValue and by
	 * the error listener, so only the most recent two-step request is remembered and a new one
	 * overwrites it.
	 */
	private String connectUrl = null;
	private String resCallBackJSFunction = null;
	private String resCallBackTid = null;
	
	private boolean isRootPage = false;
	/**
	 * Set by destroy(); once true, the string-argument execJavaScripte overloads and the JS alert
	 * and confirm handlers return without acting.
	 */
	private boolean isDestory = false;
	
	private OnActivityControlListener activityListener = null;
	
	public CustomWebView(Context context) {
		super(context);
		this.initialize();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}
	
	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.initialize();
	}
	
	/**
	 * 브라우저 초기화를 처리한다.
	 */
	private void initialize() {
		// The context must be an Activity whose Application is GroupwareApp, or these casts throw
		// ClassCastException.
		sessionData = ((GroupwareApp)((Activity)this.getContext()).getApplication()).getSessionData();
		
		this.setVerticalScrollbarOverlay(false);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollbarOverlay(false);
		this.setHorizontalScrollBarEnabled(false);
		
		// Exposes returnValue to page scripts as object.returnValue(...), which completes the
		// two-step server call.
		this.addJavascriptInterface(new SeverRequestParamterJSInterface(), "object");
		
		// Together with LOAD_NO_CACHE below, this makes pages load from source rather than from
		// the WebView cache.
		clearCache(true);
		
		WebSettings settings = this.getSettings();
		settings.setAllowFileAccess(true); 
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);          //확대/축소 지원 여부
		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);
		settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        // The databases directory under the app's data folder is created before it is handed to
        // setDatabasePath.
        File dir = new File("/data/data/" + getContext().getPackageName() + "/databases");
        dir.mkdirs();
        settings.setDatabasePath(dir.toString());
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		this.setWebViewClient(new CustomWebViewClient());
		this.setWebChromeClient(new CustomWebViewChromeClient());
		
		
		// On a messaging error, the pending callback receives a JSON error built by
		// getSystemExceptionData; when errorInfo is null the code falls back to UNKNOWN_ERROR,
		// which maps to "app999".
		this.setMessageHandlerListener(new MessagingHandler.OnMessagingHandlerListener() {
			@Override
			public void onErrorMessageHandler(TmozErrorInfo errorInfo, HttpResponseHandler responseHandler) {
				int code = TmozErrorInfo.UNKNOWN_ERROR;
				if(errorInfo != null) {
					code = errorInfo.getCode();
				}
				execJavaScripte(resCallBackJSFunction, getSystemExceptionData(resCallBackTid, code, ""));
			}
		});

	}
	
	
	/**
	 * 하이브리드 웹의 루트페이지 여부를 설정한다.
	 * @param isRoot
	 */
	public void setRoot(boolean isRoot) {
		this.isRootPage = isRoot;
	}
	
	/**
	 * 하이브리드 웹의 루트페이지 여부를 리턴한다
	 * @return
	 */
	public boolean isRoot() {
		return this.isRootPage;
	}
	
	/**
	 * 액티비티 이벤트(종료 및 웹 이동) 관련 콜백 리스너를 설정한다.
	 * @param listener
	 */
	public void setOnActivityControlListener(OnActivityControlListener listener) {
		activityListener = listener;
	}
	
	
	
	@Override
	protected void onDetachedFromWindow() {
		// Dismisses the progress dialog so it does not outlive the window, drops the cache
		// reference, which requestServerData fetches again lazily, and detaches the error
		// listener.
		super.onDetachedFromWindow();
		if(barProgressDialog != null) {
			barProgressDialog.dismiss();
			barProgressDialog = null;
		}
		
		messageCache = null;
		setMessageHandlerListener(null);
	}
	
	@Override
	public void destroy() {
		// The flag is set before super.destroy() so callbacks arriving later skip JavaScript calls
		// on the destroyed view.
		isDestory = true;
		setMessageHandlerListener(null);
        setVisibility(View.GONE);
        super.destroy();
    }
	
	/**
	 * Escapes text for a single-quoted JavaScript literal; backslashes go first so those added for
	 * quotes are not doubled. For example a'b followed by a newline becomes a\'b\n. Null or empty
	 * input is returned unchanged.
	 */
	private String getServerResponseDataReplace(String s) {
		if(s == null || s.length() == 0) return s;
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	
	/**
	 * 웹에서 호출하여 요청된 파라미터를 서버로 데이터 요청./ 요청결과를 콜백 메소드로 웹에서 호출한다.
	 * @param connectUrl 서버로 호출할 경로
	 * @param jsFunction 클라이언트에서 호출된 함수
	 * @param resCallBackJSFunction 웹에서 결과를 반환받을 메소드이름
	 * @param resCallBackTid 결과 관련 리턴 아이디
	 */
	public void execCallWebReqeustData(String connectUrl, String jsFunction, String resCallBackJSFunction, String resCallBackTid) {
		this.connectUrl = connectUrl;
		this.resCallBackJSFunction = resCallBackJSFunction;
		this.resCallBackTid = resCallBackTid;
		execJavaScripte(jsFunction, resCallBackTid);
	}
	
	/**
	 * 웹에서 JS로 호출하여 실행된 서버데이터 요청 기능.(콜백메소드는 웹에서 구현)
	 * 결과는 웹으로 리턴함
	 * @param connectUrl
	 * @param jsonData
	 * @param callBackJSFunction
	 * @param callBackTid
	 */
	public void requestServerData(String connectUrl, String jsonData, String callBackJSFunction, String callBackTid) {
		// The cache lookup is skipped, but the response is still written to the cache in
		// onReceive.
		requestServerData(connectUrl, jsonData, callBackJSFunction, callBackTid, true);
	}
	
	public void requestServerData(String connectUrl, String jsonData, String callBackJSFunction, String callBackTid, boolean isServerCall) {
		// The key joins URL and raw JSON, so "/list" with {"p":1} gives /list?{"p":1} and
		// identical requests share one cache entry.
		final String key = connectUrl + "?" + jsonData;
		/**로컬캐시 데이터 요청*/
		if(!isServerCall) {
			if(messageCache == null) messageCache = HttpMessageCache.getInstance(CACHE_KEEP_TIME);
			String str = messageCache.getValue(key);
			if(str != null) {
				if(callBackJSFunction != null && callBackJSFunction.length() > 0) execJavaScripte(callBackJSFunction, str);
				return;
			}
		}
		
		HttpResponseHandler responseHandler = new HttpResponseHandler() {
			private String callJavaScriptName = callBackJSFunction;
			private String cacheKey = key;
			
			@Override
			public void onReceive(String reqId, Object objRes) {
				// Only responses with this request id are handled; the response is escaped once,
				// cached under the captured key and passed to the captured callback.
				if("HYBRID_WEBVIE100".equals(reqId) ) {
					String response = getServerResponseDataReplace(objRes.toString());
					if(messageCache == null) messageCache = HttpMessageCache.getInstance(CACHE_KEEP_TIME);
					messageCache.putValue(cacheKey, response);
					execJavaScripte(callJavaScriptName, response);
				}
			}
			@Override
			public void onResponsError(TmozErrorInfo errorInfo) {
				// Errors are only logged here; the page learns of failures through the message
				// handler listener set in initialize.
				Log.e(TAG, errorInfo.getErrorCode() + "-" + errorInfo.getDescription());
			}
		};

		// The request goes through the shared MessagingController, and onReceive runs later when
		// the response arrives.
		MessagingController.getInstance(getContext()).request(new WebViewRequest(getContext(), sessionData, connectUrl, jsonData), responseHandler);
	}
	
	/**
	 * 메세지처리 동작을 위한 리스너를 설정한다.
	 * @param listener
	 */
	public void setMessageHandlerListener(MessagingHandler.OnMessagingHandlerListener listener) {
		// The listener is attached only when the controller's response handler is a
		// MessagingHandler; otherwise nothing happens. Passing null detaches it.
		Handler handler = MessagingController.getInstance(getContext()).getResMessageControl();
		if(handler != null && handler instanceof MessagingHandler) {
			((MessagingHandler)handler).setOnMessagingHandlerListener(listener);
		}
	}
	
	
	/**
	 * Maps error codes to result codes: ILLEGAL_SERVER_RESPONSE gives "app001", the three host and
	 * connection errors give "app002", NETWORK_ERROR gives "app003", and any other code gives
	 * "app999". The result is JSON with resultCode, resultMessage, tId and an empty result.
	 */
	private String getSystemExceptionData(String tId, int errorCode, String errorMessage) {
		String rCode = "app";
		if(errorCode == TmozErrorInfo.ILLEGAL_SERVER_RESPONSE) rCode += "001";
		else if(errorCode == TmozErrorInfo.UNKNOWN_SERVER || errorCode == TmozErrorInfo.INVALID_HOST_NAME || errorCode == TmozErrorInfo.CANT_CONNECT_TO_SERVER) rCode += "002";
		else if(errorCode == TmozErrorInfo.NETWORK_ERROR) rCode += "003";
		else rCode += "999";
		
		if(errorMessage == null) errorMessage = "";
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("resultCode", rCode);
			json.put("resultMessage", errorMessage);
			json.put("tId", tId);
			json.put("result", "");
		} catch (JSONException e) {
			e.printStackTrace();
			// If JSON building fails, the same four keys are assembled by hand with "app999" and
			// the exception message.
			StringBuffer sb = new StringBuffer();
			sb.append('{')
				.append('"').append("resultCode").append('"').append(':').append('"').append("app999").append('"').append(',')
				.append('"').append("resultMessage").append('"').append(':').append('"').append(e.getMessage()).append('"').append(',')
				.append('"').append("tId").append('"').append(':').append('"').append(tId).append('"').append(',')
				.append('"').append("result").append('"').append(':').append('"').append('"')
				.append('}');
			return sb.toString();
		}
		return json.toString();
	}
	
	/**
	 * Canonical paths resolve ".." and symlinks. The separator is appended so /x/web does not
	 * match /x/webdata/f; /x/web/../y becomes /x/y and fails. The directory itself does not count
	 * as inside, and an IOException yields false.
	 */
	private boolean isInsideDirectory(File directory, File file) {
		try {
			String base = directory.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 앱 명령(app://)을 따르는 페이지인지: 내려받은 하이브리드 페이지(WEB_HTML_DIR 안의 파일)나 그룹웨어 서버의 페이지.
	 * @param pageUrl 보이고 있는 페이지
	 */
	private boolean isAppPage(String pageUrl) {
		// file: URLs count only inside WEB_HTML_DIR; every other URL, null included, is judged by
		// UrlConfig.isServerUrl.
		Uri uri = (pageUrl == null ? null : Uri.parse(pageUrl));
		if(uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) return isInsideDirectory(new File(GroupwareApp.WEB_HTML_DIR), new File(uri.getPath()));
		return UrlConfig.isServerUrl(pageUrl);
	}
	
	/**
	 * 파일 다운로드를 요청한다.
	 * @param url
	 * @param fileName
	 */
	private void requestFileDownload(String url, String fileName) {
		// Used only to open the error screen on the failure paths below.
		final MessagingHandler messageHandler = new MessagingHandler(getContext());
		if(url == null || url.length() == 0) {
			String str = getContext().getString(com.alnelix.android.gw.R.string.error_server_download_url_not_found);
			messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, str), null, null);
			return;
		}
		
		// With no name given, one is derived from the URL; if that is also empty, the download
		// stops with an error.
		if(fileName == null || fileName.length() == 0) fileName = FileUtils.getDownloadUrlFileName(url);
		if(fileName == null || fileName.length() == 0) {
			messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, "FileName is null!!"), null, null);
			return;
		}
		
		File downloadDirectory = new File(downloadDirectoryPath);
		if(!downloadDirectory.isDirectory() ) downloadDirectory.mkdirs();
		// The name comes from the page, so the joined path is checked after canonicalisation; a
		// name like ../a.txt resolves outside the directory and is rejected.
		final String saveFilePath = downloadDirectory.getAbsolutePath() + File.separator + fileName;
		if(!isInsideDirectory(downloadDirectory, new File(saveFilePath))) {
			messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, "Invalid file name!!"), null, null);
			return;
		}
		
		mDownloadManager = new DownloadManager();
		mDownloadManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {
			@Override
			public void OnDownloadingMessage(final int totalSize, final int curSize) {
				// Integer percentage, for example 512 of 2048 bytes gives 25.
				int percentage = curSize * 100 / totalSize;
				String message = getContext().getString(R.string.message_downloading) + "(" + percentage + "%)";
				showBarProgressShow(null, message, totalSize, curSize);
			}
			
			@Override
			public void OnDownloadStatus(int type) {
				switch(type) {
				/** 다운로드가 완료되었을 경우*/	
				case DownloadManager.DOWNLOAD_END_SUCCESS:
					// Shows 100/100 and then dismisses; the dismiss listener clears
					// barProgressDialog so the next download creates a new dialog.
					showBarProgressShow(null, getContext().getString(R.string.message_download_complete), 100, 100);
					if(barProgressDialog != null) barProgressDialog.dismiss();
					
					File file = null;
					try {
						file = new File(saveFilePath);
						Uri uri = null;
						//						파일이 있으면 파일로 없으면 URL로 처리
						File downloadedFile = new File(saveFilePath);
						if(downloadedFile.isFile()) {
							uri = ActionConfig.getFileProviderUri(getContext(), downloadedFile);
						}else {
							uri = Uri.parse("file://" + saveFilePath);
						}
						
						// The MIME type is guessed from the file extension and is null when
						// unknown.
						String mimeType = URLConnection.getFileNameMap().getContentTypeFor(saveFilePath);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setDataAndType(uri, mimeType);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						String errorMessage = getContext().getString(R.string.error_server_download_viewer_not_found);
						errorMessage = String.format(errorMessage, file.getName());
						messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, errorMessage), null, null);
					}
					
					break;
				/** 다운로드 준비*/
				case DownloadManager.DOWNLOAD_START:
					// The first progress event creates the dialog at 0.
					showBarProgressShow(null, getContext().getString(R.string.message_download_ready), 100, 0);
					break;
				/** 파일 다운로드가 비정상인경우*/
				case DownloadManager.DOWNLOAD_END_FAIL:
					if(barProgressDialog != null) barProgressDialog.dismiss();
					String str = getContext().getString(R.string.error_download_fail);
					messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, str), null, null);
					break;
				}
			}
			
			@Override
			public void OnDownloadException(Exception exception) {
				if(barProgressDialog != null) barProgressDialog.dismiss();
				String str = null;
				// A null exception falls back to the generic download-failure text.
				if(exception == null) str = getContext().getString(R.string.error_download_fail);
				else str = exception.getMessage();
				
				messageHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, str), null, null);
			}
		});
		mDownloadManager.startDownload(url, saveFilePath);
	}
	
	
	/**
	 * JS 메소드호출
	 * @param methodscript
	 * @param jsonRtnString
	 */
	public void execJavaScripte(String methodscript, String jsonRtnString) {
		// Builds fn('arg'). The argument is inserted raw between single quotes, so callers pass
		// text already escaped, for example by getServerResponseDataReplace. KITKAT and later use
		// evaluateJavascript, and older versions load a javascript: URL.
		if(isDestory) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append(methodscript)
		.append('(')
		.append('\'')
		.append(jsonRtnString)
		.append('\'')
		.append(')');
		
		String javascript = sb.toString();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) evaluateJavascript(javascript, null);
		else loadUrl("javascript:" + javascript);
	}
	
	/**
	 * JS 메소드호출
	 * @param methodscript
	 * @param arg0
	 * @param arg1
	 */
	public void execJavaScripte(String methodscript, String arg0, String arg1) {
		// Same as the one-argument form but produces fn('a','b'); both arguments must already be
		// escaped.
		if(isDestory) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append(methodscript)
		.append('(')
		.append('\'')
		.append(arg0)
		.append('\'')
		.append(',')
		.append('\'')
		.append(arg1)
		.append('\'')
		.append(')');
		
		String javascript = sb.toString();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) evaluateJavascript(javascript, null);
		else loadUrl("javascript:" + javascript);
	}
	
	
	/**
	 * Coordinates are written unquoted as numbers, for example (1.5, 2.25) gives fn(1.5,2.25).
	 */
	public void execJavaScripte(String methodscript, double lat, double lng) {
		StringBuffer sb = new StringBuffer();
		sb.append(methodscript)
		.append('(')
		.append(lat)
		.append(',')
		.append(lng)
		.append(')');
		
		String javascript = sb.toString();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) evaluateJavascript(javascript, null);
		else loadUrl("javascript:" + javascript);
	}
	
	public void execJavaScripte(String methodscript) {
		
		// Appends () unless the script already ends with ")", so "refresh" becomes refresh() and
		// go(1) is left unchanged; methodscript must not be null.
		if(!methodscript.endsWith(")")) methodscript = methodscript + "()";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) evaluateJavascript(methodscript, null);
		else loadUrl("javascript:" + methodscript);
	}
	
	
	/**
	 * 웹페이지의 결과값을 받기위한 JS 인터페이스
	 *
	 */
	class SeverRequestParamterJSInterface {
		/**
		 * Called from page JavaScript on a WebView background thread. It requires a prior
		 * execCallWebReqeustData and throws if any stored field is still null; the request always
		 * goes to the server.
		 */
		@JavascriptInterface
        public void returnValue(String requestParameter) {
			if(connectUrl == null) throw new NullPointerException("connectUrl is null~!!");
			if(resCallBackJSFunction == null) throw new NullPointerException("callBackJSFunction is null~!!");
			if(resCallBackTid == null) throw new NullPointerException("callBackTid is null");
			
			requestServerData(connectUrl, requestParameter, resCallBackJSFunction, resCallBackTid);
        }
    }
	
	////////////////////////
	//** WEB HTTP 제어관련 */
	////////////////////////
	class CustomWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("(shouldOverrideUrlLoading)Url => " + url);
			if(url.startsWith("app://") && !isAppPage(view.getUrl())) return true;
			
			if(url.startsWith(CustomWebView.APP_GOTO_HOME)) {
				ActionConfig.goMain(CustomWebView.this.getContext());
			}else if(url.startsWith(CustomWebView.APP_GOTO_PAGE)) {
				String[]  params = url.split(";");
				if(params == null || params.length == 0) return true;
				
				url = params[0];//app://goto
				String type = params[1];//Page
				String pageUrl = getLoadPage(params[2]);
				boolean isPush = (params.length > 3 && params[3] != null && params[3].equals("push") ? true : false);
				
				// getLoadPage returns null for a blank page argument.
				if(pageUrl == null) return true;
				
				if(isPush == false) {
					loadUrl(pageUrl);
				}else {
					ActionConfig.goHybridWebActivity(CustomWebView.this.getContext(), pageUrl);
				}
				
			}else if(url.startsWith(CustomWebView.APP_GOTO_POP)) {
				if(isRootPage == false && activityListener != null) {
					activityListener.activityFinish();
				}
			}else if(url.startsWith(CustomWebView.APP_GOTO_FILE)) {
				String[]  params = url.split(";");
				if(params == null || params.length == 0) return true;
				
				url = params[0];//app://goto
				String command = params[1];//File
				// For "map", the fourth part is used as geo coordinates, defaulting to 0.0,0.0;
				// any other type treats the fourth part as a download URL and the fifth as the
				// file name.
				String type = params[2];//map(지도), file(파일)
				String param = (params.length >= 4 ? params[3] : null);
				String fileName = (params.length >= 5 ? params[4] : null);
				
				Intent intent = null;
				Activity context = (Activity)getContext();
				
				if(type.equals("map")) {
					Uri uri = Uri.parse("geo:" + (param == null || param.length() == 0 ? "0.0,0.0" : param));
				    intent = new Intent(Intent.ACTION_VIEW, uri);
				}else {
					requestFileDownload(param, fileName);
				}
				
				if(intent != null) {
					context.startActivity(intent);
				}
			}else if(url.startsWith(CustomWebView.APP_GOTO_MGW)) {
				//app 런칭과 업데이트를 동시에 처리
				try {
					// If the launch intent cannot be started, for example because
					// getLaunchIntentForPackage returned null, the catch opens the market details
					// page instead.
					Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.ixriren.android.gw");
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.ixriren.android.gw"));
					getContext().startActivity(intent);
				}
			
			}else if(url.startsWith(CustomWebView.APP_EXIT_APP)) {//App Finish
				// Moves the task back, finishes the Activity and then ends the process.
				Activity activity = (Activity)getContext();
				activity.moveTaskToBack(true);
				activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}else if(url.startsWith(CustomWebView.APP_EXIT_WEB)) {//Url Loading Cancel
				if(activityListener != null) activityListener.exitWeb();
			}else if(url.startsWith(CustomWebView.APP_EXIT_LOGION)) {//Goto Login Page
				ActionConfig.goLogin(CustomWebView.this.getContext(), true);
			}else if(url.startsWith(CustomWebView.APP_EXIT_LOAD)) {//Loading Bar Close
				if(barProgressDialog != null) barProgressDialog.dismiss();
			}else if(url.startsWith(CustomWebView.APP_BASEDATA)) {
				String[]  params = url.split(";");
				if(params == null || params.length == 0) return true;
				
				url = params[0];//app://call
				String type = params[1];//BaseData
				String callBackFunction = params[2];

				
				// The callback receives the login base data, escaped for the single-quoted
				// argument.
				String data = GroupwareApp.getLoginResponse().getLoginWebHybridBaseData();
				execJavaScripte(callBackFunction, getServerResponseDataReplace(data));
			}else if(url.startsWith(CustomWebView.APP_CALL_SERVER)) {
				String[]  params = url.split(";");
				if(params == null || params.length == 0) return true;
				
				url = params[0];//app://call
				String type = params[1];//Server
				// At least five parts are needed: prefix, type, server path, page function and
				// callback; the tid is optional and defaults to "". The fourth part names a page
				// function, not data.
				if(params.length < 5) return true;
				
				String connectUrl = params[2];
				String reqeustParam = params[3];
				String callBackFunction = params[4];
				String callBackTid = (params.length > 5 ? params[5] : "");
				
				execCallWebReqeustData(connectUrl, reqeustParam, callBackFunction, callBackTid);
			}else if(url.startsWith(CustomWebView.APP_CALL_GPS)) {
				String[]  params = url.split(";");
				if(params == null || params.length == 0) return true;
				
				url = params[0];//app://call
				String type = params[1];//Gps
				String callBackFunction = params[2];

				LocationHelper locationHelper = LocationHelper.getInstance(CustomWebView.this.getContext());
				// Passes LocationHelper's current latitude and longitude as numeric arguments.
				execJavaScripte(callBackFunction, locationHelper.getLat(), locationHelper.getLng());	
			}else if(url.startsWith(CustomWebView.APP_CALL_PHOTO)) {
				
			}else if(url.startsWith(CustomWebView.APP_CALL_BARCODE)) {
				
			}else {
				// Ordinary links load in this same view rather than in an external browser.
				view.loadUrl(url);
			}
			// True tells WebView that the URL was handled here.
			return true;
	    }
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Page events are forwarded to the Activity listener when one is set.
			if(activityListener != null) activityListener.onPageStarted(view, url, favicon); 
		}
		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			if(activityListener != null) activityListener.onPageFinished(webView, url); 
		}
		
	}
	
	////////////////////////
	//** WEB JS 알림창 및 컴포넌트 제어 관련 */
	////////////////////////
	class CustomWebViewChromeClient extends WebChromeClient{
		//용량초과시 처리
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants the quota the page estimates it needs.
			quotaUpdater.updateQuota(estimatedSize);
		}
		
		//로딩
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
		//확인|요청
		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
			if(isDestory) return true;
			
			// Each way out resolves the JsResult: OK confirms, Cancel or back cancels, and if the
			// dialog cannot be shown it cancels so the page script does not stay blocked.
			// Returning true tells WebView the dialog is handled here.
			try {
				new AlertDialog.Builder(getContext())
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				})
				.create()
				.show();
			} catch (Exception e) {
					e.printStackTrace();
					result.cancel();
			}
			return true;
		}
		
		//경고
		@Override
	    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
			System.out.println("onJsAlert : " + message);
			if(isDestory) return true;
			try {
				// The alert cannot be cancelled, so only OK resolves it; if showing fails it is
				// confirmed at once.
				new AlertDialog.Builder(getContext())
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setCancelable(false)
				.create()
				.show();
			} catch (Exception e) {
					e.printStackTrace();
					result.confirm();
			}
			return true;
	    }
	}
	
	/**
	 * Creates the dialog on the first call, using title and content only; later calls update its
	 * message and progress. Dismissal nulls the field so a new dialog is created next time, and
	 * cancelling clears the current download.
	 */
	private void showBarProgressShow(String title, String content, int maxValue, int curValue) {
		try {
			if(barProgressDialog == null) {
				barProgressDialog = DialogBarProgress.show(getContext(), title, content, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						barProgressDialog.dismiss();
					}
				});

				barProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						barProgressDialog = null;
					}
				});
				
				barProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if(mDownloadManager != null) mDownloadManager.clear();
					}
				});
			}else {
				DialogBarProgress.setProgressMessage(barProgressDialog, title, null, content, maxValue, curValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 로컬캐시 파일까지 포함
	 * @param url
	 * @return
	 */
	public String getLoadPage(String url) {
		if(url != null) url = url.trim();
		if(url == null || url.length() == 0) return null;
		
		File directory = new File(GroupwareApp.WEB_HTML_DIR);
		if(directory != null && directory.exists() == false) directory.mkdirs();
		if(url.startsWith("http://") == false && url.startsWith("https://") == false && url.startsWith("file://") == false) {
			if(url.startsWith(File.separator) == false) url = File.separator + url;
			url = "file://" + GroupwareApp.WEB_HTML_DIR + url;
		}
		return url;
	}
}
