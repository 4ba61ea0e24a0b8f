/*
 * Checks the permission screen that logging in starts at first launch. `answerNotice` presses the
 * notice dialog's confirm or cancel button and returns the system request that followed, if any.
 * Granting lets the login continue to Home; cancelling the notice finishes the login screen.
 */
package com.alnelix.android.gw.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Grant the app's permissions at first start. */
public class PermissionTest extends AppTestCase {

	/** The permission screen's notice, its confirm or cancel button, then the system's request. */
	private ShadowActivity.PermissionsRequest answerNotice(Activity screen, boolean confirm) {
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(confirm ? R.id.btn_confirm : R.id.btn_cancel).performClick();
		idle();
		// The request the screen made after the notice was answered, read from its shadow.
		return shadowOf(screen).getLastRequestedPermission();
	}

	@Test
	public void grantedPermissionsLetTheLoginGoOn() {
		LoginActivity login = launch();
		Activity screen = lastStarted();
		// The first screen the login starts is the permission screen.
		assertEquals(CheckPermissionActivity.class, screen.getClass());
		ShadowActivity.PermissionsRequest request = answerNotice(screen, true);
		assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

		// Marks the permissions granted before the screen is told the result, so later checks also
		// see them granted.
		grantPermissions();
		// Answers the system request with two grants.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		idle();
		assertTrue(screen.isFinishing());
		typeLogin(login, "alnelix", "hong", "hong1234");
		assertEquals(HomeActivity.class, next().getClass());
	}

	@Test
	public void refusingTheNoticeClosesTheLogin() {
		LoginActivity login = launch();
		answerNotice(lastStarted(), false);
		// Cancelling the notice ends the login screen itself, not just the permission screen.
		assertTrue(login.isFinishing());
	}
}
