package com.bratania.setting.correct;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxrefsys.common.GeodeticPoint;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;

/**
 * One point GPS localization of a coordinate system: the grid to ground parameters computed from
 * one (or two) known points.
 */
public class CoordConvType extends GridToGroundParams {

	/** The kind passed to ExtraDataHolder.getCoordConvPoints to read a localization back. */
	public static final CoordConvType iCoordConv = new CoordConvType();

	public CoordConvType() {
		super();
	}

	/** A copy of grid. */
	public CoordConvType(GridToGroundParams grid) {
		super();
		copyFrom(grid);
	}

	/**
	 * Completes global point which (0 the reference point, 1 the direction point) known only by
	 * its grid coordinates: its latitude, longitude and height through the project's coordinate
	 * system.
	 */
	public void saveRefPoint(int which) {
		Point3D enz = which == 0 ? gblRefPointENZ : gblDirPointENZ;
		GeodeticPoint llh = which == 0 ? gblRefPointLLH : gblDirPointLLH;
		ObjectPoolEntry blh = new ObjectPoolEntry();
		CoordinateSystemManager.getInstance().convertXyhToBlh(enz.getY(), enz.getX(), enz.getZ(), Double.NaN, blh, null);
		llh.lat = blh.getLat();
		llh.lon = blh.getLon();
		llh.height = blh.getHeight();
	}

	/**
	 * Completes global point which (0 the reference point, 1 the direction point) known only by
	 * its latitude, longitude and height: its grid coordinates through the project's coordinate
	 * system.
	 */
	public void saveLocalRefPoint(int which) {
		Point3D enz = which == 0 ? gblRefPointENZ : gblDirPointENZ;
		GeodeticPoint llh = which == 0 ? gblRefPointLLH : gblDirPointLLH;
		XyhEpochCoord grid = CoordinateSystemManager.getInstance().convertToCoordinate(llh.lat, llh.lon, llh.height, Double.NaN, null);
		enz.set(grid.getDy(), grid.getDx(), grid.getDh());
	}

	/**
	 * Computes the local system from the reference point (global grid and local) and, when both
	 * are known, the direction point: local coordinates turn clockwise by the difference of the
	 * azimuths from the reference to the direction point (0 without one) about the local
	 * reference point and are moved onto the global one; the scale stays 1. False when the
	 * reference point is not known in both systems.
	 */
	public boolean compute() {
		if (!gblRefPointENZ.isValid2D() || !lclRefPointENZ.isValid2D()) {
			flgComputed = false;
			return false;
		}
		double rot = 0.0;
		if (gblDirPointENZ.isValid2D() && lclDirPointENZ.isValid2D()) {
			double gblAz = Math.atan2(gblDirPointENZ.getX() - gblRefPointENZ.getX(), gblDirPointENZ.getY() - gblRefPointENZ.getY());
			double lclAz = Math.atan2(lclDirPointENZ.getX() - lclRefPointENZ.getX(), lclDirPointENZ.getY() - lclRefPointENZ.getY());
			rot = gblAz - lclAz;
		}
		rotAngleCWRad = Math.atan2(Math.sin(rot), Math.cos(rot));
		rotCos = Math.cos(rotAngleCWRad);
		rotSin = Math.sin(rotAngleCWRad);
		gridScaleFactor = 1.0;
		heightScaleFactor = 1.0;
		combinedScaleFactor = 1.0;
		flgUse = true;
		flgComputed = true;
		return true;
	}
}
