/*
 * Runs one note sync per broadcast: startNoteReceiver packs a SessionData into a byte array extra
 * and broadcasts it under a permission, and onReceive rebuilds the session, sends a note list
 * request through MessagingController and writes any returned notes into the note database. A
 * static running flag refuses overlapping broadcasts, and the listener, counts and flag are
 * static, so every receiver instance shares them. The success and parse-failure paths clear
 * session, listener and flag in a finally block, while a server error and the unregister action go
 * through stopNoteReceiver, which also cancels the alarm broadcasting NOTIFICATION_ACTION. The
 * listener must therefore be set again before each start.
 */
package com.alnelix.android.gw.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.protocol.NoteListRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Note update 요청시 사용할 리시버
 * 
 */
public class NoteReceiver extends BroadcastReceiver {
	/** 리시버 */
	private static NoteReceiverListener noteReceiverListener;
	/** 리시버 등록 액션 값 */
	public static final String NOTIFICATION_ACTION = "com.alnelix.android.gw.NOTE_NOTIFICATION";
	/** 리시버 해체 액션 값 */
	public static final String NOTIFICATION_UNREGISTER_ACTION = "com.alnelix.android.gw.NOTE_NOTI_UNREGISTER";
	/** 리시버 동작 until tiem */
	public static final long NOTIFICATION_TIME = 1000 * 30;
	/** extra 세션 값 */
	public static final String EXTRA_SESSION_DATA = "extra_sesssion_data";
	/** 쪽지 보고서 count */
	private static long reportCount;
	/** 쪽지 참조 보고서 count */
	private static long reportRefCount;
	/** 쪽지 count */
	private static long mailCount;
	/** 서비스 동작여부 */
	private static boolean isUpdateRunning;
	/** 세션 데이터 */
	public SessionData mSession;
	
