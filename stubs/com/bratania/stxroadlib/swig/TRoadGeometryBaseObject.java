// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): one element of an
// alignment's geometry (line, arc or spiral), split into points by the road library.
package com.bratania.stxroadlib.swig;

import com.pellatec.roadlib.tagElementItem;

public class TRoadGeometryBaseObject {
	public long swigCPtr;
	private final TRoadGeometry mGeometry;
	private final tagElementItem mElement;

	TRoadGeometryBaseObject(TRoadGeometry geometry, tagElementItem element) {
		swigCPtr = Handles.next();
		mGeometry = geometry;
		mElement = element;
	}

	/** The element type: tagElementItem.LINE, ARC or SPIRAL. */
	public int getObjectType() {
		return mElement.type;
	}

	/**
	 * Fills out with the element's centreline points: both ends of a line, curves in steps of
	 * the params' arc or spiral step (within their min and max counts); the point count.
	 */
	public int discretize(TDiscretizeParams params, TVectorExPt2D out) {
		out.clear();
		int steps = 1;
		if (mElement.type != tagElementItem.LINE) {
			boolean arc = mElement.type == tagElementItem.ARC;
			double step = arc ? params.arcStepMeters : params.clothoidStepMeters;
			int min = Math.max(1, arc ? params.minArcSteps : params.minClothoidSteps);
			int max = arc ? params.maxArcSteps : params.maxClothoidSteps;
			steps = step > 0 ? (int) Math.ceil(mElement.length / step) : min;
			steps = Math.max(min, max > 0 ? Math.min(max, steps) : steps);
		}
		T_CPOINT2D p = new T_CPOINT2D();
		for (int i = 0; i <= steps; i++)
			if (mGeometry.getPointAtOffset(mElement.startMileage + mElement.length * i / steps, 0.0, p))
				out.add(p.x, p.y);
		return out.size;
	}
}
