package com.alnelix.android.gw.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteGroup;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The note screens' tests. */
public abstract class NoteTestCase extends AppTestCase {

	/** Logs in as hong and opens the notes from Home's note menu, once the sync has filled them. */
	protected Activity openGroups() {
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onNoteClick(home.findViewById(R.id.home_note_layout));
		Activity groups = next();
		waitUntil(() -> rows(groups).size() == 3);
		return groups;
	}

	/** Presses OK or cancel on the custom dialog shown last. */
	protected void confirm(boolean ok) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(ok ? R.id.btn_confirm : R.id.btn_cancel).performClick();
		ShadowDialog.reset();
		idle();
	}

	/** The message of the warning shown last, closed with its OK button as the app expects. */
	protected String warning() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	/** The row view of a list's item. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A screen's list (R.id.list), inside the pull-to-refresh view where there is one. */
	protected static ListView list(Activity a) {
		View v = a.findViewById(R.id.list);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The notes and groups a note list shows. */
	protected static List<Object> rows(Activity a) {
		ListAdapter adapter = list(a).getAdapter();
		List<Object> list = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			if (o instanceof Note || o instanceof NoteGroup) {
				list.add(o);
			}
		}
		return list;
	}
}
