package com.alnelix.android.gw;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.MessagingHandler;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.OrganizeReceiver;

import java.io.File;

public class GroupwareApp extends Application {

    public static final String ERROR_LOG_FILENAME = "/BixboxNP_Log.txt";
    public static final String FILE_DIR_PATH = FileUtils.getSdcardDirectory() + "/ixriren/bizbox";
    public static final String DOWNLOAD_CACHE_DIR = FILE_DIR_PATH + File.separator + "DownloadCache";
    public static final String LOG_DIR = FILE_DIR_PATH + File.separator + "Log";
    public static final String WEB_HTML_DIR = FILE_DIR_PATH + File.separator + ".web"; // hidden folder

    public static final String ORGANIZATION_ZIP_FILENAME = "organization.gz";

    /***
     * 그룹웨어 bizbox 프로그램 코드
     */
    public static final String GROUPWARE_BIZBOX_PROGRAM_CD = "11";

    // alnelix mime type
    public static final String APP_MIME_TYPE 						= "alnelix/groupware";

    public static final int 							NOTE_GROUP_PARSING_MAX_COUNT = 0;
    public static final int 							RECENT_PARSING_MAX_COUNT = 10;

    public static final boolean DEBUG = false;
    public static final boolean LOG_SAVE = false;

    public static final boolean IS_TEST = false;
    private static final boolean DEVELOPER_MODE = false;

    public static final String BROARDCAST_INNER_PERMISSION 			= "com.alnelix.android.gw.permission.manifestReceiver";

    private static LoginResponse mLoginResponse;
    private static SessionData sessionData;


    @Override
    public void onCreate() {
        super.onCreate();

        // Messaging Controller Singleton
        MessagingController.getInstance(GroupwareApp.this).setResMessageControl(new MessagingHandler(this));

        // notification_channel
        initNotifiCation_Channel(getApplicationContext());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initNotifiCation_Channel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final String name = context.getString(R.string.app_name);
            String Description = context.getString(R.string.setting_noti);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(C2DMReceiver.FCM_COMMON_CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }//end VERSION.SDK_INT
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 멀티덱스 지원 설치
        MultiDex.install(this);
    }

    /**
     * 디버깅용 StrictMode 설정
     */
    public static void settingStickMode() {
		// Application Thread 모니터링을 위한 StrictMode 시작
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		// Application VM Static State를 모니터링 위한 StrictMode 시작
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().penaltyLog().penaltyDeath().build());

	}

    /**
     * login 시 session 에 전달된 값
     * @param loginResponse
     */
    public static void setLoginResponse(LoginResponse loginResponse) {
        mLoginResponse = loginResponse;
    }

    public static LoginResponse getLoginResponse() {
        if (mLoginResponse == null) {
            return new LoginResponse();
        } else {
            return mLoginResponse;
        }
    }

    /**
     * 세션 데이터
     * @return
     */
    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * 세션 데이터
     * @param sessionData
     */
    public void setSessionData(SessionData sessionData) {
        GroupwareApp.sessionData = sessionData;
    }

    /*****************************************************************************************
     * 조직도 관련 메서드
     ******************************************************************************************/
    /**
     * 조직도 업데이트에 대한 에러 처리
     * 임시 테이블 반영에 실패한 경우 조직도 데이터를 초기화하고
     * temporary table 은 drop 처리
     */
    public static void resetOrganizationDataUpdate(Context context) {

        // 실패 시 처리 ( 임시 테이블에 있는 데이터를 원래 테이블로 옮기지 못한 경우 임시 테이블을 Drop 함 )
        if (applyOrganizationDbTable(context) == false) {
            GroupwarePreferences preferences = GroupwarePreferences.getInstance(context);
            preferences.resetOrgData();  // 로컬에 저장된 조직도 데이터 리셋

            getLoginResponse().setUpdateOrganiz(true);

            UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(context);
            dbHelper.dropTemporaryTable();
        }
    }

    /**
     * TABLE_ORGANIZATION,  TABLE_MY_GROUPS 테이블의 업데이트 여부 확인 후
     * 실제 반영할 테이블이 업데이트된 내용으로 임시 테이블인 경우 원래 테이블로 변경
     */
    public static boolean applyOrganizationDbTable(Context context) {
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(context);
        GroupwarePreferences preferences = GroupwarePreferences.getInstance(context);

        boolean result = true;

        if (OrganizeReceiver.isOrganizeUpdateState(context)) {
            // 업데이트된 조직도 테이블을 실제 데이터 테이블로 변경
            result = dbHelper.changeOrgFromTempTableToOriginalTable();
            if (result) {
                // 성공한 경우는 임시 LastOrderDt 를 LastOrderDt 에 set
                preferences.setLastorderdt(preferences.getTemporaryLastorderdt());
            }
        }

        if (OrganizeReceiver.isMyGroupUpdateState(context)) {
            boolean myGroupResult = dbHelper.changeMyGroupFromTempTableToOriginalTable();
            if (myGroupResult) {
                // 성공한 경우는 임시 Sqnum 을 Sqnum 에 set
                preferences.setSqNum(preferences.getTemporarySqNum());
            }
            result = result && myGroupResult;
        }

        UcDbInsertConverter.fillGroupCompTable(context);
        return result;
    }
}
