package com.bratania.stxrefsys.gridtoground;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.stxrefsys.common.GeodeticPoint;

/**
 * One-point grid-to-ground (local) system: a reference point known in the global grid and
 * locally, an optional direction point, rotation and scale factors.
 */
public class GridToGroundParams {
	public boolean flgUse;
	public boolean flgComputed;
	public boolean flgAdjustHeightsToLocal;
	/** Whether the scale factor is the average over a zone around the reference point, and the zone's radius. */
	public boolean flgMakeAvgOfScaleFactors;
	public double zoneRadiusForScaleFactorAveragingDeg;
	public String gblRefPointName = "";
	public String gblDirPointName = "";
	public GeodeticPoint gblRefPointLLH = new GeodeticPoint();
	public GeodeticPoint gblDirPointLLH = new GeodeticPoint();
	public Point3D gblRefPointENZ = new Point3D();
	public Point3D lclRefPointENZ = new Point3D();
	public Point3D gblDirPointENZ = new Point3D();
	public Point3D lclDirPointENZ = new Point3D();
	public double earthRadius = 6378137.0;
	public double gridScaleFactor = 1.0;
	public double heightScaleFactor = 1.0;
	public double combinedScaleFactor = 1.0;
	public double rotAngleCWRad;
	public double rotCos = 1.0;
	public double rotSin;

	public GridToGroundParams() {
	}

	/** Back to an unused system. */
	public void reset() {
		copyFrom(new GridToGroundParams());
	}

	public void copyFrom(GridToGroundParams o) {
		flgUse = o.flgUse;
		flgComputed = o.flgComputed;
		flgAdjustHeightsToLocal = o.flgAdjustHeightsToLocal;
		flgMakeAvgOfScaleFactors = o.flgMakeAvgOfScaleFactors;
		zoneRadiusForScaleFactorAveragingDeg = o.zoneRadiusForScaleFactorAveragingDeg;
		gblRefPointName = o.gblRefPointName;
		gblDirPointName = o.gblDirPointName;
		gblRefPointLLH = copy(o.gblRefPointLLH);
		gblDirPointLLH = copy(o.gblDirPointLLH);
		gblRefPointENZ = new Point3D(o.gblRefPointENZ);
		lclRefPointENZ = new Point3D(o.lclRefPointENZ);
		gblDirPointENZ = new Point3D(o.gblDirPointENZ);
		lclDirPointENZ = new Point3D(o.lclDirPointENZ);
		earthRadius = o.earthRadius;
		gridScaleFactor = o.gridScaleFactor;
		heightScaleFactor = o.heightScaleFactor;
		combinedScaleFactor = o.combinedScaleFactor;
		rotAngleCWRad = o.rotAngleCWRad;
		rotCos = o.rotCos;
		rotSin = o.rotSin;
	}

	private static GeodeticPoint copy(GeodeticPoint p) {
		return new GeodeticPoint(p.lat, p.lon, p.height, p.epoch);
	}
}
