/*
 * Represents a line in slope-intercept form, built either from two points or from a slope and a
 * point, and classifies it as vertical, horizontal or ordinary. A vertical line keeps its shared x
 * in b and a horizontal line keeps its shared y in b. The intersection and lookup methods check
 * the type before they use k and b.
 */
package com.ixriren.android.common.graphics.flip.math;

/**
 * <p>用于制造一条以k, b为斜率和截距的直线</p>
 * 
 *
 */
public class Line2f {
	
	// 三种类型的直线
	/**
	 * 垂直线
	 */
	public static final int VERTICAL = 0;
	/**
	 * 水平线
	 */
	public static final int HORIZONTAL = 1;
	/**
	 * 除垂直线,水平线外的直线
	 */
	public static final int ORDINARY = 2;
	
	/**
	 * 该线的类型
	 */
	private int lineType;
	/**
	 * 开始点的坐标
	 */
	private Point2f startPoint;
	/**
	 * 结束点的坐标
	 */
	private Point2f endPoint;
	/**
	 * 直线的斜率
	 */
	private float k;
	/**
	 * 直线的截距
	 */
	private float b;
	
	public Line2f() {}

	/**
	 * 构造函数: 通过两点可以算出该线的图形
	 * @param startPoint
	 * @param endPoint
	 */
	public Line2f(Point2f startPoint, Point2f endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		// Exact float equality picks the special cases, so points whose x values differ only
		// slightly give a very steep ordinary line instead of a vertical one.
		if (endPoint.x == startPoint.x) {
			//垂直线
			this.specialLine2f(VERTICAL);
		} else if (endPoint.y == startPoint.y) {
			//水平线
			this.specialLine2f(HORIZONTAL);
		} else {
			// For the points (0,0) and (2,4), k = (0-4)/(0-2) = 2 and then b = 4 - 2*2 = 0.
			k = (startPoint.y - endPoint.y) / (startPoint.x - endPoint.x);
			b = endPoint.y - k * endPoint.x;
			lineType = ORDINARY;
		}
	}
	
	/**
	 * 构造函数: 通过斜率和截距可以算出该线的图形
	 * @param k
	 * @param point
	 */
	public Line2f(float k, Point2f point) {
		this.k = k;
		b = point.y - k * point.x;
		lineType = ORDINARY;
		// These end points are new objects unrelated to k and b, so length() measures between them
		// rather than along this line.
		startPoint = new Point2f();
		endPoint = new Point2f();
	}
	
	/**
	 * 内部函数：为了分别处理水平线和垂直线，需要转换这两种直线的方程
	 * @param lineType
	 */
	public void specialLine2f(int lineType) {
		if (lineType == VERTICAL) {
			// A vertical line has no finite slope, so k gets Integer.MAX_VALUE and b carries the
			// line's x coordinate.
			k = Integer.MAX_VALUE;
			b = startPoint.x;
			this.lineType = VERTICAL;
		} else if (lineType == HORIZONTAL) {
			k = 0;
			b = startPoint.y;
			this.lineType = HORIZONTAL;
		}
	}
	
	/**
	 * 计算和垂直线或水平线的交点
	 * @param rfLine
	 * @return
	 */
	public Point2f calCrossPointWithSpecialLine(Line2f rfLine) {
		// Returns null when the other line is ordinary; otherwise it solves this line's equation
		// at the other line's fixed x or y.
		if (rfLine.lineType == ORDINARY) {
			return null;
		}
		Point2f point = new Point2f();
		switch (rfLine.lineType) {
		case VERTICAL:
			// If this line is y = 2x and the other line is vertical at x = 3, the result is (3,
			// 6).
			point.x = rfLine.b;
			point.y = k * point.x + b;
			break;
		case HORIZONTAL:
			point.y = rfLine.b;
			point.x = (point.y - b) / k;
			break;
		}
		return point;
	}
	
	/**
	 * 获取直线上一点的x坐标
	 * @param y
	 * @return
	 */
	public float getXWithY(float y) {
		if (lineType == VERTICAL) {
			return b;
		} else if (lineType == HORIZONTAL) {
			return b;
		}
		return (y - b) / k;
	}

	/**
	 * 获取直线上一点的y坐标
	 * @param x
	 * @return
	 */
	public float getYWithX(float x) {
		if (lineType == VERTICAL) {
			return b;
		} else if (lineType == HORIZONTAL) {
			return b;
		}
		return k * x + b;
	}
	
	/**
	 * 获取直线的长度
	 * @return
	 */
	public float length() {
		return (float) Math.sqrt(Math.pow(startPoint.x - endPoint.x, 2) + Math.pow(startPoint.y - endPoint.y, 2));
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public Point2f getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Point2f startPoint) {
		this.startPoint = startPoint;
	}

	public Point2f getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Point2f endPoint) {
		this.endPoint = endPoint;
	}

	public float getK() {
		return k;
	}

	public void setK(float k) {
		this.k = k;
	}

	public float getB() {
		return b;
	}

	public void setB(float b) {
		this.b = b;
	}
}