	/**
	 * Synchronized locks only this receiver object; the static flag checked below is what covers
	 * separate instances.
	 */
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(NOTIFICATION_ACTION.equals(action)) {
			// A broadcast arriving before the previous request has finished is refused and
			// reported to the listener as NoteReceiverRunningException.
			if(isUpdateRunning) {
				if(noteReceiverListener != null) {
					noteReceiverListener.onNoteReceiverError(new NoteReceiverRunningException("NoteReceiver is running~!"));
				}
				return;
			}
			if(intent == null || !intent.hasExtra(EXTRA_SESSION_DATA)) {
				return;
			}
			// The session arrives as the raw bytes made by Parcel.marshall in startNoteReceiver; a
			// null or empty array leaves nothing to rebuild.
			byte[] b = intent.getByteArrayExtra(EXTRA_SESSION_DATA);
			if(b == null || b.length == 0) return;

			Parcel p = Parcel.obtain();
			p.unmarshall(b, 0, b.length);
			// unmarshall leaves the position at the end of the data, so it must be rewound before
			// CREATOR reads.
			p.setDataPosition(0);
			
			this.mSession = SessionData.CREATOR.createFromParcel(p);
			if(this.mSession == null) {
				if(noteReceiverListener != null) {
					noteReceiverListener.onNoteReceiverError(new NullPointerException("this.mSession is null~!"));
				}
				return;
			}
			// The flag is raised only after a session is rebuilt, so the early returns above leave
			// it unchanged.
			setUpdateRunning(true);
			
			if(noteReceiverListener != null) 
				noteReceiverListener.onNoteRequestStart();
			
			// note Http Request
			final Context receiverContext = context;
			// The callbacks below run later, so receiverContext is captured for preferences and
			// database access there.
			MessagingController.getInstance(context).request(new NoteListRequest(context, mSession), new HttpResponseHandler() {
				
				@Override
				public void onReceive(String agentCode, Object data) {
					JSONObject o = (JSONObject) data;
					try {
						long lastReciveMid = -1;
						long lastSendMid = -1;
						
						// getLong throws when a key is missing, which lands in the catch block, so
						// nothing is saved and the error goes to the listener.
						lastReciveMid = o.getLong("recivelastmid");
						lastSendMid = o.getLong("sendlastmid");
												
						// These static counts keep the values from the last response that parsed
						// this far, and the static getters return them.
						NoteReceiver.reportCount = o.getLong("report_count");
						NoteReceiver.reportRefCount = o.getLong("report_refcount");
						NoteReceiver.mailCount = o.getLong("mail_count");
						GroupwarePreferences pref = null;
						
						JSONArray noteArray = o.getJSONArray("LIST");
						boolean hasData = false;
						if(noteArray != null && noteArray.length() > 0) {
							pref = GroupwarePreferences.getInstance(receiverContext);
							// isRead is true only when the stored received-message id is "0"; it
							// is handed to the converter along with the notes.
							boolean isRead = pref.getRevMsgId().equals("0");
							NoteDBHelper.processNoteDbConverter(receiverContext, pref.getMyEid(), noteArray, 
									isRead, 
									10, 0, null);
							
							// 값, 저장.
							pref.setRevMsgId(String.valueOf(lastReciveMid));
							pref.setSendMsgId(String.valueOf(lastSendMid));
							hasData = true;
						}

						// hasData is passed as both result and updated and is true only when LIST
						// had entries; an empty LIST calls back with false, false and leaves the
						// stored ids untouched.
						if(noteReceiverListener != null) 
							noteReceiverListener.onNoteReceiver(o, hasData, hasData);
					} catch (Exception e) {
						e.printStackTrace();
						if(noteReceiverListener != null)
							noteReceiverListener.onNoteReceiverError(e);
						
						NoteReceiver.this.clearAbortBroadcast();
						
					} finally {
						// Runs on success and failure alike: drops the session and listener and
						// lowers the running flag, so the next start needs a fresh listener.
						NoteReceiver.this.resetNoteBaseData();
					}
				}
				@Override
				public void onResponsError(TmozErrorInfo aErrorInfo) {
					setUpdateRunning(false);
					// The message reads "ErrorCode : x,Description : y,RequestId : z," built from
					// the error info.
					StringBuffer sb = new StringBuffer();
					sb.append("ErrorCode : ").append(aErrorInfo.getErrorCode()).append(",");
					sb.append("Description : ").append(aErrorInfo.getDescription()).append(",");
					sb.append("RequestId : ").append(aErrorInfo.getRequestId()).append(",");
					
					if(noteReceiverListener != null)
						noteReceiverListener.onNoteReceiverError(new NoteReceiveServerException(sb.toString()));
					
					stopNoteReceiver(receiverContext);
				}
			});
			
		} else if(NOTIFICATION_UNREGISTER_ACTION.equals(action)) {
			// Clears shared state and cancels the alarm, then drops any queued request stored
			// under the "P059" code.
			stopNoteReceiver(context);
			
			// Http Request Remove
			MessagingController.getInstance(context).remove("P059");
		}
	}
	
	/**
	 * set NoteReceiverListener
	 * 
	 * @param listener
	 */
	public static void setNoteReceiverListener(final NoteReceiverListener listener) {
		// One static listener serves all instances; it is cleared after every finished or failed
		// run.
		noteReceiverListener = listener;
	}

	/**
	 * 쪽지 보고서 count.
	 * 
	 * @return
	 */
	public static long getReportCount() {
		return reportCount;
	}

	/**
	 * 쪽지 참조 보고서 count.
	 * 
	 * @return
	 */
	public static long getRefReportCount() {
		return reportRefCount;
	}

	/**
	 * 쪽지 count.
	 * @return
	 */
	public static long getMailCount() {
		return mailCount;
	}
	
	public static void setUpdateRunning(boolean isUpdateRunning) {
		NoteReceiver.isUpdateRunning = isUpdateRunning;
	}
	
	public static boolean isUpdateRunning() {
		return NoteReceiver.isUpdateRunning;
	}
	
	/**
	 * start Note Receiver
	 * 
	 * @param c
	 */
	public static void startNoteReceiver(Context c, SessionData session) {
		// A null context or session makes this a no-op.
		if(c == null) return;
		if(session == null) return;
		
		Parcel p = Parcel.obtain();
		// SessionData is flattened with its own writeToParcel so onReceive can rebuild it through
		// SessionData.CREATOR from the marshalled bytes.
		session.writeToParcel(p, 0);
		p.setDataPosition(0);
		
		// 등록 액션
		Intent intent = new Intent(NOTIFICATION_ACTION);
		intent.putExtra(EXTRA_SESSION_DATA, p.marshall());
		// Only receivers holding this permission get the broadcast.
		c.sendBroadcast(intent, "com.alnelix.android.gw.permission.manifestReceiver");
	}
	
	/**
	 * stop Note Receiver - Receiver 종료 동작
	 * 
	 * @param c
	 */
	public void stopNoteReceiver(Context c) {
		// Resets shared state, then cancels any alarm whose intent matches NOTIFICATION_ACTION by
		// building the same broadcast PendingIntent with request code 0.
		resetNoteBaseData();
		// 해제 액션
		clearAbortBroadcast();
		// 예약된 알람 취소
		AlarmManager alarmManager = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		PendingIntent p = PendingIntent.getBroadcast(c, 0, new Intent(NOTIFICATION_ACTION) , PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(p);
	}
	
	private void resetNoteBaseData() {
		this.mSession = null;
		setNoteReceiverListener(null);
		setUpdateRunning(false);
	}
	
	
	/**
	 * 노트 업데이트 리시버 리스너
	 * 
	 */
	public interface NoteReceiverListener {
		/**
		 * onNoteRequestStart fires after the session is rebuilt and before the request is sent.
		 */
		public void onNoteRequestStart();
		public void onNoteReceiver(JSONObject json, boolean result, boolean updated);
		public void onNoteReceiverError(Exception e);
	}
}
