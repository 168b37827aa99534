package projection;

/**
 * Map projection types with the integer codes that coordinate system files and the
 * projection parameters store.
 */
public enum ProjectTypeEnum {
    ProjectType_GAUSS(0),
    PRJ_TRANSVERSE_MERCATOR(1),
    PRJ_UTM(2),
    PRJ_LAMBERT(3),
    PRJ_STEREOGRAPHIC(4),
    PRJ_OBLIQUE_MERCATOR(5),
    PRJ_MERCATOR(6),
    PRJ_LAMBERT_CONFORMAL_CONIC_1SP(7),
    PRJ_SOMERC(8),
    PRJ_KROVAK(9),
    PRJ_CASSINI(10),
    PRJ_TRANSVERSE_MERCATOR_SOUTH(11),
    PRJ_LAMBERT_CONFORMAL_CONIC_2SP(12),
    PRJ_STERE(13),
    PRJ_STEREA(14),
    PRJ_OMERC(15);

    private final int value;

    ProjectTypeEnum(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    /** Every type here keeps angles (conformal) except Cassini, which distorts angles. */
    public boolean isConformal() {
        return this != PRJ_CASSINI;
    }

    /** The map may be rotated to grid north; not for the world Mercator, whose convergence is 0. */
    public boolean supportsDisplayRotation() {
        return this != PRJ_MERCATOR;
    }

    /** The first types (Lambert, stereographic, oblique Mercator, Mercator) are named as lists show them (ActiveRoad). */
    public boolean isExtended() {
        return this == PRJ_LAMBERT || this == PRJ_STEREOGRAPHIC || this == PRJ_OBLIQUE_MERCATOR || this == PRJ_MERCATOR;
    }

    /** The type of a code; an unknown code gives ProjectType_GAUSS. */
    public static ProjectTypeEnum fromInt(int value) {
        for (ProjectTypeEnum t : values()) {
            if (t.value == value) return t;
        }
        return ProjectType_GAUSS;
    }
}
