package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;
import com.bratania.CAD.SegmentChain;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.Bounds;

/**
 * Base of every CAD entity. Type codes: 2 polyline (subtypes 0/1 polylines, 2..4 figures),
 * 3 circle, 4 arc, 5 raster image, 6 vertex group (triangle), 7 TIN.
 */
public abstract class BaseEntity implements CadElement, EntityItem, Iterable<CadElement> {

	/** Info flag bit that marks an entity as selected. */
	public static final int FLAG_SELECTED = 0x8000000;

	public abstract long getId();
	public abstract int getEntityType();
	public abstract int getSubType();
	public abstract int getInfoFlags();
	public abstract boolean isAlive();
	public abstract Bounds getBounds();
	public abstract CadDocument getDocument();
	public abstract void setFlagBit27(boolean enable);
	public abstract boolean convertToPolyline(boolean requestLogCommit);
	public abstract void delete();
	public abstract BaseEntity clone();
	public abstract boolean contains(Point3D pnt);
	public abstract EntityVertex getFirstVertex();
	public abstract EntityVertex getLastVertex();
	public abstract SnapResult getSnaps(SnapResult snaps);
	public abstract NearestSnap getNearestSnap(Point3D refPnt);
	public abstract SegmentChain getSegments(boolean reversed);
	public abstract PointList getVertices(boolean ordered);
	public abstract PointList getVertexList(boolean ordered);
	public abstract SnapResult findIntersectionSnaps(BaseEntity other, SnapResult snaps);
	public abstract EntityVertex insertVertexAt(int ordering, Point3D coords);
	public abstract String getDisplayName();
	public abstract double computeLength();

	public final String getEntityName() {
		return getDisplayName();
	}

	public final int getTypeId() {
		return getEntityType();
	}

	public final int getSubTypeId() {
		return getSubType();
	}

	/** Length (perimeter of closed figures, circumference of circles). */
	public double getLength() {
		return computeLength();
	}

	/** Enclosed area of a vertex figure (shoelace formula, in XY); 0 for other entities. */
	public double getArea() {
		if (!hasVertexGeometry()) {
			return 0.0;
		}
		final PointList v = getVertexList(true);
		final int n = v.size();
		if (n < 3) {
			return 0.0;
		}
		double twice = 0.0;
		for (int i = 0; i < n; i++) {
			final Point3D a = v.get(i).mCoords;
			final Point3D b = v.get((i + 1) % n).mCoords;
			twice += a.getX() * b.getY() - b.getX() * a.getY();
		}
		return Math.abs(twice) / 2.0;
	}

	/** True for entities drawn from their vertex list (polylines, triangles). */
	public boolean hasVertexGeometry() {
		final int type = getEntityType();
		return (type == 2) || (type == 6);
	}

	@Override
	public int getType() {
		return getEntityType();
	}

	/** The entity's extent (its bounds). */
	public Bounds getLimits() {
		return getBounds();
	}

	public final boolean isSelected() {
		return (getInfoFlags() & FLAG_SELECTED) != 0;
	}

	public final void setSelected(final boolean selected) {
		setFlagBit27(selected);
	}

	/** Drops the entity from a selection: it is no longer marked selected. */
	public void destroy() {
		setSelected(false);
	}
}
