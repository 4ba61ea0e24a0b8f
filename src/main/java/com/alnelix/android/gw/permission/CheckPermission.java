/*
 * Builds and runs an Android runtime-permission request through a fluent builder. Every setter
 * stores a permission list, a listener, or a dialog text or gravity on one
 * PermisstionCheckInstance. check() then reads that instance and either reports a grant directly
 * or hands off to it to show the check. Static helpers test whether permissions are already held,
 * and wrap the builder for contacts, camera and call requests with preset resource strings. All
 * setters must run before check(), and a listener must be set or check() throws.
 */
package com.alnelix.android.gw.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.alnelix.android.gw.R;

import java.util.ArrayList;

public class CheckPermission {
	
	/**
	 * Holds the whole configuration for this builder; setters write into it and check() reads from
	 * it.
	 */
	private PermisstionCheckInstance instance;
	
	//앱 동작하는데 필요한 기본 권한
	private static String[] essentialPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Each builder gets its own instance, so settings are never shared between two CheckPermission
	 * objects.
	 */
	public CheckPermission(@NonNull Context context) {
		instance = new PermisstionCheckInstance(context);
	}

	/**
	 * Returns the static array itself, so a caller that writes into it changes what
	 * isEssentialPermission tests afterwards.
	 */
	public static String[] getEssentialPermission(){
		return essentialPermissions;
	}

	/**
	 * True only when every entry of essentialPermissions is currently held.
	 */
	public static boolean isEssentialPermission(@NonNull Context context) {
		return isSelectedPermission(context, essentialPermissions);
	}

	/**
	 * Returns false without requesting anything when the context or listener is null; otherwise it
	 * starts the check and returns true, so true means the request was started, not that it was
	 * granted. A null or empty name falls back to a resource string and fills both the notice and
	 * the deny message.
	 */
	public static boolean checkContactPermission(Context pContext, String name, PermissionListener pListener) {

		if (pContext == null) {
			return false;
		}

		if (pListener == null) {
			return false;
		}

		String msg = name;
		if(msg == null || msg.length() == 0)
			msg = pContext.getString(R.string.permission_search_mail_contact);

		CheckPermission check = new CheckPermission(pContext);
		check.setPermissionListener(pListener).setPermissions(Manifest.permission.READ_CONTACTS).
				setNormalPermissionNotiMessageGravity(Gravity.LEFT).
				setNormalPermissionNotiMessage(pContext.getString(R.string.permission_contact_check, msg)).
				setNormalPermissionNotiConfirmButton(pContext.getString(R.string.ok)).
				setNormalPermissionNotiCancelButton(pContext.getString(R.string.cancel)).
				setDenyMessageGravity(Gravity.CENTER).
				setDenyMessage(pContext.getString(R.string.permission_deny_msg, msg)).
				setDenyConfirmButton(pContext.getString(R.string.btn_setting)).
				setDenyCancelButton(pContext.getString(R.string.cancel)).
				check();
		// The result reaches the caller only through pListener; this return value carries no grant
		// state.
		return true;
	}

	/**
	 * Same flow as the contact helper, but the notice message is fixed and only the deny message
	 * uses name or its fallback.
	 */
	public static boolean checkCameraPermission(Context pContext, String name,
			PermissionListener pListener) {

		if (pContext == null) {
			return false;
		}

		if (pListener == null) {
			return false;
		}

		String msg = name;
		if(msg == null || msg.length() == 0)
			msg = pContext.getString(R.string.select_camera);

		CheckPermission check = new CheckPermission(pContext);
		check.setPermissionListener(pListener).setPermissions(Manifest.permission.CAMERA).
				setNormalPermissionNotiMessageGravity(Gravity.LEFT).
				setNormalPermissionNotiMessage(pContext.getString(R.string.permission_camera_check)).
				setNormalPermissionNotiConfirmButton(pContext.getString(R.string.ok)).
				setNormalPermissionNotiCancelButton(pContext.getString(R.string.cancel)).
				setDenyMessageGravity(Gravity.CENTER).
				setDenyMessage(pContext.getString(R.string.permission_deny_msg, msg)).
				setDenyConfirmButton(pContext.getString(R.string.btn_setting)).
				setDenyCancelButton(pContext.getString(R.string.cancel)).
				check();

		return true;
	}

