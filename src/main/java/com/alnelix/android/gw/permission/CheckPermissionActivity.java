/*
 * Runs a permission step for a caller that launches it with intent extras. It reads the permission
 * list and dialog texts, then settles the overlay permission (SYSTEM_ALERT_WINDOW) first and
 * ordinary runtime permissions second, optionally showing a DialogMessageConfirm before each
 * request. Answers come back through onActivityResult (settings screens, request codes 20 and 30)
 * and onRequestPermissionsResult (runtime request, code 10). Each of these recomputes what is
 * still missing and routes to the next step. A finished path posts a PermissionEvent through
 * EventBusProvider, true with the requested list or false with the missing names, then finishes
 * with no exit animation, while a static flag tells whether an instance is between onCreate and
 * onDestroy.
 */
package com.alnelix.android.gw.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.mail.common.OnCancelDialogListener;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.permission.data.PermissionEvent;
import com.alnelix.android.gw.permission.eventbus.EventBusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled by applyActivityBaseData and then only read. The show flags and mode booleans
 * are derived from the other fields rather than stored, so they are recomputed whenever a Bundle
 * is read, including after recreation.
 */
public class CheckPermissionActivity extends Activity {

    /**
     * Request code passed to ActivityCompat.requestPermissions; the answer arrives in
     * onRequestPermissionsResult.
     */
    public static final int REQ_CODE_PERMISSION_REQUEST = 10;
    /**
     * Returned to onActivityResult after the overlay settings screen, which leads back into
     * showNoralPermissionDialog with a fresh check of what is missing.
     */
    public static final int REQ_CODE_SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST = 20;
    /**
     * Returned to onActivityResult after the app details or application list settings screen
     * opened from the deny dialog; there the result is decided at once, granted or denied.
     */
    public static final int REQ_CODE_REQUEST_SETTING_ACTIVITY = 30;


    /**
     * Intent extra keys read by applyActivityBaseData. onSaveInstanceState writes the same keys,
     * so a saved Bundle is read exactly like the launch extras.
     */
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    /**
     * Value is an ArrayList of permission names; a null or empty list switches the activity into
     * notice-only mode.
     */
    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    /**
     * A missing or empty overlay message means the overlay settings screen opens without a dialog
     * first.
     */
    public static final String EXTRA_ALERT_WINDOW_NOTI_MESSAGE = "extra_alert_window_noti_message";
    /**
     * Gravity values are ints; each one absent from the Bundle defaults to Gravity.CENTER.
     */
    public static final String EXTRA_ALERT_WINDOW_NOTI_MESSAGE_GRAVITY = "extra_alert_window_noti_message_gravity";
    /**
     * This message serves both as the notice before runtime requests and as the only message in
     * notice-only mode.
     */
    public static final String EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE = "extra_normal_permission_noti_message";

    public static final String EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE_GRAVITY = "extra_normal_permission_noti_message_gravity";
    /**
     * A missing or empty deny message means denials are reported at once instead of offering the
     * app settings screen.
     */
    public static final String EXTRA_DENY_MESSAGE = "extra_deny_message";
    public static final String EXTRA_DENY_MESSAGE_GRAVITY = "extra_deny_message_gravity";

    public static final String EXTRA_POPUP_TITLE = "extra_popup_title";

    /**
     * Button labels; any null or empty label falls back to the R.string.ok or R.string.cancel
     * resource.
     */
    public static final String EXTRA_ALERT_WINDOW_NOTI_CONFIRM_TEXT = "extra_alert_windows_permission_noti_confirm_text";
    public static final String EXTRA_ALERT_WINDOW_NOTI_CANCEL_TEXT = "extra_alert_windows_permission_noti_cancel_text";
    public static final String EXTRA_NORMAL_PERMISSION_NOTI_CONFIRM_TEXT = "extra_normal_permission_noti_confirm_text";
    public static final String EXTRA_NORMAL_PERMISSION_NOTI_CANCEL_TEXT = "extra_normal_permission_noti_cancel_text";
    public static final String EXTRA_DENY_CONFIRM_TEXT = "extra_deny_confirm_text";
    public static final String EXTRA_DENY_CANCEL_TEXT = "extra_deny_cancel_text";


