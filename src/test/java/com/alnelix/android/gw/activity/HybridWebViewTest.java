package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.UrlConfig;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The hybrid pages the login downloads, shown in the app's web view (their links go to the app's WebViewClient), and the company logo. */
public class HybridWebViewTest extends AppTestCase {

	/**
	 * Builds the screen directly instead of waiting for the app to send the intent; the page is a
	 * path under the unpacked content.
	 */
	private Activity openPage(String page) {
		return start(new Intent(ActionConfig.ACTION_HYBRID_WEBVIEW).putExtra(HybridWebViewActivity.EXTRA_LOAD_PAGE, page));
	}

	/** The app:// addresses a page sends: its links and its onload. */
	private static List<String> appUrls(File page) throws Exception {
		List<String> urls = new ArrayList<>();
		Matcher m = Pattern.compile("(?:href=\"|location.href=')(app://[^\"']*)").matcher(new String(Files.readAllBytes(page.toPath()), "UTF-8"));
		while (m.find()) {
			urls.add(m.group(1));
		}
		return urls;
	}

	@Test
	public void theLoginUnpacksTheContentAndThePageCallsTheApp() throws Exception {
		server.state.contentVersion = "1";
		loginToHome("alnelix", "hong", "hong1234");
		File page = new File(GroupwareApp.WEB_HTML_DIR, "hybrid/index.html");
		assertTrue(page.isFile());

		Activity web = openPage("/hybrid/index.html");
		WebView view = web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		assertEquals("file://" + page.getPath(), shadow.getLastLoadedUrl());

		List<String> urls = appUrls(page);
		assertEquals(4, urls.size());
		for (String url : urls) {
			assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, url));
			idle();
		}
		// onload: the login's base data handed to the page's callback
		assertTrue(shadow.getLastEvaluatedJavascript().startsWith("showUser('{"));
		assertTrue(shadow.getLastEvaluatedJavascript().contains("홍길동"));
		// the page opened in a new screen, the map, and the close
		Intent map = shadowOf(app).getNextStartedActivity();
		Intent push = shadowOf(app).getNextStartedActivity();
		assertEquals("geo:37.5665,126.9780", map.getData().toString());
		assertEquals(ActionConfig.ACTION_HYBRID_WEBVIEW, push.getAction());
		// The close address finishes the page's screen.
		assertTrue(web.isFinishing());

		// Building the screen from the intent the page sent shows the web view again with the same
		// local file loaded.
		Activity again = start(push);
		assertEquals(View.VISIBLE, again.findViewById(R.id.webview).getVisibility());
		assertEquals("file://" + page.getPath(), shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aPageFromElsewhereGetsNoBaseData() throws Exception {
		server.state.contentVersion = "1";
		loginToHome("alnelix", "hong", "hong1234");
		Activity web = openPage("/hybrid/index.html");
		WebView view = web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		// a link to another site opens in the view; that site's call gets no answer
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/"));
		// After the view moves to another site, the client still takes the BaseData call but
		// evaluates no JavaScript for it.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "app://call;BaseData;showUser"));
		assertEquals(null, shadow.getLastEvaluatedJavascript());
		// a page of the groupware server gets it
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, UrlConfig.getProtocolUrl("P065")));
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "app://call;BaseData;showUser"));
		assertTrue(shadow.getLastEvaluatedJavascript().contains("홍길동"));
	}

	@Test
	public void aNameWithAQuoteReachesThePageWhole() throws Exception {
		server.state.contentVersion = "1";
		// A single quote in the name must reach the single-quoted showUser argument escaped as \',
		// so the literal is not cut short.
		server.state.employee("hong").put("ename", "O'Neil");
		loginToHome("alnelix", "hong", "hong1234");
		Activity web = openPage("/hybrid/index.html");
		WebView view = web.findViewById(R.id.webview);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "app://call;BaseData;showUser"));
		assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("O\\'Neil"));
	}

	@Test
	public void aPageNotDownloadedShowsTheError() {
		loginToHome("alnelix", "hong", "hong1234");
		openPage("/hybrid/missing.html");
		// With no contentVersion set here the path is not found, and the screen sends the error
		// screen's intent, which next builds; its dialog shows the path error.
		assertEquals(ErrorActivity.class, next().getClass());
		assertTrue(dialogMessages().toString().contains(app.getString(R.string.error_web_path_not_found)));
	}

	@Test
	public void homeFetchesTheCompanysLogo() {
		// The looper runs until the preferences hold the logo data. Then the cached file, the
		// xhdpi entry in that data and the bitmap set on the home view are checked.
		Activity home = loginToHome("alnelix", "choi", "choi1234");
		File logo = new File(GroupwareApp.DOWNLOAD_CACHE_DIR, "alnelix.png");
		waitUntil(() -> GroupwarePreferences.getInstance(app).getKeyCustomLogoData() != null);
		assertTrue(logo.length() > 0);
		assertTrue(GroupwarePreferences.getInstance(app).getKeyCustomLogoData().contains("xhdpi"));
		assertTrue(((ImageView) home.findViewById(R.id.img_logo)).getDrawable() instanceof BitmapDrawable);
	}
}