	/**
	 * Same flow again for CALL_PHONE; the notice confirm button uses R.string.confirm rather than
	 * R.string.ok.
	 */
	public static boolean checkCallPermission(Context pContext, String name,
			PermissionListener pListener) {

		if (pContext == null) {
			return false;
		}

		if (pListener == null) {
			return false;
		}

		String msg = name;
		if(msg == null || msg.length() == 0)
			msg = pContext.getString(R.string.call_send);

		CheckPermission check = new CheckPermission(pContext);
		check.setPermissionListener(pListener).setPermissions(Manifest.permission.CALL_PHONE).
				setNormalPermissionNotiMessageGravity(Gravity.LEFT).
				setNormalPermissionNotiMessage(pContext.getString(R.string.permission_call_check)).
				setNormalPermissionNotiConfirmButton(pContext.getString(R.string.confirm)).
				setNormalPermissionNotiCancelButton(pContext.getString(R.string.cancel)).
				setDenyMessageGravity(Gravity.CENTER).
				setDenyMessage(pContext.getString(R.string.permission_deny_msg, msg)).
				setDenyConfirmButton(pContext.getString(R.string.btn_setting)).
				setDenyCancelButton(pContext.getString(R.string.cancel)).
				check();

		return true;
	}

	/**
	 * A null or empty list returns false, so an empty query never counts as granted. The loop
	 * stops at the first permission reported as PERMISSION_DENIED; for example, with A granted and
	 * B denied it returns false once B is checked.
	 */
	public static boolean isSelectedPermission(@NonNull Context context,
			@NonNull String... permissions) {
		if (permissions == null || permissions.length == 0) {
			return false;
		}

		for (int i = 0; i < permissions.length; i++) {
			if(ContextCompat.checkSelfPermission(context,permissions[i]) == PackageManager.PERMISSION_DENIED)
				return false;
		}
		return true;
	}

	public CheckPermission setPermissionListener(@NonNull PermissionListener listener) {
		instance.setPermissionListener(listener);
		return this;
	}

	/**
	 * Null and empty entries are dropped, so ("", CAMERA) stores [CAMERA], while ("") stores an
	 * empty list. A null or zero-length array stores null instead; check() treats null and empty
	 * the same.
	 */
	public CheckPermission setPermissions(@NonNull String... permissions) {

		ArrayList<String> permissionList = null;

		if (permissions != null && permissions.length > 0) {
			permissionList = new ArrayList<>();

			for (String permission : permissions) {
				if ( permission != null && permission.length() != 0) {
					permissionList.add(permission);
				}
			}
		}
		return setListPermissions(permissionList);
	}

	/**
	 * Accepts null, which check() reads as having no permissions to request.
	 */
	public CheckPermission setListPermissions(@Nullable ArrayList<String> permissions) {
		instance.setPermission(permissions);
		return this;
	}

	/**
	 * The String overloads store text as given; the int overloads below resolve a resource id and
	 * delegate to them.
	 */
	public CheckPermission setPopupTitle(@NonNull String popupTitle) {
		instance.setPopupTitle(popupTitle);
		return this;
	}

	/**
	 * Ids of zero or below throw IllegalArgumentException before any lookup; valid ids are
	 * resolved through the instance's context. The other resource-id overloads follow this same
	 * pattern.
	 */
	public CheckPermission setPopupTitle(@StringRes int popupTitleResId) {
		if (popupTitleResId <= 0) {
			throw new IllegalArgumentException("Invalid value for popupTitle");
		}
		return setPopupTitle(instance.getContext().getString(popupTitleResId));
	}

