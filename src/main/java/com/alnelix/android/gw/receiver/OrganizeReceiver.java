/*
 * Fills temporary organisation chart tables through a chain of server requests, started by a
 * broadcast from startOrganizeReceiver carrying a marshalled SessionData and an update kind. A
 * full update first gets a file path, downloads it as organization.gz, then unzips and parses it
 * on a background thread into company, part, employee and profile rows, saving LAST_DT as the
 * temporary last-order value before sending the my-group request. A my-group-only update starts at
 * that request, whose response fills temporary my-group and member tables and the temporary
 * sequence number, then notifies the listener. Failures go through stopOrganizeReceiver, which
 * clears the static flag and listener and cancels the NOTIFICATION_ACTION alarm.
 */
package com.alnelix.android.gw.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.Toast;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.installer.DownloadManager;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;
import com.ixriren.android.uc.common.mygroup.MygroupInsertConverter;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.MessagingHandler;
import com.alnelix.android.gw.http.protocol.OrganizationMyGroupRequest;
import com.alnelix.android.gw.http.protocol.OrganizationMyGroupResponse;
import com.alnelix.android.gw.http.protocol.OrganizationZipFileRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.utils.CompressUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 조직도 업데이트를 위한 리시버
 * 
 */
public class OrganizeReceiver extends BroadcastReceiver {
	
	/** 리시버 등록 액션 값 - FILE Download */
	public static final String NOTIFICATION_ACTION = "com.alnelix.android.gw.ORGANIZE_DB_FILE_DOWNLOAD";
	/** 리시버 해체 액션 값 - FILE Download */
	public static final String NOTIFICATION_UNREGISTER_ACTION = "com.alnelix.android.gw.ORGANIZE_DB_FILE_DOWNLOAD_UNREGISTER";
	/** 리시버 동작 until tiem */
	public static final long NOTIFICATION_TIME = 1000 * 30;
	/** extra 세션 값 */
	public static final String EXTRA_SESSION_DATA = "extra_sesssion_data";
	/** 업데이트 타입 extra 값 */
	public static final String EXTRA_UPDATE_KIND = "extra_update_kind";
	/** 조직도 모두업데이트 */
	public static final int UPDATE_ORGANIZE_ALL = 0;
	/** 마이그룹, 개인주소록만 업데이트 */
	public static final int UPDATE_ORGANIZE_ONLY_MYGROUP = 1;
	/** 조직도 업데이트 서비스 동작 여부 */
	private static boolean isUpdateRunning;
	/** 세션데이터 */
	private SessionData mSession;
	/** 다운받은 조직도 정보에서 LAST_DT 값 */
	private String organizeDownloadLastDate;
	/** 마이그룹 리스트의 SQ_NO 값 */
	private String organizeMyGroupSeqNumber;
	/** 조직도 업데이트 완료 리스너 */
	private static OrganizeReceiverListener organizReceiverListener;
	
	/**
	 * 서비스 동작상태 값을 설정한다.
	 * 
	 * @param isUpdateRunning
	 */
	private void setUpdateRunning(boolean isUpdateRunning) {
		OrganizeReceiver.isUpdateRunning = isUpdateRunning;
	}
	
	/**
	 * 서비스 동작 상태 값을 반환한다.
	 * 
	 * @return 서비스 동작 중 true / false
	 */
	public static boolean isUpdateRunning() {
		return isUpdateRunning;
	}
	
	/**
	 * 조직도 업데이트 완료 리스너를 설정한다.
	 * 
	 * @param listener
	 */
	public static void setOrganizeReceiverListener(OrganizeReceiverListener listener) {
		// Static and shared by all instances; it is cleared after the my-group step succeeds or on
		// any stop, so it must be set before each start.
		organizReceiverListener = listener;
	}
	
