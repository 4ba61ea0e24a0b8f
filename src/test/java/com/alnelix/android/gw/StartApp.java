package com.alnelix.android.gw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnelix.android.gw.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The start (README): the stand-in server, the app launched from the launcher under Robolectric,
 * a login with an account of the stand-in's data, and what the login and home screens show.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		JSONObject account = server.state.employees.getJSONObject(0);
		String comp = server.state.gwid(account);
		System.out.println("stand-in server: " + server.gatewayUrl());

		grantPermissions();
		LoginActivity login = launch();
		print("login", login);

		typeLogin(login, comp, account.getString("eid"), account.getString("password"));
		System.out.println("logging in as " + comp + " / " + account.getString("eid") + "; the server got " + server.receivedCodes());
		Activity home = next();
		// Home asks for the unread counts (the second note sync)
		waitUntil(() -> server.received("P059").size() >= 2);
		Thread.sleep(500);
		idle();
		print("home (" + home.getClass().getSimpleName() + ")", home);
	}

	private static void print(String name, Activity activity) {
		StringBuilder out = new StringBuilder("== " + name + " ==\n");
		collect(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			if (text.length() > 0 || (v instanceof EditText && hint != null)) {
				out.append(v instanceof EditText ? "[ " + (text.length() > 0 ? text : hint) + " ]" : text).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
