package com.alnelix.android.gw.mail.common.dialog.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixriren.android.common.util.GraphicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 로컬 이미지 파일의 썸네일을 백그라운드에서 읽어 ImageView 에 보이고, 첨부할 사진을 JPEG 로 다시 만든다.
 */
public class ImageLoader {
	/** Longest side of a list thumbnail, in pixels. */
	private static final int THUMBNAIL_SIZE = 100;
	/** Longest side of a re-encoded attachment image, in pixels. */
	private static final int MAX_IMAGE_SIZE = 1280;
	/** Number of thumbnails kept in memory. */
	private static final int CACHE_COUNT = 100;
	/** Cache sub directory for re-encoded images. */
	private static final String IMAGE_DIR = "image";

	/** One worker for every loader, so no thread is left behind per screen. */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private Context context;
	private Handler handler;
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(CACHE_COUNT);
	/** The path each view should show now; a recycled list row gets a new path. */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * @param context	Application Context
	 * @param handler	UI 쓰레드의 핸들러, 읽은 이미지를 이 핸들러로 보인다.
	 */
	public ImageLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 이미지 파일의 썸네일을 view 에 보인다. 메모리에 없으면 백그라운드에서 읽고, 그 사이 view 는 지금 이미지를 유지한다.
	 * @param filePath	이미지 파일 경로
	 * @param view		보일 ImageView
	 */
	public void DisplayImage(final String filePath, final ImageView view) {
		imageViews.put(view, filePath);
		Bitmap bitmap = memoryCache.get(filePath);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}

		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!filePath.equals(imageViews.get(view))) {
					return;
				}
				final Bitmap thumbnail = decodeFile(filePath, THUMBNAIL_SIZE);
				if (thumbnail == null) {
					return;
				}
				memoryCache.put(filePath, thumbnail);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (filePath.equals(imageViews.get(view))) {
							view.setImageBitmap(thumbnail);
						}
					}
				});
			}
		});
	}

	/**
	 * 메모리의 썸네일을 모두 지운다.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		imageViews.clear();
	}

	/**
	 * 이미지를 긴 변 MAX_IMAGE_SIZE 이하의 JPEG 로 다시 만들어 캐시 디렉토리에 저장한다. 회전 정보는 옮긴다.
	 * @param srcPath	원본 이미지 경로
	 * @param quality	JPEG 품질(0~100)
	 * @return 새 JPEG 파일 경로, 만들지 못하면 srcPath
	 */
	public String IncodingImage(String srcPath, int quality) {
		if (srcPath == null) {
			return srcPath;
		}
		Bitmap bitmap = decodeFile(srcPath, MAX_IMAGE_SIZE);
		if (bitmap == null) {
			return srcPath;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE) {
			int[] size = GraphicUtils.getScaleSize(width, height, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}

		// The file keeps the original name, which the screens show as the attachment name.
		String name = new File(srcPath).getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// A sub directory per source folder keeps images of the same name from different folders apart.
		File dir = new File(new File(context.getCacheDir(), IMAGE_DIR), new File(srcPath).getAbsoluteFile().getParent());
		dir.mkdirs();
		File dest = new File(dir, name + ".jpg");

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return srcPath;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		// Re-encoding drops the EXIF data, so the orientation is copied or photos would show sideways.
		try {
			String orientation = new ExifInterface(srcPath).getAttribute(ExifInterface.TAG_ORIENTATION);
			if (orientation != null) {
				ExifInterface exif = new ExifInterface(dest.getAbsolutePath());
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
				exif.saveAttributes();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dest.getAbsolutePath();
	}

	/**
	 * Decodes the file down-sampled by a power of two so that its longest side is below twice
	 * maxSize, or null when it is not an image.
	 */
	private static Bitmap decodeFile(String filePath, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int longest = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longest / (sampleSize * 2) >= maxSize) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
