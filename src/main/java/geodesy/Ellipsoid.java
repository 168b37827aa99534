package geodesy;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;

/**
 * A reference ellipsoid: semi-major axis a (metres) and flattening f. Converts geodetic
 * positions to earth-centred earth-fixed XYZ and back.
 */
public class Ellipsoid {

    private final String mId;
    private final String mName;
    private final double mA;
    private final double mF;
    private final double mE2;

    public Ellipsoid(String id, String name, double a, double inverseFlattening) {
        mId = id;
        mName = name;
        mA = a;
        mF = inverseFlattening == 0 ? 0 : 1.0 / inverseFlattening;
        mE2 = mF * (2.0 - mF);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** Semi-major axis in metres. */
    public double getA() {
        return mA;
    }

    /** Semi-minor axis in metres. */
    public double getB() {
        return mA * (1.0 - mF);
    }

    public double getFlattening() {
        return mF;
    }

    public double getInverseFlattening() {
        return mF == 0 ? 0 : 1.0 / mF;
    }

    /** First eccentricity squared. */
    public double getE2() {
        return mE2;
    }

    /**
     * XYZ (metres) of a geodetic position whose latitude and longitude are in radians and height
     * in metres above the ellipsoid.
     */
    public void toXyz(Point3D out, GpsCoordinates radians) {
        double lat = radians.getLat(), lon = radians.getLon(), h = radians.getHeight();
        double sinLat = Math.sin(lat), cosLat = Math.cos(lat);
        double n = mA / Math.sqrt(1.0 - mE2 * sinLat * sinLat);
        out.x = (n + h) * cosLat * Math.cos(lon);
        out.y = (n + h) * cosLat * Math.sin(lon);
        out.z = (n * (1.0 - mE2) + h) * sinLat;
    }

    /**
     * Geodetic position (latitude, longitude in radians, height in metres) of XYZ, by Bowring's
     * formula with two refinements (well below a millimetre near the earth's surface).
     */
    public GpsCoordinates toGeodetic(Point3D xyz) {
        double x = xyz.x, y = xyz.y, z = xyz.z;
        double p = Math.hypot(x, y);
        double lon = Math.atan2(y, x);
        double b = getB();
        double ep2 = (mA * mA - b * b) / (b * b);
        double theta = Math.atan2(z * mA, p * b);
        double lat = Math.atan2(z + ep2 * b * Math.pow(Math.sin(theta), 3),
                p - mE2 * mA * Math.pow(Math.cos(theta), 3));
        double n = mA;
        double h = 0;
        for (int i = 0; i < 2; i++) {
            double sinLat = Math.sin(lat);
            n = mA / Math.sqrt(1.0 - mE2 * sinLat * sinLat);
            h = p / Math.cos(lat) - n;
            lat = Math.atan2(z, p * (1.0 - mE2 * n / (n + h)));
        }
        double sinLat = Math.sin(lat);
        n = mA / Math.sqrt(1.0 - mE2 * sinLat * sinLat);
        h = Math.abs(lat) < Math.PI / 4 ? p / Math.cos(lat) - n : z / sinLat - n * (1.0 - mE2);
        return new GpsCoordinates(lat, lon, h);
    }

    /** ECEF position (out) of a geodetic one in radians (same as toXyz). */
    public void toEcef(Point3D out, GpsCoordinates radians) {
        toXyz(out, radians);
    }

    /** Geodetic position (radians, metres) of an ECEF one into out (same as xyzToBlh). */
    public void fromEcef(Point3D ecef, GpsCoordinates out) {
        xyzToBlh(ecef, out);
    }

    /** Same as {@link #toXyz(Point3D, GpsCoordinates)}. */
    public void blhToXyz(Point3D out, GpsCoordinates radians) {
        toXyz(out, radians);
    }

    /** Geodetic position of XYZ into out (latitude, longitude in radians). */
    public void xyzToBlh(Point3D xyz, GpsCoordinates out) {
        GpsCoordinates g = toGeodetic(xyz);
        out.setLatLonHeight(g.lat, g.lon, g.height);
    }

    @Override
    public String toString() {
        return mName;
    }
}
