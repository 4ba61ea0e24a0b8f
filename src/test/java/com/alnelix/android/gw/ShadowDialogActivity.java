/*
 * Replaces Activity.showDialog(int, Bundle) under Robolectric. On the first show of an id,
 * onCreateDialog(id, args) creates the dialog, which is then cached per id. Every show prepares it
 * with the same args and shows it.
 */
package com.alnelix.android.gw;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * Android's showDialog(id, args) hands args to onCreateDialog(id, args); Robolectric's shadow calls
 * onCreateDialog(id) and drops them. This shadow does what Android does.
 */
@Implements(Activity.class)
public class ShadowDialogActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// Uses the parent shadow's private map as the cache, so a dialog is built once per id and
		// later shows of that id reuse it.
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			// Called reflectively because onCreateDialog is protected on Activity. A null answer
			// caches nothing and reports false.
			dialog = ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog", ClassParameter.from(int.class, id),
				ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
		// Sets the parent shadow's last-shown id, as its own showDialog would.
		ReflectionHelpers.setField(this, "lastShownDialogId", id);
		dialog.show();
		return true;
	}
}
