package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.Segment;

/**
 * A snap point found near the pointer, as a source for a new point: its position, the entity
 * it lies on and, for projections, the projected point and the segment projected on.
 */
public class NewPointSource extends SensiblePoint {

	private final EntityItem mEntity;
	private final Point3D mProjectionPoint;
	private final Segment mSegment;

	public NewPointSource(final SnapType snapType, final double distance, final PointPosition position) {
		this(snapType, distance, position, null, null, null);
	}

	public NewPointSource(final SnapType snapType, final double distance, final PointPosition position,
			final EntityItem entity, final Point3D projectionPoint, final Segment segment) {
		super(snapType, distance, position);
		mEntity = entity;
		mProjectionPoint = projectionPoint;
		mSegment = segment;
	}

	public NewPointSource(final NewPointSource other) {
		this(other.mSnapType, other.mDistance, other.mPosition, other.mEntity, other.mProjectionPoint,
				other.mSegment);
	}

	@Override
	public final EntityItem getEntity() {
		return mEntity;
	}

	/** The point's plan position (x, y; no height) as a map reference point. */
	public final ReferencePoint getPoint2D() {
		return new ReferencePoint(getPoint().getX(), getPoint().getY());
	}

	public final Point3D getProjectionPoint() {
		return mProjectionPoint;
	}

	public final Segment getSegment() {
		return mSegment;
	}

	/** True when the point already exists: a survey point or a stored vertex. */
	public final boolean isExistingPoint() {
		return mPosition.isLayerPoint() || mPosition.isPointNode() || mPosition.isVertex(true);
	}

	/** True for a survey point (a layer point or point node). */
	public final boolean isPointNode() {
		return mPosition.isLayerPoint() || mPosition.isPointNode();
	}
}
