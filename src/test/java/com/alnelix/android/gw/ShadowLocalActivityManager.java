package com.alnelix.android.gw;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Android's LocalActivityManager (tabs of an ActivityGroup) launches its embedded activities through
 * ActivityThread, which Robolectric does not run. This shadow builds each one as Android does: resolved
 * from the intent in the manifest, with the group as its parent, created once per id; the current tab is
 * resumed and paused with its group and on a tab change, and every tab stopped with the group, as Android does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager manager;
	private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<>();
	private final Set<String> resumed = new HashSet<>();
	private final Set<String> stopped = new HashSet<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// the tab left is paused, the tab selected again resumed
		if (currentId != null && !currentId.equals(id)) {
			pause(currentId);
		}
		currentId = id;
		ActivityController<? extends Activity> c = activities.get(id);
		if (c == null) {
			Activity parent = ReflectionHelpers.getField(manager, "mParent");
			ResolveInfo info = parent.getPackageManager().resolveActivity(intent, 0);
			Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			c = Robolectric.buildActivity(cls, intent);
			// attach() (in create) sets the parent, to null here; the group is set before the tab starts
			// (the shadow's parent already in onCreate, where a tab may ask for its group)
			Shadows.shadowOf(c.get()).setParent(parent);
			c.create();
			ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
			c.start().postCreate(null);
			activities.put(id, c);
		}
		resume(id);
		return c.get().getWindow();
	}

	/** The group's onResume resumes its current tab. */
	@Implementation
	protected void dispatchResume() {
		resume(currentId);
	}

	/** The group's onPause pauses its current tab. */
	@Implementation
	protected void dispatchPause(boolean finishing) {
		pause(currentId);
	}

	/** The group's onStop stops every tab. */
	@Implementation
	protected void dispatchStop() {
		for (String id : activities.keySet()) {
			pause(id);
			if (stopped.add(id)) {
				activities.get(id).stop();
			}
		}
	}

	private void resume(String id) {
		if (id == null || !activities.containsKey(id) || !resumed.add(id)) {
			return;
		}
		if (stopped.remove(id)) {
			activities.get(id).restart();
		}
		activities.get(id).resume();
	}

	private void pause(String id) {
		if (resumed.remove(id)) {
			activities.get(id).pause();
		}
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.containsKey(id) ? activities.get(id).get() : null;
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
