package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.stxbasenative.swig.Point3DNative;

/** A point the pointer can snap to: its kind, its distance from the pointer and its position. */
public abstract class SensiblePoint {

	protected final SnapType mSnapType;
	protected final double mDistance;
	protected final PointPosition mPosition;

	protected SensiblePoint(final SnapType snapType, final double distance, final PointPosition position) {
		mSnapType = snapType;
		mDistance = distance;
		mPosition = position;
	}

	public final SnapType getSnapType() {
		return mSnapType;
	}

	/** Distance from the pointer (squared, as the search compares it). */
	public final double getDistance() {
		return mDistance;
	}

	public final PointPosition getPosition() {
		return mPosition;
	}

	public final SensiblePointInfo getInfo() {
		return mPosition;
	}

	public final Point3DNative getPosition(final Point3DNative out) {
		return mPosition.getPosition(out);
	}

	public final Point3D getPoint() {
		return mPosition.getPoint();
	}

	/** The entity the point lies on, or null. */
	public abstract EntityItem getEntity();
}