    /**
     * Requested permission list from the Bundle. A grant event carries this whole list, and the
     * needed/granted scans loop over it.
     */
    private ArrayList<String> mListPermissions;
    private String mPackageName;

    private String mPopupTitle;

    private String mAlertWindowMessage;
    private int mAlertWindowMessageGravity;
    private String mNormalPermissionNotiMessage;
    private int mNormalPermissionNotiMessageGravity;
    private String mDenyMessage;
    private int mDenyMessageGravity;

    private String mAlertWindowNotiConfirmButtonText;
    private String mAlertWindowNotiCancelButtonText;
    private String mNormalPermissionNotiConfirmButtonText;
    private String mNormalPermissionNotiCancelButtonText;
    private String mDenyConfirmButtonText;
    private String mDenyCancelButtonText;

    /**
     * Each show flag is true only when its matching message is non-null and non-empty.
     */
    private boolean mIsShowAlertWindowDialog;
    private boolean mIsShowNormalPermissionNotiDialog;
    private boolean mIsShowDenyDialog;

    /**
     * True when mListPermissions contains SYSTEM_ALERT_WINDOW. That entry is handled through the
     * overlay settings screen and is filtered out before ActivityCompat.requestPermissions is
     * called.
     */
    private boolean mIsIncludeAlertWindowPermission;
    /**
     * Set only when there is no permission list; then just the notice message, if any, is shown.
     */
    private boolean mIsOnlyNotiMessage;



    /**
     * Static, so it can be read without an instance. It is set in onCreate and cleared in
     * onDestroy of any instance.
     */
    private static boolean isEnable = false;

