/*
 * Decompresses gzip files, either fully into memory or into a sibling file. Both methods copy
 * through a 10 KB buffer and close their streams in finally blocks, ignoring close errors. They
 * differ in what happens to the source file.
 */
package com.alnelix.android.gw.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class CompressUtils {

	/**
	 * The gzip source is deleted in the finally block after every attempt, success or failure, and
	 * falls back to deleteOnExit if deletion fails; an invalid src returns null before the try and
	 * is left untouched.
	 */
	public static byte[] unGZip(File src) {

		if (src == null || !src.isFile())
			return null;

		FileInputStream fis = null;
		GZIPInputStream gis = null;
		ByteArrayOutputStream byteOutoutStream = null;

		try {

			fis = new FileInputStream(src);
			gis = new GZIPInputStream(fis);
			byteOutoutStream = new ByteArrayOutputStream();

			final int BUFF_SIZE = 10 * 1024;
			byte[] buff = new byte[BUFF_SIZE];
			int len = -1;

			// read returns -1 at end of stream, which ends the loop.
			while ((len = gis.read(buff)) > 0) {
				byteOutoutStream.write(buff, 0, len);
			}

			return byteOutoutStream.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (gis != null)
					gis.close();
			} catch (Exception e) {
			}
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
			try {
				if (byteOutoutStream != null) {
					byteOutoutStream.flush();
					byteOutoutStream.close();
				}
			} catch (Exception e) {
			}
			if (!src.delete()) {
				src.deleteOnExit();
			}
		}
	}


	/**
	 *
	 * @param src gzip 압축 파일
	 * @param goRemove 압축 해제 성공 시 gz파일을 삭제할지 유무
	 * @return 압축이 풀린 파일
	 */
	public static File unGZip(File src, boolean goRemove) {

		if (src == null || !src.isFile())
			return null;

		File outFile = new File(src.getParent(), src.getName().replaceAll("\\.gz$", ""));
		// A name without ".gz" would make the output the input file itself, so this returns null
		// instead of opening src for writing.
		if (outFile.equals(src))
			return null;
		FileInputStream fis = null;
		GZIPInputStream gis = null;
		FileOutputStream output = null;

		try {
			fis = new FileInputStream(src);
			gis = new GZIPInputStream(fis);
			output = new FileOutputStream(outFile);

			final int BUFF_SIZE = 10 * 1024;
			byte[] buff = new byte[BUFF_SIZE];
			int len = -1;

			while ((len = gis.read(buff)) > 0) {
				output.write(buff, 0, len);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (gis != null)
					gis.close();
			} catch (IOException e) {
			}
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
			try {
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (IOException e) {
			}
		}

		// Reached only after a successful copy, because the catch returns first; the delete result
		// is not checked.
		if (goRemove) {
			src.delete();
		}

		return outFile;

	}
}
