/*
 * Holds the input for a station drawing: one station point and a growable list of known points,
 * each with an id, a name and a 2D position.
 */
package drawing;

import com.bratania.cubebasedefs.Point2D;

import java.util.ArrayList;

public final class DrawParams {
    public static final class DrawPoint {
        public long id;
        public String name;
        public Point2D pt;

        /**
         * The defaults are zero, an empty name and a new point, so a fresh instance has no null
         * fields.
         */
        public DrawPoint() {
            id = 0;
            name = "";
            pt = new Point2D();
        }
    }

    public DrawParams() {
        stnPt = new DrawPoint();
        knownPts = new ArrayList<>();
    }

    public DrawPoint stnPt;
    public ArrayList<DrawPoint> knownPts;
}
