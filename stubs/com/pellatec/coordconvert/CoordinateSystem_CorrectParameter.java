// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Correction (calibration) shifts added to grid coordinates: north, east, height.
 */
public class CoordinateSystem_CorrectParameter {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data {
		boolean bUse;
		double ddx;
		double ddy;
		double ddh;

		void copyFrom(Data o) {
			bUse = o.bUse;
			ddx = o.ddx;
			ddy = o.ddy;
			ddh = o.ddh;
		}

		void reset() {
			bUse = false;
			ddx = 0;
			ddy = 0;
			ddh = 0;
		}
	}

	final Data d;
	protected final long swigCPtr;

	public CoordinateSystem_CorrectParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_CorrectParameter(long cPtr, boolean cMemoryOwn) {
		Data found = NativeHeap.get(cPtr, Data.class);
		if (found == null) {
			found = new Data();
			cPtr = NativeHeap.register(found);
		}
		d = found;
		swigCPtr = cPtr;
	}

	public static long getCPtr(CoordinateSystem_CorrectParameter obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	/** Frees nothing: the block lives as long as a wrapper refers to it. */
	public synchronized void delete() {
	}

	/** Back to the default values. */
	public void Initialize() {
		d.reset();
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_CorrectParameter other) {
		if (other != null && other.d != d)
			d.copyFrom(other.d);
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
