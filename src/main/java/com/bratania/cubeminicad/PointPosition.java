package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.IntersectionInfo;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.PointList;
import com.bratania.project.data.LayerPoint;

/** The position of a snap point and what it stands on (see SensiblePointInfo). */
public class PointPosition extends SensiblePointInfo {

	public PointPosition(final Point3D point) {
		super(copy(point), null);
	}

	public PointPosition(final LayerPoint point) {
		super(point.getPoint3D(), point);
	}

	public PointPosition(final EntityVertex vertex) {
		super(vertex.getCoords(true), vertex);
	}

	private static Point3D copy(final Point3D p) {
		return (p != null) ? new Point3D(p.getX(), p.getY(), p.getZ()) : new Point3D();
	}

	/** The position of a vertex, survey point or point; null for anything else. */
	public static PointPosition from(final Object o) {
		if (o instanceof EntityVertex) {
			return new PointPosition((EntityVertex) o);
		}
		if (o instanceof LayerPoint) {
			return new PointPosition((LayerPoint) o);
		}
		if (o instanceof Point3D) {
			return new PointPosition((Point3D) o);
		}
		return null;
	}

	public final boolean isLayerPoint() {
		return mSource instanceof LayerPoint;
	}

	/**
	 * The survey point of the position, or null. A vertex linked to a survey point gives no
	 * LayerPoint object here (load tells whether the caller wanted it loaded).
	 */
	public final LayerPoint getLayerPoint(final boolean load) {
		return isLayerPoint() ? (LayerPoint) mSource : null;
	}

	/**
	 * For an intersection: the intersection point (item 0) and the point as it lies on side 1
	 * (item 1) and side 2 (item 2); null for any other position.
	 */
	public final PointList getEntityPoints() {
		final IntersectionInfo info = getIntersection();
		if (info == null) {
			return null;
		}
		final PointList list = new PointList();
		list.add(info.getPoint() != null ? info.getPoint() : mPoint);
		list.add(info.getSidePoint(1));
		list.add(info.getSidePoint(2));
		return list;
	}
}