	/**
	 * The gravity is stored without checks; the static helpers pass Gravity.LEFT here and
	 * Gravity.CENTER for the deny message.
	 */
	public CheckPermission setNormalPermissionNotiMessageGravity(int normalPermissionNotiMessageGravity) {
		instance.setNormalPermissionNotiMessageGravity(normalPermissionNotiMessageGravity);
		return this;
	}

	public CheckPermission setNormalPermissionNotiMessage(@NonNull String normalPermissionNotiMessage) {
		instance.setNormalPermissionNotiMessage(normalPermissionNotiMessage);
		return this;
	}

	public CheckPermission setNormalPermissionNotiMessage(@StringRes int normalPermissionNotiMessageResId) {
		if (normalPermissionNotiMessageResId <= 0) {
			throw new IllegalArgumentException("Invalid value for normalPermissionNotiMessage");
		}
		return setNormalPermissionNotiMessage(instance.getContext().getString(normalPermissionNotiMessageResId));
	}

	public CheckPermission setNormalPermissionNotiConfirmButton(@NonNull String normalPermissionNotiConfirmButton) {
		instance.setNormalPermissionNotiConfirmButton(normalPermissionNotiConfirmButton);
		return this;
	}

	public CheckPermission setNormalPermissionNotiConfirmButton(@StringRes int normalPermissionNotiConfirmButtonResId) {
		if (normalPermissionNotiConfirmButtonResId <= 0) {
			throw new IllegalArgumentException("Invalid value for normalPermissionNotiConfirmButtonText");
		}
		return setNormalPermissionNotiConfirmButton(instance.getContext().getString(normalPermissionNotiConfirmButtonResId));
	}

	public CheckPermission setNormalPermissionNotiCancelButton(@NonNull String normalPermissionNotiCancelButton) {
		instance.setNormalPermissionNotiCancelButton(normalPermissionNotiCancelButton);
		return this;
	}

	public CheckPermission setNormalPermissionNotiCancelButton(@StringRes int normalPermissionNotiCancelButtonResId) {
		if (normalPermissionNotiCancelButtonResId <= 0) {
			throw new IllegalArgumentException("Invalid value for normalPermissionNotiCancelButtonText");
		}
		return setNormalPermissionNotiCancelButton(instance.getContext().getString(normalPermissionNotiCancelButtonResId));
	}

	/**
	 * Deny settings describe the dialog for a refused permission; the helpers label its confirm
	 * button with R.string.btn_setting.
	 */
	public CheckPermission setDenyMessageGravity(int denyMessageGravity) {
		instance.setDenyMessageGravity(denyMessageGravity);
		return this;
	}

	public CheckPermission setDenyMessage(@NonNull String denyMessage) {
		instance.setDenyMessage(denyMessage);
		return this;
	}

	public CheckPermission setDenyMessage(@StringRes int denyMessageResId) {
		if (denyMessageResId <= 0) {
			throw new IllegalArgumentException("Invalid value for denyMessage");
		}
		return setDenyMessage(instance.getContext().getString(denyMessageResId));
	}

	public CheckPermission setDenyConfirmButton(@NonNull String denyConfirmButton) {
		instance.setDenyConfirmButton(denyConfirmButton);
		return this;
	}

	public CheckPermission setDenyConfirmButton(@StringRes int denyConfirmButtonResId) {
		if (denyConfirmButtonResId <= 0) {
			throw new IllegalArgumentException("Invalid value for denyConfirmButton");
		}
		return setDenyConfirmButton(instance.getContext().getString(denyConfirmButtonResId));
	}

	public CheckPermission setDenyCancelButton(@NonNull String denyCancelButton) {
		instance.setDenyCancelButton(denyCancelButton);
		return this;
	}

