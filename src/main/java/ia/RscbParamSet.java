package ia;

import java.util.ArrayList;
import java.util.List;

/**
 * The control points of an RSCB parameter file: for each, its WGS84 latitude, longitude and
 * altitude (degrees, metres) and its local east, north and height.
 */
public class RscbParamSet {

	/** One control point. */
	public static class Point {
		public double lat1;
		public double lon1;
		public double alt1;
		public double east;
		public double north;
		public double height;
	}

	private final List<Point> mPoints = new ArrayList<>();

	public List<Point> getPoints() {
		return mPoints;
	}

	public void addPoint(Point point) {
		mPoints.add(point);
	}
}
