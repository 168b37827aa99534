// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Correction (calibration) shifts added to grid coordinates: north, east, height.
 */
public class CoordinateSystem_CorrectParameter extends NativeBlockWrapper<CoordinateSystem_CorrectParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		double ddx;
		double ddy;
		double ddh;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			ddx = o.ddx;
			ddy = o.ddy;
			ddh = o.ddh;
		}

		public void reset() {
			bUse = false;
			ddx = 0;
			ddy = 0;
			ddh = 0;
		}
	}

	public CoordinateSystem_CorrectParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_CorrectParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_CorrectParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_CorrectParameter other) {
		copyBlock(other);
	}

	public boolean getBUse() {
		return d.bUse;
	}

	public void setBUse(boolean value) {
		d.bUse = value;
	}

	public double getDdx() {
		return d.ddx;
	}

	public void setDdx(double value) {
		d.ddx = value;
	}

	public double getDdy() {
		return d.ddy;
	}

	public void setDdy(double value) {
		d.ddy = value;
	}

	public double getDdh() {
		return d.ddh;
	}

	public void setDdh(double value) {
		d.ddh = value;
	}
}
