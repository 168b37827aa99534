package com.bratania.CAD;

import android.util.Log;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.stxrefsys.georef.GeoRefConstants;
import com.bratania.stxrefsys.georef.GeoRefEntity;
import com.bratania.stxrefsys.georef.GeoRefOptions;
import com.bratania.stxrefsys.georef.GeoRefPointPair;
import com.bratania.stxrefsys.georef.GeoRefTransform;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The control points of the image georeferencing and their roto-translation (2D similarity,
 * Helmert) fitted by least squares, with the residual of every point.
 */
public final class GfxRotoTransPointList extends ArrayList<GeoRefPoint> {

	private static final String TAG = "GfxRotoTransPointList";

	/** The list last handed to the residuals screen, and the point each of its entries copies. */
	private GeoRefPointList m_oResidualList = null;
	private final IdentityHashMap<GeoRefResidualPoint, GeoRefPoint> m_oResidualSources = new IdentityHashMap<>();

	/** The similarity fit needs 2 active points. */
	public static final int MIN_ACTIVE_POINTS = 2;

	public int getActiveCount() {
		int n = 0;
		for (GeoRefPoint pt : this) {
			if (!pt.m_bIgnore) n++;
		}
		return n;
	}

	public boolean hasEnoughPoints() {
		return getActiveCount() >= MIN_ACTIVE_POINTS;
	}

	/**
	 * Fits image (src) to survey (dst) with the active points; every point, ignored ones too,
	 * gets its computed position (residuals). Null with too few points or a failed fit.
	 */
	public GeoRefTransform computeTransform() {
		if (!hasEnoughPoints()) return null;

		GeoRefEntity georef = new GeoRefEntity();
		GeoRefOptions opts = new GeoRefOptions();
		opts.calcMethod = GeoRefConstants.GFXROTTRSL_OPT_CALCMETHOD_HELMERT;
		georef.setOptions(opts);

		for (GeoRefPoint pt : this) {
			GeoRefPointPair.PointPairData p = pt.getPair();
			if (pt.m_bIgnore || p.src == null || p.dst == null) continue;
			com.bratania.stxrefsys.georef.GeoRefPoint fitPt = new com.bratania.stxrefsys.georef.GeoRefPoint();
			fitPt.name = pt.name;
			fitPt.data = new com.bratania.stxrefsys.georef.GeoRefPoint.PointPair(
					new Point2D(p.src.getX(), p.src.getY()), new Point2D(p.dst.getX(), p.dst.getY()));
			georef.addPoint(fitPt);
		}
		if (!georef.compute()) {
			Log.e(TAG, "Error computing GeoRef points!");
			return null;
		}

		for (GeoRefPoint pt : this) {
			GeoRefPointPair.PointPairData p = pt.getPair();
			if (p.src == null) {
				pt.m_oCalcPoint = null;
				continue;
			}
			pt.m_oCalcPoint = new Point2D();
			georef.transform(new Point2D(p.src.getX(), p.src.getY()), pt.m_oCalcPoint);
		}
		return georef;
	}

	/**
	 * The points as the residuals screen (ActivityGeoRefResiduals) lists them: a GeoRefPointList of
	 * GeoRefResidualPoint copies. syncFromResidualList() takes its deletions and ignore flags back.
	 */
	public GeoRefPointList toResidualList() {
		GeoRefPointList list = new GeoRefPointList();
		m_oResidualSources.clear();
		for (GeoRefPoint pt : this) {
			GeoRefPointPair.PointPairData p = pt.getPair();
			GeoRefResidualPoint r = new GeoRefResidualPoint();
			r.name = pt.name;
			r.appRef = pt.appRef;
			r.data = new com.bratania.stxrefsys.georef.GeoRefPoint.PointPair(
					p.src == null ? null : new Point2D(p.src.getX(), p.src.getY()),
					p.dst == null ? null : new Point2D(p.dst.getX(), p.dst.getY()));
			r.m_iLocalPtID = pt.m_iLocalPtID;
			r.m_oSensPoint = pt.m_oSensPoint;
			r.m_bIgnore = pt.m_bIgnore;
			list.add(r);
			m_oResidualSources.put(r, pt);
		}
		m_oResidualList = list;
		return list;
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
