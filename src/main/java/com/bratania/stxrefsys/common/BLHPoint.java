package com.bratania.stxrefsys.common;

/**
 * A point with its three coordinates and epoch (MJD), as handed to a grid correction.
 */
public class BLHPoint {
	public final double x, y, z, epoch;

	public BLHPoint(double x, double y, double z, double epoch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.epoch = epoch;
	}

	/** True when both plane coordinates are numbers. */
	public boolean isValid2D() {
		return !Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y);
	}

	/** True when the height is a number. */
	public boolean hasValidZ() {
		return !Double.isNaN(z) && !Double.isInfinite(z);
	}

	public double getZ() {
		return z;
	}

	/** Plane distance to other. */
	public double distance2D(BLHPoint other) {
		return Math.hypot(x - other.x, y - other.y);
	}
}
