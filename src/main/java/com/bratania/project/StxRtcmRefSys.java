package com.bratania.project;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.objpool.ObjectPoolEntry;

/**
 * The reference system that a base station sends in RTCM 1021-1027: a 7-parameter (Helmert,
 * position vector convention) transformation from the GNSS frame (WGS84) to the local datum and
 * the local ellipsoid. Until parameters arrive it is not ready and positions are not adjusted.
 */
public class StxRtcmRefSys extends RtcmRefSys {

    /** Outcome of {@link #adjust}: failed, geodetic position adjusted, or also the grid given. */
    public enum AdjustResult { Failed, AdjustedLLH, AdjustedLLHAndGrid }

    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_F = 1.0 / 298.257223563;
    private static final double ARCSEC = Math.PI / (180.0 * 3600.0);

    private boolean ready;
    private double dx, dy, dz, rx, ry, rz, scale;
    private double targetA = WGS84_A, targetF = WGS84_F;

    @Override
    public synchronized void reset() {
        ready = false;
        dx = dy = dz = rx = ry = rz = scale = 0;
        targetA = WGS84_A;
        targetF = WGS84_F;
    }

    /**
     * Sets the parameters: translations (m), rotations (arc seconds), scale (ppm) and the local
     * ellipsoid (semi-major axis, flattening).
     */
    public synchronized void setParameters(double dx, double dy, double dz, double rxSec, double rySec, double rzSec,
                                           double ppm, double a, double f) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.rx = rxSec * ARCSEC;
        this.ry = rySec * ARCSEC;
        this.rz = rzSec * ARCSEC;
        this.scale = ppm * 1e-6;
        this.targetA = a;
        this.targetF = f;
        ready = true;
    }

    @Override
    public synchronized boolean isReady() {
        return ready;
    }

    /** WGS84 latitude/longitude (degrees) and height to the local datum. */
    public synchronized AdjustResult adjust(GpsCoordinates input, GpsCoordinates output) {
        if (!ready || input == null || output == null) return AdjustResult.Failed;
        double[] xyz = toEcef(input.lat, input.lon, input.height, WGS84_A, WGS84_F);
        double[] t = helmert(xyz, false);
        double[] llh = toGeodetic(t[0], t[1], t[2], targetA, targetF);
        output.setLatLonHeight(llh[0], llh[1], llh[2]);
        return AdjustResult.AdjustedLLH;
    }

    /** A local-datum position (in) back to WGS84 (out); out is in when not ready. */
    public synchronized void xyhToBlh(XyhEpochCoord coord, ObjectPoolEntry in, ObjectPoolEntry out) {
        double lat = in.getLat(), lon = in.getLon(), h = in.getHeight();
        if (ready) {
            double[] xyz = toEcef(lat, lon, h, targetA, targetF);
            double[] t = helmert(xyz, true);
            double[] llh = toGeodetic(t[0], t[1], t[2], WGS84_A, WGS84_F);
            lat = llh[0];
            lon = llh[1];
            h = llh[2];
        }
        out.setLat(lat);
        out.setLon(lon);
        out.setHeight(h);
    }

    private double[] helmert(double[] p, boolean inverse) {
        double s = inverse ? -1 : 1;
        double k = 1 + s * scale;
        double x = p[0], y = p[1], z = p[2];
        double ax = s * rx, ay = s * ry, az = s * rz;
        return new double[]{
                s * dx + k * (x - az * y + ay * z),
                s * dy + k * (az * x + y - ax * z),
                s * dz + k * (-ay * x + ax * y + z)};
    }

    static double[] toEcef(double latDeg, double lonDeg, double h, double a, double f) {
        double lat = Math.toRadians(latDeg), lon = Math.toRadians(lonDeg);
        double e2 = f * (2 - f);
        double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        return new double[]{
                (n + h) * Math.cos(lat) * Math.cos(lon),
                (n + h) * Math.cos(lat) * Math.sin(lon),
                (n * (1 - e2) + h) * Math.sin(lat)};
    }

    static double[] toGeodetic(double x, double y, double z, double a, double f) {
        double e2 = f * (2 - f);
        double lon = Math.atan2(y, x);
        double p = Math.hypot(x, y);
        double lat = Math.atan2(z, p * (1 - e2));
        double h = 0;
        for (int i = 0; i < 10; i++) {
            double sin = Math.sin(lat);
            double n = a / Math.sqrt(1 - e2 * sin * sin);
            h = p / Math.cos(lat) - n;
            lat = Math.atan2(z, p * (1 - e2 * n / (n + h)));
        }
        return new double[]{Math.toDegrees(lat), Math.toDegrees(lon), h};
    }
}
