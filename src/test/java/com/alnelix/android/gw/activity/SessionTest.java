package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out, and back to login on an expired session. */
public class SessionTest extends AppTestCase {

	@Test
	public void logoutReturnsToTheLoginWithoutAutoLogin() {
		grantPermissions();
		LoginActivity login = launch();
		login.onAutoLoginClick(login.findViewById(R.id.login_auto));
		typeLogin(login, "alnelix", "hong", "hong1234");
		Activity home = next();

		click(home, R.id.btn_logout);
		assertTrue(home.isFinishing());
		LoginActivity again = next();
		next(); // the permission screen, granted already
		idle();
		waitFor(1500);
		assertEquals(View.VISIBLE, again.findViewById(R.id.view_login).getVisibility());
		assertEquals(1, server.received("P065").size());
	}

	@Test
	public void anExpiredSessionSendsTheUserToLogin() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		server.expireSessions();
		leaveAndReturn(home); // Home asks the server for new notes again

		Activity error = next();
		assertEquals(ErrorActivity.class, error.getClass());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class, next().getClass());
		assertTrue(error.isFinishing()); // not left under the login as an empty screen
	}
}
