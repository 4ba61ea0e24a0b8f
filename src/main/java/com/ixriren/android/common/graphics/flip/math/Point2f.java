/*
 * A mutable 2D point with public float coordinates; it measures the straight-line distance to
 * another point and copies itself with clone.
 */
package com.ixriren.android.common.graphics.flip.math;

/**
 * <p>二维平面上的一个点 (x, y)</p>
 */
public class Point2f implements Cloneable {

	public float x;
	public float y;

	public Point2f() {}

	public Point2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 与另一个点之间的直线距离
	 * @param point
	 * @return
	 */
	public float distanceWithPoint(Point2f point) {
		float dx = x - point.x;
		float dy = y - point.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public Point2f clone() {
		try {
			return (Point2f) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
