package com.bratania.stxrefsys.refframe;

import com.bratania.cubebasedefs.Point3D;

/**
 * Constants of reference frame transformations, and one transformation made ready for use: the
 * fourteen parameters of a {@link ReferenceFrame} in metres, radians and a plain scale, whose
 * {@link #convert} moves an ECEF position from the source to the target frame at an epoch.
 */
public final class RefFrameConstants {
	/** Sign convention of the rotations: coordinate frame (TDCFR) or position vector (TDPVT). */
	public enum RotationConvention {
		TDCFR,
		TDPVT
	}

	private static final double ARCSEC = Math.PI / (180.0 * 3600.0);
	private static final double PPM = 1e-6;

	private final double tx, ty, tz, rx, ry, rz, d;
	private final double rtx, rty, rtz, rrx, rry, rrz, rd;
	private final double t0;

	/** The transformation of frame (shifts m, rotations arc seconds, scale ppm, rates per year). */
	public RefFrameConstants(ReferenceFrame frame) {
		double sign = frame.rotSignConv == RotationConvention.TDCFR ? -1.0 : 1.0;
		tx = frame.T.x;
		ty = frame.T.y;
		tz = frame.T.z;
		rx = sign * frame.R.x * ARCSEC;
		ry = sign * frame.R.y * ARCSEC;
		rz = sign * frame.R.z * ARCSEC;
		d = frame.D * PPM;
		rtx = frame.rT.x;
		rty = frame.rT.y;
		rtz = frame.rT.z;
		rrx = sign * frame.rR.x * ARCSEC;
		rry = sign * frame.rR.y * ARCSEC;
		rrz = sign * frame.rR.z * ARCSEC;
		rd = frame.rD * PPM;
		t0 = frame.t0;
	}

	/**
	 * src (ECEF, m, source frame) at epoch (decimal year) into dst (target frame), by the position vector
	 * form of the Helmert transformation with the parameters moved to the epoch.
	 */
	public void convert(double epoch, Point3D src, Point3D dst) {
		double dt = epoch - t0;
		double ttx = tx + rtx * dt, tty = ty + rty * dt, ttz = tz + rtz * dt;
		double trx = rx + rrx * dt, try_ = ry + rry * dt, trz = rz + rrz * dt;
		double k = 1.0 + d + rd * dt;
		double x = src.x, y = src.y, z = src.z;
		dst.x = ttx + k * (x - trz * y + try_ * z);
		dst.y = tty + k * (trz * x + y - trx * z);
		dst.z = ttz + k * (-try_ * x + trx * y + z);
	}
}
