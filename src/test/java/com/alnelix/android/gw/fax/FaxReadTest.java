/*
 * Checks reading received faxes against the test server. openReceivedFaxes goes from Home through
 * the fax main screen to the received box, and openNewest opens the first row's detail screen. The
 * first test follows one fax through its details, its first page in the WebView, saving that page,
 * and forwarding it as a note. The other two tests replace the P039 detail answer so that the page
 * arrives broken from a local socket or the fax has no date, and assertSaveFails checks that the
 * save then ends with the failure message.
 */
package com.alnelix.android.gw.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Read faxes. */
public class FaxReadTest extends AppTestCase {

	/** Clicks a row of a list, as the user does. */
	private void clickRow(Activity a, int position) {
		ListView list = a.findViewById(R.id.list);
		// populateItems lays the rows out so getChildAt returns a view; position must be a row on
		// screen.
		shadowOf(list).populateItems();
		list.getChildAt(position).findViewById(R.id.main_layout).performClick();
		idle();
	}

	/** Logs in and opens the received faxes' box from Home. */
	private ListView openReceivedFaxes() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onCloudClick(null);
		Activity main = next();
		ListView boxes = main.findViewById(R.id.list);
		// The main screen lists five entries once loaded. Row 1 opens the received box, which asks
		// P038 with boxtype 1.
		waitUntil(() -> boxes.getAdapter().getCount() == 5);
		clickRow(main, 1); // 받은 팩스
		ListView faxes = next().findViewById(R.id.list);
		waitUntil(() -> faxes.getAdapter() != null && faxes.getAdapter().getCount() > 0);
		return faxes;
	}

	/** Opens the newest fax of the list and waits for its details. */
	private FaxViewActivity openNewest(ListView faxes) {
		shadowOf(faxes).populateItems();
		faxes.getChildAt(0).findViewById(R.id.view_touch_layout).performClick();
		idle();
		FaxViewActivity view = next();
		waitUntil(() -> text(view, R.id.fax_view_send_num).length() > 0);
		return view;
	}

	@Test
	public void readsAReceivedFaxAndItsPages() throws Exception {
		ListView faxes = openReceivedFaxes();
		// Two faxes, plus any header and footer views the list carries.
		assertEquals(2 + faxes.getHeaderViewsCount() + faxes.getFooterViewsCount(), faxes.getAdapter().getCount());
		assertEquals("1", server.received("P038").get(0).param("boxtype"));

		FaxViewActivity view = openNewest(faxes);
		assertEquals("031-777-9876", text(view, R.id.fax_view_send_num));
		// Opening the newest fax marks the stored fax at index 1 as read on the server.
		assertEquals("Y", server.state.faxes.getJSONObject(1).getString("read_yn"));
		// the first page is downloaded and shown
		WebView page = view.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("imagecache.png"));

		// the page is saved on the phone, then forwarded as a note
		view.onSaveClick(null);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String saved = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
		assertTrue(saved, saved.endsWith(view.getString(R.string.save_complete)));
		// The dialog text is the saved file's path followed by the save_complete string. Cutting
		// that suffix off leaves the path, and the file there must not be empty.
		assertTrue(new File(saved.substring(0, saved.length() - view.getString(R.string.save_complete).length())).length() > 0);
		ShadowDialog.getLatestDialog().dismiss();

		view.onForwardClick(null);
		// Waits until the forward dialog has a view with id 0, then clicks it; the started note
		// screen's intent must carry fax_data.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(0) != null);
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		idle();
		Intent note = shadowOf(app).getNextStartedActivity();
		assertEquals("com.alnelix.android.gw.action.NOTE_WRITE", note.getAction());
		assertTrue(note.hasExtra("fax_data"));
	}

	@Test
	public void aPageWhoseDownloadBreaksIsNotSaved() throws Exception {
		// the page's connection drops in the middle of the image
		ServerSocket pages = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread serving = new Thread(() -> {
			while (true) {
				try (Socket s = pages.accept()) {
					// Reads the request once without parsing it, then answers it the same way each
					// time.
					s.getInputStream().read(new byte[4096]);
					OutputStream out = s.getOutputStream();
					// The chunk header 64 is hexadecimal for the 100 bytes written next. After the
					// chunk's CRLF, try-with-resources closes the socket without the final
					// zero-length chunk, so each download ends inside the body.
					out.write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n".getBytes(StandardCharsets.US_ASCII));
					out.write(new byte[100]);
					out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				} catch (Exception e) {
					// accept throws once the ServerSocket is closed at the end of the test, which
					// ends the loop and the thread.
					return;
				}
			}
		});
		// As a daemon, the thread does not keep the JVM alive if it is still waiting in accept.
		serving.setDaemon(true);
		serving.start();
		String url = "http://127.0.0.1:" + pages.getLocalPort() + "/fax-2-1.png";
		// The detail answer points the fax's only page at the local server.
		server.register("P039", req -> new JSONObject().put("faxid", "2").put("fax_dt", "2026-12-02 15:05:00").put("send_num", "031-777-9876")
				.put("receive_num", "02-100-1999").put("note", "계약서 사본").put("URL_LIST", new JSONArray().put(new JSONObject().put("faxurl", url))));

		assertSaveFails(openNewest(openReceivedFaxes()));
		pages.close();
	}

	@Test
	public void aFaxWithoutADateEndsItsSaveAsAnError() throws Exception {
		// the fax's date names the saved file; this one comes without it
		String url = server.putFile("fax-2-1.png", new byte[] { 1, 2, 3 });
		server.register("P039", req -> new JSONObject().put("faxid", "2").put("send_num", "031-777-9876")
				.put("receive_num", "02-100-1999").put("note", "계약서 사본").put("URL_LIST", new JSONArray().put(new JSONObject().put("faxurl", url))));

		assertSaveFails(openNewest(openReceivedFaxes()));
	}

	/** Saves the page on screen and checks that the save ends, as an error. */
	private void assertSaveFails(FaxViewActivity view) {
		view.onSaveClick(null);
		// Also waits until the view's private bSaveProcess flag, read by reflection, is false, so
		// the message is checked only after that flag clears.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(Boolean) ReflectionHelpers.getField(view, "bSaveProcess"));
		idle();
		assertEquals(view.getString(R.string.error_save_fail),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}
}
