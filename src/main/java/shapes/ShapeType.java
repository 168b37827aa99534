package shapes;

/**
 * The shape types of an ESRI shapefile, with their codes.
 */
public enum ShapeType {
    NULL(0),
    POINT(1),
    POLYLINE(3),
    POLYGON(5),
    MULTIPOINT(8),
    POINTZ(11),
    POLYLINEZ(13),
    POLYGONZ(15),
    MULTIPOINTZ(18),
    POINTM(21),
    POLYLINEM(23),
    POLYGONM(25),
    MULTIPOINTM(28);

    private final int mCode;

    ShapeType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Null for an unknown code.
     */
    public static ShapeType fromCode(int code) {
        for (ShapeType t : values())
            if (t.mCode == code)
                return t;
        return null;
    }

    public boolean hasZ() {
        return this == POINTZ || this == POLYLINEZ || this == POLYGONZ || this == MULTIPOINTZ;
    }
}
