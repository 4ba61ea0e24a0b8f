/*
 * Holds the corner coordinates of a flipping page, derived from the window size, along with a
 * start point and a toolbar flag. setWindowWidth fills the x values and the top y values, and
 * setWindowHeight fills the bottom y values. They touch disjoint fields, so either call order
 * works, but both must run before every corner is set.
 */
package com.ixriren.android.common.graphics.flip.flip;

import com.ixriren.android.common.graphics.flip.EffectStub;
import com.ixriren.android.common.graphics.flip.math.Point2f;

/**
 * 供PageFlip效果使用的录播
 * 
 *
 */
public class PageFlipStub extends EffectStub {
	/** 允许页面翻转的起点 */
	private Point2f startPoint;
	/** 翻转页面左上角的坐标 */
	private int t_l_x, t_l_y;
	/** 翻转页面右上角的坐标 */
	private int t_r_x, t_r_y;
	/**
	 * Bottom-left corner, which is (0, window height) after both window setters run.
	 */
	private int b_l_x, b_l_y;
	/**
	 * Bottom-right corner, which is (window width, window height) after both window setters run.
	 */
	private int b_r_x, b_r_y;
	/**
	 * Starts one page width left of the left edge, so a 1080 by 1920 window gives (-1080, 1920).
	 */
	private int o_b_l_x, o_b_l_y;//original pivot points
	
	// for toolbar
	/** 翻转时是否要翻转toolbar */
	private boolean fullToolbar;
	
	@Override
	public void setWindowWidth(float windowWidth) {
		super.setWindowWidth(windowWidth);
		// The cast truncates toward zero, so a width of 1080.7 places the right corners at x =
		// 1080.
		int intWindowWidth = (int) windowWidth;
		setT_l_x(0);
		setT_l_y(0);
		setT_r_x(intWindowWidth);
		setT_r_y(0);
		setB_l_x(0);
		setB_r_x(intWindowWidth);
		setO_b_l_x(-intWindowWidth);
	}
	
	@Override
	public void setWindowHeight(float windowHeight) {
		super.setWindowHeight(windowHeight);
		int intWindowHeight = (int) windowHeight;
		setB_l_y(intWindowHeight);
		setB_r_y(intWindowHeight);
		setO_b_l_y(intWindowHeight);
	}

	public Point2f getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Point2f startPoint) {
		this.startPoint = startPoint;
	}

	public int getT_l_x() {
		return t_l_x;
	}

	public void setT_l_x(int t_l_x) {
		this.t_l_x = t_l_x;
	}

	public int getT_l_y() {
		return t_l_y;
	}

	public void setT_l_y(int t_l_y) {
		this.t_l_y = t_l_y;
	}

	public int getT_r_x() {
		return t_r_x;
	}

	public void setT_r_x(int t_r_x) {
		this.t_r_x = t_r_x;
	}

	public int getT_r_y() {
		return t_r_y;
	}

	public void setT_r_y(int t_r_y) {
		this.t_r_y = t_r_y;
	}

	public int getB_l_x() {
		return b_l_x;
	}

	public void setB_l_x(int b_l_x) {
		this.b_l_x = b_l_x;
	}

	public int getB_l_y() {
		return b_l_y;
	}

	public void setB_l_y(int b_l_y) {
		this.b_l_y = b_l_y;
	}

	public int getB_r_x() {
		return b_r_x;
	}

	public void setB_r_x(int b_r_x) {
		this.b_r_x = b_r_x;
	}

	public int getB_r_y() {
		return b_r_y;
	}

	public void setB_r_y(int b_r_y) {
		this.b_r_y = b_r_y;
	}

	public int getO_b_l_x() {
		return o_b_l_x;
	}

	public void setO_b_l_x(int o_b_l_x) {
		this.o_b_l_x = o_b_l_x;
	}

	public int getO_b_l_y() {
		return o_b_l_y;
	}

	public void setO_b_l_y(int o_b_l_y) {
		this.o_b_l_y = o_b_l_y;
	}

	public boolean isFullToolbar() {
		return fullToolbar;
	}

	public void setFullToolbar(boolean fullToolbar) {
		this.fullToolbar = fullToolbar;
	}
	
}
