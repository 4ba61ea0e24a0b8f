/*
 * Holds the inputs an effect reads before it plays: the before, current and after page bitmaps,
 * page back and shadow images, an optional toolbar image, the start phrase and direction, and
 * window and bar sizes. Callers fill it through setters and hand it to an effect's beforePlay.
 * release then drops the page and toolbar images.
 */
package com.ixriren.android.common.graphics.flip;

import android.graphics.Bitmap;

public abstract class EffectStub {

	private Bitmap	bitmapBefore;
	private Bitmap	bitmapCurrent;
	private Bitmap	bitmapAfter;

	private Bitmap	bitmapPageBack;
	private Bitmap	bitmapPageShadow;

	private Bitmap	bitmapToolbar;

	/**
	 * Both default to 0 until set, which matches none of the IEffect phrase or direction
	 * constants.
	 */
	private int		startPhrase;
	private int		direction;

	private int		statusBarHeight;
	/**
	 * Window sizes are floats while both bar heights are ints.
	 */
	private float	windowWidth;
	private float	windowHeight;

	private int		bottomBarHeight;

	/**
	 * Only dereferences; nothing is recycled. The page back and shadow bitmaps are left in place.
	 * Clearing the toolbar makes isUseToolBar return false afterwards.
	 */
	public void release() {

		bitmapBefore = null;
		bitmapCurrent = null;
		bitmapAfter = null;
		bitmapToolbar = null;
	}

	public Bitmap getBitmapPageBack() {
		return bitmapPageBack;
	}

	public void setBitmapPageBack(Bitmap bitmapPageBack) {
		this.bitmapPageBack = bitmapPageBack;
	}

	public Bitmap getBitmapPageShadow() {
		return bitmapPageShadow;
	}

	public void setBitmapPageShadow(Bitmap bitmapPageShadow) {
		this.bitmapPageShadow = bitmapPageShadow;
	}

	public Bitmap getBitmapBefore() {
		return bitmapBefore;
	}

	public void setBitmapBefore(Bitmap bitmapBefore) {
		this.bitmapBefore = bitmapBefore;
	}

	public Bitmap getBitmapCurrent() {
		return bitmapCurrent;
	}

	public void setBitmapCurrent(Bitmap bitmapCurrent) {
		this.bitmapCurrent = bitmapCurrent;
	}

	public Bitmap getBitmapAfter() {
		return bitmapAfter;
	}

	public void setBitmapAfter(Bitmap bitmapAfter) {
		this.bitmapAfter = bitmapAfter;
	}

	public int getStartPhrase() {
		return startPhrase;
	}

	public void setStartPhrase(int startPhrase) {
		this.startPhrase = startPhrase;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	public int getBottomBarHeight() {
		return bottomBarHeight;
	}

	public void setBottomBarHeight(int bottomBarHeight) {
		this.bottomBarHeight = bottomBarHeight;
	}

	public Bitmap getBitmapToolbar() {
		return bitmapToolbar;
	}

	public void setBitmapToolbar(Bitmap bitmapToolbar) {
		this.bitmapToolbar = bitmapToolbar;
	}

	/**
	 * Toolbar use is inferred from whether a toolbar bitmap is set, so setting it to null turns
	 * the toolbar off.
	 */
	public boolean isUseToolBar() {
		return bitmapToolbar != null;
	}

	public float getWindowWidth() {
		return windowWidth;
	}

	public void setWindowWidth(float windowWidth) {
		this.windowWidth = windowWidth;
	}

	public float getWindowHeight() {
		return windowHeight;
	}

	public void setWindowHeight(float windowHeight) {
		this.windowHeight = windowHeight;
	}
}
