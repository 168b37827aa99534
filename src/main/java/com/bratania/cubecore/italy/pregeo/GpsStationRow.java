package com.bratania.cubecore.italy.pregeo;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.stxgnsscore.util.CoordinateTransforms;

/**
 * Row 1 of a GNSS survey: the station (master) "1|code|X,Y,Z|antenna height|remark|", X, Y, Z
 * its ECEF position in metres.
 */
public class GpsStationRow extends PregeoRow {

    public final Point3D xyz;
    public final double antHeight;
    public final String remark;

    public GpsStationRow(String[] fields) {
        super(RowType.r1GPS, fields);
        double[] c = numbers(2, 3);
        xyz = new Point3D(c[0], c[1], c[2]);
        antHeight = number(3, 0);
        remark = field(4);
    }

    /** The station's latitude, longitude (degrees) and ellipsoidal height (WGS84). */
    public GpsCoordinates getCoordinates() {
        GpsCoordinates g = new GpsCoordinates();
        CoordinateTransforms.toGeodetic(xyz, g);
        return g;
    }
}
