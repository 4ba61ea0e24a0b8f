package com.alnelix.android.gw;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnelix.android.gw.activity.LoginActivity;
import com.alnelix.android.gw.c2dm.service.FcmInstanceIDListenerService;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;
import com.ixriren.android.common.http.MessagingController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gwstub.GwStubServer;

/**
 * Starts the app as Android would, against the stand-in server: the launcher intent opens
 * LoginActivity, and each next screen is built from the intent the app itself sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDialogActivity.class)
public abstract class AppTestCase {

	protected GwStubServer server;
	protected Application app;
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private Activity lastStarted;

	/**
	 * Android's URLConnection.getContent() hands back the stream for every type; the JVM's decodes
	 * images with AWT. This makes the JVM answer as Android does (once per JVM).
	 */
	private static boolean androidContentHandlers;

	@Before
	public void startServer() throws Exception {
		if (!androidContentHandlers) {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
			androidContentHandlers = true;
		}
		server = GwStubServer.start();
		System.setProperty("gw.gateway", server.gatewayUrl());
		app = RuntimeEnvironment.getApplication();
		// each run is a new process, whose preferences are read anew
		ReflectionHelpers.setStaticField(GroupwarePreferences.class, "mInstance", null);
		// the device has free storage (downloads check it)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Android keeps the public folders (Download) under external storage
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
	}

	/** Ends the screens and the server, as the app's process ends between two runs. */
	@After
	public void stopServer() {
		for (ActivityController<? extends Activity> c : controllers.values()) {
			destroy(c);
		}
		controllers.clear();
		// the requests still queued or running end with the process, unanswered (the note receiver's among them)
		MessagingController.getInstance(app).close();
		ReflectionHelpers.setStaticField(MessagingController.class, "mInstance", null);
		ReflectionHelpers.setStaticField(NoteReceiver.class, "isUpdateRunning", false);
		server.stop();
	}

	private static void destroy(ActivityController<? extends Activity> c) {
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already gone
		}
	}

	/** Destroys the screens that finished, as Android does. */
	private void reapFinished() {
		for (java.util.Iterator<ActivityController<? extends Activity>> it = controllers.values().iterator(); it.hasNext();) {
			ActivityController<? extends Activity> c = it.next();
			if (c.get().isFinishing()) {
				it.remove();
				destroy(c);
			}
		}
	}

	/** The essential permissions, granted as a user would on the permission screen. */
	protected void grantPermissions() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Launches the app from the launcher, and passes the permission screen it opens (granted beforehand). */
	protected LoginActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher activity", intent);
		LoginActivity login = (LoginActivity) start(intent);
		next();
		// the push service issues this device's token, as Firebase does once the app runs
		Robolectric.buildService(FcmInstanceIDListenerService.class).create();
		idle();
		return login;
	}

	/** Types the account into the login screen and presses the login button. */
	protected void typeLogin(Activity login, String comp, String id, String password) {
		((TextView) login.findViewById(R.id.login_comcode_edit)).setText(comp);
		((TextView) login.findViewById(R.id.login_id_edit)).setText(id);
		((TextView) login.findViewById(R.id.login_password_edit)).setText(password);
		clickHandler(login, "onLogin");
	}

	/** Logs in from the launcher with a stand-in account and opens the home screen the app starts. */
	protected Activity loginToHome(String comp, String id, String password) {
		grantPermissions();
		LoginActivity login = launch();
		typeLogin(login, comp, id, password);
		return next();
	}

	/** Waits (running the main looper) for the next activity the app starts, and builds it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next() {
		Intent[] started = new Intent[1];
		// the system's own screens (the permission request) are not the app's
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
				&& (started[0].getPackage() == null || started[0].getPackage().equals(app.getPackageName())));
		return (T) start(started[0]);
	}

	/** Waits for the next intent the app sends and hands it to a running screen's onNewIntent (CLEAR_TOP/SINGLE_TOP). */
	protected void nextTo(Activity running) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		controllers.get(running).newIntent(started[0]);
		idle();
	}

	/** Builds the activity that an intent of the app resolves to in the manifest. */
	protected Activity start(Intent intent) {
		try {
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (name == null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
				assertNotNull("no activity for " + intent, info);
				name = info.activityInfo.name;
			}
			Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			controllers.put(controller.get(), controller);
			return lastStarted = controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity built last. */
	protected Activity lastStarted() {
		return lastStarted;
	}

	/** The user leaves the screen and comes back to it. */
	protected void leaveAndReturn(Activity activity) {
		controllers.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	/** Hands the result a finished screen set back to the screen that started it for a result, as Android does. */
	protected void returnResult(Activity caller, Activity finished) {
		int requestCode = -1;
		for (IntentForResult r; (r = shadowOf(caller).getNextStartedActivityForResult()) != null;) {
			requestCode = r.intent == finished.getIntent() ? r.requestCode : requestCode;
		}
		shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	/** Clicks a view of the screen. */
	protected void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		idle();
	}

	/** Calls a layout's onClick handler, as the view that names it does. */
	protected void clickHandler(Activity activity, String handler) {
		try {
			activity.getClass().getMethod(handler, View.class).invoke(activity, activity.getWindow().getDecorView());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Lets the app's delayed work of that long run. */
	protected void waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		reapFinished();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		reapFinished();
	}

	/** Runs the main looper until the condition holds (the server answers on another thread). */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out; the server got " + server.receivedCodes());
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			reapFinished();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The messages of the alert dialogs shown so far. */
	protected List<String> dialogMessages() {
		List<String> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null) {
				list.add(shadowOf((AlertDialog) d).getMessage().toString());
			}
		}
		return list;
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
