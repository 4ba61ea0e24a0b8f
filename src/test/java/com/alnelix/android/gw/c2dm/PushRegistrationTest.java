package com.alnelix.android.gw.c2dm;

import static org.junit.Assert.assertEquals;


import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.activity.LoginActivity;
import com.alnelix.android.gw.c2dm.service.FcmInstanceIDListenerService;
import com.alnelix.android.gw.preference.C2DMPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register the device for push when its token arrives after the login asked for it. */
public class PushRegistrationTest extends AppTestCase {

	@Test
	public void aTokenIssuedDuringTheLoginIsSentWithP084() {
		grantPermissions();
		LoginActivity login = (LoginActivity) start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		next(); // the permission screen
		typeLogin(login, "alnelix", "hong", "hong1234");
		waitUntil(() -> !server.received("P065").isEmpty());
		assertEquals("", server.received("P065").get(0).decoded("Phone_RegID"));

		// the login waits until the push service issues this device's token
		Robolectric.buildService(FcmInstanceIDListenerService.class).create();
		assertEquals(HomeActivity.class, next().getClass());
		String token = C2DMPreferences.getInstance(app).getGCM();
		assertEquals(token, server.received("P084").get(0).param("Phone_RegID"));
		assertEquals(token, server.state.pushIds.get("hong"));
	}
}
