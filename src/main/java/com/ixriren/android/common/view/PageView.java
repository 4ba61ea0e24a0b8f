/*
 * A WebView with JavaScript, file access and multiple windows enabled, whose inner view client
 * tracks page load status, drives an optional progress bar and page listener, and intercepts
 * "download:" links to fetch files on a background thread. Every invalidate re-derives the
 * visibility of up to four arrow views from the horizontal and vertical scroll range, offset and
 * extent. Two public fields name JavaScript functions that onLowBattery and onChangedCallStatus
 * call inside the page. The arrow views, progress bar, listener and download directory only take
 * effect if they are set before the events that read them.
 */
package com.ixriren.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class PageView extends WebView
{
	@SuppressWarnings("unused")
	private static final String TAG = "PageView";

	/** Touch 를 전송하는 Interval 시간(milli sec) */
	private static final int TOUCH_SENT_INTERVAL = 100;

	public static final int STATUS_PAGE_NONE = -1;
	public static final int STATUS_PAGE_START = 0;
	public static final int STATUS_PAGE_FINISH = 1;

	/**
	 * Each holds the name of a JavaScript function in the loaded page; while null, the matching
	 * notification does nothing.
	 */
	public String mLowBatteryCallback;
	public String mCallStatusCallback;

	/** 마지막으로 Touch 를 전송한 시간 */
	private long mLastSentTouchTime = 0;
	/**
	 * Stays STATUS_PAGE_NONE until the first onPageStarted, then flips between START and FINISH as
	 * the view client reports each load.
	 */
	private int mPageLoadStatus = STATUS_PAGE_NONE;
	/**
	 * Read by downloadFile; when null, new File(null, name) acts like new File(name), a path
	 * relative to the process working directory.
	 */
	private String mDownloadDirectoryPath = null;

	// 방향키 버튼뷰들
	private View mArrowLeft;
	private View mArrowRight;
	private View mArrowTop;
	private View mArrowBottom;
	private OnWebPageViewListener mOnPageViewListener;

	private ProgressBar mProgressBar;

	public PageView(Context context)
	{
		this(context, null);
	}

	public PageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	public interface OnWebPageViewListener
	{
		public void onWebPageStarted(PageView webView, String url);

		public void onWebPageFinished(PageView webView, String url);
	}

	public void setOnPageViewListener(OnWebPageViewListener listener)
	{
		mOnPageViewListener = listener;
	}

	public void setProgressBar(ProgressBar progressBar)
	{
		this.mProgressBar = progressBar;
	}

	public void setDownloadDirectoryPath(String downloadDirectoryPath)
	{
		this.mDownloadDirectoryPath = downloadDirectoryPath;
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
	}

	@Override
	public void loadUrl(String url)
	{
		super.loadUrl(url);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		// The superclass is always told focus was lost, whatever the real focused value is.
		super.onFocusChanged(false, direction, previouslyFocusedRect);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void invalidate()
	{
		super.invalidate();

		// x scroll
		int rangeX, offsetX, extentX;
		// Arrows only change when the view is invalidated, so their state follows the last redraw
		// rather than each scroll step.
		rangeX = computeHorizontalScrollRange();
		offsetX = computeHorizontalScrollOffset();
		extentX = computeHorizontalScrollExtent();
		// A range of 0 skips the block entirely, leaving the left and right arrows as they were.
		if (rangeX > 0)
		{
			if (mArrowLeft != null)
			{
				if (offsetX > 0)
				{
					// Visibility is only set when it differs, so repeated invalidations do not
					// reset the arrows over and over.
					if (mArrowLeft.getVisibility() != View.VISIBLE)
					{
						mArrowLeft.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (mArrowLeft.getVisibility() != View.INVISIBLE)
					{
						mArrowLeft.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (mArrowRight != null)
			{
				// Content remains to the right while offset plus visible extent is short of the
				// range: range 1000, extent 400, offset 500 gives 900 and the arrow shows; offset
				// 600 gives 1000 and it hides.
				if (offsetX + extentX < rangeX)
				{
					if (mArrowRight.getVisibility() != View.VISIBLE)
					{
						mArrowRight.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (mArrowRight.getVisibility() != View.INVISIBLE)
					{
						mArrowRight.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		// y scroll
		int rangeY, offsetY, extentY;
		rangeY = computeVerticalScrollRange();
		offsetY = computeVerticalScrollOffset();
		extentY = computeVerticalScrollExtent();
		if (rangeY > 0)
		{
			if (mArrowTop != null)
			{
				if (offsetY > 0)
				{
					if (mArrowTop.getVisibility() != View.VISIBLE)
					{
						mArrowTop.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (mArrowTop.getVisibility() != View.INVISIBLE)
					{
						mArrowTop.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (mArrowBottom != null)
			{
				// Same rule as the right arrow, applied vertically to decide whether content
				// remains below.
				if (offsetY + extentY < rangeY)
				{
					if (mArrowBottom.getVisibility() != View.VISIBLE)
					{
						mArrowBottom.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (mArrowBottom.getVisibility() != View.INVISIBLE)
					{
						mArrowBottom.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	private void initialize()
	{
		// Built-in scrollbars are off; only the arrow views passed to setArrawView signal
		// remaining scroll.
		setVerticalScrollbarOverlay(false); // 스크롤 바 장식 제거
		setVerticalScrollBarEnabled(false); // 스크롤 바 사용 안함
		setHorizontalScrollbarOverlay(false); // 스크롤 바 장식 제거
		setHorizontalScrollBarEnabled(false); // 스크롤 바 사용 안함

		final WebSettings settings = getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(false); // zoom 빌트인 컨트롤러 사용 안함
	
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);
		settings.setAppCacheEnabled(false); // 사용안함.

		// These clients update mPageLoadStatus, the listener and the progress bar, and route
		// download links.
		setWebViewClient(new PageAppViewClient());
		setWebChromeClient(new PageAppChromeClient());
	}

	// 방향키버튼뷰들 설정(좌, 우, 상, 하)
	public void setArrawView(View left, View right, View top, View bottom)
	{
		// Any of the four may be null; invalidate skips each null arrow.
		mArrowLeft = left;
		mArrowRight = right;
		mArrowTop = top;
		mArrowBottom = bottom;
	}

	public void setDefaultZoom(WebSettings.ZoomDensity zoomDensity)
	{
		WebSettings settings = getSettings();
		settings.setDefaultZoom(zoomDensity);
	}

	void onLowBattery()
	{
		if (mLowBatteryCallback != null)
		{
			// With mLowBatteryCallback "onLow" the script run is "onLow()".
			String callbackFunc = mLowBatteryCallback + "()";

			// evaluateJavascript exists from KitKat on; older platforms run the script through a
			// javascript: URL instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				evaluateJavascript(callbackFunc, null);
			}
			else
			{
				loadUrl("javascript:" + callbackFunc);
			}
		}
	}

	void onChangedCallStatus(int state)
	{
		if (mCallStatusCallback != null)
		{
						
			String[] strStatus = {"IDLE", "RINGING", "OFFHOOK"};
			
			// The raw state integer is passed, so "cb" with state 1 runs "cb(1)".
			String callbackFunc = mCallStatusCallback + "(" + state + ")";
 			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				evaluateJavascript(callbackFunc, null);
			}
			else
			{
				loadUrl("javascript:" + callbackFunc);
			}			
		}
	}

	public int getPageStatus()
	{
		return this.mPageLoadStatus;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void loadData(String data, String mimeType, String encoding)
	{
		// Data is percent-encoded, then the "+" that URLEncoder emits for spaces is turned back
		// into a space; a literal "+" in the input was already encoded as %2B and is unaffected.
		data = URLEncoder.encode(data);
		data = data.replaceAll("\\+", " ");
		super.loadData(data, mimeType, encoding);
	}
	
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{	
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	public void loadSdcardDataWithFile(String baseUrl, String url)
	{
		StringBuilder addr = new StringBuilder();
		addr.append("file://");
		addr.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		// Ensures exactly one separator between the storage root and baseUrl: "img/" becomes
		// "<root>/img/", while "/img/" is appended as is.
		if(!baseUrl.startsWith(File.separator))
		{			
			addr.append(File.separator);
		}
		addr.append(baseUrl);
		super.loadDataWithBaseURL(addr.toString(), "<html><center><img src=\"" + TextUtils.htmlEncode(url) + "\">" + "</html>", "text/html", "utf-8", "");
	}

	class PageAppViewClient extends WebViewClient
	{
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning false leaves these schemes to the WebView's own handling.
			if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("url:"))
			{
				return false;
			}
			else if (url.startsWith("download:"))
			{
				// Only the first "download:" is removed; the rest must parse as a java.net.URL or
				// downloadFile returns early.
				final String downloadUrl = url.replaceFirst("download:", "");
				// 네트워크는 UI 스레드 밖에서 받는다.
				new Thread()
				{
					@Override
					public void run()
					{
						downloadFile(downloadUrl);
					}
				}.start();
				return false;
			}

			// Any other URL is loaded in this same view, and true reports it as handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			mPageLoadStatus = STATUS_PAGE_START;

			if (mOnPageViewListener != null)
				mOnPageViewListener.onWebPageStarted((PageView)view, url);
			if (mProgressBar != null)
				mProgressBar.setVisibility(View.VISIBLE);


		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			mPageLoadStatus = STATUS_PAGE_FINISH;

			if (mOnPageViewListener != null)
				mOnPageViewListener.onWebPageFinished((PageView)view, url);
			if (mProgressBar != null)
				mProgressBar.setVisibility(View.GONE);

		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
		}

		private void downloadFile(String url)
		{
			URL u = null;
			try
			{
				u = new URL(url);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				return;
			}

			InputStream is = null;
			FileOutputStream fos = null;

			try
			{
				HttpURLConnection conn = (HttpURLConnection)u.openConnection();
				conn.setDoInput(true);
				conn.connect();

				is = conn.getInputStream();
				// The saved file takes the last segment of the URL path, so a path ending in
				// "/docs/a.pdf" is saved as "a.pdf" in the download directory.
				File f = new File(mDownloadDirectoryPath, new File(u.getPath()).getName());
				// createNewFile returns false when the file already exists, in which case nothing
				// is written and no toast appears.
				if (f.createNewFile())
				{
					fos = new FileOutputStream(f);
					int b = 0;
					// Copies one byte per read until the stream returns -1.
					while ((b = is.read()) != -1)
					{
						fos.write(b);
					}
					// downloadFile runs on a worker thread, so the toast is posted back to the
					// view's UI thread.
					post(new Runnable()
					{
						public void run()
						{
							Toast.makeText(getContext(), "download complete", Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Both streams are closed whether the copy succeeded or failed; a failure to close
				// fos skips closing is.
				try
				{
					if (fos != null)
					{
						fos.close();
					}
					if (is != null)
					{
						is.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	class PageAppChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// The dialog has no buttons; the alert result is confirmed only when the dialog is
			// cancelled, and the page's script waits until then.
			new AlertDialog.Builder(getContext()).setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					result.confirm();
				}
			}).setCancelable(true).create().show();

			// Returning true tells the WebView this client shows the alert itself.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// Page progress 0 to 100 is multiplied by 100, so 50 sets 5000; how full the bar looks
			// depends on its max.
			if (mProgressBar != null)
				mProgressBar.setProgress(newProgress * 100);
		}
	}

	/**
	 * 
	 * <p>
	 * 
	 * 버젼에 맞지 않는 api를 사용할때는 선언하여 서용하도록 한다.
	 * 
	 * </p>
	 */
	@SuppressWarnings("unused")
	@Override
	public void emulateShiftHeld()
	{
		Class cls = null;
		Object ob = null;


		try
		{
			// Any Throwable from the platform call, including a missing method, is printed rather
			// than thrown.
			super.emulateShiftHeld();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
