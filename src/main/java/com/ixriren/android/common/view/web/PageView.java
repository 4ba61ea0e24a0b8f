/*
 * Wraps a WebView so that a caller can follow page loading, route custom links and get edge-scroll
 * arrows. The initialize method sets up scripting, storage and zoom and installs two clients.
 * Those clients drive the optional progress bar, the page status read by getPageStatus and the
 * OnWebPageViewListener callbacks. Arrow views given to setArrawView are shown or hidden on each
 * invalidate from the current scroll range, offset and extent, and clicking one scrolls to that
 * edge. The cookie helpers copy HttpClient's cookie into CookieManager; createCookie must run
 * before startCookie or stopCookie, because CookieSyncManager.getInstance requires createInstance
 * to have been called first.
 */
package com.ixriren.android.common.view.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixriren.android.common.http.HttpClient;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so that the four arrow views registered in setArrawView can
 * share one onClick handler.
 */
public class PageView extends WebView implements View.OnClickListener {

    private static final boolean DEBUG = false;

    private static final String TAG = "PageView";

    private static final String PROTOCOL_FILE 		= "file";
    private static final String PROTOCOL_HTTP 		= "http";
    private static final String PROTOCOL_HTTPS 		= "https";

    /**
     * The values getPageStatus can return: NONE until the first onPageStarted, START between a
     * start and its finish, and FINISH after onPageFinished.
     */
    public static final int STATUS_PAGE_NONE 	= -1;
    public static final int STATUS_PAGE_START 	= 0;
    public static final int STATUS_PAGE_FINISH 	= 1;    
    
    private static final int TOUCH_SENT_INTERVAL = 100;
    /**
     * Delay in milliseconds after which mViewTimer hides an arrow that invalidate has just made
     * visible.
     */
    private static final long TIME_SHOW_ARROW = 1000;
    
    private static final String TITLE_BIZCAMP = "BIZ CAMP";
    private OnWebPageViewListener mOnPageViewListener;
    private ProgressBar mProgressBar;

    private int mPageLoadStatus = STATUS_PAGE_NONE;
    /**
     * Starts as an empty map but is replaced on every loadUrl call; after the one-argument loadUrl
     * it holds null.
     */
    private Map<String, String> mExtraHeaders;

    public String mCallStatusCallback;
    public String mLowBatteryCallback;
    private String mDownloadDirectoryPath = null;

    public static final int HANDLER_LOGOUT = 0;
    public static final int HANDLER_QRVIEW = 1;
    public static final int HANDLER_CLOSE_WEBVIEW = 2;
    public static final int HANDLER_JOIN = 3;
    public static final int HANDLER_CAMERA_TAKE = 4;
    
    /**
     * Both shorter constructors chain into this one, so every creation path gets the header map
     * and runs initialize.
     */
    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mExtraHeaders = new HashMap<String, String>();

        initialize();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Creates the CookieSyncManager singleton and sets HttpClient's cookie string for the given
     * URL, so requests the WebView makes to that URL carry the same session as HttpClient.
     */
    public void createCookie(String url) {
    	CookieSyncManager.createInstance(getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, HttpClient.getHttpCookie());
    }
    
    /**
     * Depends on createCookie having already created the CookieSyncManager instance.
     */
    public void startCookie() {   
        CookieSyncManager.getInstance().startSync();
    }
    
    public void stopCookie() {
    	CookieSyncManager.getInstance().stopSync();
    }

