package schema;

import com.bratania.cubebasedefs.Point3D;

import java.util.ArrayList;
import java.util.List;

/**
 * What the free station result schema shows: the computed station and the known points it was
 * computed from (x east, y north, z height).
 */
public class FreeStnSchemaData {

    /** The computed station. */
    public static class StationPoint {
        public String name = "";
        public final Point3D pt = Point3D.empty();
    }

    /** A known (reference) point. */
    public static class KnownPoint {
        public long id = -1L;
        public String name = "";
        public final Point3D pt = Point3D.empty();
    }

    public final StationPoint stnPt = new StationPoint();
    public final List<KnownPoint> knownPts = new ArrayList<>();
}
