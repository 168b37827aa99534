package com.bratania.project;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.bratania.base.XyhEpochCoord;
import com.bratania.stxrefsys.common.ProgressListener;

/**
 * The project's coordinate system as the mark-point correction uses it: its correction shifts and
 * the conversion of a WGS84 position to the grid (CoordinateConversionManager).
 */
public interface ProjectCoordinateSystem {
	CoordinateSystem_CorrectParameter getCorrectParameter();

	void setCorrectParameter(CoordinateSystem_CorrectParameter par);

	/** Latitude, longitude (degrees), height and epoch to grid north, east, height. */
	XyhEpochCoord convertToCoordinate(double lat, double lon, double h, double epoch, ProgressListener listener);
}
