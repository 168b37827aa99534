package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;
import com.bratania.CAD.SegmentChain;
import com.bratania.cubebasedefs.Intersection;
import com.bratania.cubebasedefs.LineSegment;
import com.bratania.cubebasedefs.Point3D;

import java.util.ArrayList;


/**
 * Entity type 2: a polyline. Subtypes 0 (open) and 1 (polyline that may be closed) are plain
 * polylines; 2, 3 and 4 are figures drawn from vertices (see CadEntity.convertToPolyline).
 */
public class PolylineEntity extends CadShape implements CadPolyline {

	public static final int TYPE = 2;
	public static final int MAX_VERTICES = 100000;

	private int mSubType;

	public PolylineEntity(final CadDocument owner) {
		super(owner);
		mSubType = 0;
	}

	@Override
	public int getEntityType() {
		return TYPE;
	}

	@Override
	public int getSubType() {
		return mSubType;
	}

	@Override
	public int getTypeCode() {
		return TYPE * 100 + mSubType;
	}

	@Override
	public int getVertexLimit() {
		return MAX_VERTICES;
	}

	@Override
	public int getMinVertexCount() {
		return 2;
	}

	@Override
	public boolean setType(final int newType) {
		if ((newType < 0) || (newType > 4)) {
			return false;
		}
		if (mSubType != newType) {
			mSubType = newType;
			markModified();
		}
		return true;
	}

	@Override
	public String getDefaultName() {
		return "Polyline";
	}

	/** A run of consecutive vertices of a polyline drawn as one line. */
	public static final class SegmentRange {
		public final int startVertex;
		public final int vertexCount;

		public SegmentRange(final int startVertex, final int vertexCount) {
			this.startVertex = startVertex;
			this.vertexCount = vertexCount;
		}
	}

	/** True when the polyline is drawn in several runs; the polylines of this drawing are one run. */
	public final boolean hasSegments() {
		return getSegmentRanges().size() > 1;
	}

	/** The runs of the polyline: one over all its vertices. */
	public final ArrayList<SegmentRange> getSegmentRanges() {
		final ArrayList<SegmentRange> list = new ArrayList<>(1);
		list.add(new SegmentRange(0, getVertexCount()));
		return list;
	}

	/** The corners of the figure in order; closed adds nothing, the closing edge goes back to the first. */
	public final Point3D[] getBoundaryPoints(final boolean closed) {
		final PointList v = getVertexList(true);
		if (v.size() < 2) {
			return null;
		}
		final Point3D[] pts = new Point3D[v.size()];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = v.get(i).getCoords(true);
		}
		return pts;
	}

	/** The vertices in ordering order (a copy of the list). */
	@Override
	public PointList getVertexList(final boolean ordered) {
		return copyVertices();
	}

	/** The segments between consecutive vertices, plus the closing one when closed. */
	public SegmentChain buildSegments() {
		final SegmentChain segments = new SegmentChain();
		final PointList vertices = getVertexList(true);
		final int n = vertices.size();
		for (int i = 1; i < n; i++) {
			final LineSegment segment = new LineSegment(vertices.get(i - 1).mCoords, vertices.get(i).mCoords);
			segment.setStartVertex(vertices.get(i - 1));
			segments.add(segment);
		}
		if (isClosed() && (n > 2)) {
			final LineSegment segment = new LineSegment(vertices.get(n - 1).mCoords, vertices.get(0).mCoords);
			segment.setStartVertex(vertices.get(n - 1));
			segments.add(segment);
		}
		return segments;
	}

	@Override
	public double computeLength() {
		double length = 0.0;
		final PointList vertices = getVertexList(true);
		final int n = vertices.size();
		for (int i = 1; i < n; i++) {
			length += vertices.get(i - 1).mCoords.distance2D(vertices.get(i).mCoords);
		}
		if (isClosed() && (n > 2)) {
			length += vertices.get(n - 1).mCoords.distance2D(vertices.get(0).mCoords);
		}
		return length;
	}

	/** Adds the points where the polyline's segments cross the circle. */
	public final void intersectWithCircle(final CircleEntity circle, final SnapResult snaps) {
		final Point3D center = circle.getCenter();
		if (center == null) {
			return;
		}
		intersectWithRound(circle, center, circle.getRadius(), null, snaps);
	}

	/** Adds the points where the polyline's segments cross the arc's circle. */
	public final void intersectWithArc(final ArcEntity arc, final SnapResult snaps) {
		final Point3D center = arc.getCenter();
		if (center == null) {
			return;
		}
		intersectWithRound(arc, center, arc.getRadius(), arc, snaps);
	}

	private void intersectWithRound(final CadEntity other, final Point3D center, final double radius,
			final ArcEntity arc, final SnapResult snaps) {
		final PointList vertices = getVertexList(true);
		final int n = vertices.size();
		final int last = (isClosed() && (n > 2)) ? n : n - 1;
		for (int i = 0; i < last; i++) {
			final Point3D a = vertices.get(i).mCoords;
			final Point3D b = vertices.get((i + 1) % n).mCoords;
			for (final double t : CircleEntity.lineCircleParams(a, b, center, radius)) {
				final boolean onSegment = (t >= -1e-9) && (t <= 1.0 + 1e-9);
				final Point3D p = new Point3D(a.getX() + t * (b.getX() - a.getX()),
						a.getY() + t * (b.getY() - a.getY()), a.getZ() + t * (b.getZ() - a.getZ()));
				final boolean onArc = (arc == null) || arc.isOnArc(p);
				final SnapType type = (onSegment && onArc) ? SnapType.eIntersection : SnapType.eIntersProjected;
				if (type.isEnabledIn(snaps.m_iSNAP)) {
					final Intersection intersection = new Intersection(p);
					intersection.setSource(1, this);
					intersection.setSource(2, other);
					intersection.setProjected(1, !onSegment);
					intersection.setProjected(2, !onArc);
					snaps.addSnap(this, new SnapPoint(intersection), type);
				}
			}
		}
	}

	/** The subtype: 0 and 1 plain polylines, 2 to 4 figures drawn from vertices. */
	public final int getPolylineType() {
		return getSubType();
	}

	/** The corners as an array (see getBoundaryPoints); null with fewer than two vertices. */
	public final Point3D[] getVertexArray(final boolean closed) {
		return getBoundaryPoints(closed);
	}
}
