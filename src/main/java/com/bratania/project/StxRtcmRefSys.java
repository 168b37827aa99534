package com.bratania.project;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.objpool.ObjectPoolEntry;

import geodesy.Ellipsoid;

/**
 * The reference system that a base station sends in RTCM 1021-1027: a 7-parameter (Helmert,
 * position vector convention) transformation from the GNSS frame (WGS84) to the local datum and
 * the local ellipsoid. Until parameters arrive it is not ready and positions are not adjusted.
 */
public class StxRtcmRefSys extends RtcmRefSys {

    /** Outcome of {@link #adjust}: failed, geodetic position adjusted, or also the grid given. */
    public enum AdjustResult { Failed, AdjustedLLH, AdjustedLLHAndGrid }

    private static final double ARCSEC = Math.PI / (180.0 * 3600.0);
    private static final Ellipsoid WGS84 = new Ellipsoid("WGS84", "WGS84", 6378137.0, 298.257223563);

    private boolean ready;
    private double dx, dy, dz, rx, ry, rz, scale;
    private Ellipsoid target = WGS84;

    @Override
    public synchronized void reset() {
        ready = false;
        dx = dy = dz = rx = ry = rz = scale = 0;
        target = WGS84;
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
        this.target = new Ellipsoid("local", "local", a, f == 0 ? 0 : 1.0 / f);
        ready = true;
    }

    /**
     * True when the parameters are set; until then they are taken from the base's RTCM 1021
     * message once the project's RTCM converter (CoordinateConversionManager.processRtcmData) has
     * read one.
     */
    @Override
    public synchronized boolean isReady() {
        if (!ready)
            takeFromRtcm(CoordinateSystemManager.getInstance().getRtcmConvert());
        return ready;
    }

    /** Sets the parameters from the Helmert transformation and target ellipsoid of RTCM 1021. */
    private void takeFromRtcm(com.bratania.cube.RtcmCoordConverter rtcm) {
        if (rtcm == null || !rtcm.isValidRtcm1021() || !rtcm.isValidSevenPar() || !rtcm.isValidEllipsoid())
            return;
        com.pellatec.coordconvert.CoordinateSystem_SevenParameter p = rtcm.getSevenPar();
        com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter e = rtcm.getDestinationEllipsoid();
        // the converter holds rotations in degrees and the scale as an offset from 1
        setParameters(p.getDdX(), p.getDdY(), p.getDdZ(), p.getDRX() * 3600, p.getDRY() * 3600, p.getDRZ() * 3600, p.getDK() * 1e6,
                e.getDa(), e.getDf() == 0 ? 0 : 1.0 / e.getDf());
    }

    /** WGS84 latitude/longitude (degrees) and height to the local datum. */
    public synchronized AdjustResult adjust(GpsCoordinates input, GpsCoordinates output) {
        if (!ready || input == null || output == null) return AdjustResult.Failed;
        double[] t = helmert(toEcef(input.lat, input.lon, input.height, WGS84), false);
        double[] llh = toGeodetic(t, target);
        output.setLatLonHeight(llh[0], llh[1], llh[2]);
        return AdjustResult.AdjustedLLH;
    }

    /** A local-datum position (in) back to WGS84 (out); out is in when not ready. */
    public synchronized void xyhToBlh(XyhEpochCoord coord, ObjectPoolEntry in, ObjectPoolEntry out) {
        double lat = in.getLat(), lon = in.getLon(), h = in.getHeight();
        if (ready) {
            double[] t = helmert(toEcef(lat, lon, h, target), true);
            double[] llh = toGeodetic(t, WGS84);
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

    /** ECEF XYZ of a geodetic position (degrees, metres) on the ellipsoid. */
    static double[] toEcef(double latDeg, double lonDeg, double h, Ellipsoid e) {
        Point3D xyz = new Point3D();
        e.toXyz(xyz, new GpsCoordinates(Math.toRadians(latDeg), Math.toRadians(lonDeg), h));
        return new double[]{xyz.x, xyz.y, xyz.z};
    }

    /** Geodetic position (degrees, metres) of ECEF XYZ on the ellipsoid. */
    static double[] toGeodetic(double[] xyz, Ellipsoid e) {
        GpsCoordinates g = e.toGeodetic(new Point3D(xyz));
        return new double[]{Math.toDegrees(g.lat), Math.toDegrees(g.lon), g.height};
    }
}
