// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Reference frame epoch change: frame type, source epoch (decimal year) and station velocity (m/year, ECEF).
 */
public class CoordinateSystem_ITRFParameter extends NativeBlockWrapper<CoordinateSystem_ITRFParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		int nType;
		double dSrcEph;
		boolean bInputVelocity;
		double dVelocityX;
		double dVelocityY;
		double dVelocityZ;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			nType = o.nType;
			dSrcEph = o.dSrcEph;
			bInputVelocity = o.bInputVelocity;
			dVelocityX = o.dVelocityX;
			dVelocityY = o.dVelocityY;
			dVelocityZ = o.dVelocityZ;
		}

		public void reset() {
			bUse = false;
			nType = 0;
			dSrcEph = 0;
			bInputVelocity = false;
			dVelocityX = 0;
			dVelocityY = 0;
			dVelocityZ = 0;
		}
	}

	public CoordinateSystem_ITRFParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_ITRFParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_ITRFParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_ITRFParameter other) {
		copyBlock(other);
	}

	public boolean getBUse() {
		return d.bUse;
	}

	public void setBUse(boolean value) {
		d.bUse = value;
	}

	public int getNType() {
		return d.nType;
	}

	public void setNType(int value) {
		d.nType = value;
	}

	public double getDSrcEph() {
		return d.dSrcEph;
	}

	public void setDSrcEph(double value) {
		d.dSrcEph = value;
	}

	public boolean getBInputVelocity() {
		return d.bInputVelocity;
	}

	public void setBInputVelocity(boolean value) {
		d.bInputVelocity = value;
	}

	public double getDVelocityX() {
		return d.dVelocityX;
	}

	public void setDVelocityX(double value) {
		d.dVelocityX = value;
	}

	public double getDVelocityY() {
		return d.dVelocityY;
	}

	public void setDVelocityY(double value) {
		d.dVelocityY = value;
	}

	public double getDVelocityZ() {
		return d.dVelocityZ;
	}

	public void setDVelocityZ(double value) {
		d.dVelocityZ = value;
	}
}
