/*
 * Reports the external storage path and its total, free and used sizes in bytes. Each size call
 * builds a fresh SDCardInfo, which reads StatFs once for that path, so the values reflect the
 * moment of the call. The size methods are instance methods because SDCardInfo is an inner class.
 */
package com.ixriren.android.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {
	
	private static final File SDCARD = Environment.getExternalStorageDirectory();
	
	public static String getSDCardPath(){
		return SDCARD.getPath();
	}
	
	public long getTotalSize(){
		SDCardInfo info = new SDCardInfo();
		return info.blockSize * info.totalBlocks;
	}
	
	public long getAvailableSize(){
		SDCardInfo info = new SDCardInfo();
		return info.blockSize * info.availableBlocks;
	}
	
	public long getUsedSize(){
		SDCardInfo info = new SDCardInfo();
		// Used bytes are total blocks minus available blocks, times the block size.
		return info.blockSize * (info.totalBlocks - info.availableBlocks);
	}
	
	
	
	
	
	
	private class SDCardInfo {
		StatFs stat;
		
		long blockSize;
		long totalBlocks;
		long availableBlocks;
		
		SDCardInfo(){
			stat 				= new StatFs(getSDCardPath());			
			blockSize 			= stat.getBlockSize();				// byte단위
			totalBlocks 		= stat.getBlockCount();				// 전체
			availableBlocks 	= stat.getAvailableBlocks();		// 사용가능
		}
	}
}