	/**
	 * 핸드폰에 저장된 organize DB LAST_ORDERDT 값과 임시 DB (organize temp) LAST_ORDERDT 값이 다른 경우 true 리턴.
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isOrganizeUpdateState(final Context c) {
		// True when the stored last-order value differs from the temporary one written by a
		// finished download, e.g. stored "A" and temporary "B" gives true.
		GroupwarePreferences pref = GroupwarePreferences.getInstance(c);
		return !pref.getLastorderdt().equals(pref.getTemporaryLastorderdt());
	}
	
	/**
	 * 핸드폰에 저장된 마이그룹의 SQNUM 값과 임시 DB (organize temp) SQNUM 값이 다른 경우 true 리턴.
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isMyGroupUpdateState(final Context c) {
		// Same comparison for the my-group sequence number that the "P015" step writes to the
		// temporary preference.
		GroupwarePreferences pref = GroupwarePreferences.getInstance(c);
		return !pref.getSqNum().equals(pref.getTemporarySqNum());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(NOTIFICATION_ACTION.equals(action)) {
			// Broadcasts arriving during an update are dropped silently, with no listener call.
			if(isUpdateRunning) {
				return;
			}
			if(intent == null || !intent.hasExtra(EXTRA_SESSION_DATA)) {
				return;
			}
			byte[] b = intent.getByteArrayExtra(EXTRA_SESSION_DATA);
			if(b == null || b.length == 0) return;

			Parcel p = Parcel.obtain();
			p.unmarshall(b, 0, b.length);
			p.setDataPosition(0);
			
			this.mSession = SessionData.CREATOR.createFromParcel(p);
			// The Parcel is recycled right after the session is read from it.
			p.recycle();
			if(this.mSession == null) {
				return;
			}
			
			// A missing kind extra falls back to a full update.
			int updateKind = intent.getIntExtra(EXTRA_UPDATE_KIND, UPDATE_ORGANIZE_ALL);
			// 받아야할 LAST_DT 값 저장.
			organizeDownloadLastDate = GroupwarePreferences.getInstance(context).getTemporaryLastorderdt();
			organizeMyGroupSeqNumber = GroupwarePreferences.getInstance(context).getTemporarySqNum();
			
			setUpdateRunning(true);
			// Kinds other than the two constants match no case, so no request is sent.
			switch(updateKind) {
				case UPDATE_ORGANIZE_ALL :
					OrganizationZipFileRequest cr = new OrganizationZipFileRequest(context, mSession);
					// Each request gets its own handler; being an inner class, it reads and writes
					// this receiver's session and saved values.
					MessagingController.getInstance(context).request(cr, new OrganizaHttpResponseHandler(context));
				break;
					
				case UPDATE_ORGANIZE_ONLY_MYGROUP :
					OrganizationMyGroupRequest aRequest = new OrganizationMyGroupRequest(context, mSession, true);
					MessagingController.getInstance(context).request(aRequest, new OrganizaHttpResponseHandler(context));
				break;
			}

		} else if(NOTIFICATION_UNREGISTER_ACTION.equals(action)) {
			stopOrganizeReceiver(context);
		}
	}

	/**
	 * start Organize Receiver - Receiver 등록 메소드
	 * 
	 * @param c
	 * @param session
	 */
	public static void startOrganizeReceiver(Context c, SessionData session, int updateKind) {
		if(c == null) return;
		if(session == null) return;
		
		Parcel p = Parcel.obtain();
		// The session is flattened and marshalled into bytes, and the Parcel is recycled once the
		// bytes are in the intent.
		session.writeToParcel(p, 0);
		p.setDataPosition(0);

		// 등록 액션
		Intent intent = new Intent(NOTIFICATION_ACTION);
		intent.putExtra(EXTRA_UPDATE_KIND, updateKind);
		intent.putExtra(EXTRA_SESSION_DATA, p.marshall());
		p.recycle();
		// Delivered only to receivers holding this permission.
		c.sendBroadcast(intent, "com.alnelix.android.gw.permission.manifestReceiver");
	}
	
	/**
	 * Clears session, listener and running flag without cancelling any alarm; used when the
	 * my-group step succeeds.
	 */
	private void resetOrganizeBaseData() {
		this.mSession = null;
		setOrganizeReceiverListener(null);
		setUpdateRunning(false);
	}
	
