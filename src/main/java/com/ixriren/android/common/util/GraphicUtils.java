/*
 * Static helpers that turn image data from streams, byte arrays, files or URLs into Bitmaps or
 * Drawables, shrinking them toward the screen size or a wanted size, plus size math for fitting
 * one area inside another while keeping aspect ratio. The Context overloads read the screen size
 * from SystemUtils and decode plainly when the requested size already fits. The URL fetchers
 * buffer the whole HTTP body, decode it, and shut the client down in finally. All methods are
 * static and share no state.
 */
package com.ixriren.android.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GraphicUtils {
	/**
	 * Sizes larger than the screen are clamped per axis, so the aspect ratio can change. For
	 * example, 1000x500 on a 480x800 screen ends up 480x500.
	 */
	public static Drawable getLayerDrawable(Context context, InputStream i, int width, int height) {
		int screenWidth = SystemUtils.getPhoneWidth(context);
		int screenHeight = SystemUtils.getPhoneHeight(context);

		if (width > screenWidth || height > screenHeight) {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.outWidth = Math.min(width, screenWidth);
			bitmapOptions.outHeight = Math.min(height, screenHeight);
			// The sample size is the smaller integer ratio of requested to screen size, at least
			// 1. For example, 2000x1000 on a 480x800 screen gives min(4, 1) = 1, so the stream is
			// decoded at full size before scaling.
			bitmapOptions.inSampleSize = Math.max(1, Math.min(width / screenWidth, height / screenHeight));

			Bitmap bitmap = BitmapFactory.decodeStream(i, null, bitmapOptions);
			if (bitmap != null) {
				// Scaling is skipped when decoding fails, and the null bitmap goes straight into
				// the drawable.
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.min(width, screenWidth), Math.min(height, screenHeight), true);
			}
			return new BitmapDrawable(bitmap);
		} else {
			return getLayerDrawable(i);
		}
	}

	public static Drawable getLayerDrawable(InputStream i) {
		return new BitmapDrawable(BitmapFactory.decodeStream(i));
	}

	/**
	 * Unlike the stream overload, the full-resolution bitmap is decoded before any scaling,
	 * because getScaledDrawable does no subsampling.
	 */
	public static Drawable getLayerDrawable(Context context, byte[] data, int width, int height) {
		int screenWidth = SystemUtils.getPhoneWidth(context);
		int screenHeight = SystemUtils.getPhoneHeight(context);

		if (width > screenWidth || height > screenHeight) {
			return getScaledDrawable(data, Math.min(width, screenWidth), Math.min(height, screenHeight));
		} else {
			return getDrawable(data);
		}
	}

	public static Drawable getDrawable(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * The data must decode to a bitmap, since the result is passed straight to createScaledBitmap.
	 */
	public static Drawable getScaledDrawable(byte[] data, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 비율유지하며 srcRect를 destWidth x destHeight 영역에 들어갈 수 있도록 크기 변환
	 * 
	 * @param srcRect
	 *            원본 영역
	 * @param destWidth
	 *            대상 폭
	 * @param destHeight
	 *            대상 높이
	 * @param isFill
	 *            (true:채움, false:맞춤)
	 * @return 변환된 영역
	 */
	public static Rect getScaleRect(Rect srcRect, int destWidth, int destHeight, boolean isFill) {
		// The result uses the destination's own coordinates, with its origin at 0,0;
		// getScaleRect(Rect, Rect) shifts it into place.
		int left = 0;
		int top = 0;
		int right = destWidth;
		int bottom = destHeight;
		float wRatio = destWidth * 1.0f / srcRect.width();
		float hRatio = destHeight * 1.0f / srcRect.height();
		if (!isFill) // 맞춤
		{
			// When the width ratio is the larger one, height is the tight axis, so the width is
			// shrunk by hRatio and centred. For example, src 100x50 into 300x300 gives wRatio 3
			// and hRatio 6, so the else branch sets top = (300 - 50*3)/2 = 75 and the result is
			// (0,75,300,225).
			if (wRatio >= hRatio) {
				left = (int) ((destWidth - srcRect.width() * hRatio) / 2.0f);
				right = destWidth - left;
			} else {
				top = (int) ((destHeight - srcRect.height() * wRatio) / 2.0f);
				bottom = destHeight - top;
			}
		} else // 채움
		{
			// Fill mode returns the whole destination area, so the source is stretched and its
			// aspect ratio is not kept.
			right = (short) destWidth;
			bottom = (short) destHeight;
		}

		return new Rect(left, top, right, bottom);
	}

	/**
	 * Always uses fit mode, then offsets by destRect's top-left corner so the centred area lands
	 * inside destRect.
	 */
	public static Rect getScaleRect(Rect srcRect, Rect destRect) {
		Rect scaledRect = getScaleRect(srcRect, destRect.width(), destRect.height(), false);
		scaledRect.offset(destRect.left, destRect.top);
		return scaledRect;
	}

	/**
	 * get snapshot bitmap of view
	 */
	public static Bitmap snapshot(View v) {
		if (v == null) {
			return null;
		}
		Bitmap map = null;
		// The caller's drawing-cache setting is restored after the capture. The result is a
		// copy of the view's cache bitmap, or null if the cache could not be built.
		boolean bDrawingCacheEnabled = v.isDrawingCacheEnabled();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		map = v.getDrawingCache();
		if (map != null) {
			map = Bitmap.createBitmap(map);
		}
		v.setDrawingCacheEnabled(bDrawingCacheEnabled);
		return map;
	}

	/**
	 * create frame image from origin image
	 */
	public static Bitmap getFrameBitmap(String originImagePath, int targetWidth, int targetHeight, int bgColor,
			Context context) {
		// The file at originImagePath must decode to a bitmap. The whole target is filled with
		// bgColor, and the source is then stretched into a rectangle inset by one diptoPixel unit
		// on every side, forming a border.
		Bitmap srcBm = BitmapFactory.decodeFile(originImagePath);
		int left, top, right, bottom;

		int gap = diptoPixel(1, context);
		left = 0 + gap;
		right = targetWidth - gap;
		top = 0 + gap;
		bottom = targetHeight - gap;

		Bitmap outputBm = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		final Paint paint = new Paint();

		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL);

		final Rect srcRect = new Rect(0, 0, srcBm.getWidth(), srcBm.getHeight());
		final RectF dstRectF = new RectF(left, top, right, bottom);

		final Canvas canvas = new Canvas();
		canvas.setBitmap(outputBm);

		canvas.drawRect(new Rect(0, 0, targetWidth, targetHeight), paint);
		canvas.drawBitmap(srcBm, srcRect, dstRectF, null);

		return outputBm;
	}

	/**
	 * Scales by the portrait screen width (heightPixels in landscape, widthPixels otherwise)
	 * against a 320-pixel baseline instead of by screen density, rounding half up. For example, a
	 * screen 480 pixels wide in portrait gives 480*1/320 + 0.5 = 2 for dip 1.
	 */
	public static int diptoPixel(double dip, Context context) {
		double largePixel = 0;

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			largePixel = context.getResources().getDisplayMetrics().heightPixels;
		} else {
			largePixel = context.getResources().getDisplayMetrics().widthPixels;
		}

		double standardPixel = 320;

		return (int) ((largePixel * dip / standardPixel) + 0.5);
	}

	/**
	 * Returns null when the path is null or the file does not decode.
	 */
	public static Bitmap getResizedBitmap(String filePath, int wantedWidth, int wantedHeight) {
		if (filePath == null)
			return null;

		Bitmap originBitmap = null;

		originBitmap = BitmapFactory.decodeFile(filePath);

		Bitmap resizedBitmap = null;

		if (originBitmap != null) {
			int width = originBitmap.getWidth();
			int height = originBitmap.getHeight();
			float newWidth = 0;
			float newHeight = 0;

			// The original is returned only when both wanted sizes are at least as large. When both
			// are smaller, only the width drives the scale, keeping aspect ratio. For example,
			// 1000x2000 wanted 400x400 gives 400x800.
			if ((wantedWidth >= width) && (wantedHeight >= height)) {

				resizedBitmap = originBitmap;
			} else {
				if ((wantedWidth < width) && (wantedHeight >= height)) {
					newWidth = wantedWidth;
					newHeight = height * newWidth / width;
				} else if ((wantedWidth >= width) && (wantedHeight < height)) {
					newHeight = wantedHeight;
					newWidth = width * newHeight / height;
				} else if ((wantedWidth < width) && (wantedHeight < height)) {
					newWidth = wantedWidth;
					newHeight = height * newWidth / width;
				}

				// Bitmap을 resize 한다.
				resizedBitmap = Bitmap.createScaledBitmap(originBitmap, (int) newWidth, (int) newHeight, true);
			}
		}
		return resizedBitmap;
	}

	/**
	 * sampleSize goes to inSampleSize, so 4 decodes at about a quarter of the width and height.
	 * Any exception is printed and leaves the result null.
	 */
	public static Bitmap getResizeBitmapByUrl(String url, int sampleSize) {

		if (url == null)
			return null;

		InputStream is = null;
		Bitmap resizedBitmap = null;

		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// Get 객체 생성
			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpclient.execute(httpget);

			HttpEntity responseEntity = response.getEntity();
			// BufferedHttpEntity reads the whole body into memory before decoding starts.
			BufferedHttpEntity entity = new BufferedHttpEntity(responseEntity);
			is = entity.getContent();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;

			resizedBitmap = BitmapFactory.decodeStream(is, null, options);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally releases the connection whether or
			// not the fetch or decode succeeded.
			httpclient.getConnectionManager().shutdown();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resizedBitmap;
	}

	public static Bitmap getBitmapByUrl(String url) {

		if (url == null)
			return null;

		BufferedHttpEntity entity = null;
		InputStream is = null;
		Bitmap resizedBitmap = null;

		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// Get 객체 생성
			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpclient.execute(httpget);

			HttpEntity responseEntity = response.getEntity();
			entity = new BufferedHttpEntity(responseEntity);
			is = entity.getContent();

			// The buffered entity is repeatable, so getContent can hand the decoder a fresh stream
			// over the same bytes.
			resizedBitmap = BitmapFactory.decodeStream(entity.getContent());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return resizedBitmap;
	}

	/**
	 * Uses the same fit rule as getScaleRect but returns only {width, height}. For example, 100x50
	 * into 300x300 gives ratios 3 and 6 and the result {300, 150}; equal ratios take the first
	 * branch.
	 */
	public static int[] getScaleSize(int mSrcWidth, int mSrcHeight, int mDstWidth, int mDstHeight) {
		int[] dstSize = { 0, 0 };
		float dWidth = 1.0f * mDstWidth / mSrcWidth;
		float dHeigth = 1.0f * mDstHeight / mSrcHeight;
		if (dWidth >= dHeigth) {
			dstSize[0] = (int) (dHeigth * mSrcWidth);
			dstSize[1] = mDstHeight;
		} else {
			dstSize[0] = mDstWidth;
			dstSize[1] = (int) (dWidth * mSrcHeight);
		}
		return dstSize;
	}
}
