package com.alnelix.android.gw.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Read faxes. */
public class FaxReadTest extends AppTestCase {

	/** Clicks a row of a list, as the user does. */
	private void clickRow(Activity a, int position) {
		ListView list = a.findViewById(R.id.list);
		shadowOf(list).populateItems();
		list.getChildAt(position).findViewById(R.id.main_layout).performClick();
		idle();
	}

	@Test
	public void readsAReceivedFaxAndItsPages() throws Exception {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onCloudClick(null);
		Activity main = next();
		ListView boxes = main.findViewById(R.id.list);
		waitUntil(() -> boxes.getAdapter().getCount() == 5);
		clickRow(main, 1); // 받은 팩스
		Activity list = next();
		ListView faxes = list.findViewById(R.id.list);
		waitUntil(() -> faxes.getAdapter() != null && faxes.getAdapter().getCount() > 0);
		assertEquals(2 + faxes.getHeaderViewsCount() + faxes.getFooterViewsCount(), faxes.getAdapter().getCount());
		assertEquals("1", server.received("P038").get(0).param("boxtype"));

		shadowOf(faxes).populateItems();
		faxes.getChildAt(0).findViewById(R.id.view_touch_layout).performClick(); // the newest
		idle();
		FaxViewActivity view = next();
		waitUntil(() -> text(view, R.id.fax_view_send_num).length() > 0);
		assertEquals("031-777-9876", text(view, R.id.fax_view_send_num));
		assertEquals("Y", server.state.faxes.getJSONObject(1).getString("read_yn"));

		// the page is saved on the phone, then forwarded as a note
		view.onSaveClick(null);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String saved = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
		assertTrue(saved, saved.endsWith(view.getString(R.string.save_complete)));
		assertTrue(new File(saved.substring(0, saved.length() - view.getString(R.string.save_complete).length())).length() > 0);
		ShadowDialog.getLatestDialog().dismiss();

		view.onForwardClick(null);
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(0) != null);
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		idle();
		Intent note = shadowOf(app).getNextStartedActivity();
		assertEquals("com.alnelix.android.gw.action.NOTE_WRITE", note.getAction());
		assertTrue(note.hasExtra("fax_data"));
	}
}
