package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alnelix.android.gw.AppTestCase;

import org.junit.Test;

public class LoginTest extends AppTestCase {

	@Test
	public void logsInToHome() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		assertEquals(HomeActivity.class, home.getClass());
		android.database.Cursor c = com.ixriren.android.uc.common.database.UcDataBaseHelper.getInstance(home).searchEmployee("kim");
		assertEquals(1, c.getCount());
	}
}
