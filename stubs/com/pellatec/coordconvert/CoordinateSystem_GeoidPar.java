// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Geoid model: mode, grid file and a constant height correction (m).
 */
public class CoordinateSystem_GeoidPar extends NativeBlockWrapper<CoordinateSystem_GeoidPar.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		boolean bUse;
		int nGeoidMode;
		String szGeoidFile = "";
		double dCorrectValue;

		public void copyFrom(Data o) {
			bUse = o.bUse;
			nGeoidMode = o.nGeoidMode;
			szGeoidFile = o.szGeoidFile;
			dCorrectValue = o.dCorrectValue;
		}

		public void reset() {
			bUse = false;
			nGeoidMode = 0;
			szGeoidFile = "";
			dCorrectValue = 0;
		}
	}

	public CoordinateSystem_GeoidPar() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_GeoidPar(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_GeoidPar obj) {
		return ptrOf(obj);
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
