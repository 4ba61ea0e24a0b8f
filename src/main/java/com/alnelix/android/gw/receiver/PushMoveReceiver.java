/*
 * Routes a push-move broadcast to a screen: it reads the most recent task from ActivityManager and
 * opens LoginActivity with the seperator code when there is no task, the app is not in front, or
 * its task began at C2dmActivity. When LoginActivity is already on top nothing happens; otherwise
 * the seperator code picks a screen, which is started unless it is already on top. The unregister
 * action only calls clearAbortBroadcast.
 */
package com.alnelix.android.gw.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnelix.android.gw.activity.C2dmActivity;
import com.alnelix.android.gw.activity.LoginActivity;
import com.alnelix.android.gw.diary.DiaryMainActivity;
import com.alnelix.android.gw.mail.web.MailListActivity;
import com.alnelix.android.gw.note.NoteGroupActivity;
import com.alnelix.android.gw.notice.NoticeGroupActivity;
import com.alnelix.android.gw.sign.SignMainActivity;

import java.util.List;

public class PushMoveReceiver extends BroadcastReceiver {
	public static final String NOTIFICATION_ACTION = "com.alnelix.android.gw.PUSH_MOVE_NOTIFICATION";
	public static final String NOTIFICATION_UNREGISTER_ACTION = "com.alnelix.android.gw.PUSH_MOVE_NOTI_UNREGISTER";
	public static final String EXTRA_SEPERATOR = "seperator";
	
	@Override
	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();
		String seperator = intent.getStringExtra(EXTRA_SEPERATOR);

		if(NOTIFICATION_ACTION.equals(action)) {
			
			// Asks for at most two tasks but inspects only the first, most recent one; a null or
			// empty list sends the user to login.
			List<ActivityManager.RunningTaskInfo> pTaskList = getActivityStatck(c, 2);
			if(pTaskList == null || pTaskList.isEmpty()) {
				goLiginActivity(c, seperator);
				return;
			}
			
			ActivityManager.RunningTaskInfo runningInfo = pTaskList.get(0);
			ComponentName topCMP = runningInfo.topActivity;	// top activity
			ComponentName baseCMP = runningInfo.baseActivity; // base activity
			
			// The app counts as in front only when both the base and top activity of that task
			// belong to this package; otherwise login is opened.
			String topPkgName = topCMP.getPackageName();
			String topClsName = topCMP.getClassName();
			String basePkgName = baseCMP.getPackageName();
			String baseClsName = baseCMP.getClassName();
			
			// catch Activity - 
			if(basePkgName.equals(c.getPackageName()) && topPkgName.equals(c.getPackageName())) {
				// catch activity
			} else {
				// catch fail activity
				goLiginActivity(c, seperator);
				return;
			}
			
			// C2DM 로 인해 C2dmActivity 가 메인일 경우.
			Class cls = C2dmActivity.class;
			// A task rooted at C2dmActivity is routed through login as well.
			if(baseClsName.equals(cls.getName())) {
				goLiginActivity(c, seperator);
				return;
			}
			
			cls = LoginActivity.class;
			// Nothing is started while login is on top.
			if(topClsName.equals(cls.getName())) {
				return;
			}
			
			Bundle bundle = null;
			String moveActivityName = null;
			// "01" opens notes with data_reload, "04" sign, "03" diary, "05" notice, "06" mail
			// list with EXTRA_DATA_RELOAD; other codes open nothing, and the empty bundles for
			// "04" and "05" add no extras.
			if(seperator.equals("01")) {
				bundle = new Bundle();
				bundle.putBoolean("data_reload", true);
				moveActivityName = NoteGroupActivity.class.getName();
			} else if(seperator.equals("04")) {
				if(bundle == null) bundle = new Bundle();
				moveActivityName = SignMainActivity.class.getName();
			} else if(seperator.equals("03")) {
				moveActivityName = DiaryMainActivity.class.getName();
			} else if(seperator.equals("05")) {
				if(bundle == null) bundle = new Bundle();
				moveActivityName = NoticeGroupActivity.class.getName();
			} else if(seperator.equals("06")) {
				if(bundle == null) bundle = new Bundle();
				bundle.putBoolean("EXTRA_DATA_RELOAD", true);
				moveActivityName = MailListActivity.class.getName();
			}  
			if(moveActivityName != null) {
				// No new start when the target screen is already on top.
				if(topClsName.equals(moveActivityName)) {
					return;
				}
				moveActivity(c, moveActivityName, bundle);
			}
				
		} else if(NOTIFICATION_UNREGISTER_ACTION.equals(action)) {
			clearAbortBroadcast();
		}
		
	}
	
	private void goLiginActivity(final Context c, String seperator) {
		Bundle b = new Bundle();
		// Login receives the code under EXTRA_PUSH_SEPERATOR.
		b.putString("EXTRA_PUSH_SEPERATOR", seperator);
		moveActivity(c, LoginActivity.class.getName(), b);
	}

	private List<ActivityManager.RunningTaskInfo> getActivityStatck(Context c, int processMaxCount) {
		// A zero or negative count falls back to ten tasks.
		if(processMaxCount == 0 || processMaxCount < 0) processMaxCount = 10;

		ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		return manager.getRunningTasks(processMaxCount);
	}
	
	private void moveActivity(Context c, String activityName, Bundle b) {
		ComponentName comp = new ComponentName(c.getPackageName(), activityName);
		Intent intent = new Intent();
		intent.setComponent(comp);
		intent.setType("alnelix/groupware");
		// NEW_TASK is needed to start an activity from a receiver's non-activity context;
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and removes the
		// activities above it.
		intent.addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP 
				);
		
		// Extras are attached only for a non-null, non-empty bundle.
		if(b != null && !b.isEmpty()) intent.putExtras(b);
		c.startActivity(intent);
	}
	
}
