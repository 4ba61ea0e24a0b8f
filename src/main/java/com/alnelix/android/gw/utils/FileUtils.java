/*
 * Small static helpers for download and storage files: taking the file name from a URL, deleting
 * directory trees or a directory's contents, and appending text to a log file in the public
 * Downloads folder. The deleting methods ignore per-file failures.
 */
package com.alnelix.android.gw.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {

	/**
	 * Returns the last path segment, e.g. "/files/report.pdf" gives "report.pdf"; a path ending in
	 * "/" gives an empty string, and a malformed URL or empty path gives null.
	 */
	public static String getDownloadUrlFileName(String downloadUrl) {
		String fileName = null;

		try {
			URL url = new URL(downloadUrl);
			String path = url.getPath();

			if (path == null || path.length() == 0)
				throw new MalformedURLException();

			int separatorIndex = path.lastIndexOf('/');

			if (separatorIndex < 0)
				throw new MalformedURLException();

			fileName = path.substring(separatorIndex + 1);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return fileName;
	}

	/**
	 * Removes children depth first before the directory itself; the result reflects only the final
	 * delete, which fails if any child could not be removed.
	 */
	public static boolean deleteDirectory(File dir) {

		if (dir == null || !dir.isDirectory())
			return false;

		File[] childs = dir.listFiles();

		if (childs != null && childs.length > 0) {
			for (int i = 0; i < childs.length; i++) {
				if (childs[i].isDirectory()) {
					deleteDirectory(childs[i]);
				} else {
					childs[i].delete();
				}
			}
		}
		return dir.delete();
	}

	public static void deleteFileInDirectory(File dir) {
		// Empties the directory, removing subdirectories too, and keeps the directory itself.
		deleteFileInDirectory(dir, true, null);
	}

	public static void deleteFileInDirectory(File dir, boolean grapChild, String[] excludeFiles) {

		if (dir == null || !dir.isDirectory())
			return;

		File[] files = dir.listFiles();

		if (files == null || files.length == 0)
			return;

		boolean shouldDelete = true;
		for (int i = 0; i < files.length; i++) {
			// With grapChild set, subdirectories are removed whole even if their name is in
			// excludeFiles; without it they reach the else branch, where delete only succeeds on
			// empty ones.
			if (grapChild && files[i].isDirectory()) {
				deleteDirectory(files[i]);
			} else {
				// Reset for each entry so an exclusion match on an earlier file does not carry
				// over.
				shouldDelete = true;
				// exclude 확인
				if (excludeFiles != null) {
					for (int j = 0; j < excludeFiles.length; j++) {
						if (files[i].getName().equals(excludeFiles[j])) {
							shouldDelete = false;
							break;
						}
					}
				}

				if (shouldDelete) {
					files[i].delete();
				}
			}
		}
	}

	public static void createErrorLog(String pmsg) {

		// mkdir creates only the last level, so a missing parent leaves the folder absent and the
		// write below fails into the catch.
		File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		if (!targetDir.exists()) {
			targetDir.mkdir();
		}

		File logFile = new File(targetDir + "/BixboxNP_Log.txt");
		BufferedWriter writer = null;

		try {
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Opens in append mode; no separator is added, so callers must include their own line
			// breaks.
			writer = new BufferedWriter(new FileWriter(logFile.getAbsoluteFile(), true));
			writer.append(pmsg);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
