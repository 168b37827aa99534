package shapes;

/**
 * Helpers for values read from shapefiles.
 */
public final class ShapeUtils {

    /**
     * Shapefiles write "no data" as any value below -10^38; such heights and NaN become 0.
     */
    public static final double NO_DATA_LIMIT = -1.0e38;

    private ShapeUtils() {
    }

    /** The height to use for a Z value read from a shapefile (0 for "no data"). */
    public static double toZ(double z) {
        if (Double.isNaN(z) || Double.isInfinite(z) || z < NO_DATA_LIMIT)
            return 0.0;
        return z;
    }
}
