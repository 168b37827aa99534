// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Geoid model: mode, grid file and a constant height correction (m).
 */
public class CoordinateSystem_GeoidPar {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data {
		boolean bUse;
		int nGeoidMode;
		String szGeoidFile = "";
		double dCorrectValue;

		void copyFrom(Data o) {
			bUse = o.bUse;
			nGeoidMode = o.nGeoidMode;
			szGeoidFile = o.szGeoidFile;
			dCorrectValue = o.dCorrectValue;
		}

		void reset() {
			bUse = false;
			nGeoidMode = 0;
			szGeoidFile = "";
			dCorrectValue = 0;
		}
	}

	final Data d;
	protected final long swigCPtr;

	public CoordinateSystem_GeoidPar() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_GeoidPar(long cPtr, boolean cMemoryOwn) {
		Data found = NativeHeap.get(cPtr, Data.class);
		if (found == null) {
			found = new Data();
			cPtr = NativeHeap.register(found);
		}
		d = found;
		swigCPtr = cPtr;
	}

	public static long getCPtr(CoordinateSystem_GeoidPar obj) {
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
	public void copyFrom(CoordinateSystem_GeoidPar other) {
		if (other != null && other.d != d)
			d.copyFrom(other.d);
	}

	public boolean getBUse() {
		return d.bUse;
	}

	public void setBUse(boolean value) {
		d.bUse = value;
	}

	public int getNGeoidMode() {
		return d.nGeoidMode;
	}

	public void setNGeoidMode(int value) {
		d.nGeoidMode = value;
	}

	public String getSzGeoidFile() {
		return d.szGeoidFile;
	}

	public void setSzGeoidFile(String value) {
		d.szGeoidFile = value;
	}

	public double getDCorrectValue() {
		return d.dCorrectValue;
	}

	public void setDCorrectValue(double value) {
		d.dCorrectValue = value;
	}
}
