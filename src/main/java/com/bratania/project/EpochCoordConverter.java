package com.bratania.project;

import com.bratania.base.XyhEpochCoord;
import com.bratania.objpool.ObjectPoolEntry;

/**
 * WGS84 latitude/longitude/height (degrees, m) to plane metres and back, by a Transverse Mercator
 * (scale 1, no false origin) on a given central meridian. With the point's own longitude as the
 * meridian, metric corrections (north, east, height) can be added to a position and converted
 * back. Dx = north, Dy = east, Dh = height.
 */
public final class EpochCoordConverter {

    private static final double A = 6378137.0;
    private static final double F = 1.0 / 298.257223563;
    private static final double E2 = F * (2.0 - F);
    private static final double EP2 = E2 / (1.0 - E2);

    private EpochCoordConverter() {
    }

    /** The position of blh on the central meridian centralLonDeg; the epoch is kept. */
    public static XyhEpochCoord toEpochCoord(ObjectPoolEntry blh, double centralLonDeg) {
        double lat = Math.toRadians(blh.getLatitude());
        double dLon = Math.toRadians(blh.getLongitude() - centralLonDeg);
        double sin = Math.sin(lat), cos = Math.cos(lat), tan = Math.tan(lat);
        double n = A / Math.sqrt(1.0 - E2 * sin * sin);
        double t = tan * tan;
        double c = EP2 * cos * cos;
        double a = dLon * cos;
        double a2 = a * a;
        double east = n * (a + (1 - t + c) * a2 * a / 6.0
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * a2 * a2 * a / 120.0);
        double north = meridianArc(lat) + n * tan * (a2 / 2.0 + (5 - t + 9 * c + 4 * c * c) * a2 * a2 / 24.0
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * a2 * a2 * a2 / 720.0);
        // The constructor stores its x as Dy and its y as Dx.
        return new XyhEpochCoord(east, north, blh.getHeight(), blh.getEpoch());
    }

    /** Writes the latitude, longitude and height of the plane position into blh. */
    public static void fromEpochCoord(XyhEpochCoord xyh, double centralLonDeg, ObjectPoolEntry blh) {
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        double mu = xyh.getDx() / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
        double c1 = EP2 * cos * cos;
        double t1 = tan * tan;
        double w = 1 - E2 * sin * sin;
        double n1 = A / Math.sqrt(w);
        double r1 = A * (1 - E2) / (w * Math.sqrt(w));
        double d = xyh.getDy() / n1;
        double d2 = d * d;
        double lat = phi1 - (n1 * tan / r1) * (d2 / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * d2 * d2 / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * d2 * d2 * d2 / 720);
        double dLon = (d - (1 + 2 * t1 + c1) * d2 * d / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * d2 * d2 * d / 120) / cos;
        blh.setLat(Math.toDegrees(lat));
        blh.setLon(centralLonDeg + Math.toDegrees(dLon));
        blh.setHeight(xyh.getDh());
    }

    private static double meridianArc(double lat) {
        double e4 = E2 * E2, e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * lat
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * lat)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * lat)
                - (35 * e6 / 3072) * Math.sin(6 * lat));
    }
}
