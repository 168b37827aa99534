package com.bratania.cubebasedefs.layer;

/**
 * Arc geometry of DXF bulges. A bulge is the tangent of a quarter of the included angle of the
 * arc segment between two polyline vertices; positive runs counter-clockwise, negative clockwise,
 * 0 is a straight segment and 1 a half circle.
 */
public final class ArcMath {

    /** An arc given by centre, radius, start angle and signed sweep (radians, positive = CCW). */
    public static final class ArcResult {
        public double centerX;
        public double centerY;
        public double radius;
        public double start_angle_rad;
        public double sweep_rad;
        /** False for a zero bulge or coincident end points (no arc). */
        public boolean valid;
    }

    private ArcMath() {
    }

    /**
     * The arc from (x1,y1) to (x2,y2) with the given bulge. For a zero bulge or coincident points
     * the result is not valid, has radius 0 and sweep 0, and its centre is the midpoint.
     */
    public static ArcResult computeArc(double x1, double y1, double x2, double y2, double bulge) {
        ArcResult res = new ArcResult();
        double dx = x2 - x1, dy = y2 - y1;
        double chord = Math.hypot(dx, dy);
        if (bulge == 0 || chord == 0 || Double.isNaN(chord) || Double.isNaN(bulge)) {
            res.centerX = 0.5 * (x1 + x2);
            res.centerY = 0.5 * (y1 + y2);
            res.valid = false;
            return res;
        }
        double theta = 4.0 * Math.atan(bulge);               // signed included angle
        double r = chord / (2.0 * Math.sin(theta / 2.0));    // signed radius
        double alpha = Math.atan2(dy, dx);
        double phi = alpha + Math.PI / 2.0 - theta / 2.0;
        res.centerX = x1 + r * Math.cos(phi);
        res.centerY = y1 + r * Math.sin(phi);
        res.radius = Math.abs(r);
        res.start_angle_rad = Math.atan2(y1 - res.centerY, x1 - res.centerX);
        res.sweep_rad = theta;
        res.valid = true;
        return res;
    }
}
