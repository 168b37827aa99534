package com.bratania.cubecore.italy.pregeo;

import com.bratania.cubebasedefs.Point3D;

import java.util.Locale;

/**
 * Row 2 of a GNSS survey: the vector from the station to a point
 * "2|code|dX,dY,dZ|cxx,cxy,cxz,cyy,cyz,czz|PDOP=n|antenna height|remark|": the ECEF components
 * (metres), the upper triangle of their covariance, the PDOP (or GDOP) of the solution.
 */
public class GpsVectorRow extends PregeoRow {

    public final Point3D comps;
    public final double vcMtx00, vcMtx01, vcMtx02, vcMtx11, vcMtx12, vcMtx22;
    public final double dopValue;
    /** True when the DOP is a GDOP ("GDOP=n"), false for a PDOP. */
    public final boolean flgGDOPorPDOP;
    public final double antHeight;
    public final String remark;

    public GpsVectorRow(String[] fields) {
        super(RowType.r2GPS, fields);
        double[] c = numbers(2, 3);
        comps = new Point3D(c[0], c[1], c[2]);
        double[] v = numbers(3, 6);
        vcMtx00 = v[0];
        vcMtx01 = v[1];
        vcMtx02 = v[2];
        vcMtx11 = v[3];
        vcMtx12 = v[4];
        vcMtx22 = v[5];
        String dop = field(4).toUpperCase(Locale.ENGLISH);
        int eq = dop.indexOf('=');
        flgGDOPorPDOP = dop.startsWith("GDOP");
        dopValue = eq < 0 ? 0 : Double.parseDouble(dop.substring(eq + 1).trim());
        antHeight = number(5, 0);
        remark = field(6);
    }
}
