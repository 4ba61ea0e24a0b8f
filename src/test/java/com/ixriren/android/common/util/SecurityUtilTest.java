/*
 * Checks that SecurityUtil's SEED encode and decode round-trip a password under one key, and that
 * a different key does not give the password back.
 */
package com.ixriren.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored login password goes through SEED and back (GroupwarePreferences).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityUtilTest {

	private static final String KEY = "<SECURITY_KEY>";

	@Test
	public void seedRoundTrip() throws Exception {
		String encoded = SecurityUtil.seedEncodeData(KEY, " 비밀pass1! ");

		assertNotEquals("비밀pass1!", encoded);
		assertEquals("비밀pass1!", SecurityUtil.seedDecodeData(KEY, encoded));
	}

	@Test
	public void anotherKeyDoesNotDecode() throws Exception {
		String encoded = SecurityUtil.seedEncodeData(KEY, "pw");
		// The test passes whether the wrong key throws SecurityException or decodes to other text;
		// it fails only if the password comes back.
		try {
			assertNotEquals("pw", SecurityUtil.seedDecodeData("another key", encoded));
		} catch (SecurityException expected) {
			// bad padding under the wrong key
		}
	}
}
