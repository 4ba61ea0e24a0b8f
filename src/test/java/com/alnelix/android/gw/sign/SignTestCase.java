package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.http.protocol.SignBoxResponse;
import com.alnelix.android.gw.http.protocol.SignListResponse;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The approval screens reached from Home's approval menu, as the user goes through them. */
abstract class SignTestCase extends AppTestCase {

	/** Logs in as hong and opens the approval boxes from Home's menu. */
	protected SignMainActivity openSignMain() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onSignClick(home.findViewById(R.id.home_sign_layout));
		SignMainActivity main = next();
		waitUntil(() -> main.findViewById(R.id.sign_progresss).getVisibility() == View.GONE);
		return main;
	}

	/** The count a box shows on the box list ("" when none). */
	protected String boxCount(SignMainActivity main, String box) {
		return ((TextView) boxRow(main, box).findViewById(R.id.main_number)).getText().toString();
	}

	private View boxRow(SignMainActivity main, String box) {
		ListView list = main.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (box.equals(((SignBoxResponse.BoxInfo) list.getAdapter().getItem(i)).getBoxType())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no box " + box);
	}

	/** Taps a box and waits for its first page. */
	protected SignListActivity openBox(SignMainActivity main, String box) {
		boxRow(main, box).findViewById(R.id.main_layout).performClick();
		SignListActivity list = next();
		waitUntil(() -> list.findViewById(R.id.sign_progresss).getVisibility() == View.GONE);
		return list;
	}

	/** The titles the box list shows. */
	protected List<String> titles(SignListActivity list) {
		List<String> titles = new ArrayList<>();
		for (SignListResponse.SignRow row : rows(list)) {
			titles.add(row.getTit());
		}
		return titles;
	}

	private List<SignListResponse.SignRow> rows(SignListActivity list) {
		List<SignListResponse.SignRow> rows = new ArrayList<>();
		ListView view = list.findViewById(R.id.list);
		ListAdapter adapter = view.getAdapter();
		for (int i = 0; list.findViewById(R.id.sign_empty).getVisibility() != View.VISIBLE && adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof SignListResponse.SignRow) {
				rows.add((SignListResponse.SignRow) adapter.getItem(i));
			}
		}
		return rows;
	}

	/** Taps a document of the box list and waits for its detail and files. */
	protected SignViewActivity openDoc(SignListActivity list, String title) {
		ListView view = list.findViewById(R.id.list);
		int i = titles(list).indexOf(title);
		int files = server.received("P020").size();
		view.getAdapter().getView(i, null, view).findViewById(R.id.view_touch_layout).performClick();
		SignViewActivity doc = next();
		waitUntil(() -> server.received("P020").size() > files && doc.findViewById(R.id.sign_view_file_progress).getVisibility() == View.GONE);
		return doc;
	}

	/** Waits for the latest custom dialog (DialogMessageConfirm and alike) with a message, and returns it. */
	protected Dialog dialogWith(String message) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.message) != null
					&& message.equals(((TextView) d.findViewById(R.id.message)).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Presses the visible OK button of a dialog. */
	protected void confirm(Dialog d) {
		View group = d.findViewById(R.id.btn_group_confirm).getVisibility() == View.VISIBLE
				? d.findViewById(R.id.btn_group_confirm) : d.findViewById(R.id.btn_group_confirm_cancel);
		group.findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	/** Hands the result of a finished screen to the screen that started it for a result, as Android does. */
	protected void returnResult(Activity caller, Activity finished) {
		answer(caller, finished.getIntent().getAction(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Answers the screen that started an action for a result, as the started screen would. */
	protected void answer(Activity caller, String action, int resultCode, Intent data) {
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(caller).getNextStartedActivityForResult();
			assertNotNull("not started for a result: " + action, started);
		} while (!action.equals(started.intent.getAction()));
		shadowOf(caller).callOnActivityResult(started.requestCode, resultCode, data);
		idle();
	}
}
