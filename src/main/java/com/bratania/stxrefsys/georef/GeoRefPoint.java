package com.bratania.stxrefsys.georef;

import com.bratania.cubebasedefs.Point2D;

/**
 * A control point of a georeferencing: its name, the app object it comes from and its data (a
 * {@link PointPair} or a {@link GeoRefPointPair.PointPairData}).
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

	public String name = "";
	public Object appRef;
	public Object data;
}
