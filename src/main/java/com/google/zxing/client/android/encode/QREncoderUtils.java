package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Utility methods for encoding contents as a barcode bitmap and saving it
 * to the external storage.
 * 
 */
public class QREncoderUtils {

	private static final String TAG = QREncoderUtils.class.getSimpleName();

	/**
	 * The white color.
	 */
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * The black color.
	 */
	private static final int BLACK = 0xFF000000;

	public static final int SHARE_BARCODE_DIMENSION = 300;

	/**
	 * The maximum number of characters of the barcode file name.
	 */
	private static final int MAX_BARCODE_FILENAME_LENGTH = 24;

	// 0xFF 를 넘는 문자가 하나라도 있으면 UTF-8 을 사용하고, 없으면 인코딩을 지정하지 않는다.
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Very crude at the moment
		for (int i = 0; i < contents.length(); i++) {
			// Any character above 0xFF (outside Latin-1) selects UTF-8. For example, "abc" and "é"
			// (0xE9) get no hint, while "한" gets UTF-8.
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		// A null result means no CHARACTER_SET hint is passed, so the writer picks the encoding.
		return null;
	}

	public static Bitmap encodeAsBitmap(String contentsToEncode,
			BarcodeFormat format, int desiredWidth, int desiredHeight)
			throws WriterException {
		// Null or empty contents produce null rather than a bitmap, so callers must check the
		// result.
		if (contentsToEncode == null || contentsToEncode.length() < 1) {
			return null;
		}
		// Hints stay null unless an encoding was guessed, and are then passed to the writer as
		// null.
		Hashtable<EncodeHintType, Object> hints = null;
		String encoding = guessAppropriateEncoding(contentsToEncode);
		if (encoding != null) {
			hints = new Hashtable<EncodeHintType, Object>(2);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = writer.encode(contentsToEncode, format, desiredWidth,
				desiredHeight, hints);
		// The bitmap takes the matrix's own size, which need not equal the requested width and
		// height.
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are stored row-major, so (x, y) lands at y * width + x. For example, (2, 1)
			// in a 300-wide matrix is index 302.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// A stride equal to width means rows are packed with no padding between them.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	/**
	 * Save the specified barcode bitmap as a PNG file in the "QRcodes"
	 * directory under the given directory on the external storage, and
	 * return its Uri.
	 * 
	 * @param prefix
	 *            the directory name under the external storage
	 * @param bitmap
	 *            the bitmap to save
	 * @param contents
	 *            the original textual contents of the barcode, used for the
	 *            file name
	 * @return the Uri of the saved file, or null if the bitmap or contents are
	 *         missing
	 * @throws FileNotFoundException
	 *             if the file could not be opened for writing
	 * @throws SecurityException
	 *             if the directory could not be created
	 */
	public static Uri saveExternalAsEndodeFile(String prefix, Bitmap bitmap,
			String contents) throws FileNotFoundException, SecurityException {

		// Returns null without touching storage when the bitmap is missing or the contents are
		// empty.
		if (bitmap == null || contents == null || contents.length() < 1) {
			return null;
		}
		File directory = new File(Environment.getExternalStorageDirectory(),
				prefix);

		File subDir = new File(directory, "QRcodes");
		// Throws only when the folder is absent and cannot be created.
		if (!subDir.exists() && !subDir.mkdirs()) {
			throw new SecurityException("Couldn't make dir " + subDir);
		}
		directory = subDir;
		File bitmapFile = new File(directory, makeBarcodeFileName(contents)
				+ ".png");
		// Different contents can map to the same name after truncation and '_' substitution, so
		// the older file is removed first.
		bitmapFile.delete();

		// Save the bitmap
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(bitmapFile);
			// PNG is lossless, so the quality argument 0 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
			// The finally block closes the stream before the Uri reaches the caller, and a failed
			// close is ignored.
			return Uri.fromFile(bitmapFile);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// Do nothing here
				}
			}
		}
	}

	/**
	 * Create a short file name for the bar code from its contents.
	 * 
	 * @param contents
	 *            the textual contents of the barcode
	 * @return a reasonable filename (without path or extension) made of the
	 *         letters and digits of the argument, with every other character
	 *         replaced by '_', up to a certain maximum length
	 */
	private static CharSequence makeBarcodeFileName(CharSequence contents) {
		// Names are capped at 24 characters: 30-character contents keep only the first 24, and "Hi
		// there!" becomes "Hi_there_".
		int length = Math.min(MAX_BARCODE_FILENAME_LENGTH, contents.length());
		StringBuilder result = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char c = contents.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
					|| (c >= '0' && c <= '9')) {
				result.append(c);
			} else {
				result.append('_');
			}
		}
		return result;
	}

}
