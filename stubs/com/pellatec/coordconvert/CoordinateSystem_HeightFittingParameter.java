// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Height anomaly surface a0 + a1 dN + a2 dE + a3 dN² + a4 dN dE + a5 dE² about the origin (x0 north, y0 east).
 */
public class CoordinateSystem_HeightFittingParameter extends NativeBlockWrapper<CoordinateSystem_HeightFittingParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		double a0;
		double a1;
		double a2;
		double a3;
		double a4;
		double a5;
		double x0;
		double y0;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			a0 = o.a0;
			a1 = o.a1;
			a2 = o.a2;
			a3 = o.a3;
			a4 = o.a4;
			a5 = o.a5;
			x0 = o.x0;
			y0 = o.y0;
		}

		public void reset() {
			bUse = false;
			a0 = 0;
			a1 = 0;
			a2 = 0;
			a3 = 0;
			a4 = 0;
			a5 = 0;
			x0 = 0;
			y0 = 0;
		}

		/** The height anomaly at grid north n, east e. */
		double anomaly(double n, double e) {
			double dn = n - x0, de = e - y0;
			return a0 + a1 * dn + a2 * de + a3 * dn * dn + a4 * dn * de + a5 * de * de;
		}
	}

	public CoordinateSystem_HeightFittingParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_HeightFittingParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_HeightFittingParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_HeightFittingParameter other) {
		copyBlock(other);
	}

	public boolean getBUse() {
		return d.bUse;
	}

	public void setBUse(boolean value) {
		d.bUse = value;
	}

	public double getA0() {
		return d.a0;
	}

	public void setA0(double value) {
		d.a0 = value;
	}

	public double getA1() {
		return d.a1;
	}

	public void setA1(double value) {
		d.a1 = value;
	}

	public double getA2() {
		return d.a2;
	}

	public void setA2(double value) {
		d.a2 = value;
	}

	public double getA3() {
		return d.a3;
	}

	public void setA3(double value) {
		d.a3 = value;
	}

	public double getA4() {
		return d.a4;
	}

	public void setA4(double value) {
		d.a4 = value;
	}

	public double getA5() {
		return d.a5;
	}

	public void setA5(double value) {
		d.a5 = value;
	}

	public double getX0() {
		return d.x0;
	}

	public void setX0(double value) {
		d.x0 = value;
	}

	public double getY0() {
		return d.y0;
	}

	public void setY0(double value) {
		d.y0 = value;
	}
}
