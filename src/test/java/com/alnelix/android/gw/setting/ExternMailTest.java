/*
 * Runs a local GreenMail server with IMAPS and SMTPS on free ports, and delivers three mails to
 * one user before each test. After each test it clears the app's cached mail and folders for that
 * user, then stops the server. The tests type the account into the mail server settings screen,
 * which stores it in `GroupwarePreferences` on back. Opening mail from Home then reads the
 * external box. One test checks the full account lists its mail and the Home unread count. The
 * other checks that an incomplete account ends on the error screen, and that turning the option
 * off sends mail back to the company web mail while keeping the typed account.
 */
package com.alnelix.android.gw.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.ErrorActivity;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.mail.imap.MailMainActivity;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ixriren.mail.database.MailBoxDataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.security.Security;

/**
 * The external mail account typed into the settings and kept in the preferences; the mail menu then
 * reads it over IMAPS (the app forces SSL for it), the phone trusting GreenMail's certificate as a user's
 * device that installed it would.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExternMailTest extends AppTestCase {

	/**
	 * Used as the address, the IMAP login and the app's external mail ID alike.
	 */
	static final String ADDRESS = "me@outside.example";
	GreenMail mailServer;

	@Before
	public void startMailServer() throws Exception {
		// Points the default SSL socket factory at GreenMail's, so connections to its self-signed
		// certificate succeed; it must be set before any SSL connection is made.
		Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
		// Dynamic ports avoid clashes, so the ports are always read back from the running server
		// when typed into the settings.
		mailServer = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTPS_IMAPS));
		mailServer.start();
		GreenMailUser me = mailServer.setUser(ADDRESS, ADDRESS, "outside1");
		// Three mails are delivered, which is why the list expects three mail rows and Home shows
		// "3".
		for (String subject : new String[] {"가입 안내", "주문 확인", "배송 출발"}) {
			me.deliver(GreenMailUtil.createTextEmail(ADDRESS, "shop@store.example", subject, subject + " 메일입니다.",
					mailServer.getSmtps().getServerSetup()));
		}
	}

	@After
	public void stopMailServer() {
		// Removes this account's cached mail and folders so the next test starts with no cached
		// mail for it.
		MailBoxDataBaseHelper.getInstance(app).open().deleteAllMailData(ADDRESS);
		MailBoxDataBaseHelper.getInstance(app).deleteAllMailFolder(ADDRESS);
		mailServer.stop();
	}

	/** Home → settings → mail server settings. */
	Activity openMailSettings(Activity home) {
		// `clickHandler` calls the named click method on the activity, as the layout's button
		// would.
		clickHandler(home, "onSettingClick");
		Activity settings = next();
		clickHandler(settings, "onMailServerSettingClick");
		return next();
	}

	void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void theAccountIsKeptAndItsMailIsReadOverSsl() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		Activity ext = openMailSettings(home);
		click(ext, R.id.setting_use_extern_yn);
		// the presets offered on turning it on fill the servers (all on 993/465)
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		idle();
		assertEquals("imap.gmail.com", text(ext, R.id.setting_imap_addr));
		assertEquals("465", text(ext, R.id.setting_smtp_port));
		type(ext, R.id.setting_mail_addr, ADDRESS);
		type(ext, R.id.setting_mail_password, "outside1");
		type(ext, R.id.setting_imap_addr, "127.0.0.1");
		type(ext, R.id.setting_imap_port, "" + mailServer.getImaps().getPort());
		type(ext, R.id.setting_smtp_addr, "127.0.0.1");
		type(ext, R.id.setting_smtp_port, "" + mailServer.getSmtps().getPort());
		// Leaving the screen is what stores the typed values in the preferences.
		ext.onBackPressed();
		idle();

		GroupwarePreferences prefs = GroupwarePreferences.getInstance(app);
		assertTrue(prefs.getExtEmailUseYn());
		assertEquals(ADDRESS, prefs.getExtEmailID());
		// The port is kept as a string.
		assertEquals("" + mailServer.getImaps().getPort(), prefs.getExtIMapPort());
		// shown again as kept
		Activity again = openMailSettings(home);
		assertEquals("127.0.0.1", text(again, R.id.setting_smtp_addr));
		again.onBackPressed();
		idle();

		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		assertTrue(next() instanceof MailMainActivity);
		Activity list = next();
		ListView rows = list.findViewById(R.id.checkListView);
		// The list holds two rows besides the mails, so three mails give a count of five.
		waitUntil(() -> rows.getAdapter().getCount() - 2 == 3);
		// Home counts the external account's unread mail from the phone's cache
		leaveAndReturn(home);
		assertEquals("3", text(home, R.id.home_mail_number));
	}

	@Test
	public void anIncompleteAccountCannotBeUsedAndTurningItOffBringsBackTheCompanyMail() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		Activity ext = openMailSettings(home);
		click(ext, R.id.setting_use_extern_yn);
		// Preset 3, then only address, IMAP host and port are typed: no password or SMTP server,
		// so the account is incomplete.
		ShadowDialog.getLatestDialog().findViewById(3).performClick();
		idle();
		type(ext, R.id.setting_mail_addr, ADDRESS);
		type(ext, R.id.setting_imap_addr, "127.0.0.1");
		type(ext, R.id.setting_imap_port, "" + mailServer.getImaps().getPort());
		ext.onBackPressed();
		idle();

		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		assertTrue(next() instanceof MailMainActivity);
		Activity error = next();
		assertTrue(error instanceof ErrorActivity);
		// The error screen shows the cannot-use-mail message in a dialog.
		assertTrue(dialogMessages().contains(home.getString(R.string.error_cannot_use_mail)));

		Activity off = openMailSettings(home);
		// A second tap on the switch turns the external account off.
		click(off, R.id.setting_use_extern_yn);
		off.onBackPressed();
		idle();
		((HomeActivity) home).onMailClick(home.findViewById(R.id.home_mail_layout));
		// With it off, the mail button starts the company web mail list instead of the IMAP
		// screens.
		assertEquals(ActionConfig.ACTION_WEB_MAIL_LIST, shadowOf(app).getNextStartedActivity().getAction());
		// the account typed before is kept
		assertEquals(ADDRESS, GroupwarePreferences.getInstance(app).getExtEmailID());
	}
}