	public CheckPermission setDenyCancelButton(@StringRes int denyCancelButtonResId) {
		if (denyCancelButtonResId <= 0) {
			throw new IllegalArgumentException("Invalid value for denyCancelButton");
		}
		return setDenyCancelButton(instance.getContext().getString(denyCancelButtonResId));
	}

	/**
	 * The alert-window settings are only stored here; none of the static helpers set them.
	 */
	public CheckPermission setAlertWindowMessageGravity(int alertWindowMessageGravity) {
		instance.setAlertWindowMessageGravity(alertWindowMessageGravity);
		return this;
	}

	public CheckPermission setAlertWindowMessage(@NonNull String alertWindowMessage) {
		instance.setAlertWindowMessage(alertWindowMessage);
		return this;
	}

	public CheckPermission setAlertWindowMessage(@StringRes int alertWindowMessageResId) {
		if (alertWindowMessageResId <= 0) {
			throw new IllegalArgumentException("Invalid value for alertWindowMessage");
		}
		return setAlertWindowMessage(instance.getContext().getString(alertWindowMessageResId));
	}

	public CheckPermission setAlertWindowNotiConfirmButton(@NonNull String alertWindowNotiConfirmButton) {
		instance.setAlertWindowNotiConfirmButton(alertWindowNotiConfirmButton);
		return this;
	}

	public CheckPermission setAlertWindowNotiConfirmButton(@StringRes int alertWindowNotiConfirmButtonResId) {
		if (alertWindowNotiConfirmButtonResId <= 0) {
			throw new IllegalArgumentException("Invalid value for alertWindowNotiConfirmButtonText");
		}
		return setAlertWindowNotiConfirmButton(instance.getContext().getString(alertWindowNotiConfirmButtonResId));
	}

	public CheckPermission setAlertWindowNotiCancelButton(@NonNull String alertWindowNotiCancelButton) {
		instance.setAlertWindowNotiCancelButton(alertWindowNotiCancelButton);
		return this;
	}

	public CheckPermission setAlertWindowNotiCancelButton(@StringRes int alertWindowNotiCancelButtonResId) {
		if (alertWindowNotiCancelButtonResId <= 0) {
			throw new IllegalArgumentException("Invalid value for alertWindowNotiCancelButtonText");
		}
		return setAlertWindowNotiCancelButton(instance.getContext().getString(alertWindowNotiCancelButtonResId));
	}

	/**
	 * Must run last, after the listener, permissions and texts are set, because it reads them from
	 * the instance at this moment.
	 */
	public void check() {

		PermissionListener listener = instance.getPermissionListener();

		// A missing listener fails loudly here rather than leaving the request with no one to
		// notify.
		if (listener == null) {
			throw new NullPointerException("You must setPermissionListener() on CheckPermission");
		}

		ArrayList<String> requestedPermissions = instance.getPermission();
		// Null and empty lists are handled alike, matching what setPermissions and
		// setListPermissions may store.
		boolean hasNoPermissions = (requestedPermissions == null || requestedPermissions.isEmpty());
		
		if (hasNoPermissions) {
			// With nothing to request, a non-empty notice message still goes to the instance so
			// the message is shown. Without one, the listener is told "granted" at once and
			// receives the null or empty list.
			if ( instance.getNormalPermissionNotiMessage() != null && instance.getNormalPermissionNotiMessage().length() > 0 ) {
				instance.showPermissionsCheck();
			} else {
				listener.onPermissionGranted(requestedPermissions);
			}
			
		} else {
			// Below API level 23, the whole requested list is passed to the listener as granted,
			// without querying the system or showing any dialog.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				// SDK 23 버전부터 사용자 권한요청 선택 가능
				listener.onPermissionGranted(requestedPermissions);

			} else {
				// On API level 23 and up, this method itself never calls the listener; the outcome
				// is left to the instance.
				instance.showPermissionsCheck();

			}

		}

	}

}
