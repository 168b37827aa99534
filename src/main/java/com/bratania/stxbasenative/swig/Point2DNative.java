package com.bratania.stxbasenative.swig;

/**
 * Plane point of the geometry library: x east, y north. NaN coordinates mark "no point". The
 * app's own point classes build on it.
 */
public class Point2DNative {
	public double x = Double.NaN;
	public double y = Double.NaN;

	public Point2DNative() {
	}

	public Point2DNative(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }

	/** True when both coordinates are numbers. */
	public boolean isValid2D() {
		return !Double.isNaN(getX()) && !Double.isNaN(getY());
	}

	public Point2DNative copy() {
		return new Point2DNative(getX(), getY());
	}

	/** Squared plane distance to {@code other}. */
	public double distance2_2D(Point2DNative other) {
		double dx = other.getX() - getX(), dy = other.getY() - getY();
		return dx * dx + dy * dy;
	}
}
