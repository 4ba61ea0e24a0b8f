/*
 * Static helpers that query the device through Android system services. They cover the Wi-Fi MAC
 * address, telephony identifiers, screen size, app version, connectivity, the debug flag, the top
 * running task, storage sizes, and a UUID built from the ANDROID_ID setting. Each method fetches
 * its service from the given Context on every call and keeps no state besides the log TAG.
 * getMacAddress may turn Wi-Fi on briefly to read the address and switches it back off afterward.
 */
package com.ixriren.android.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class SystemUtils {
	
	/**
	 * Built from the simple class name, for example "[SystemUtils]", and passed as the tag to
	 * every Log call here.
	 */
	private static final String TAG = StringUtils.getTag(SystemUtils.class);
	
	/** 잘못된 값을 받았을때 리턴해주는 값 */
	public static final int ERROR = -1;

	/**
	 * Wifi Mac address 가져오기
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = manager.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		}
		return wifiInfo.getMacAddress();
	}

	public static String getMacAddress(Context context) {
		// The log prefix is the caller's class name, or TAG when no context is given.
		String tag = (context == null) ? TAG : context.getClass().getName();
		String macAddress = null;
		
		// Any exception in this block is caught below and only logged. macAddress then keeps
		// whatever was read before the failure, possibly null.
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			macAddress = getMacAddress(wifiManager);
			// Wi-Fi is only touched when the first read gives null. The current radio state is
			// captured first so it can be restored afterward.
			if (macAddress == null) {
				final boolean isEnable = wifiManager.isWifiEnabled();
				if (!isEnable) {
					// Wifi 를 잠시 켜고 최대 5초간 활성화를 기다림
					wifiManager.setWifiEnabled(true);
					// Polls every 100 ms up to 50 times, about 5 seconds, and stops as soon as
					// Wi-Fi reports enabled. If it never does, the second read below still runs.
					for(int i=0; i<50; i++) {
						if (wifiManager.isWifiEnabled()) {
							break;
						}
						try {
							// An interrupt is kept on the thread and polling stops.
							Thread.sleep(100);
						} catch (InterruptedException ex) {
							Thread.currentThread().interrupt();
							break;
						}
					}
					
					Log.d(TAG, "[" + tag + "] setWifiEnabled - on");
				}
				// The finally block turns Wi-Fi back off only if it was off on entry, even when
				// the second read throws.
				try {
					macAddress = getMacAddress(wifiManager);
				} finally {
					if (!isEnable) {
						wifiManager.setWifiEnabled(false);
						Log.d(TAG, "[" + tag + "] setWifiEnabled - off");
					}
				}
			}
			// Strips one trailing newline from the address before it is logged and returned.
			if (macAddress != null && macAddress.endsWith("\n")) {
				macAddress = macAddress.substring(0, macAddress.length() - 1);
			}
			Log.d(TAG, "[" + tag + "] macAddress= " + macAddress);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d(TAG, "[" + tag + "] getMacAddress failed : " + ex.getMessage());
		}
		return macAddress;
	}
	
	/**
	 * Reads the MAC from the current connection info. Any failure propagates to the public
	 * getMacAddress, which catches it.
	 */
	private static String getMacAddress(WifiManager wifiManager) {
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	/**
	 * Current Phone Number
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getLine1Number();
	}

	/**
	 * Current Network Service Provider
	 */
	public static String getNetworkType(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getNetworkOperatorName();
	}

	/**
	 * Current Phone 일련번호
	 */
	public static String getDeviceId(Context context) {
		// The telephony getters here return what TelephonyManager reports directly. No exception
		// is caught, so failures reach the caller.
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		return manager.getDeviceId();
	}

	/**
	 * Current Usim Serial Number
	 */
	public static String getUsimSerialNumber(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getSimSerialNumber();
	}

	/**
	 * Current Subscriber ID
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getSubscriberId();
	}

	/**
	 * Current Phone Model (GALAXYS, OPTIMUS...)
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * Current Phone Width
	 */
	public static int getPhoneWidth(Context context) {
		// Pixel size of the default display, read with the deprecated Display getters. The
		// suppression annotation sits on the local variable.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int Width = display.getWidth();
		return Width;
	}

	/**
	 * Current Phone Height
	 */
	public static int getPhoneHeight(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int Height = display.getHeight();
		return Height;
	}

	/**
	 * Get current Application version code
	 */
	public static int getPackageVersionCode(Context context) {
		// Stays 0 if the package lookup fails, because the exception is only printed.
		int appVersion = 0;
		
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
		return appVersion;
	}
	/**
	 * Get current Application name version
	 */
	public static String getPackageVersionName(Context context) {
		// Stays null if the package lookup fails.
		String appVersion = null;
		
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
		return appVersion;
	}

	/**
	 * Network Check (Wifi, 3G)
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null NetworkInfo means there is no active network and is treated as disconnected.
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info != null && info.isConnected()) return true;

		return false;
	}

	/**
	 * Debug 환경 체크
	 */
	public static boolean isDebuggable(Context context) {
		// A nonzero result of the mask means the app's flags include FLAG_DEBUGGABLE.
		return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	/**
	 * 최상위에 있는 TaskStack 체크
	 */
	@SuppressWarnings("deprecation")
	public static ComponentName getFindTopAppProcesses(Context context, int maxTasksCount) {
		// Zero or negative counts fall back to 10, so a request of -3 asks for 10 tasks. Only the
		// first entry is used, so the count limits the list, not the result.
		int count = maxTasksCount;
		if ((maxTasksCount == 0) || (maxTasksCount < 0)) {
			count = 10;
		}
		
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(count);

		// An empty task list returns null instead of a component.
		if (runningTaskInfo.isEmpty()) return null;

		return runningTaskInfo.get(0).topActivity;
	}
	
	public static boolean externalMemoryAvailable() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as available; every other state returns false.
		if(state.equals(Environment.MEDIA_MOUNTED)) return true;
		else return false;
	}
	
	public static long getAvailableInternalMemorySize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Free bytes are available blocks times block size, multiplied as long.
		long block = stat.getBlockSize();
		long availBlock = stat.getAvailableBlocks();
		
		return availBlock * block;
	}
	
	public static long getTotalInternalMemorySize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long block = stat.getBlockSize();
		long totalBlock = stat.getBlockCount();
		
		return totalBlock * block;
	}
	
	public static long getAvailableExternalMemorySize(){
		// When external storage is not mounted this returns ERROR (-1) instead of a size, so
		// callers must check for a negative value.
		if(externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long availBlocks = stat.getAvailableBlocks();
		    return availBlocks * blockSize;
		} 
		else return ERROR;
	}
	
	public static long getTotalExternalMemorySize(){
		// Same mounted check as above; the total is total blocks times block size, or ERROR (-1)
		// when not mounted.
		if(externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long totalBlocks = stat.getBlockCount();
		    return totalBlocks * blockSize;
		} 
		else return ERROR;
	}
	
	public static String getUniqueDeviceID(Context context) {
		 final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 
	     // Concatenating with "" turns a null ANDROID_ID into the text "null" instead of throwing.
	     final String androidID 	= "" + android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		 final String SERIAL     	= "";
		 
		 // The high 64 bits come from androidID.hashCode(), sign-extended from int. The low bits
		 // OR SERIAL's hash, shifted into the upper half, with the hash itself. The same
		 // ANDROID_ID therefore always yields the same UUID string.
		 String uniqueId = new UUID(androidID.hashCode(), ((long)SERIAL.hashCode() << 32) | SERIAL.hashCode()).toString();
		 
		 return uniqueId;
	}
}
