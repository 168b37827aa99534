// Stand-in for the coordconvert JNI library: the coordinate converter, computed in Java.
package com.pellatec.coordconvert;

/**
 * Converts between WGS84 geodetic coordinates and grid coordinates of one coordinate system;
 * see {@link Converter} for the steps. The setters copy the given parameters, the getters return
 * wrappers of the converter's own blocks.
 */
public class CCoordinateConvert {
	private final Converter mConv = new Converter();

	public CCoordinateConvert() {
	}

	public boolean BLHToxyh(BLHCoord blh, xyhCoord xyh) {
		return mConv.blhToXyh(blh, xyh);
	}

	public boolean xyhToBLH(xyhCoord xyh, BLHCoord blh) {
		return mConv.xyhToBlh(xyh, blh);
	}

	public void SetGeoidPar(CoordinateSystem_GeoidPar value) { mConv.par.setGeoidPar(value); }
	public void SetHeightFittingPar(CoordinateSystem_HeightFittingParameter value) { mConv.par.setHeightFittingPar(value); }
	public void SetProjection(CoordinateSystem_ProjectParameter value) { mConv.par.setProjectPar(value); }
	public CoordinateSystem_ProjectParameter GetProjection() { return mConv.par.getProjectPar(); }
	public void SetSevenParameter(CoordinateSystem_SevenParameter value) { mConv.par.setSevenPar(value); }
	public CoordinateSystem_SevenParameter GetSevenParameter() { return mConv.par.getSevenPar(); }
	public void SetVerticalBalancingPar(CoordinateSystem_VerticalBalancingParameter value) { mConv.par.setVerPar(value); }
	public void SetCorrectPar(CoordinateSystem_CorrectParameter value) { mConv.par.setCorrectPar(value); }
	public void SetFourParameter(CoordinateSystem_FourParameter value) { mConv.par.setFourPar(value); }
	public void SetDestinationEllipsoid(CoordinateSystem_EllipsoidParameter value) { mConv.par.setEllipsoidPar(value); }
	public CoordinateSystem_EllipsoidParameter GetDestinationEllipsoid() { return mConv.par.getEllipsoidPar(); }

	/** Nothing to free. */
	public synchronized void delete() {
	}
}
