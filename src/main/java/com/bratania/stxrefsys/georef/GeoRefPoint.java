package com.bratania.stxrefsys.georef;

import com.bratania.cubebasedefs.Point2D;

/**
 * A control point of a georeferencing: its name, the app object it comes from and its data (a
 * {@link PointPair}, by default a {@link GeoRefPointData}, or a
 * {@link GeoRefPointPair.PointPairData}).
 */
public class GeoRefPoint {
	/** Image (source) and map (destination) positions of a control point. */
	public static class PointPair {
		public Point2D src;
		public Point2D dst;

		public PointPair() {
		}

		public PointPair(Point2D src, Point2D dst) {
			this.src = src;
			this.dst = dst;
		}
	}

	/** The pair as a stored control point (a row of the CADGeoRefPoints table) holds it. */
	public static class GeoRefPointData extends PointPair {
	}

	public String name = "";
	public Object appRef;
	public Object data = new GeoRefPointData();

	/** ID of the survey point it pairs with, or of its table row once stored. */
	public int customID = -1;

	/** Weight of the point in the fit. */
	public float weight = 1f;
}
