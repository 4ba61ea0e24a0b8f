package com.alnelix.android.gw.c2dm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ixriren.android.common.util.StringUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.preference.C2DMPreferences;
import com.alnelix.android.gw.preference.GroupwarePreferences;

/**
 * GCM 푸시 메시지 수신 처리 Broadcast Receiver
 */
public class C2DMReceiver extends BroadcastReceiver {
	/**
	 * GCM을 이용한 새 메시지 수신시 발생되는 브로드캐스트 메시지 액션 문자열
	 */
	public static final String ACTION_RECEIVE = "com.alnelix.android.gw.c2dm.RECEIVE";
	/**
	 * 서버로부터 단말이 사용할 디바이스 ID 값을 받아올 때 발생
	 */
	public static final String ACTION_REGIST = "com.alnelix.android.gw.c2dm.REGISTRATION";

	/**
	 * FCM 리시버 등록 intent Action
	 */
	public static final String ACTION_FCM_RECEIVE = "com.alnelix.android.gw.c2dm.FCM_RECEIVE";

	/**
	 * GCM 발신자 ID
	 */
	public static final String GCM_SENDER = "YOUR_GCM_SENDER_ID";

	/** 새로운 데이터를 받았지만 알람음 발생만 하는 상태 */
	public static final int NOTIFICATION_ONLY_ALRAM  = 1;

	/** 새로운 데이터를 받았고 상태 표시줄의 통보항목을 눌렀을 때 해당 내용이 있는 화면으로 이동 */
	public static final int NOTIFICATION_MOVE_INTENT = 2;

	/** 새로운 데이터를 받았지만 사용자에게 무엇도 알려지지 않음 */
	public static final int NOTIFICATION_IGNORE      = 0;

	/** C2DM 쪽지 푸시 메시지 사용 식별자 */
	public static final int C2DM_MESSAGE_NOTIFYCATION_ID = C2DMReceiver.class.getName().hashCode() + 1;

	/** C2DM 결재 푸시 메시지 사용 식별자 */
	public static final int C2DM_APPROVAL_NOTIFYCATION_ID = C2DMReceiver.class.getName().hashCode() + 2;

	/** C2DM 보고 푸시 메시지 사용 식별자 */
	public static final int C2DM_REPORT_NOTIFYCATION_ID = C2DMReceiver.class.getName().hashCode() + 3;

	/** C2DM 알림 푸시 메시지 사용 식별자 */
	public static final int C2DM_NOTICE_NOTIFYCATION_ID = C2DMReceiver.class.getName().hashCode() + 4;

	/** C2DM 메일 푸시 메시지 사용 식별자 */
	public static final int C2DM_MAIL_NOTIFYCATION_ID = C2DMReceiver.class.getName().hashCode() + 5;

	/** C2DM 쪽지, 결재, 보고, 알림, 메일 이외의 푸시 메시지 사용을 위한 식별자 */
	public static final int C2DM_ETC_NOTIFYCATION_ID = C2DMReceiver.class.getName().hashCode() + 10;

	/** Android 8.0 Notification Channel ID */
	public static final String FCM_COMMON_CHANNEL_ID = "GroupwareNP Channel_" + C2DMReceiver.class.getName().hashCode();

	/**
	 * This is static because every broadcast may reach a new receiver instance. The registered
	 * listener is shared by all of them.
	 */
	private static OnC2dmBroadCastReceiverListener listener = null;
	private final String TAG = StringUtils.getTag(C2DMReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only these three actions are handled. Any other action returns at once, without reading
		// preferences or taking the wake lock.
		if(intent.getAction().equals(ACTION_REGIST)) {
			handleRegistration(context, intent);
		} else if(intent.getAction().equals(ACTION_RECEIVE)) {
			handleMessage(context, intent);
		} else if(intent.getAction().equals(ACTION_FCM_RECEIVE)) {
			handleMessage(context, intent);
		}
	}

