package com.bratania.CAD;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.stxrefsys.georef.GeoRefEntity;
import com.bratania.stxrefsys.georef.GeoRefPointPair;
import com.bratania.stxrefsys.georef.GeoRefTransform;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The control points of the image georeferencing. Their transform and residuals are those of the
 * residuals screen: the affine fit of GeoRefPointList (4 active points or more), run on copies of
 * the points, whose computed positions come back to the points here.
 */
public final class GfxRotoTransPointList extends ArrayList<GeoRefPoint> {

	/** The list last handed to the residuals screen, and the point each of its entries copies. */
	private GeoRefPointList m_oResidualList = null;
	private final IdentityHashMap<GeoRefResidualPoint, GeoRefPoint> m_oResidualSources = new IdentityHashMap<>();

	/** The points as GeoRefPointList copies, each mapped to the point it copies in sources. */
	private GeoRefPointList copyPoints(IdentityHashMap<GeoRefResidualPoint, GeoRefPoint> sources) {
		GeoRefPointList list = new GeoRefPointList();
		sources.clear();
		for (GeoRefPoint pt : this) {
			GeoRefPointPair.PointPairData p = pt.getPair();
			GeoRefResidualPoint r = new GeoRefResidualPoint();
			r.name = pt.name;
			r.appRef = pt.appRef;
			r.customID = pt.customID;
			r.weight = pt.weight;
			r.data = new com.bratania.stxrefsys.georef.GeoRefPoint.PointPair(
					p.src == null ? null : new Point2D(p.src.getX(), p.src.getY()),
					p.dst == null ? null : new Point2D(p.dst.getX(), p.dst.getY()));
			r.m_iLocalPtID = pt.m_iLocalPtID;
			r.m_oSensPoint = pt.m_oSensPoint;
			r.m_bIgnore = pt.m_bIgnore;
			list.add(r);
			sources.put(r, pt);
		}
		return list;
	}

	/**
	 * Fits image (src) to survey (dst) with the active points as GeoRefPointList.computeGeoRef
	 * does; every point, ignored ones too, gets its computed position (residuals). Null with too
	 * few points.
	 */
	public GeoRefTransform computeTransform() {
		IdentityHashMap<GeoRefResidualPoint, GeoRefPoint> sources = new IdentityHashMap<>();
		GeoRefPointList list = copyPoints(sources);
		GeoRefEntity georef = list.computeGeoRef();
		if (georef == null) return null;
		for (GeoRefResidualPoint r : list) {
			sources.get(r).m_oCalcPoint = r.m_oCalcPoint;
		}
		return georef;
	}

	/**
	 * The points as the residuals screen (ActivityGeoRefResiduals) lists them: a GeoRefPointList of
	 * GeoRefResidualPoint copies. syncFromResidualList() takes its deletions and ignore flags back.
	 */
	public GeoRefPointList toResidualList() {
		m_oResidualList = copyPoints(m_oResidualSources);
		return m_oResidualList;
	}

	/** Keeps only the points still in the residuals list, with their ignore flags. */
	public void syncFromResidualList() {
		if (m_oResidualList == null) return;
		ArrayList<GeoRefPoint> kept = new ArrayList<>();
		for (GeoRefResidualPoint r : m_oResidualList) {
			GeoRefPoint pt = m_oResidualSources.get(r);
			if (pt != null) {
				pt.m_bIgnore = r.m_bIgnore;
				kept.add(pt);
			}
		}
		retainAll(kept);
	}
}
