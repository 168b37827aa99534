// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Height correction plane: shift dH (m) plus north and east slopes (ppm) about the origin (dOrgx north, dOrgy east).
 */
public class CoordinateSystem_VerticalBalancingParameter extends NativeBlockWrapper<CoordinateSystem_VerticalBalancingParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		int nMode;
		double ddH;
		double dNorthSlope;
		double dEastSlope;
		double dOrgx;
		double dOrgy;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			nMode = o.nMode;
			ddH = o.ddH;
			dNorthSlope = o.dNorthSlope;
			dEastSlope = o.dEastSlope;
			dOrgx = o.dOrgx;
			dOrgy = o.dOrgy;
		}

		public void reset() {
			bUse = false;
			nMode = 0;
			ddH = 0;
			dNorthSlope = 0;
			dEastSlope = 0;
			dOrgx = 0;
			dOrgy = 0;
		}
	}

	public CoordinateSystem_VerticalBalancingParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_VerticalBalancingParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_VerticalBalancingParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_VerticalBalancingParameter other) {
		copyBlock(other);
	}

	public boolean getBUse() {
		return d.bUse;
	}

	public void setBUse(boolean value) {
		d.bUse = value;
	}

	public int getNMode() {
		return d.nMode;
	}

	public void setNMode(int value) {
		d.nMode = value;
	}

	public double getDdH() {
		return d.ddH;
	}

	public void setDdH(double value) {
		d.ddH = value;
	}

	public double getDNorthSlope() {
		return d.dNorthSlope;
	}

	public void setDNorthSlope(double value) {
		d.dNorthSlope = value;
	}

	public double getDEastSlope() {
		return d.dEastSlope;
	}

	public void setDEastSlope(double value) {
		d.dEastSlope = value;
	}

	public double getDOrgx() {
		return d.dOrgx;
	}

	public void setDOrgx(double value) {
		d.dOrgx = value;
	}

	public double getDOrgy() {
		return d.dOrgy;
	}

	public void setDOrgy(double value) {
		d.dOrgy = value;
	}
}
