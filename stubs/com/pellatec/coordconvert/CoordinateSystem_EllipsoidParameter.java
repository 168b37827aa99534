// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Ellipsoid: name, semi-major axis (m) and inverse flattening.
 */
public class CoordinateSystem_EllipsoidParameter extends NativeBlockWrapper<CoordinateSystem_EllipsoidParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		String strName = "WGS84";
		double da = 6378137.0;
		double df = 298.257223563;

		public void copyFrom(Data o) {
			strName = o.strName;
			da = o.da;
			df = o.df;
		}

		public void reset() {
			strName = "WGS84";
			da = 6378137.0;
			df = 298.257223563;
		}
	}

	public CoordinateSystem_EllipsoidParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_EllipsoidParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_EllipsoidParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_EllipsoidParameter other) {
		copyBlock(other);
	}

	public String getStrName() {
		return d.strName;
	}

	public void setStrName(String value) {
		d.strName = value;
	}

	public double getDa() {
		return d.da;
	}

	public void setDa(double value) {
		d.da = value;
	}

	public double getDf() {
		return d.df;
	}

	public void setDf(double value) {
		d.df = value;
	}

	/** Same as {@link #setStrName}. */
	public void setName(String name) {
		d.strName = name;
	}

}
