/*
 * Decides what happens to a URL that a WebView is about to load, judged by its scheme. http and
 * https are reloaded in the same view, while add: is decoded into a contact that ContactUtils
 * saves after an optional photo download. app: and join: become messages on the activity Handler,
 * using the HANDLER_ codes as what and, for join, the data as obj. Any other scheme goes to an
 * ACTION_VIEW intent. add, app and join are acted on only when the view's current page passes
 * UrlConfig.isServerUrl.
 */
package com.ixriren.android.common.view.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alnelix.android.gw.config.UrlConfig;
import com.ixriren.android.common.util.ContactUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class WebUrlHandler implements PageView.OnWebViewListener {
    
    private static final String TAG = StringUtils.getTag(WebUrlHandler.class);
    
    private Context mContext;
    private Handler mActivityHandler;
    private static final String PROTOCOL_HTTP 		= "http";
    private static final String PROTOCOL_HTTPS 		= "https";
    private static final String PROTOCOL_ADD 		= "add";
    private static final String PROTOCOL_APP 		= "app";
    private static final String PROTOCOL_JOIN 		= "join";

    private static final String APP_LOGOUT 		    = "logout";
    private static final String APP_QRVIEW 	        = "qrview";
    private static final String	APP_CLOSE_WEBVIEW   = "closewebview";
    private static final String	APP_UPLOAD_IMAGE    = "imgupload";

    public static final int HANDLER_LOGOUT = 0;
    public static final int HANDLER_QRVIEW = 1;
    public static final int HANDLER_CLOSE_WEBVIEW = 2;
    public static final int HANDLER_JOIN = 3;
    public static final int HANDLER_CAMERA_TAKE = 4;
    
    private static final int MAX_CONTACT_COUNT = 11;
    
    public WebUrlHandler(Context context, Handler handler) {
        mContext = context;
        mActivityHandler = handler;
    }
    
    /** ********************************************************************************
     * WebView
     */
    
    @Override
    public boolean onUrlLoading(WebView view, String url) {
        String scheme;
        try {
            scheme = Uri.parse(url).getScheme().toLowerCase();
        }
        catch (NullPointerException e) {
            return false;
        }
        // add, app, join 요청은 그룹웨어 서버의 페이지에서 온 것만 따른다.
        if ((PROTOCOL_ADD.equals(scheme) || PROTOCOL_APP.equals(scheme) || PROTOCOL_JOIN.equals(scheme)) && !UrlConfig.isServerUrl(view.getUrl())) {
            return true;
        }
        if (PROTOCOL_HTTP.equals(scheme)||PROTOCOL_HTTPS.equals(scheme)) {
            view.loadUrl(url);
            return true;
        }
        else if (PROTOCOL_ADD.equals(scheme)) {
            // Skips the scheme and its colon, so "app:logout;x" gives "logout;x" in the same way.
            setContact(url.substring(PROTOCOL_ADD.length()+1));
            return true;
        }
        else if (PROTOCOL_APP.equals(scheme)) {
            isAppAction(url.substring(PROTOCOL_APP.length()+1));
            return true;
        }
        else if (PROTOCOL_JOIN.equals(scheme)) {        
            String data = url.substring(PROTOCOL_JOIN.length()+1);
            if(mActivityHandler != null) { mActivityHandler.sendMessage(mActivityHandler.obtainMessage(HANDLER_JOIN, data)); }
            return true;
        }
        else {
            // Marks the intent browsable and sets the browser application-id extra to this
            // package. If no activity can take the intent, false lets the caller fall back.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra("com.android.browser.application_id", mContext.getPackageName());
            try {
                mContext.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * The first ';'-separated token picks the message. An unknown token still returns true when a
     * handler exists, and the result is false when there is none. The input ";" splits into an
     * empty array, so action[0] throws and false is returned.
     */
    public boolean isAppAction(String userAction) {
        String[] action = userAction.split(";");
        try {
            String type = action[0];
            if (mActivityHandler != null) {
                if (APP_CLOSE_WEBVIEW.equals(type)) {
                    mActivityHandler.sendEmptyMessage(HANDLER_CLOSE_WEBVIEW);
                } else if (APP_LOGOUT.equals(type)) {
                	mActivityHandler.sendEmptyMessage(HANDLER_LOGOUT);
                } else if (APP_QRVIEW.equals(type)) {
                	mActivityHandler.sendEmptyMessage(HANDLER_QRVIEW);
                } else if (APP_UPLOAD_IMAGE.equals(type)) {
                    mActivityHandler.sendEmptyMessage(HANDLER_CAMERA_TAKE);
                }

                return true;
            } else {
                return false;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /** ********************************************************************************
     * APP
     */
    
    private boolean setContact(String contact) {
        String decodeContact = URLDecoder.decode(contact);
        
        String[] info = decodeContact.split(";");
        if (info.length < MAX_CONTACT_COUNT) 
            return true;
        
        final ContactUtils.PhoneInfoStruct phoneInfo = new ContactUtils.PhoneInfoStruct();
        phoneInfo.strName = info[1];
        phoneInfo.strCompany = info[2];
        phoneInfo.strJobTitle = info[3];
        phoneInfo.strPhone = info[5];
        phoneInfo.strSecondPhone = info[6];
        phoneInfo.strFax = info[7];
        phoneInfo.strEMail = info[8];
        phoneInfo.strWebSite = info[9];
        phoneInfo.strPostal = info[10];

        // 사진은 UI 스레드 밖에서 받고, 저장은 UI 스레드에서 이어 한다.
        new Thread() {
            @Override
            public void run() {
                // A photo is fetched only when field 0 is non-empty. Any failure during the
                // download is printed, and the contact is then saved without photo bytes.
                if (!info[0].equals("")) {
                    phoneInfo.strPhotoUrl = info[0];
                    try {
                        URL imageurl = new URL(phoneInfo.strPhotoUrl);
                        HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                        InputStream is = conn.getInputStream();
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int nRead;
                            while ((nRead = is.read(buffer)) != -1) {
                                bos.write(buffer, 0, nRead);
                            }
                            phoneInfo.bytePhotoData = bos.toByteArray();
                        } finally {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog and the contact save run on the main looper. A phone number that
                // already exists asks for confirmation first, and Cancel just dismisses the
                // dialog.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ContactUtils.isExsistPhoneNumber(mContext, phoneInfo.strPhone)) {
                            DialogUtils.showDialog(mContext, "연락처 저장",
                                    "이미 저장된 연락처 입니다." + "\n" + "연락처를 저장하시겠습니까?", "확인", "취소",
                                    new DialogUtils.OnDialogButtonListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogInterface dialog) {
                                            ContactUtils.registerPhoneInfo(mContext, phoneInfo);
                                        }

                                        @Override
                                        public void onDialogNegativeClick(DialogInterface dialog) {
                                            dialog.dismiss();
                                            return;
                                        }
                                    });
                        } else {
                            ContactUtils.registerPhoneInfo(mContext, phoneInfo);
                        }
                    }
                });
            }
        }.start();
        // Returns right away, before the background thread has fetched the photo or saved
        // anything.
        return true;
    }
}
