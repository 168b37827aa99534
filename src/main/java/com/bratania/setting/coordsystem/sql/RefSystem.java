package com.bratania.setting.coordsystem.sql;

import com.bratania.cube.CoordinateSystemParameterEx;

/**
 * A coordinate system stored in one of the coordinate system databases (standard or user).
 */
public interface RefSystem {

	/** The stored values as a coordinate system of the converter. */
	CoordinateSystemParameterEx toCoordinateSystem();
}