	/**
	 * Checks run in this order: "error", then "unregistered", then the id. An intent that carries
	 * both an error and an id still clears the stored id. If none of the three extras is present,
	 * nothing changes.
	 */
	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		if(intent.getStringExtra("error") != null) {
			System.out.println("Registration_id error~!!");
			Toast.makeText(context, "Push Registration_id error~!", Toast.LENGTH_LONG).show();

			C2DMPreferences.getInstance(context).setGCM("");
			// The static listener is read into a local once. A concurrent setListener(null)
			// between the null check and the call then cannot cause a NullPointerException.
			OnC2dmBroadCastReceiverListener currentListener = listener;
			if(currentListener != null) {
				currentListener.OnC2dmBroadCastReceiverRegId("");
			}
		} else if(intent.getStringExtra("unregistered") != null) {
			System.out.println("Registration_id unregistered~!!");
			Toast.makeText(context, "Push Registration_id unregistered~!!", Toast.LENGTH_LONG).show();
			C2DMPreferences.getInstance(context).setGCM("");
			OnC2dmBroadCastReceiverListener currentListener = listener;
			if(currentListener != null) {
				currentListener.OnC2dmBroadCastReceiverRegId("");
			}
		} else if(registrationId != null) {
			C2DMPreferences.getInstance(context).setGCM(registrationId);
			OnC2dmBroadCastReceiverListener currentListener = listener;
			if(currentListener != null) {
				currentListener.OnC2dmBroadCastReceiverRegId(registrationId);
			}
		}
	}

	/**
	 * GCM을 이용해 새로운 메시지가 왔을 경우 알림 처리 등
	 * @param context
	 * @param intent
	 */
	private void handleMessage(Context context, Intent intent) {
		// The wake lock is taken only when the light setting is on. It is still released on every
		// exit path below.
		GroupwarePreferences.NotiInfo info = GroupwarePreferences.getInstance(context).getNotiInfo();
		if(info.isLight) {
			PushWakeLock.acquireCpuWakeLock(context);
		}

		// Intent Extra 처리
		PushMessageData pushData = null;
		try {
			Bundle b = intent.getExtras();
			String sperator = b.getString("sperator");
			String label = b.getString("label");
			// A missing or empty new_count counts as 0. A non-numeric value makes parseInt throw,
			// and the push is dropped.
			String newCountString = b.getString("new_count");
			if(null == newCountString || newCountString.length() == 0) {
				newCountString = "0";
			}
			pushData = new PushMessageData(context, sperator, label, Integer.parseInt(newCountString));
		} catch (Exception e) {
			e.printStackTrace();
			pushData = null;
			PushWakeLock.releaseCpuLock();
		}

		// Intent Extra 처리 실패시 nothing
		if(null == pushData) {
			PushWakeLock.releaseCpuLock();
			return;
		}

		// With no listener registered, a tappable notification is always shown. Otherwise the
		// listener's return value decides, and NOTIFICATION_IGNORE shows nothing.
		OnC2dmBroadCastReceiverListener currentListener = listener;
		if(currentListener == null) {
			showNotification(context, pushData, info, NOTIFICATION_MOVE_INTENT);
			PushWakeLock.releaseCpuLock();
		} else {
			int type = currentListener.OnC2dmBroadCastReceiverEvent(pushData);

			if(type == NOTIFICATION_IGNORE) {
				PushWakeLock.releaseCpuLock();
			} else {
				showNotification(context, pushData, info, type);
				PushWakeLock.releaseCpuLock();
			}
		}
	}


	/**
	 * Notification UI
	 * @param context
	 * @param pushdata
	 */
	private void showNotification(final Context context, PushMessageData pushdata, final GroupwarePreferences.NotiInfo info, final int type) {
		if(context == null || pushdata == null) {
			return;
		}

		PendingIntent pendingIntent = null;
		ComponentName component = pushdata.getMoveComponentName();

		// An unknown type reaches the default branch. pendingIntent stays null there, so the
		// notification opens no screen when tapped.
		switch(type) {
			case NOTIFICATION_IGNORE:
				return;

			case NOTIFICATION_ONLY_ALRAM:
				// Request code 0 with an empty Intent gives the notification a content intent that
				// names no target screen.
				pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
				break;

			case NOTIFICATION_MOVE_INTENT:
				String sperator = pushdata.getSperator();

				if(component != null) {
					Intent intent = new Intent();
					// NEW_TASK is needed to start an activity from a receiver context. NO_HISTORY
					// keeps the push screen off the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("EXTRA_PUSH_SEPERATOR", sperator);
					intent.setComponent(component);
					intent.setType("alnelix/groupware");
					// The time-based request code gives each push its own PendingIntent. With one
					// shared code, FLAG_UPDATE_CURRENT would overwrite the separator extra of an
					// earlier notification. The cast keeps only the low 32 bits, so two pushes in
					// the same millisecond share a code.
					pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
				}
				break;

			default:
				// 알 수 없는 유형은 이동할 화면 없이 알림만 표시
				break;
		}

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = createNotification(context,
				R.mipmap.icon,
				context.getString(R.string.app_name),
				pushdata.getLabel(),
				pendingIntent);

		// With both sound and vibration off, defaults stays 0 and the notification is silent.
		int defaults = 0;
		if(info.isSound) {
			defaults = defaults | Notification.DEFAULT_SOUND;
		}

		if(info.isVibration) {
			defaults = defaults | Notification.DEFAULT_VIBRATE;
		}
		notification.defaults = defaults;

		// This assigns rather than ORs, so auto-cancel is the only flag left set on the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Each category uses a fixed id. A new push of the same category replaces the previous
		// notification instead of adding another.
		if(pushdata.getSperator().equals(PushMessageData.NOTE_PUSH)) {
			mNotificationManager.notify(C2DM_MESSAGE_NOTIFYCATION_ID, notification);
		} else if(pushdata.getSperator().equals(PushMessageData.SIGN_PUSH)) {
			GroupwarePreferences pref = GroupwarePreferences.getInstance(context);
			// The approval count rises only when a notification is actually posted, not for
			// ignored pushes.
			pref.setSignDocCount(pref.getSignDocCount()+1);
			mNotificationManager.notify(C2DM_APPROVAL_NOTIFYCATION_ID, notification);
		} else if(pushdata.getSperator().equals(PushMessageData.REPORT_PUSH)) {
			mNotificationManager.notify(C2DM_REPORT_NOTIFYCATION_ID, notification);
		} else if(pushdata.getSperator().equals(PushMessageData.NOTICE_PUSH)) {
			mNotificationManager.notify(C2DM_NOTICE_NOTIFYCATION_ID, notification);
		} else if(pushdata.getSperator().equals(PushMessageData.MAIL_PUSH)) {
			mNotificationManager.notify(C2DM_MAIL_NOTIFYCATION_ID, notification);
		} else {
			mNotificationManager.notify(C2DM_ETC_NOTIFYCATION_ID, notification);
		}
	}

	/**
	 * 새로운 메시지가 발생할 경우 이를 통보할 연결자 등록
	 * @param listener
	 */
	public static synchronized void setListener(OnC2dmBroadCastReceiverListener listener) {
		C2DMReceiver.listener = listener;
	}

	/**
	 * Below API 16, icon is used as the small icon. From API 16 on, icon becomes the large icon
	 * and the small icon is always R.mipmap.notification_small.
	 */
	public static Notification createNotification(Context context, int icon, String title, String msg, PendingIntent intent) {
		Notification notification = null;

		/*
		 * create not compat build
		 */
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			notification = new NotificationCompat.Builder(context)
					.setContentTitle(title)
					.setContentText(msg)
					.setSmallIcon(icon)
					.setContentIntent(intent)
					.build();
			return notification;
		}

		/*
		 * create build
		 */
		Notification.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// This only looks the channel up. The channel must be created elsewhere under
			// FCM_COMMON_CHANNEL_ID.
			NotificationChannel notiChannel = notiManager.getNotificationChannel(FCM_COMMON_CHANNEL_ID);
			// 채널이 없으면 null 채널 ID 로 생성
			String channelID = (null != notiChannel) ? notiChannel.getId() : null;
			builder = new Notification.Builder(context, channelID);
		} else {
			builder = new Notification.Builder(context);
		}

		notification = builder
			.setContentTitle(title)
			.setContentText(msg)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
			.setSmallIcon(R.mipmap.notification_small)
			.setContentIntent(intent)
			.build();

		return notification;
	}

	/**
	 * fcm 등록 처리
	 */
	public static void registerFCM(final ContextWrapper context) {
		// getToken returns null until a token has been issued. In that case nothing is broadcast.
		final String fcmRegId = FirebaseInstanceId.getInstance().getToken();

		if(null != fcmRegId) {
			final Intent rcvIntent = new Intent(C2DMReceiver.ACTION_REGIST);
			rcvIntent.putExtra("registration_id", fcmRegId);
			// The broadcast goes only to receivers holding this permission. It comes back as
			// ACTION_REGIST, which stores the token and notifies the listener.
			context.sendBroadcast(rcvIntent, "com.alnelix.android.gw.permission.manifestReceiver");
		}
	}

	/**
	 * 새로운 C2DM 메시지 수신시 발생되는 이벤트 리스너
	 */
	public interface OnC2dmBroadCastReceiverListener {
		/**
		 * 디바이스용 아이디를 얻었을 경우 이 메시지로 통보된다
		 * @param registrationId
		 */
		public void OnC2dmBroadCastReceiverRegId(String registrationId);

		/**
		 * 새로운 GCM 메시지를 받았을 경우 이 메시지로 통보된다
		 * @param pData
		 * @return	NOTIFICATION_IGNORE, NOTIFICATION_ONLY_ALRAM, NOTIFICATION_MOVE_INTENT 중 하나를 반환
		 */
		public int OnC2dmBroadCastReceiverEvent(PushMessageData pData);
	}
}
