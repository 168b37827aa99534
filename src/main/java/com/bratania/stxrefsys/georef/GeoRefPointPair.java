package com.bratania.stxrefsys.georef;

import com.bratania.cubebasedefs.ReferencePoint;

/**
 * Control point pairs kept with reference points.
 */
public final class GeoRefPointPair {
	/** Image (source) and map (destination) positions of a control point. */
	public static class PointPairData {
		public ReferencePoint src;
		public ReferencePoint dst;
	}

	private GeoRefPointPair() {
	}
}
