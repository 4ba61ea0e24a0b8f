/*
 * Shows an image fetched from a URL. The stream is opened on a new thread, and decoding and
 * display are posted to a Handler made at construction. On success it turns on the drawing cache
 * and remembers the source.
 */
package com.ixriren.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WebImageView extends ImageView {
	
	Handler mHandler = null;
	String mSrc = null;

	public WebImageView(Context context) {
		super(context);
		_init();
	}
	
	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init();
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init();
	}
	

	public void setImageFromURL(final String src) {
		Bitmap b = null;
		// Once a load has enabled the drawing cache, later calls for the same src reuse the cached
		// bitmap and do not fetch it again.
		if(src != null && src.equals(mSrc) && (b = getDrawingCache()) != null) {
			setImageBitmap(b);
			return;
		}
		
		final URL url;
		
		try {
			url = new URL(src);
		} catch (MalformedURLException e) {
			// A malformed address leaves the current image as it is.
			return;
		}
		
		new Thread() {
			@Override
			public void run() {

				InputStream is = null;
				try {
					is = (InputStream) url.getContent();
				} catch(IOException e) {
					// A failed fetch leaves the image unchanged and mSrc unset.
					return;
				}
				final InputStream finalIs = is;
				
				// The Handler is tied to the thread that built the view, so the view is updated on
				// that thread.
				mHandler.post(new Runnable() {
					public void run() {
						try {
							setImageDrawable(Drawable.createFromStream(finalIs, "src"));
						} finally {
							// The stream is closed even if decoding throws.
							try {
								finalIs.close();
							} catch(IOException e) {
							}
						}
						setDrawingCacheEnabled(true);
						mSrc = src;
					}
				});
			}
		}.start();
	}
	
	private void _init() {
		mHandler = new Handler();
	}

}
