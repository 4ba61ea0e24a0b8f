package com.ixriren.android.common.installer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.ixriren.android.common.util.StringUtils;

import java.io.File;

public class PackageUtil {
	private static final String TAG = StringUtils.getTag(PackageUtil.class);

	/**
	 * APK 파일의 Meta 정보를 분석하여 반환한다.
	 * 
	 * @param context
	 *            {@link Context}
	 * @param path
	 *            대상 APK 파일 경로
	 * 
	 * @return APK 파일 {@link ApkInfo}
	 */
	public static ApkInfo getApplicationInfo(Context context, String path) {
		ApkInfo info = null;
		PackageManager pm = context.getPackageManager();
		File file = new File(path);
		PackageInfo apkInfo = pm.getPackageArchiveInfo(
				file.getAbsolutePath(), 0);

		if (apkInfo != null) {
			info = new ApkInfo();
			info.file = file;
			info.size = file.length();
			info.sizeString = Formatter.formatFileSize(context, info.size);
			info.version = apkInfo.versionName == null ? String
					.valueOf(apkInfo.versionCode) : apkInfo.versionName;

			// packageName 에 따른 설치가능한지 여부 판단...
			if (apkInfo.packageName != null) {
				try {
					// try to get info about installed application
					PackageInfo installedPackageInfo = pm.getPackageInfo(
							apkInfo.packageName, 0);

					if (installedPackageInfo.versionCode < apkInfo.versionCode) {
						// to update an application package its
						// AndroidMainifest.xml must contain android:versionCode
						// and here apkInfo.versionCode comes from this attr. if
						// it doesn't then apkInfo.versionCode equals 0 and
						// there's no way to update
						info.installed = 1;
					} else if (installedPackageInfo.versionCode == apkInfo.versionCode) {
						info.installed = 2;
					} else {
						// 설치 시도하는 버전이 기존 설치된 버전보다 낮을 경우
						info.installed = 3;
					}
				} catch (PackageManager.NameNotFoundException e) {
					// application is not installed
					e.printStackTrace();
				}
			}

			if (apkInfo.applicationInfo != null) {
				info.label = pm.getApplicationLabel(apkInfo.applicationInfo);
				info.icon = pm.getApplicationIcon(apkInfo.applicationInfo);
			}
		}
		return info;
	}

	/**
	 * 설치된 APK의 Version Code를 구한다.
	 * 
	 * <pre>
	 * 설치된 APK의 Version Code를 반환한다. 
	 * 만약, APK가 존재하지 않는 경우에는 0을 반환한다.
	 * </pre>
	 * 
	 * @param context
	 *            {@link Context}
	 * @param packageName
	 *            대상 APK 파일 package name
	 * 
	 * @return APK 버전 코드
	 */
	public static int getPackageVersionCode(Context context, String packageName) {
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
