/*
 * Collects a permission list plus dialog text and gravity settings, starts CheckPermissionActivity
 * in a new task with them as intent extras, and reports the outcome to a PermissionListener.
 * showPermissionsCheck registers the instance on the Otto bus before starting the activity.
 * onPermissionResult later receives a PermissionEvent, passes the granted or denied names to the
 * listener, and unregisters. Setters only affect a launch if called before showPermissionsCheck,
 * because the extras are copied from the fields when the intent is built.
 */
package com.alnelix.android.gw.permission;

import android.content.Context;
import android.content.Intent;

import com.alnelix.android.gw.permission.data.PermissionEvent;
import com.alnelix.android.gw.permission.eventbus.EventBusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PermisstionCheckInstance {

    /**
     * May be null, in which case showPermissionsCheck does nothing.
     */
    private Context context;
    private PermissionListener permissionListener;
    /**
     * Sent unchanged, so null or empty lists reach the activity as they are; callers can check
     * isPermission first.
     */
    private ArrayList<String> permission;
    private String popupTitle;
    /**
     * Gravity fields stay 0 and text fields stay null unless their setters are called, and those
     * defaults are what the activity receives.
     */
    private int mAlertWindowMessageGravity;
    private String mAlertWindowMessage;
    private String mAlertWindowNotiConfirmButtonText;
    private String mAlertWindowNotiCancelButtonText;
    private int mNormalPermissionNotiMessageGravity;
    private String mNormalPermissionNotiMessage;
    private String mNormalPermissionNotiConfirmButtonText;
    private String mNormalPermissionNotiCancelButtonText;
    private int mDenyMessageGravity;
    private String mDenyMessage;
    private String mDenyConfirmButtonText;
    private String mDenyCancelButtonText;

    public PermisstionCheckInstance(Context context) {
        this.context = context;
    }

    /**
     * Returns early on a null context without registering, so no result can ever reach this
     * instance in that case.
     */
    public void showPermissionsCheck() {
        if (context == null) {
            return;
        }

        // Registering before startActivity means the instance is already subscribed when a result
        // event is posted; it stays registered until onPermissionResult runs.
        EventBusProvider.getInstance().register(this);

        Intent intent = new Intent(context, CheckPermissionActivity.class);

        // An ArrayList has no dedicated putExtra overload here, so it is stored through the
        // Serializable overload.
        intent.putExtra("extra_permissions", permission);
        intent.putExtra("extra_package_name", context.getPackageName());
        intent.putExtra("extra_popup_title", popupTitle);

        intent.putExtra("extra_alert_window_noti_message_gravity", mAlertWindowMessageGravity);
        intent.putExtra("extra_alert_window_noti_message", mAlertWindowMessage);
        intent.putExtra("extra_alert_windows_permission_noti_confirm_text", mAlertWindowNotiConfirmButtonText);
        intent.putExtra("extra_alert_windows_permission_noti_cancel_text", mAlertWindowNotiCancelButtonText);

        intent.putExtra("extra_normal_permission_noti_message_gravity", mNormalPermissionNotiMessageGravity);
        intent.putExtra("extra_normal_permission_noti_message", mNormalPermissionNotiMessage);
        intent.putExtra("extra_normal_permission_noti_confirm_text", mNormalPermissionNotiConfirmButtonText);
        intent.putExtra("extra_normal_permission_noti_cancel_text", mNormalPermissionNotiCancelButtonText);

        intent.putExtra("extra_deny_message_gravity", mDenyMessageGravity);
        intent.putExtra("extra_deny_message", mDenyMessage);
        intent.putExtra("extra_deny_confirm_text", mDenyConfirmButtonText);
        intent.putExtra("extra_deny_cancel_text", mDenyCancelButtonText);

        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public Context getContext() {
        return context;
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public PermissionListener getPermissionListener() {
        return permissionListener;
    }

    public void setPermission(ArrayList<String> permission) {
        this.permission = permission;
    }

    public ArrayList<String> getPermission() {
        return this.permission;
    }

    /**
     * True only for a non-null, non-empty list, e.g. null gives false, [] gives false, one entry
     * gives true.
     */
    public boolean isPermission() {
        if (this.permission == null || this.permission.isEmpty()) {
            return false;
        }
        return true;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public void setNormalPermissionNotiMessageGravity(int gravity) {
        mNormalPermissionNotiMessageGravity = gravity;
    }

    public void setNormalPermissionNotiMessage(String message) {
        mNormalPermissionNotiMessage = message;
    }

    public String getNormalPermissionNotiMessage() {
        return mNormalPermissionNotiMessage;
    }

    public void setNormalPermissionNotiConfirmButton(String button) {
        mNormalPermissionNotiConfirmButtonText = button;
    }

    public void setNormalPermissionNotiCancelButton(String button) {
        mNormalPermissionNotiCancelButtonText = button;
    }


    public void setDenyMessageGravity(int gravity) {
        mDenyMessageGravity = gravity;
    }

    public void setDenyMessage(String message) {
        mDenyMessage = message;
    }

    public void setDenyConfirmButton(String button) {
        mDenyConfirmButtonText = button;
    }

    public void setDenyCancelButton(String button) {
        mDenyCancelButtonText = button;
    }

    public void setAlertWindowMessageGravity(int gravity) {
        mAlertWindowMessageGravity = gravity;
    }

    public void setAlertWindowMessage(String message) {
        mAlertWindowMessage = message;
    }

    public void setAlertWindowNotiConfirmButton(String button) {
        mAlertWindowNotiConfirmButtonText = button;
    }

    public void setAlertWindowNotiCancelButton(String button) {
        mAlertWindowNotiCancelButtonText = button;
    }

    /**
     * Called by Otto for each PermissionEvent posted while registered; exactly one listener method
     * runs, or none when no listener is set. Unregistering afterwards stops later events from
     * reaching this instance, so another check needs a fresh showPermissionsCheck call to register
     * again.
     */
    @Subscribe
    public void onPermissionResult(PermissionEvent event) {
        if (event.isPermission()) {
            if (permissionListener != null) {
                permissionListener.onPermissionGranted(event.getListPermissionNames());
            }
        } else {
            if (permissionListener != null) {
                permissionListener.onPermissionDenied(event.getListPermissionNames());
            }
        }
        EventBusProvider.getInstance().unregister(this);
    }

}