    public void setOnPageViewListener(OnWebPageViewListener pageViewListener) {
        mOnPageViewListener = pageViewListener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setDownloadDirectoryPath(String downloadDirectoryPath) {
        mDownloadDirectoryPath = downloadDirectoryPath;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }
    
    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public Map<String, String> getExtraHeader() {
        return mExtraHeaders;
    }
    
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mExtraHeaders = additionalHttpHeaders;

        if (mProgressBar != null && mProgressBar.getVisibility() != VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // url trim
        super.loadUrl( StringUtils.isNotNullString(url) ? url.trim() : url, additionalHttpHeaders);
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(false, direction, previouslyFocusedRect);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    /**
     * Each message carries a View in obj and makes it INVISIBLE. The no-argument Handler binds to
     * the looper of the thread that builds the view.
     */
    private Handler mViewTimer = new Handler() {
        public void handleMessage(Message msg) {
            View showView = (View)msg.obj;
            showView.setVisibility(View.INVISIBLE);
        }
    };
    
    @Override
    public void invalidate() {
        super.invalidate();
        
        int scrollRange;
        int scrollOffset;
        int scrollExtent;
        
        // x축 처리
        scrollRange = computeHorizontalScrollRange();
        scrollOffset = computeHorizontalScrollOffset();
        scrollExtent = computeHorizontalScrollExtent();

        // When the range is 0 the arrows keep whatever visibility they already had.
        if (scrollRange > 0) {
            if (mArrowLeft != null) {
                if (scrollOffset > 0) {
                    if (mArrowLeft.getVisibility() != VISIBLE) {
                        // The hide message is queued only when an arrow changes to visible, so
                        // repeated invalidate calls while it is showing do not pile up messages.
                        mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer, 0, mArrowLeft), TIME_SHOW_ARROW);
                        mArrowLeft.setVisibility(VISIBLE);
                    }
                }
                else {
                    if (mArrowLeft.getVisibility() != INVISIBLE) {
                        mArrowLeft.setVisibility(INVISIBLE);
                    }
                }
            }
            
            if (mArrowRight != null) {
                if (scrollOffset + scrollExtent < scrollRange) {
                    if (mArrowRight.getVisibility() != VISIBLE) {
                        mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer, 0, mArrowRight), TIME_SHOW_ARROW);
                        mArrowRight.setVisibility(VISIBLE);
                    }
                }
                else {
                    if (mArrowRight.getVisibility() != INVISIBLE) {
                        mArrowRight.setVisibility(INVISIBLE);
                    }
                }
            }
        }
        
        // y축 처리
        scrollRange = computeVerticalScrollRange();
        scrollOffset = computeVerticalScrollOffset();
        scrollExtent = computeVerticalScrollExtent();
        if (scrollRange > 0) {
            if (mArrowTop != null) {
                if (scrollOffset > 0) {
                    if (mArrowTop.getVisibility() != VISIBLE) {
                        mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer, 0, mArrowTop), TIME_SHOW_ARROW);
                        mArrowTop.setVisibility(VISIBLE);
                    }
                }
                else {
                    if (mArrowTop.getVisibility() != INVISIBLE) {
                        mArrowTop.setVisibility(INVISIBLE);
                    }
                }
            }

            if (mArrowBottom != null) {
                if (scrollOffset + scrollExtent < scrollRange) {
                    if (mArrowBottom.getVisibility() != VISIBLE) {
                        mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer, 0, mArrowBottom), TIME_SHOW_ARROW);
                        mArrowBottom.setVisibility(VISIBLE);
                    }
                }
                else {
                    if (mArrowBottom.getVisibility() != INVISIBLE) {
                        mArrowBottom.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Turns off both scrollbars, turns on JavaScript, DOM storage and script-opened windows, and
     * keeps pinch zoom supported while hiding the built-in zoom buttons. It then installs this
     * class's own clients, which feed the progress bar, the page status and the listener.
     */
    private void initialize() {
        setVerticalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings settings = getSettings();
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setNeedInitialFocus(false);
        	
        // 캐쉬 사용안함
        settings.setAppCacheEnabled(false);

        setWebViewClient(new PageAppViewClient());
        setWebChromeClient(new PageAppChromeClient());
    }
    
    class PageAppChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // WebView reports progress as 0 to 100, so the scaled value fits a bar whose max
                // is 10000; for example, 45 becomes 4500.
                mProgressBar.setProgress(newProgress * 100);
            }
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).create().show();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            
            if ( TITLE_BIZCAMP.equals(title) ) {
                final String script = "window.ContactBinder.setContactInfo(\"" + getUrl() + "\",getInfo());";
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            		evaluateJavascript(script, null);
            	} else {
            		loadUrl("javascript:" + script);
            	}    
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    class PageAppViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("app:")) {
                if (mOnPageViewListener != null) {
                    mOnPageViewListener.onWebPageAppUrlLoading(view, url);
                    return true;
                }
                else {
                    return false;
                }
            }
            
            if (mOnPageViewListener != null) {
                if (mOnPageViewListener.onValidationUrl(view, url)) {
                    return true;
                }
            }
            
            view.loadUrl(url);
            
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageLoadStatus = STATUS_PAGE_START;            
            if (mOnPageViewListener != null) {
                mOnPageViewListener.onWebPageStarted((PageView)view, url);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPageLoadStatus = STATUS_PAGE_FINISH;            
            if (mOnPageViewListener != null) {
                mOnPageViewListener.onWebPageFinished((PageView)view, url);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
        
        private void downloadFile(String url){
            FileOutputStream fos = null;

            try {
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();

                File mFile = new File("");
                try{
                    if(mFile.createNewFile()){ 
                        fos = new FileOutputStream(mFile);
                        int read; 
                        while((read=is.read()) != -1){
                            fos.write(read);
                        }
                    }
                }finally {
                    if(fos != null) fos.close();
                    if(is != null) is.close(); 
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getContext(), "download complete", Toast.LENGTH_SHORT).show();
        }
    }
    
    private View mArrowLeft;
    private View mArrowRight;
    private View mArrowTop;
    private View mArrowBottom; 
    

    /**
     * Any argument may be null. Stored arrows are compared by identity in onClick and updated in
     * invalidate; this view becomes each non-null arrow's click listener.
     */
    public void setArrawView(View left, View right, View top, View bottom) {
        mArrowLeft = left;
        mArrowRight = right;
        mArrowTop = top;
        mArrowBottom = bottom;
        if (mArrowLeft != null) {
            mArrowLeft.setOnClickListener(this);
        }
        if (mArrowRight != null) {
            mArrowRight.setOnClickListener(this);
        }
        if (mArrowTop != null) {
            mArrowTop.setOnClickListener(this);
        }
        if (mArrowBottom != null) {
            mArrowBottom.setOnClickListener(this);
        }
    }
    
    public void setDefaultZoom(WebSettings.ZoomDensity density) {
        WebSettings settings = getSettings();
        settings.setDefaultZoom(density);
    }

    public int getPageStatus() {
        return mPageLoadStatus;
    }

    /**
     * URLEncoder turns spaces into '+', which loadData would display literally, so the '+' signs
     * are turned back into spaces. For example, "a b&c" becomes "a+b%26c" and then "a b%26c".
     */
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(URLEncoder.encode(data).replaceAll("\\+", " "), mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadSdcardDataWithFile(String fileName, String imgNm) {
        StringBuilder builder = new StringBuilder();
        builder.append(PROTOCOL_FILE).append("://");
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (!fileName.startsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(fileName);

        super.loadDataWithBaseURL(builder.toString(), "<html><center><img src=" + imgNm + "></html>", "text/html", "utf-8", "");
    }

    public void emulateShiftHeld() {
        // Catches any Throwable, so that a platform that lacks or rejects this call does not crash
        // the caller.
        try {
            super.emulateShiftHeld();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    private OnWebViewListener mWebViewListener;
    
    public void setOnWebViewListener(OnWebViewListener l) {
        mWebViewListener = l;
    }
    
    /**
     * The started and finished callbacks come from PageAppViewClient, onWebPageAppUrlLoading
     * receives "app:" links, and onValidationUrl returning true claims any other link.
     */
    public static interface OnWebPageViewListener {
        void onWebPageStarted(PageView view, String url);
        void onWebPageFinished(PageView view, String url);
        void onWebPageAppUrlLoading(WebView view, String url);
        boolean onValidationUrl(WebView view, String url);
    }
    
    public static interface OnWebViewListener {
        /**
         * url에 따른 처리
         */
        boolean onUrlLoading(WebView view, String url);
    }
    
    @Override
    public void onClick(View view) {
        int scrollRange;
        int scrollOffset;
        int scrollExtent;
        scrollRange = computeHorizontalScrollRange();
        scrollOffset = computeHorizontalScrollOffset();
        scrollExtent = computeHorizontalScrollExtent();
        
        int scrollYRange = computeVerticalScrollRange();
        int scrollYOffset = computeVerticalScrollOffset();
        int scrollYExtent = computeVerticalScrollExtent();
        
        if (mArrowLeft == view) {
            scrollBy(-scrollOffset, 0);
        }
        else if (mArrowRight == view) {
            scrollBy(scrollRange - (scrollOffset + scrollExtent), 0);
        }
        else if (mArrowTop == view) {
            scrollBy(0, -scrollYOffset);
        }
        else if (mArrowBottom == view) {
            scrollBy(0, scrollYRange - (scrollYOffset + scrollYExtent));
        }
    }
}