    /**
     * True from an instance's onCreate until an onDestroy runs.
     */
    public static boolean isPopupEnable() {
        return isEnable;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEnable = true;

        // FLAG_NOT_TOUCHABLE stops this activity's own window from receiving touch events, so
        // touches on it go to the window behind.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        Intent intent = getIntent();
        Bundle extras;
        // After recreation the saved Bundle replaces the launch extras, and the whole decision
        // flow below runs again from the start.
        if(savedInstanceState == null) {
            extras = intent.getExtras();
        } else {
            extras = savedInstanceState;
        }
        // Must run before the branches below, since every flag they test is derived here.
        applyActivityBaseData(extras);


        // 모두 필요없고 노티 메시지만 필요한 경우
        if(mIsOnlyNotiMessage) {
            // Notice-only mode. With a message, confirm goes through requestPermissions, which
            // grants at once for a null or empty list; without a message, the grant is posted
            // immediately with that same null or empty list.
            if(mNormalPermissionNotiMessage != null && mNormalPermissionNotiMessage.length() != 0) {
                showNotiDialog(); // 노티 메시지만 출력
            } else { // 팝업으로 메시지도 띄우지 않은 경우는 해당 메시지 없이 팝업을 닫고 콜백.
                permissionGranted(mListPermissions);
            }
        } else {
            // 시스템 알림 팝업이 별도로 필요한 경우
            if(mIsIncludeAlertWindowPermission && !hasWindowPermission()) {
                // Reached only when SYSTEM_ALERT_WINDOW was requested and cannot be used yet;
                // below API 23 hasWindowPermission returns true, so this branch is skipped there.
                requestWindowPermission(); // 1) 시스템 알림 권한 요청 1순위
            } else {
                // The overlay is included, but by now it is either not requested or already
                // allowed. Example on API 23: [CAMERA, SYSTEM_ALERT_WINDOW] with the overlay
                // allowed and camera not granted gives [CAMERA], which leads to the runtime step.
                List<String> needPermissionsOfNormal = getNeedPermissions(mListPermissions, true);
                if(needPermissionsOfNormal == null || needPermissionsOfNormal.isEmpty()) {
                    permissionGranted(mListPermissions); // 필요한 권한이 이미 다 있는 경우는 정상적으로 동작 수행
                } else {
                    showNoralPermissionDialog(needPermissionsOfNormal); // 2) 일반 권한 요청 2순위
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEnable = false;
    }

    /**
     * Copies every field from the Bundle. A null Bundle returns early and leaves all fields at
     * their defaults; onCreate then reaches the normal branch, the needed scan of a null list is
     * empty, and a grant is posted with a null list.
     */
    private void applyActivityBaseData(Bundle extras) {
        if(extras == null) {
            return ;
        }

        if(mListPermissions != null) {
            mListPermissions.clear();
        }
        mListPermissions = extras.getStringArrayList(EXTRA_PERMISSIONS);
        // Package name used in the Uri of both settings screens.
        mPackageName = extras.getString(EXTRA_PACKAGE_NAME);

        mPopupTitle = extras.getString(EXTRA_POPUP_TITLE);

        mAlertWindowMessageGravity = extras.getInt(EXTRA_ALERT_WINDOW_NOTI_MESSAGE_GRAVITY, Gravity.CENTER);
        mAlertWindowMessage = extras.getString(EXTRA_ALERT_WINDOW_NOTI_MESSAGE);
        mAlertWindowNotiConfirmButtonText = extras.getString(EXTRA_ALERT_WINDOW_NOTI_CONFIRM_TEXT);
        mAlertWindowNotiCancelButtonText = extras.getString(EXTRA_ALERT_WINDOW_NOTI_CANCEL_TEXT);
        // Derived rather than read: a dialog is shown only for a non-empty message.
        mIsShowAlertWindowDialog = (mAlertWindowMessage != null && mAlertWindowMessage.length() != 0);
        if(mAlertWindowNotiConfirmButtonText == null || mAlertWindowNotiConfirmButtonText.length() == 0) {
            mAlertWindowNotiConfirmButtonText = getString(R.string.ok);
        }
        if(mAlertWindowNotiCancelButtonText == null || mAlertWindowNotiCancelButtonText.length() == 0) {
            mAlertWindowNotiCancelButtonText = getString(R.string.cancel);
        }

        mNormalPermissionNotiMessageGravity = extras.getInt(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE_GRAVITY, Gravity.CENTER);
        mNormalPermissionNotiMessage = extras.getString(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE);
        mNormalPermissionNotiConfirmButtonText = extras.getString(EXTRA_NORMAL_PERMISSION_NOTI_CONFIRM_TEXT);
        mNormalPermissionNotiCancelButtonText = extras.getString(EXTRA_NORMAL_PERMISSION_NOTI_CANCEL_TEXT);
        mIsShowNormalPermissionNotiDialog = (mNormalPermissionNotiMessage != null && mNormalPermissionNotiMessage.length() != 0);
        if(mNormalPermissionNotiConfirmButtonText == null || mNormalPermissionNotiConfirmButtonText.length() == 0) {
            mNormalPermissionNotiConfirmButtonText = getString(R.string.ok);
        }
        if(mNormalPermissionNotiCancelButtonText == null || mNormalPermissionNotiCancelButtonText.length() == 0) {
            mNormalPermissionNotiCancelButtonText = getString(R.string.cancel);
        }

        mDenyMessageGravity = extras.getInt(EXTRA_DENY_MESSAGE_GRAVITY, Gravity.CENTER);
        mDenyMessage = extras.getString(EXTRA_DENY_MESSAGE);
        mDenyConfirmButtonText = extras.getString(EXTRA_DENY_CONFIRM_TEXT);
        mDenyCancelButtonText = extras.getString(EXTRA_DENY_CANCEL_TEXT);
        mIsShowDenyDialog = (mDenyMessage != null && mDenyMessage.length() != 0);
        if(mDenyConfirmButtonText == null || mDenyConfirmButtonText.length() == 0) {
            mDenyConfirmButtonText = getString(R.string.ok);
        }
        if(mDenyCancelButtonText == null || mDenyCancelButtonText.length() == 0) {
            mDenyCancelButtonText = getString(R.string.cancel);
        }

        // Computed after the list is read, so it reflects the list from this Bundle.
        mIsIncludeAlertWindowPermission = isIncludeAlertWindowPermission(mListPermissions);

        // mIsOnlyNotiMessage is only ever set to true here; for a non-empty list it keeps its
        // false default.
        if(mListPermissions == null || mListPermissions.isEmpty()) {
            mIsOnlyNotiMessage = true;
        }
    }

    /**
     * Posts the success event before finish(). overridePendingTransition(0, 0), called right after
     * finish(), removes the closing animation.
     */
    private void permissionGranted(List<String> listPermissions) {
        EventBusProvider.getInstance().post(new PermissionEvent(true, listPermissions));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Same ending as permissionGranted but with a false flag. Callers pass the permissions still
     * missing, except the notice-only and deny-dialog cancels, which pass the list they were
     * given.
     */
    private void permissionDenied(List<String> listPermissions) {
        EventBusProvider.getInstance().post(new PermissionEvent(false, listPermissions));
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Linear scan that stops at the first SYSTEM_ALERT_WINDOW entry; a null or empty list gives
     * false. equals is called on each entry, so entries must be non-null.
     */
    private boolean isIncludeAlertWindowPermission(List<String> listPermissions) {
        boolean isInclude = false;
        if(listPermissions != null && !listPermissions.isEmpty()) {
            for (String permission : listPermissions) {
                // 시스템 알림 차단 권한 있는경우
                if(permission.equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    isInclude = true;
                    break;
                }
            }
        }
        return isInclude;
    }


    /**
     * 시스템 알림 차단 권한 체크
     */
    private boolean hasWindowPermission() {
        // Settings.canDrawOverlays exists from API 23 (M); below that the overlay permission is
        // treated as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(getApplicationContext());
        }
    }


    /**
     * 시스템 알림 차단 해제 권한 요청
     */
    private void requestWindowPermission() {
        // Builds a package:<mPackageName> Uri so the overlay settings screen opens for that
        // package.
        Uri uri = Uri.fromParts("package", mPackageName, null);
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);

        // With no overlay message, the settings screen opens directly, and its return is handled
        // in onActivityResult under code 20.
        if(mIsShowAlertWindowDialog == false) {
            // 알림 창 없이 바로 설정 화면으로 이동하는 경우
            startActivityForResult(intent, REQ_CODE_SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST);
        } else {
            // 팝업으로 메시지를 띄우는 경우
            DialogMessageConfirm messageConfirmDialog = new DialogMessageConfirm(this);
            messageConfirmDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            messageConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
            messageConfirmDialog.setTitle(mPopupTitle);
            messageConfirmDialog.setMessage(mAlertWindowMessage);
            messageConfirmDialog.setMessageGravity(mAlertWindowMessageGravity);
            messageConfirmDialog.setConfirmButtonName(mAlertWindowNotiConfirmButtonText);
            messageConfirmDialog.setCancelButtonName(mAlertWindowNotiCancelButtonText);
            messageConfirmDialog.setCanceledOnTouchOutside(false);
            messageConfirmDialog.setBackkeyCancelEvent(true);
            messageConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
                @Override
                public void onConfirmClick(View v, Object data) {
                    startActivityForResult(intent, REQ_CODE_SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST);
                }
            });
            messageConfirmDialog.setOnCancelDialogListener(new OnCancelDialogListener() {
                @Override
                public void onCancelClick(View v, Object data) {
                    // On cancel, the missing list is recomputed with the overlay included.
                    // Example: [SYSTEM_ALERT_WINDOW] alone gives a deny with just that entry.
                    // [CAMERA, SYSTEM_ALERT_WINDOW] with camera missing moves on to the runtime
                    // step, and the overlay is checked again after the runtime answer, so it can
                    // still end in a deny.
                    List<String> needPermissions = getNeedPermissions(mListPermissions, true);
                    if(needPermissions == null || needPermissions.isEmpty()) {
                        permissionGranted(mListPermissions); // 사용자가 취소했지만 필요한 권한은 이미 다 있으므로 허용 처리한다.
                    } else {
                        if(needPermissions.size() == 1 && needPermissions.get(0).equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                            // 남아있는 권한이 1개이고 사용자가 시스템 알림창 차단 해제를 취소한 경우 해당 권한 사용을 거절한다.
                            permissionDenied(needPermissions);
                        } else {
                            // 남아있는 권한에 시스템 차단 해제 외에 또 다른 권한이 있는 경우 사용자의 취소와는 관계없이 남은 권한에 대해 다시 요청한다.
                            showNoralPermissionDialog(needPermissions); // 필요한 권한이 있는 경우
                        }
                    }
                }
            });
            messageConfirmDialog.show();
        }
    }


    /**
     * 간단한 정보 알림창
     */
    private void showNotiDialog() {
        // Single-button notice for notice-only mode. Confirm calls requestPermissions on
        // mListPermissions, which is null or empty here, so it ends in a grant.
        DialogMessageConfirm messageConfirmDialog = new DialogMessageConfirm(this);
        messageConfirmDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        messageConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
        messageConfirmDialog.setTitle(mPopupTitle);
        messageConfirmDialog.setMessage(mNormalPermissionNotiMessage);
        messageConfirmDialog.setMessageGravity(mNormalPermissionNotiMessageGravity);
        messageConfirmDialog.setConfirmButtonName(mNormalPermissionNotiConfirmButtonText);
        messageConfirmDialog.setCanceledOnTouchOutside(false);
        messageConfirmDialog.setBackkeyCancelEvent(true);
        messageConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
            @Override
            public void onConfirmClick(View v, Object data) {
                requestPermissions(mListPermissions);
            }
        });
        messageConfirmDialog.setOnCancelDialogListener(new OnCancelDialogListener() {
            @Override
            public void onCancelClick(View v, Object data) {
                // Cancel reports a denial that carries the same null or empty list.
                permissionDenied(mListPermissions);
            }
        });
        messageConfirmDialog.show();
    }

    /**
     * 실제 권한 요청 알림창
     */
    private void showNoralPermissionDialog(final List<String> listNeedPermissions) {
        // 실제 필요한 권한들을 필터링 하고(모두 일반 권한임)
        final List<String> listNeedNormalPermissions = getNeedPermissions(listNeedPermissions, false);

        // listNeedNormalPermissions leaves out SYSTEM_ALERT_WINDOW and keeps only runtime
        // permissions not yet granted. Below API 23 it is always empty, so only the overlay check
        // below decides. A missing overlay yields a deny of just SYSTEM_ALERT_WINDOW; otherwise a
        // grant carries the full list.
        if(listNeedNormalPermissions == null || listNeedNormalPermissions.isEmpty()) { // 일반 권한이 존재 하지 않음..
            // 일반 권한 없이도 시스템 알림창 차단 권한이 필요한 경우는 시스템 알림창 처리하고(위와 동일한 처리 expect 알림창 미처리) 아닌 경우 그냥 Granted 콜백
            if(mIsIncludeAlertWindowPermission && !hasWindowPermission()) {// 시스템 알림 차단 권한 신청했지만 거부한 경우
                List<String> denyPermissions = new ArrayList<String>();
                denyPermissions.add(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                permissionDenied(denyPermissions);
            } else {
                permissionGranted(mListPermissions); // 시스템 알림 차단 권한만 필요했는데 그것도 해준 경우 혹은 그 외의 권한은 다 들어있는 경우
            }
        } else { // 일반 권한이 존재함
            // 일단 알림창을 띄울 건지 즉시 권한을 요청할 건지 확인해야 한다.
            if(mIsShowNormalPermissionNotiDialog == false) {
                // 알림창 없이 바로
                requestPermissions(listNeedNormalPermissions);
            } else {
                // 알림창을 띄우고 처리
                DialogMessageConfirm messageConfirmDialog = new DialogMessageConfirm(this);
                messageConfirmDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                messageConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
                messageConfirmDialog.setTitle(mPopupTitle);
                messageConfirmDialog.setMessage(mNormalPermissionNotiMessage);
                messageConfirmDialog.setMessageGravity(mNormalPermissionNotiMessageGravity);
                messageConfirmDialog.setConfirmButtonName(mNormalPermissionNotiConfirmButtonText);
                messageConfirmDialog.setCancelButtonName(mNormalPermissionNotiCancelButtonText);
                messageConfirmDialog.setCanceledOnTouchOutside(false);
                messageConfirmDialog.setBackkeyCancelEvent(true);
                messageConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
                    @Override
                    public void onConfirmClick(View v, Object data) {
                        // Confirm asks only for the runtime permissions still missing, not the
                        // whole list.
                        requestPermissions(listNeedNormalPermissions);
                    }
                });
                messageConfirmDialog.setOnCancelDialogListener(new OnCancelDialogListener() {
                    @Override
                    public void onCancelClick(View v, Object data) {
                        System.out.println(" onCancelClick=");
                        permissionDenied(listNeedPermissions); // 일반 권한이 필요한 상태에서 사용자가 팝업 알림으로 취소를 누른경우 모든 권한을 취소 처리해야 한다.
                    }
                });
                messageConfirmDialog.show();
            }
        }
    }


    /**
     * 권한 획득 상태 거절 상태
     */
    public void showPermissionDenyDialog(final ArrayList<String> deniedPermissions) {
        // Public entry reached after a runtime denial. With no deny message, the denial is
        // reported at once. Otherwise confirm sends the user to settings, and cancel reports the
        // denied names.
        if(mIsShowDenyDialog == false) {
            permissionDenied(deniedPermissions);
        } else {
            DialogMessageConfirm messageConfirmDialog = new DialogMessageConfirm(this);
            messageConfirmDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            messageConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
            messageConfirmDialog.setTitle(mPopupTitle);
            messageConfirmDialog.setMessage(mDenyMessage);
            messageConfirmDialog.setMessageGravity(mDenyMessageGravity);
            messageConfirmDialog.setConfirmButtonName(mDenyConfirmButtonText);
            messageConfirmDialog.setCancelButtonName(mDenyCancelButtonText);
            messageConfirmDialog.setCanceledOnTouchOutside(false);
            messageConfirmDialog.setBackkeyCancelEvent(true);
            messageConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
                @Override
                public void onConfirmClick(View v, Object data) {
                    try {
                        // Opens the app details screen for package:<mPackageName>. If no activity
                        // handles it, the general application list screen is opened instead, and
                        // both return under code 30.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mPackageName));
                        startActivityForResult(intent, REQ_CODE_REQUEST_SETTING_ACTIVITY);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, REQ_CODE_REQUEST_SETTING_ACTIVITY);
                    }
                }
            });
            messageConfirmDialog.setOnCancelDialogListener(new OnCancelDialogListener() {
                @Override
                public void onCancelClick(View v, Object data) {
                    permissionDenied(deniedPermissions);
                }
            });
            messageConfirmDialog.show();
        }
    }


    /**
     * 필요한 권한들 가져온다.
     * @param listPermissions
     * @return needPermissions
     */
    private List<String> getNeedPermissions(List<String> listPermissions, boolean includeAlertWindow) {
        // Collects names still missing, in mListPermissions order, and returns an empty list,
        // never null, when nothing is found. The argument is only tested for null or empty; the
        // loop reads mListPermissions. An overlay entry counts only when includeAlertWindow is
        // true and the overlay is not allowed. Other entries count only on API 23+ when
        // checkSelfPermission is not PERMISSION_GRANTED.
        List<String> needPermissions = new ArrayList<String>();
        if(listPermissions != null && !listPermissions.isEmpty()) {
            for (String permission : mListPermissions) {
                if(permission.equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    if(includeAlertWindow) {
                        if(!hasWindowPermission()) {
                            needPermissions.add(permission);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Ma shmallow 이상일 경우만 체크
                        int result = ContextCompat.checkSelfPermission(this, permission);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            // 권한이 없는 경우 해당 권한 삽입
                            needPermissions.add(permission);
                        }
                    }
                }
            }
        }
        return needPermissions;
    }

    /**
     * 가져온 권한들 중에 획득한 권한을 골라낸다.
     * @param listPermissions
     * @return
     */
    private List<String> getGrantedPermissions(List<String> listPermissions, boolean includeAlertWindow) {
        // Counterpart of getNeedPermissions, with the same gating and the same loop source. The
        // overlay counts when includeAlertWindow is true and it is allowed. Other entries count as
        // granted below API 23, and on API 23+ only when checkSelfPermission reports
        // PERMISSION_GRANTED.
        List<String> grantedPermissions = new ArrayList<String>();
        if(listPermissions != null && !listPermissions.isEmpty()) {
            for (String permission : mListPermissions) {
                if(permission.equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    if(includeAlertWindow) {
                        if(hasWindowPermission()) {
                            grantedPermissions.add(permission);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Ma shmallow 이상일 경우만 체크
                        grantedPermissions.add(permission);
                    } else {
                        int result = ContextCompat
                                .checkSelfPermission(this, permission);
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            // 권한이 있는 경우 해당 권한 삽입
                            grantedPermissions.add(permission);
                        }
                    }
                }
            }
        }
        return grantedPermissions;
    }

    /**
     * 권한 요청
     * @param listPermissions
     */
    public void requestPermissions(List<String> listPermissions) {
        // A non-empty list is sent as a String array with code 10 and answered in
        // onRequestPermissionsResult. A null or empty one means nothing to ask, which grants with
        // the full mListPermissions.
        if(listPermissions != null && !listPermissions.isEmpty()) {
            // Permission 이 필요한 요청들은
            ActivityCompat.requestPermissions(this, listPermissions.toArray(new String[listPermissions.size()]), REQ_CODE_PERMISSION_REQUEST);
        } else {
            permissionGranted(mListPermissions); // 요청할 권한이 없으면 허용 처리한다.
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every string and gravity field under the launch keys, so applyActivityBaseData
        // reads them back unchanged. Button texts are saved after their fallback was applied. The
        // derived booleans are not stored because they are recomputed.
        outState.putStringArrayList(EXTRA_PERMISSIONS, mListPermissions);
        outState.putString(EXTRA_PACKAGE_NAME, mPackageName);
        outState.putString(EXTRA_POPUP_TITLE, mPopupTitle);
        outState.putInt(EXTRA_ALERT_WINDOW_NOTI_MESSAGE_GRAVITY, mAlertWindowMessageGravity);
        outState.putString(EXTRA_ALERT_WINDOW_NOTI_MESSAGE, mAlertWindowMessage);
        outState.putString(EXTRA_ALERT_WINDOW_NOTI_CONFIRM_TEXT, mAlertWindowNotiConfirmButtonText);
        outState.putString(EXTRA_ALERT_WINDOW_NOTI_CANCEL_TEXT, mAlertWindowNotiCancelButtonText);
        outState.putInt(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE_GRAVITY, mNormalPermissionNotiMessageGravity);
        outState.putString(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE, mNormalPermissionNotiMessage);
        outState.putString(EXTRA_NORMAL_PERMISSION_NOTI_CONFIRM_TEXT, mNormalPermissionNotiConfirmButtonText);
        outState.putString(EXTRA_NORMAL_PERMISSION_NOTI_CANCEL_TEXT, mNormalPermissionNotiCancelButtonText);
        outState.putInt(EXTRA_DENY_MESSAGE_GRAVITY, mDenyMessageGravity);
        outState.putString(EXTRA_DENY_MESSAGE, mDenyMessage);
        outState.putString(EXTRA_DENY_CONFIRM_TEXT, mDenyConfirmButtonText);
        outState.putString(EXTRA_DENY_CANCEL_TEXT, mDenyCancelButtonText);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Computed once, with the overlay included, for both known request codes. resultCode is
        // never read; the outcome comes only from re-checking the current permission state.
        List<String> needPermissions = getNeedPermissions(mListPermissions, true);

        switch(requestCode) {
            // Back from the overlay screen, the list may still contain SYSTEM_ALERT_WINDOW.
            // showNoralPermissionDialog filters it out and checks the overlay itself, so a
            // declined overlay with no runtime gaps ends in a deny of just that entry.
            case REQ_CODE_SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST: {
                // 시스템 알림차단 해제 설정 화면에서 돌아온 경우
                // 필요한 권한 다시 획득해서 하나라도 빠진게 있으면 빠진거 다시 요청
                showNoralPermissionDialog(needPermissions);
            } break;

            // Example: CAMERA still not granted after returning from settings gives a deny event
            // carrying [CAMERA].
            case REQ_CODE_REQUEST_SETTING_ACTIVITY: {
                // 설정화면(앱정보세부화면)에서 돌아온 경우
                // 필요한 권한 다시 획득해서 필요한 권한이 다 있으면 즉시 허용 콜백, 남은게 있으면 즉시 거절 콜백
                if(needPermissions != null && !needPermissions.isEmpty()) {
                    permissionDenied(needPermissions);
                } else {
                    permissionGranted(mListPermissions);
                }
            } break;

            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // requestCode is not checked, so every runtime result is handled as the code-10 request.
        ArrayList<String> deniedPermissions = new ArrayList<>();
        // Only PERMISSION_DENIED entries are collected. If the arrays are empty, which happens
        // when the request is interrupted, the runtime permissions still missing count as denied.
        for(int index=0; index<permissions.length; index++) {
            String permission = permissions[index];
            int result = grantResults[index];
            if(result == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        // includeAlertWindow is false here, so only runtime permissions are added; the overlay is
        // judged separately below.
        if(permissions.length == 0 || grantResults.length == 0) {
            deniedPermissions.addAll(getNeedPermissions(mListPermissions, false));
        }

        // All runtime permissions are granted, so the overlay alone decides, as in
        // showNoralPermissionDialog. Example: [CAMERA, SYSTEM_ALERT_WINDOW] with camera granted
        // and the overlay declined gives a deny that carries only SYSTEM_ALERT_WINDOW.
        if(deniedPermissions.isEmpty()) {
            // 시스템 알림차단 해제 권한 요청을 했지만 거부한 경우
            if(mIsIncludeAlertWindowPermission && !hasWindowPermission()) {
                List<String> denyPermissions = new ArrayList<String>();
                denyPermissions.add(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                permissionDenied(denyPermissions); // 업데이트된 권한 다시 알려준다.
            } else {
                permissionGranted(mListPermissions); // 시스템 알림 차단 권한만 필요했는데 그것도 해준 경우 혹은 그 외의 권한은 다 들어있는 경우
            }
        } else {
            // Any runtime denial goes to the deny dialog with only the denied runtime names; the
            // overlay is not added to this list.
            showPermissionDenyDialog(deniedPermissions);
        }

    }


}
