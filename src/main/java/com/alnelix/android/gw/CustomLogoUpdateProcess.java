package com.alnelix.android.gw;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.common.installer.DownloadManager;
import com.alnelix.android.gw.data.LocalSaveLogoData;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.protocol.LoginResponse;

import java.io.File;
import java.util.List;

public class CustomLogoUpdateProcess {

	private static final String TAG = CustomLogoUpdateProcess.class.getSimpleName();

	/**
	 * 로고 다운로드 진행 리스너
	 */
	public interface OnCustomLogoUpdateProcessListener {

		/**
		 * 다운로드 진행 상황을 전달받기 위한 콜백 메서드.
		 * 
		 * @param remoteLogoData
		 *            서버에서 전달된 로고 데이터 객체
		 * @param localLogoFile
		 *            다운로드된 로고 이미지가 저장된 객체
		 * @param curSize
		 *            현재 다운로드된 사이즈
		 * @param fileSize
		 *            타겟 파일 사이즈
		 */
		public void downloading(LoginResponse.LogoData remoteLogoData, File localLogoFile, int curSize, int fileSize);

		/**
		 * 다운로드 시작 시 전달받기 위한 콜백 메서드.
		 * 
		 * @param remoteLogoData
		 *            서버에서 전달된 로고 데이터 객체
		 * @param localLogoFile
		 *            다운로드된 로고 이미지가 저장된 객체
		 */
		public void downloadingStart(LoginResponse.LogoData remoteLogoData, File localLogoFile);

		/**
		 * 다운로드 종료 시 전달받기 위한 콜백 메서드
		 * 
		 * @param remoteLogoData
		 *            서버에서 전달된 로고 데이터 객체
		 * @param localLogoFile
		 *            다운로드된 로고 이미지가 저장된 객체
		 */
		public void downloadingEnd(LoginResponse.LogoData remoteLogoData, File localLogoFile);

		/**
		 * 다운로드 중 에러 발생 시 전달받기 위한 콜백 메서드.
		 * 
		 * @param remoteLogoData
		 *            서버에서 전달된 로고 데이터 객체
		 * @param localLogoFile
		 *            다운로드된 로고 이미지가 저장된 객체
		 * @param e
		 *            다운로드도중 발생된 예외객체
		 */
		public void downloadError(LoginResponse.LogoData remoteLogoData, File localLogoFile, Exception e);
	}

	private Context context;
	private OnCustomLogoUpdateProcessListener mListener;
	private SessionData sessionData;