	/**
	 * stop Organize Receiver - 해제 메소드
	 * 
	 * @param c
	 */
	public void stopOrganizeReceiver(Context c) {
		// Resets shared state, then cancels any alarm whose intent matches NOTIFICATION_ACTION by
		// building the same broadcast PendingIntent with request code 0.
		resetOrganizeBaseData();
		// 해제 액션
		clearAbortBroadcast();
		// 예약된 알람 취소
		AlarmManager alarmManager = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		PendingIntent p = PendingIntent.getBroadcast(c, 0, new Intent(NOTIFICATION_ACTION) , PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(p);
	}
	
	public interface OrganizeReceiverListener {
		/**
		 * Receives the temporary LAST_DT and my-group sequence number after both have been written
		 * to preferences.
		 */
		public void onOrganizeUpdateSuccess(final String organizeDate, final String myGroupSqnum);
	}
	
	/**
	 * Serves both requests; the agent code passed to onReceive tells which step answered.
	 */
	class OrganizaHttpResponseHandler extends HttpResponseHandler {
		
		private Context context;
		
		OrganizaHttpResponseHandler(final Context c) {
			this.context = c;
		}

		@Override
		public void onReceive(String agentCode, Object aResultObj) {
			// The "P036" branch expects a File_Path to the file that is downloaded next; a null or
			// empty path ends the update without downloading.
			if("P036".equals(agentCode)) {
				JSONObject jObj = (JSONObject) aResultObj;
				try {
					String filePath = jObj.getString("File_Path");
					if(filePath == null || filePath.length() == 0) {
						stopOrganizeReceiver(context);
						return;
					}
					
					// Download and parsing continue asynchronously; the running flag stays raised
					// until the chain finishes or stops.
					parsingOrganization(filePath);
					
				} catch (Exception e) {
					e.printStackTrace();
					stopOrganizeReceiver(context);
				}
			} else if("P015".equals(agentCode)) {
				// The raw result is turned back into text and mapped onto
				// OrganizationMyGroupResponse.
				OrganizationMyGroupResponse organizationMyGroupResponse = 
					JSONUtils.toBeanObject(String.valueOf(aResultObj), OrganizationMyGroupResponse.class);
				
				// download mygroup , save db
				MygroupInsertConverter
					.processMyGroupTempDbConverter(context.getApplicationContext(), 
							organizationMyGroupResponse.getMygroupList(), null);
				MygroupInsertConverter
					.processMyMemberTempDbConverter(context.getApplicationContext(), 
							organizationMyGroupResponse.getMemberList(), null);
				
				// The server's sequence number replaces the pre-loaded temporary one before it is
				// saved and reported.
				organizeMyGroupSeqNumber = organizationMyGroupResponse.getSqnum();
				
				// 임시 sqnum 값 저장
				GroupwarePreferences.getInstance(context).setTemporarySqNum(organizeMyGroupSeqNumber);
				
				if(organizReceiverListener != null) {
					organizReceiverListener.onOrganizeUpdateSuccess(organizeDownloadLastDate, organizeMyGroupSeqNumber);
				}
				// Success ends with a reset rather than a stop, so no alarm is cancelled here.
				resetOrganizeBaseData();
			}
		}
		
		@Override
		public void onResponsError(TmozErrorInfo aErrorInfo) {
			// A server error in either step stops the whole update.
			stopOrganizeReceiver(context);
		}
		
		/**
		 * download file data parsing
		 * 
		 * @param filePath
		 */
		private void parsingOrganization(final String filePath) {
			// Saves filePath to organization.gz under GroupwareApp.FILE_DIR_PATH, the same path
			// read back after success.
			DownloadManager downloadManager = new DownloadManager();
			downloadManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {

				@Override
				public void OnDownloadingMessage(int max, int progress) {
				}

				@Override
				public void OnDownloadStatus(int result) {
					final MessagingHandler messagingHandler = new MessagingHandler(context);
					// Only DOWNLOAD_END_SUCCESS and DOWNLOAD_END_FAIL are handled; other status
					// values do nothing.
					switch(result) {
						// 다운로드 완료 - 파일 파싱 후 DB 저장
						case DownloadManager.DOWNLOAD_END_SUCCESS :
							// Unzipping, parsing and the four table inserts run on a separate
							// minimum-priority thread, which then sends the my-group request
							// itself.
							Thread tr = new Thread() {
								@Override
								public void run() {
									// unzip
									File zipFile = new File(GroupwareApp.FILE_DIR_PATH + File.separator + "organization.gz");
									// A null result from unGZip stops the update before any
									// parsing.
									byte[] zipData = CompressUtils.unGZip(zipFile);
									if(zipData == null) {
										stopOrganizeReceiver(context);
										return;
									}
									
									try {
										// A missing key such as "comp" or "LAST_DT" throws into
										// the catch block, which stops the update.
										String jsonString = new String(zipData, "UTF-8");
										JSONObject jObj = messagingHandler.parsingDataObject(jsonString);
										UcDbInsertConverter.processCompanyTempDbConverter(context.getApplicationContext(), jObj.getJSONArray("comp"), null);
										UcDbInsertConverter.processPartTempDbConverter(context.getApplicationContext(), jObj.getJSONArray("part"), null);
										UcDbInsertConverter.processEmployeeTempDbConverter(context.getApplicationContext(), jObj.getJSONArray("employee"), null);
										UcDbInsertConverter.processProfileTempDbConverter(context.getApplicationContext(), jObj.getJSONArray("profile"), null);
										
										// LAST_DT
										organizeDownloadLastDate = jObj.getString("LAST_DT");
										// temp pref 에 임시 저장
										GroupwarePreferences.getInstance(context).setTemporaryLastorderdt(organizeDownloadLastDate);
										
										// next Request
										OrganizationMyGroupRequest aRequest = new OrganizationMyGroupRequest(context, mSession, true);
										// The chained request uses this receiver's mSession, which
										// nothing clears until the chain ends.
										MessagingController.getInstance(context).request(aRequest, new OrganizaHttpResponseHandler(context));
										
									} catch (Exception e) {
										e.printStackTrace();
										stopOrganizeReceiver(context);
									}
								}
							};
							tr.setPriority(Thread.MIN_PRIORITY);
							tr.start();
						break;
						
						// 다운로드 실패
						case DownloadManager.DOWNLOAD_END_FAIL :
							stopOrganizeReceiver(context);
						break;
					}
				}

				@Override
				public void OnDownloadException(Exception e) {
					// Stops first, then shows the exception message, or the error_update_organize
					// string when no exception is given.
					stopOrganizeReceiver(context);
					
					String message = null;
					if(e == null) message = context.getString(R.string.error_update_organize);
					else message = e.getMessage();
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});

			int startDelayMillis = 20;
			downloadManager.startDownload(
					filePath, 
					GroupwareApp.FILE_DIR_PATH + File.separator + "organization.gz", 
					(startDelayMillis)
					);
			
		}
	}

	
}
