package com.bratania.survey.tps;

import com.bratania.cubebasedefs.Point3D;

/**
 * A total-station station as stored in the station table: row id, name, the station point (id,
 * name, coordinates X east / Y north / Z height), instrument height and azimuth correction.
 */
public class StationPoint {
    public long sqlID = -1L;
    public String Name = "";
    public long StnPtID = -1L;
    public String StnName = "";
    public double StnHeight = 0.0;
    public final Point3D StnCoords = new Point3D();
    public double StnAzmCorr = 0.0;
}
