/*
 * Tests logging in against the fake server. A full login reaches Home and stores the organization
 * data, the push id and the message id. With auto-login, the next launch refills the saved account
 * and submits it. An empty id or password is refused by a dialog before any request, and a wrong
 * password leads to ErrorActivity with the server's code while the form stays shown. A server app
 * version of 2 stops the login before P065 is sent.
 */
package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in (version check, save id, auto-login). */
public class LoginTest extends AppTestCase {

	@Test
	public void logsInAndFillsTheLocalData() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		assertEquals(HomeActivity.class, home.getClass());
		// The first P065 request carries the typed id, hong.
		assertEquals("hong", server.received("P065").get(0).decoded("userid"));
		// the organization file was imported and the push id reached the server
		assertEquals(1, UcDataBaseHelper.getInstance(home).searchEmployee("kim").getCount());
		assertTrue(server.state.pushIds.get("hong").length() > 0);
		assertEquals("2", GroupwarePreferences.getInstance(home).getRevMsgId());

		// right after this first login, a call back to Home finds the stored login and goes on to the notes
		ActionConfig.goHomeRedirect(home, "com.alnelix.android.gw.action.NOTE_MAIN", null);
		nextTo(home);
		assertEquals("com.alnelix.android.gw.action.NOTE_MAIN", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void autoLoginReturnsWithTheSavedAccount() {
		grantPermissions();
		LoginActivity login = launch();
		// Auto-login is turned on before typing, so the account is saved for the second launch to
		// use.
		login.onAutoLoginClick(login.findViewById(R.id.login_auto));
		typeLogin(login, "alnelix", "kim", "kim1234");
		assertEquals(HomeActivity.class, next().getClass());

		// the next start fills the saved account and logs in by itself
		LoginActivity again = launch();
		assertEquals("kim", text(again, R.id.login_id_edit));
		assertEquals(HomeActivity.class, next().getClass());
		// The second launch sends its own P065, so two logins reach the server although the user
		// typed only once.
		assertEquals(2, server.received("P065").size());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeTheServer() {
		grantPermissions();
		LoginActivity login = launch();
		typeLogin(login, "alnelix", "", "hong1234");
		assertTrue(dialogMessages().contains(login.getString(R.string.error_login_id)));
		// The id error dialog is confirmed so that the form can be submitted again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		typeLogin(login, "alnelix", "hong", "");
		assertTrue(dialogMessages().contains(login.getString(R.string.error_login_pw)));
		// Neither refusal reached the server: no request codes were recorded.
		assertTrue(server.receivedCodes().isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersAnswerAndTheFormAgain() {
		grantPermissions();
		LoginActivity login = launch();
		typeLogin(login, "alnelix", "hong", "wrong");
		Activity error = next();
		assertEquals(ErrorActivity.class, error.getClass());
		// The server's error code UC0001 appears in the error dialog.
		assertTrue(dialogMessages().toString().contains("UC0001"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.view_login).getVisibility());
		// The failed attempt opened no session on the server.
		assertTrue(server.state.sessions.isEmpty());
	}

	@Test
	public void anOlderAppIsSentToTheUpdate() throws Exception {
		// With the server's app version raised to 2, the version check shows the update message
		// instead of logging in.
		server.state.data.getJSONObject("app").put("ver", 2);
		grantPermissions();
		LoginActivity login = launch();
		typeLogin(login, "alnelix", "hong", "hong1234");
		waitUntil(() -> dialogMessages().contains(login.getString(R.string.error_update)));
		// The version check ends the attempt before the P065 login request is sent.
		assertTrue(server.received("P065").isEmpty());
	}
}
