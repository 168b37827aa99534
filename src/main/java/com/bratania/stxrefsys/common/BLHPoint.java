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
}
