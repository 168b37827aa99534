// Stand-in for the coordconvert JNI library (coordinate conversion); the parameter blocks are plain Java objects found by handle.
package com.pellatec.coordconvert;

/**
 * Map projection. The type is nTypeMe (a {@link CoordinateSystem_ProjectType} value) when it is
 * 0 or more, else nTypeCubeA (the app's numbering, the same values). dTx is the false northing,
 * dTy the false easting (m); angles are in degrees.
 */
public class CoordinateSystem_ProjectParameter extends NativeBlockWrapper<CoordinateSystem_ProjectParameter.Data> {
	/** The values; shared by every wrapper made for the same handle. */
	static final class Data implements NativeBlockWrapper.Block<Data> {
		int nTypeMe = -1;
		int nTypeCubeA = 0;
		boolean bSouth;
		double dCentralMeridian;
		double dTx;
		double dTy = 500000.0;
		double dTK = 1.0;
		double dProjectionHeight;
		double dReferenceLatitude;
		double dParallel1;
		double dParallel2;
		double dAzimuth;
		double dGridAngle;

		public void copyFrom(Data o) {
			nTypeMe = o.nTypeMe;
			nTypeCubeA = o.nTypeCubeA;
			bSouth = o.bSouth;
			dCentralMeridian = o.dCentralMeridian;
			dTx = o.dTx;
			dTy = o.dTy;
			dTK = o.dTK;
			dProjectionHeight = o.dProjectionHeight;
			dReferenceLatitude = o.dReferenceLatitude;
			dParallel1 = o.dParallel1;
			dParallel2 = o.dParallel2;
			dAzimuth = o.dAzimuth;
			dGridAngle = o.dGridAngle;
		}

		public void reset() {
			nTypeMe = -1;
			nTypeCubeA = 0;
			bSouth = false;
			dCentralMeridian = 0;
			dTx = 0;
			dTy = 500000.0;
			dTK = 1.0;
			dProjectionHeight = 0;
			dReferenceLatitude = 0;
			dParallel1 = 0;
			dParallel2 = 0;
			dAzimuth = 0;
			dGridAngle = 0;
		}

		/** The projection type in use. */
		int effectiveType() {
			return nTypeMe >= 0 ? nTypeMe : nTypeCubeA;
		}
	}

	public CoordinateSystem_ProjectParameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the block with handle {@code cPtr}; an unknown handle gets a new block. */
	public CoordinateSystem_ProjectParameter(long cPtr, boolean cMemoryOwn) {
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_ProjectParameter obj) {
		return ptrOf(obj);
	}

	/** Copies all values of {@code other} into this block. */
	public void copyFrom(CoordinateSystem_ProjectParameter other) {
		copyBlock(other);
	}

	public int getNTypeMe() {
		return d.nTypeMe;
	}

	public void setNTypeMe(int value) {
		d.nTypeMe = value;
	}

	public int getNTypeCubeA() {
		return d.nTypeCubeA;
	}

	public void setNTypeCubeA(int value) {
		d.nTypeCubeA = value;
	}

	public boolean getBSouth() {
		return d.bSouth;
	}

	public void setBSouth(boolean value) {
		d.bSouth = value;
	}

	public double getDCentralMeridian() {
		return d.dCentralMeridian;
	}

	public void setDCentralMeridian(double value) {
		d.dCentralMeridian = value;
	}

	public double getDTx() {
		return d.dTx;
	}

	public void setDTx(double value) {
		d.dTx = value;
	}

	public double getDTy() {
		return d.dTy;
	}

	public void setDTy(double value) {
		d.dTy = value;
	}

	public double getDTK() {
		return d.dTK;
	}

	public void setDTK(double value) {
		d.dTK = value;
	}

	public double getDProjectionHeight() {
		return d.dProjectionHeight;
	}

	public void setDProjectionHeight(double value) {
		d.dProjectionHeight = value;
	}

	public double getDReferenceLatitude() {
		return d.dReferenceLatitude;
	}

	public void setDReferenceLatitude(double value) {
		d.dReferenceLatitude = value;
	}

	public double getDParallel1() {
		return d.dParallel1;
	}

	public void setDParallel1(double value) {
		d.dParallel1 = value;
	}

	public double getDParallel2() {
		return d.dParallel2;
	}

	public void setDParallel2(double value) {
		d.dParallel2 = value;
	}

	public double getDAzimuth() {
		return d.dAzimuth;
	}

	public void setDAzimuth(double value) {
		d.dAzimuth = value;
	}

	public double getDGridAngle() {
		return d.dGridAngle;
	}

	public void setDGridAngle(double value) {
		d.dGridAngle = value;
	}

	/** Sets the central meridian to a whole degree value. */
	public void setDCentralMeridian(int value) {
		d.dCentralMeridian = value;
	}
}
