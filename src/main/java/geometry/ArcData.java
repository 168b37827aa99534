package geometry;

import com.bratania.cubebasedefs.Point3D;

/**
 * The geometry of an arc: centre, radius, start and end angle (radians, from the x axis) and
 * whether it runs clockwise (inverted).
 */
public class ArcData {
    public Point3D center;
    public double radius;
    public double sAngleRad;
    public double eAngleRad;
    public boolean inverted;
}
