/*
 * Drives the key holder against the fake server: after kim logs in, an upward fling on Home opens
 * KeyHolderActivity listing the account's doors, and tapping a row records an open with that
 * door's terminal code. A door removed from the server data afterwards makes its tap fail with the
 * open-door error toast. The second test presses Home's key button, which opens the first door,
 * then reports a refused open and an empty door list.
 */
package com.alnelix.android.gw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The key holder (door list and open) from Home's door area and its fling-up. */
public class KeyHolderTest extends AppTestCase {

	/** A quick upward swipe over the home screen. */
	private void flingUp(Activity home) {
		View root = home.findViewById(R.id.root_layout);
		long t = SystemClock.uptimeMillis();
		// All three events share down time t. The pointer travels from y=900 to y=200 in 20 ms, a
		// 700-pixel upward drag that is both long and quick.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
		idle();
	}

	private void tapRow(Activity keys, int position) {
		ListView list = keys.findViewById(R.id.list);
		// A fresh row view is built from the adapter, so the row need not be on screen. The click
		// goes to its inner view_touch_layout, not to the row itself.
		list.getAdapter().getView(position, null, list).findViewById(R.id.view_touch_layout).performClick();
	}

	@Test
	public void flingUpListsTheDoorsAndATapOpensOne() throws Exception {
		Activity home = loginToHome("alnelix", "kim", "kim1234");
		// kim's Home shows the chairman layout before the fling.
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_for_chairman).getVisibility());
		flingUp(home);
		Activity keys = next();
		assertEquals(KeyHolderActivity.class, keys.getClass());
		ListView list = keys.findViewById(R.id.list);
		// The list is filled after the server answers, so the test polls until both doors are
		// listed.
		waitUntil(() -> list.getAdapter().getCount() == 2);

		tapRow(keys, 1);
		waitUntil(() -> server.state.data.optJSONArray("doorOpens").length() == 1);
		// Row 1 is the second door, so both the recorded open and the P094 request carry T02.
		assertEquals("T02", server.state.data.getJSONArray("doorOpens").getJSONObject(0).getString("cd_terminal"));
		assertEquals("T02", server.received("P094").get(0).json.getString("mt2Num"));

		// the door was taken off the account meanwhile: the server refuses and the screen says so
		server.state.data.getJSONObject("doors").getJSONArray("kim").remove(0);
		// Row 0 is still on screen although the server no longer lists it, so the server refuses
		// the open.
		tapRow(keys, 0);
		waitUntil(() -> keys.getString(R.string.error_open_door).equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the progress overlay is hidden again.
		assertEquals(View.GONE, keys.findViewById(R.id.view_progresss).getVisibility());
	}

	@Test
	public void homesKeyOpensTheFirstDoorAndAnEmptyListIsRefused() throws Exception {
		Activity home = loginToHome("alnelix", "kim", "kim1234");
		((HomeActivity) home).onKeyOpenClick(home.findViewById(R.id.btn_key));
		waitUntil(() -> server.state.data.optJSONArray("doorOpens").length() == 1);
		// With no row chosen, Home opens the account's first door, T01.
		assertEquals("T01", server.state.data.getJSONArray("doorOpens").getJSONObject(0).getString("cd_terminal"));
		// A successful open shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// the door does not open: Home says so
		server.register("P094", req -> new JSONObject().put("Result", "0"));
		((HomeActivity) home).onKeyOpenClick(home.findViewById(R.id.btn_key));
		// The P094 handler above answers Result "0", and Home shows the same error text as the key
		// holder.
		waitUntil(() -> home.getString(R.string.error_open_door).equals(ShadowToast.getTextOfLatestToast()));

		server.state.data.getJSONObject("doors").put("kim", new JSONArray());
		((HomeActivity) home).onKeyOpenClick(home.findViewById(R.id.btn_key));
		waitUntil(() -> home.getString(R.string.error_not_exsit_door).equals(ShadowToast.getTextOfLatestToast()));
		// Three presses made three P093 door-list requests but only two P094 opens, so the empty
		// list stops before any open is sent.
		assertEquals(3, server.received("P093").size());
		assertEquals(2, server.received("P094").size());
	}
}
