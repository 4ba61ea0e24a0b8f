/*
 * Drives the password screen reached from Home's settings by typing the old, new and confirm
 * values and calling its goConfirm handler, then checks both the toast the form shows and what the
 * test server stored. One test changes the password and proves that a fresh login fails with the
 * old value and succeeds with the new one. The other walks five bad inputs and proves that none of
 * them reached the server.
 */
package com.alnelix.android.gw.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.ErrorActivity;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change the password from the settings; the server then takes only the new one. */
public class SettingPasswordTest extends AppTestCase {

	/**
	 * Sets all three fields on every call, because the fields keep whatever the previous call
	 * typed, so each goConfirm sees one complete form.
	 */
	private void type(Activity screen, String old, String newPw, String confirm) {
		((TextView) screen.findViewById(R.id.setting_password_old)).setText(old);
		((TextView) screen.findViewById(R.id.setting_password_new)).setText(newPw);
		((TextView) screen.findViewById(R.id.setting_password_confirm)).setText(confirm);
		clickHandler(screen, "goConfirm");
	}

	private Activity openPasswordScreen() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onSettingClick(null);
		Activity settings = next();
		clickHandler(settings, "onPasswordClick");
		return next();
	}

	@Test
	public void changesThePasswordAndTheNextLoginNeedsIt() throws Exception {
		Activity screen = openPasswordScreen();
		assertEquals(SettingPasswordActivity.class, screen.getClass());
		type(screen, "hong1234", "new&pw99", "new&pw99");
		// The screen finishing is what the test waits on before reading the stored password, so it
		// does not read the server state too early.
		waitUntil(screen::isFinishing);
		assertEquals("new&pw99", server.state.employee("hong").getString("password"));

		LoginActivity login = launch();
		typeLogin(login, "alnelix", "hong", "hong1234");
		// The old password now leads to the error screen; the same login form is then retried with
		// the new password and must reach Home.
		assertEquals(ErrorActivity.class, next().getClass());
		typeLogin(login, "alnelix", "hong", "new&pw99");
		assertEquals(HomeActivity.class, next().getClass());
	}

	@Test
	public void theFormsMistakesAreRefusedBeforeTheServer() throws Exception {
		Activity screen = openPasswordScreen();
		type(screen, "", "abcdef", "abcdef");
		assertEquals(screen.getString(R.string.error_setting_pw), ShadowToast.getTextOfLatestToast());
		type(screen, "hong9999", "abcdef", "abcdef");
		assertEquals(screen.getString(R.string.error_setting_pw_nomatch), ShadowToast.getTextOfLatestToast());
		type(screen, "hong1234", "", "");
		assertEquals(screen.getString(R.string.error_setting_new_pw), ShadowToast.getTextOfLatestToast());
		type(screen, "hong1234", "abc", "abc");
		assertEquals(screen.getString(R.string.error_setting_new_pw_limit), ShadowToast.getTextOfLatestToast());
		type(screen, "hong1234", "abcdef", "abcdeg");
		assertEquals(screen.getString(R.string.error_setting_new_pw_confirm_nomatch), ShadowToast.getTextOfLatestToast());
		// No P019 request was recorded and the stored password is unchanged, so all five refusals
		// happened on the client.
		assertTrue(server.received("P019").isEmpty());
		assertEquals("hong1234", server.state.employee("hong").getString("password"));
	}
}
