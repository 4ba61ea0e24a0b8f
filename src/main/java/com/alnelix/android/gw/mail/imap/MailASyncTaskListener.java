/*
 * Singleton listener for async task lifecycle callbacks that forwards them to a UI Handler as
 * Messages whose what codes come from MailStatusDefine. Only the end of the "LOGIN" task sends
 * CONN_FINISH. An error in any task sends ERROR_MAIL with the exception as the message object, and
 * a LOGIN error first clears all registered jobs in the shared ASyncTask manager. Nothing is sent
 * until setActivityHandler supplies a non-null handler.
 */
package com.alnelix.android.gw.mail.imap;

import android.os.Handler;
import android.os.Message;

import com.alnelix.android.gw.mail.aSync.ASyncTask;
import com.alnelix.android.gw.mail.aSync.ASyncTaskStatusListener;
import com.alnelix.android.gw.mail.aSync.job.ASyncTaskJob;
import com.alnelix.android.gw.mail.data.MailStatusDefine;

/**
 * @see     비동기 메일 불러오기 쓰레드관리 
 * @see     ASyncTaskStatusListener 
 * @see     비동기작업 상태정보
 */
public class MailASyncTaskListener implements ASyncTaskStatusListener {

    /**
     * aSyncTaskCommonListener     비동기메일서버 작업 리스너 
     * aSyncTaskMng                비동기 쓰레드 관리 
     */
    private                  Handler                          activityHandler          = null;
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static           MailASyncTaskListener            aSyncTaskCommonListener  = null;
    private ASyncTask       	 aSyncTaskMng             = null;

    /**
     * Private so instances come only from getInstance; keeps a reference to the ASyncTask
     * singleton for clearing jobs.
     */
    private MailASyncTaskListener() {
        aSyncTaskMng = ASyncTask.getInstance();

    }

    public static MailASyncTaskListener getInstance() {

        if (aSyncTaskCommonListener == null) {
        	aSyncTaskCommonListener = new MailASyncTaskListener();
        }

        return aSyncTaskCommonListener;
    }

    @Override
    public void unitTaskStartJob(String taskName, ASyncTaskJob aSyncTaskJob) {
    }

    /**
     * 쓰레드 작업이 완료되었을때 
     * 
     * @param taskName                  작업명 
     * @param aSyncTaskJob              
     */
    @Override
    public void unitTaskEndJob(String taskName,
            ASyncTaskJob aSyncTaskJob) {
        if (taskName.equals("LOGIN")) {
            // Copies the field to a local so the null check and the send use the same handler even
            // if setActivityHandler replaces it meanwhile.
            Handler handler = activityHandler;
            if (handler != null) {
                // 로그인 성공
                Message msg = Message.obtain(handler,
                        MailStatusDefine.CONN_FINISH);
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 쓰레드 작업이 실패했을때 
     * 
     * @param taskName                  작업명 
     * @param aSyncTaskJob              
     * @param   ex                      에러메시지 
     */
    @Override
    public void unitTaskErrorJob(String taskName, ASyncTaskJob aSyncTaskJob, Exception ex) {
        if (taskName.equals("LOGIN")) {
        	// A failed login removes every registered job before the error is reported.
        	aSyncTaskMng.removeAllRegTaskJob();
        }

        // Every failed task is reported here, including LOGIN.
        Handler handler = activityHandler;
        if (handler != null) {
            // 메일서버 오류
            Message msg = Message.obtain(handler,
                    MailStatusDefine.ERROR_MAIL, ex);
            handler.sendMessage(msg);
        }

    }

    /**
     * 쓰레드 리스너 핸들러를 지정한다.
     * @param activityHandler    핸들러 
     */
    public void setActivityHandler(Handler activityHandler) {
        this.activityHandler = activityHandler;
    }

    
    /**
     * 메일 수신오류 메시지 처리한다.
     * @param ex                예외 
     * @return                  에러메시지
     */
    public static final String getErrorMessage(Exception ex) {

        // fillInStackTrace returns the same exception, and toString yields the class name plus
        // message, so each check below matches on the class name; e.g.
        // "java.net.SocketTimeoutException: Read timed out" fails the first check and becomes
        // "Time Out Exception". Any other exception text is returned unchanged.
        String errorMessage = ex.fillInStackTrace().toString();

        if (errorMessage.indexOf("java.net.SocketException") >= 0) {
            errorMessage = "Connect fail Exception";
        }else if (errorMessage.indexOf("java.net.SocketTimeoutException") >= 0) {
            errorMessage = "Time Out Exception";
        } else if ((errorMessage.indexOf("javax.mail.StoreClosedException") >= 0
                || errorMessage.indexOf("javax.mail.FolderClosedException") >= 0)) {
        	//메일메시지를 가져오는 도중에 세션이 끊어지거나 끊겼을시
        	errorMessage = "Connect closed";
        }

        return errorMessage;
    }

    @Override
    public void aSynTaskThreadEnd() {
    }

}
