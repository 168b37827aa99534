package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.Intersection;
import com.bratania.cubebasedefs.Point3D;

/** A snap position: a plain point or an intersection of two entities. */
public class SnapPoint {
	/** A Point3D or an Intersection. */
	public final Object m_oPoint;

	/** point is a Point3D or an Intersection. */
	public SnapPoint(final Object point) {
		m_oPoint = point;
	}

	public final Intersection getIntersection() {
		return (m_oPoint instanceof Intersection) ? (Intersection) m_oPoint : null;
	}

	public final Point3D getPoint() {
		if (m_oPoint instanceof Intersection) {
			return ((Intersection) m_oPoint).getPoint();
		}
		return (Point3D) m_oPoint;
	}
}
