/*
 * Hosts a CustomWebView that loads a locally stored page, but only while a session exists; without
 * one it redirects to login and finishes. The web view resolves the page from an optional extra,
 * and the HTML directory is created if it is missing. The page loads only when the resolved path
 * names an existing file; otherwise the view is hidden and MessagingHandler opens the error
 * screen. A listener lets the page finish the activity or exit to the diary screen, and it hides
 * the progress bar once loading completes. Back presses go to the page's androidBack() script.
 */
package com.alnelix.android.gw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.alnelix.android.gw.CustomWebView;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.MessagingHandler;

import java.io.File;

public class HybridWebViewActivity extends Activity {

	public final static String EXTRA_LOAD_PAGE = "extra_load_page";
	private static final String TAG = HybridWebViewActivity.class.getSimpleName();
	/** 초기 URL */
	private String initLoadPage = null;
	private SessionData sessionData;
	private GroupwareApp groupwareApp;
	private View mProgressBar;
	private TextView tvProgressMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		groupwareApp = (GroupwareApp) getApplication();
		// If the application object were null, sessionData would stay null and the login branch
		// below would run.
		if (groupwareApp != null) {
			sessionData = groupwareApp.getSessionData();
		}

		// finish() does not return from onCreate, so return here to skip the setup below.
		if (null == sessionData) {
			ActionConfig.goLogin(this, true);
			finish();
			return;
		}

		// Intent로 부터 로딩페이지를 가져온다.
		initLoadPage = null;
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_LOAD_PAGE)) {
			initLoadPage = intent.getStringExtra(EXTRA_LOAD_PAGE);
		}

		// 프로그레스 바
		mProgressBar = findViewById(R.id.progressbar);
		mProgressBar.setVisibility(View.VISIBLE);
		tvProgressMessage = (TextView) findViewById(R.id.progress_message);
		tvProgressMessage.setText(R.string.message_loadding);
		// The message text stays hidden, so only the bar shows until onPageFinished hides it.
		tvProgressMessage.setVisibility(View.GONE);
		setProgressVisible(true);

		CustomWebView webView = (CustomWebView) findViewById(R.id.webview);
		webView.setRoot(false);


		webView.setOnActivityControlListener(new CustomWebView.OnActivityControlListener() {

			@Override
			public void activityFinish() {
				finish();
			}

			@Override
			public void exitWeb() {
				ActionConfig.goDiary(HybridWebViewActivity.this);

			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				setProgressVisible(false);
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				webView.setVisibility(View.VISIBLE);
			}
		});

		MessagingHandler messagingHandler = new MessagingHandler(HybridWebViewActivity.this);


		// A null result means no page and leads to the error branch below.
		String webPath = webView.getLoadPage(initLoadPage);
		if (webPath != null) {
			File file = new File(GroupwareApp.WEB_HTML_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Only the path part of the URL is checked on disk, e.g. a file URL's scheme is
			// dropped before isFile is called.
			file = new File(Uri.parse(webPath).getPath());
			if (file.isFile()) {
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(webPath);
			} else {
				webView.setVisibility(View.GONE);
				setProgressVisible(false);
				// The missing path is appended in parentheses so the error screen shows which file
				// was looked for.
				String errMsg = getString(R.string.error_web_path_not_found) + "(" + file + ")";
				messagingHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, errMsg), null, null);
			}
		} else {
			webView.setVisibility(View.GONE);
			setProgressVisible(false);
			messagingHandler.goErrorActivity(new TmozErrorInfo(null, TmozErrorInfo.UNKNOWN_ERROR, getString(R.string.error_web_path_not_found)), null, null);
		}

		// Keeps the resolved page; it was loaded above, or the error screen was shown.
		initLoadPage = webPath;
	}


	@Override
	public void onBackPressed() {
		CustomWebView webView = (CustomWebView) findViewById(R.id.webview);
		// super.onBackPressed is not called, so back never closes the activity by itself; what
		// happens is left to the page script.
		webView.execJavaScripte("androidBack()");
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Only the bar is toggled; the message view keeps the visibility set in onCreate.
	 */
	private void setProgressVisible(boolean isShow) {
		int visible = isShow ? View.VISIBLE : View.GONE;
		mProgressBar.setVisibility(visible);
	}
}
