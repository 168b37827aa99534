// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Helmert (Bursa-Wolf) datum shift: shifts (m), rotations (degrees), scale (offset from 1, e.g.
 * 2.5e-6), the units the app's CoordinateSystemSevenParameterEx hands over. nMode 0 uses the
 * position vector sign convention, 1 the coordinate frame one.
 */
public class CoordinateSystem_SevenParameter extends NativeBlockWrapper<CoordinateSystem_SevenParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		int nMode;
		double ddX;
		double ddY;
		double ddZ;
		double dRX;
		double dRY;
		double dRZ;
		double dK;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			nMode = o.nMode;
			ddX = o.ddX;
			ddY = o.ddY;
			ddZ = o.ddZ;
			dRX = o.dRX;
			dRY = o.dRY;
			dRZ = o.dRZ;
			dK = o.dK;
		}

		public void reset() {
			bUse = false;
			nMode = 0;
			ddX = 0;
			ddY = 0;
			ddZ = 0;
			dRX = 0;
			dRY = 0;
			dRZ = 0;
			dK = 0;
		}
	}

	public CoordinateSystem_SevenParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_SevenParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_SevenParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_SevenParameter other) {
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

	public double getDdX() {
		return d.ddX;
	}

	public void setDdX(double value) {
		d.ddX = value;
	}

	public double getDdY() {
		return d.ddY;
	}

	public void setDdY(double value) {
		d.ddY = value;
	}

	public double getDdZ() {
		return d.ddZ;
	}

	public void setDdZ(double value) {
		d.ddZ = value;
	}

	public double getDRX() {
		return d.dRX;
	}

	public void setDRX(double value) {
		d.dRX = value;
	}

	public double getDRY() {
		return d.dRY;
	}

	public void setDRY(double value) {
		d.dRY = value;
	}

	public double getDRZ() {
		return d.dRZ;
	}

	public void setDRZ(double value) {
		d.dRZ = value;
	}

	public double getDK() {
		return d.dK;
	}

	public void setDK(double value) {
		d.dK = value;
	}
}
