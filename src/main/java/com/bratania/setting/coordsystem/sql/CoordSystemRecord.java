package com.bratania.setting.coordsystem.sql;

import com.bratania.exapp.ExCoordSystem;

/**
 * One coordinate system as stored in the coordinate system databases; passed between screens as a
 * Serializable extra.
 */
public class CoordSystemRecord extends ExCoordSystem {
}
