package com.bratania.cubeminicad;

import com.bratania.cube.project_db.CollectedPoint;
import com.bratania.cubebasedefs.IntersectionInfo;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.PointNode;
import com.bratania.stxbasenative.swig.Point3DNative;

/**
 * What a snap point is: a plain position, an entity vertex, a survey point (point node), a
 * collected point or an intersection. Holds the position and the object it came from.
 */
public class SensiblePointInfo {

	protected final Point3D mPoint;
	protected final Object mSource;

	public SensiblePointInfo(final Point3D point, final Object source) {
		mPoint = (point != null) ? point : new Point3D();
		mSource = source;
	}

	/** The position (the caller's object filled in and returned, or a new one when null). */
	public final Point3DNative getPosition(final Point3DNative out) {
		final Point3DNative p = (out != null) ? out : new Point3DNative();
		p.setX(mPoint.getX());
		p.setY(mPoint.getY());
		p.setZ(mPoint.getZ());
		return p;
	}

	/** The position as a new point (getPosition(null)). */
	public final Point3DNative getPosition() {
		return getPosition(null);
	}

	public final Point3D getPoint() {
		return mPoint;
	}

	public final Object getSource() {
		return mSource;
	}

	public final boolean isIntersection() {
		return mSource instanceof IntersectionInfo;
	}

	public final IntersectionInfo getIntersection() {
		return isIntersection() ? (IntersectionInfo) mSource : null;
	}

	/** A vertex; with saved true only one already stored in its entity. */
	public final boolean isVertex(final boolean saved) {
		return (mSource instanceof EntityVertex) && (!saved || !((EntityVertex) mSource).isInitializing());
	}

	public final CadVertex getVertex() {
		return (mSource instanceof CadVertex) ? (CadVertex) mSource : null;
	}

	public final boolean isPointNode() {
		return mSource instanceof PointNode;
	}

	/** The survey point node; with required false a missing one is no error (null). */
	public final PointNode getPointNode(final boolean required) {
		return isPointNode() ? (PointNode) mSource : null;
	}

	public final boolean isCollectedPoint() {
		return mSource instanceof CollectedPoint;
	}

	public final CollectedPoint getCollectedPoint() {
		return isCollectedPoint() ? (CollectedPoint) mSource : null;
	}

	/** A position that comes from none of the above. */
	public final boolean isGenericPoint() {
		return (mSource == null) || (mSource instanceof Point3D);
	}
}
