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
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Android's LocalActivityManager (tabs of an ActivityGroup) launches its embedded activities through
 * ActivityThread, which Robolectric does not run. This shadow builds each one as Android does: resolved
 * from the intent in the manifest, with the group as its parent, created and resumed once per id.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager manager;
	private final Map<String, Activity> activities = new HashMap<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		currentId = id;
		Activity activity = activities.get(id);
		if (activity == null) {
			Activity parent = ReflectionHelpers.getField(manager, "mParent");
			ResolveInfo info = parent.getPackageManager().resolveActivity(intent, 0);
			Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			// attach() (in create) sets the parent, to null here; the group is set before the tab starts
			// (the shadow's parent already in onCreate, where a tab may ask for its group)
			Shadows.shadowOf(c.get()).setParent(parent);
			c.create();
			ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
			c.start().postCreate(null).resume();
			activity = c.get();
			activities.put(id, activity);
		}
		return activity.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return activities.get(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