	public CustomLogoUpdateProcess(Context context, SessionData sessionData, OnCustomLogoUpdateProcessListener listener) {
		this.context = context;
		this.sessionData = sessionData;
		setOnCustomLogoUpdateProcessListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            다운로드 진행 상황을 전달받기 위한 리스너 설정
	 */
	public void setOnCustomLogoUpdateProcessListener(OnCustomLogoUpdateProcessListener listener) {
		mListener = listener;
	}

	/**
	 * 로고 업데이트 시작 메서드
	 * 
	 * @param displayType
	 *            디스플레이 타입
	 * @param downloadDirPath
	 *            다운로드 폴더
	 * @param localDataFilePath
	 *            로컬데이터파일 PATH
	 * @param logoList
	 *            서버에서 전달된 로고 데이터 리스트
	 */
	public void execCustomLogoUpdateProcess(final String displayType, final String downloadDirPath, final String localDataFilePath, final List<LoginResponse.LogoData> logoList) {
		// A new LocalSaveLogoData is built from the file path on every call.
		execCustomLogoUpdateProcess(displayType, downloadDirPath, new LocalSaveLogoData(sessionData, localDataFilePath), logoList);
	}

	/**
	 * 
	 * 로고 업데이트 시작 메서드
	 * 
	 * @param displayType
	 *            디스플레이 타입
	 * @param downloadDirPath
	 *            다운로드 폴더
	 * @param localLogoData
	 *            로컬 로고 데이터 객체
	 * @param logoList
	 *            서버에서 전달된 로고 데이터 리스트
	 */
	public synchronized void execCustomLogoUpdateProcess(final String displayType, final String downloadDirPath, final LocalSaveLogoData localLogoData, final List<LoginResponse.LogoData> logoList) {

		// An empty download folder is a caller error and throws, while every other missing input
		// below just returns without calling the listener.
		if (downloadDirPath == null || downloadDirPath.length() == 0) throw new IllegalArgumentException("mDownloadDirPath wrong~! (downloadDirPath : " + downloadDirPath + ")");
		if (displayType == null || displayType.length() == 0) {
			return;
		}
		if (logoList == null || logoList.isEmpty()) {
			return;
		}

		LoginResponse.LogoData targetRemoteLogoData = null;
		String localLogoVersion = "-1";
		String targetLogoVersion = "-1";
		String loginCompanyId = sessionData.getLoginCompanyId();// 사업장 ID
		if (loginCompanyId == null || loginCompanyId.length() == 0) return;

		// The stored version counts only when it belongs to the same company and display type;
		// otherwise it stays "-1" and any existing file is treated as out of date.
		if (localLogoData != null && loginCompanyId.equals(localLogoData.getCompanyId()) && displayType.equals(localLogoData.getDisplayType())) {
			localLogoVersion = localLogoData.getVersion();
		}
		// Both versions fall back to "-1", so when neither side has a version an existing file is
		// reused without downloading.
		if (localLogoVersion == null || localLogoVersion.length() == 0) localLogoVersion = "-1";

		if (logoList != null && !logoList.isEmpty()) {
			for (LoginResponse.LogoData l : logoList) {
				// The first entry whose SKT ID matches the login company ID and whose display type
				// matches wins; later duplicates are ignored.
				if (loginCompanyId.equals(l.getSktId()) && displayType.equals(l.getDisplayType())) {
					targetRemoteLogoData = l;
					break;
				}
			}
		}

		if (targetRemoteLogoData == null) {
			return;
		} else {
			targetLogoVersion = targetRemoteLogoData.getLogoVersion();
			if (targetLogoVersion == null || targetLogoVersion.length() == 0) targetLogoVersion = "-1";
		}

		final File DIR_DOWNLOAD = new File(downloadDirPath);
		// The file name is built only from the company ID, e.g. "/data/logo" and "C01" give
		// "/data/logo/C01.png", so every display type shares one file.
		final File fLocalFilePath = new File(getCustomLogoSaveFilePath(DIR_DOWNLOAD.getAbsolutePath(), loginCompanyId));// 로컬 이미지 파일

		if (!DIR_DOWNLOAD.exists() || !DIR_DOWNLOAD.isDirectory()) DIR_DOWNLOAD.mkdirs();

		// A matching version reports downloadingEnd with the existing file and skips the download
		// entirely.
		if (fLocalFilePath.exists() && fLocalFilePath.isFile()) {
			if (localLogoVersion.equals(targetLogoVersion)) {
				if (mListener != null) mListener.downloadingEnd(targetRemoteLogoData, fLocalFilePath);
				return;
			} else {
				// If the delete fails, the download still goes ahead to the same path.
				if (!fLocalFilePath.delete()) fLocalFilePath.deleteOnExit();
			}
		}

		new LogoDownloadProcess(context, targetRemoteLogoData, fLocalFilePath).execDownloadLogo();

	}

	class LogoDownloadProcess {
		private LoginResponse.LogoData remoteLogoData;
		private File fLocalFilePath;
		private Context context;

		LogoDownloadProcess(Context context, final LoginResponse.LogoData remoteLogoData, final File fLocalFilePath) {
			// A null context fails here, before any download is set up.
			if (context == null) throw new NullPointerException("context is null~!");
			this.context = context;
			this.remoteLogoData = remoteLogoData;
			this.fLocalFilePath = fLocalFilePath;
		}

		public void execDownloadLogo() {

			final String remoteDownloadUrl = (remoteLogoData == null) ? null : remoteLogoData.getLogoURL();// 원격지에 다운로드할 로고 URL

			if (remoteDownloadUrl == null || remoteDownloadUrl.length() == 0) {
				Log.e(TAG, "remoteDownloadUrl is wrong~!! (remoteDownloadUrl : " + remoteDownloadUrl + ")");
				return;
			}

			if (fLocalFilePath == null) return;

			// 다운로드를 받습니다.
			DownloadManager mDownloadManager = new DownloadManager();
			mDownloadManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {

				@Override
				public void OnDownloadingMessage(int totalSize, int downloadedSize) {
					// Callbacks read mListener when they fire, so a listener set after the
					// download starts receives them.
					if (mListener != null) mListener.downloading(remoteLogoData, fLocalFilePath, totalSize, downloadedSize);
				}

				@Override
				public void OnDownloadStatus(int status) {
					// 0: 시작, 100: 종료, 101: 실패
					switch (status) {
					case DownloadManager.DOWNLOAD_START:
						if (mListener != null) mListener.downloadingStart(remoteLogoData, fLocalFilePath);
						break;
					case DownloadManager.DOWNLOAD_END_SUCCESS:
						if (mListener != null) mListener.downloadingEnd(remoteLogoData, fLocalFilePath);
						break;
					case DownloadManager.DOWNLOAD_END_FAIL:
						final String remoteDownloadUrl = (remoteLogoData == null) ? null : remoteLogoData.getLogoURL();// 원격지에 다운로드할 로고 URL
						// The error is reported as an IllegalArgumentException holding the
						// localized failure text and the URL.
						if (mListener != null) mListener.downloadError(remoteLogoData, fLocalFilePath, new IllegalArgumentException(context.getString(R.string.error_download_fail) + "(" + remoteDownloadUrl + ")"));
						break;
					}
				}

				@Override
				public void OnDownloadException(Exception e) {
					if (mListener != null) mListener.downloadError(remoteLogoData, fLocalFilePath, e);
				}
			});
			mDownloadManager.startDownload(remoteDownloadUrl, fLocalFilePath.getAbsolutePath());
		}
	}

	/**
	 * 별도 로고인 경우에 대한 로고 저장 경로/파일명 가져오기
	 * 
	 * @param localFildDirPath
	 *            로컬 다운로드 폴더경로
	 * @param companyId
	 *            사업장 ID
	 * @return 로컬 로고파일 경로
	 */
	public final static String getCustomLogoSaveFilePath(final String localFildDirPath, final String companyId) {
		// Returns null when either the folder path or the company ID is null or empty.
		if (localFildDirPath == null || localFildDirPath.length() == 0 || companyId == null || companyId.length() == 0) return null;
		else return (localFildDirPath + File.separator + companyId + ".png");
	}
}
