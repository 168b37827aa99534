// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Plane similarity transformation: shifts north/east (m), rotation (degrees), scale, about an origin.
 */
public class CoordinateSystem_FourParameter extends NativeBlockWrapper<CoordinateSystem_FourParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		double dCx;
		double dCy;
		double dCa;
		double dCk = 1.0;
		double dOrgx;
		double dOrgy;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			dCx = o.dCx;
			dCy = o.dCy;
			dCa = o.dCa;
			dCk = o.dCk;
			dOrgx = o.dOrgx;
			dOrgy = o.dOrgy;
		}

		public void reset() {
			bUse = false;
			dCx = 0;
			dCy = 0;
			dCa = 0;
			dCk = 1.0;
			dOrgx = 0;
			dOrgy = 0;
		}
	}

	public CoordinateSystem_FourParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_FourParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_FourParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_FourParameter other) {
		copyBlock(other);
	}

	public boolean getBUse() {
		return d.bUse;
	}

	public void setBUse(boolean value) {
		d.bUse = value;
	}

	public double getDCx() {
		return d.dCx;
	}

	public void setDCx(double value) {
		d.dCx = value;
	}

	public double getDCy() {
		return d.dCy;
	}

	public void setDCy(double value) {
		d.dCy = value;
	}

	public double getDCa() {
		return d.dCa;
	}

	public void setDCa(double value) {
		d.dCa = value;
	}

	public double getDCk() {
		return d.dCk;
	}

	public void setDCk(double value) {
		d.dCk = value;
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
