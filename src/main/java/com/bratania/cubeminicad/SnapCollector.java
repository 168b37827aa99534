package com.bratania.cubeminicad;

import com.bratania.CAD.CadEntitySelection;
import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ViewBounds;
import com.bratania.cubebasedefs.xsync.SyncObject;

import java.util.ArrayList;

/**
 * (SnapCollector is the name the search code uses; the CAD view's SnapExchange is one.)
 * What the CAD view hands to the near point search and gets back: the search radii (squared),
 * the snap mask, the pointer position and the visible layers in; the snap points found out.
 * Guarded by its lock (Lock) while the search thread works on it.
 */
public class SnapCollector extends SyncObject implements CadExchange {

	/** Squared distance within which the nearest point captures the pointer (0: off). */
	public double m_dAnchorRadiusReal2;
	/** Squared distance within which points are searched. */
	public double m_dSearchRadiusReal2;
	public int m_iMaxNearPointsCount = 5;
	/** Enabled snap kinds (SnapType masks). */
	public int m_iSNAP;
	public ActiveProjectDataSource m_oActiveProjectDataSource;
	/** The visible map area, in real coordinates. */
	public final ViewBounds m_oDisplayRectReal = new ViewBounds();
	/** Entities of the external DXF layers, loaded once per search session. */
	public CadEntitySelection m_oListEntitiesDXF;
	/** The snap point the pointer is captured by, or null. */
	public NewPointSource m_oNearPointSens;
	public final SensiblePointsList m_oNearestPointsList = new SensiblePointsList();
	public final SensiblePointsList m_oSensiblePointsList = new SensiblePointsList();
	/** Pointer position of the last search (null: search again). */
	public Point3D m_oPointerMapPosOld;
	/** Pointer position to search around. */
	public Point3D m_oPointerRealPosNew;
	/** The point the current command measures from (for perpendicular, projection...), or null. */
	public PointPosition m_oReferencePoint;
	/** Ids of the CAD layers searched (the visible ones). */
	public final ArrayList<Long> m_oValidLayersID = new ArrayList<>();

	@Override
	public final SensiblePointsList getNearestPoints() {
		return m_oNearestPointsList;
	}

	/** Forgets the found points and the captured point. */
	public final void clearNearPoints() {
		m_oNearPointSens = null;
		m_oPointerMapPosOld = null;
		m_oNearestPointsList.clear();
		m_oSensiblePointsList.clear();
	}

	/** Back to the state of a new exchange (the settings are kept). */
	public final void reset() {
		clearNearPoints();
		m_oReferencePoint = null;
		m_oPointerRealPosNew = null;
		m_oListEntitiesDXF = null;
		m_oValidLayersID.clear();
	}

	/**
	 * Takes the other exchange's results (found points, captured point); with settingsToo also
	 * its radii, mask, count, positions and layers.
	 */
	public final void copyFrom(final boolean settingsToo, final SnapCollector other) {
		m_oNearestPointsList.replaceAll(other.m_oNearestPointsList);
		m_oSensiblePointsList.replaceAll(other.m_oSensiblePointsList);
		m_oNearPointSens = other.m_oNearPointSens;
		m_oPointerMapPosOld = other.m_oPointerMapPosOld;
		if (settingsToo) {
			m_dAnchorRadiusReal2 = other.m_dAnchorRadiusReal2;
			m_dSearchRadiusReal2 = other.m_dSearchRadiusReal2;
			m_iMaxNearPointsCount = other.m_iMaxNearPointsCount;
			m_iSNAP = other.m_iSNAP;
			m_oActiveProjectDataSource = other.m_oActiveProjectDataSource;
			m_oPointerRealPosNew = other.m_oPointerRealPosNew;
			m_oReferencePoint = other.m_oReferencePoint;
			m_oValidLayersID.clear();
			m_oValidLayersID.addAll(other.m_oValidLayersID);
		}
	}

	/** copyFrom under the name the search thread uses. */
	public final void assign(final boolean settingsToo, final SnapCollector other) {
		copyFrom(settingsToo, other);
	}

	// The search passes: candidates are gathered in m_oSensiblePointsList (nearest first), then
	// committed to m_oNearestPointsList.

	/** A snap point of the type at the distance from the pointer. */
	public final NewPointSource createSnap(final SnapType snapType, final double distance, final PointPosition position) {
		return new NewPointSource(snapType, distance, position);
	}

	/**
	 * Adds a candidate of this pass (in distance order); with unique a candidate of the same snap
	 * type at the same place is not added twice.
	 */
	public final void addNearPoint(final boolean unique, final NewPointSource point) {
		if (point == null)
			return;
		if (unique) {
			for (final NewPointSource other : m_oSensiblePointsList) {
				if (other.getSnapType() == point.getSnapType() && samePlace(other.getPoint(), point.getPoint()))
					return;
			}
		}
		m_oSensiblePointsList.addPoint(point);
	}

	private static boolean samePlace(final Point3D a, final Point3D b) {
		if (a == null || b == null)
			return a == b;
		return Math.abs(a.getX() - b.getX()) < 1e-6 && Math.abs(a.getY() - b.getY()) < 1e-6;
	}

	/** Starts a pass: the candidates and the captured point of the last pass are dropped. */
	public final void clearCandidates() {
		m_oSensiblePointsList.clear();
		m_oNearPointSens = null;
	}

	/**
	 * Ends a pass: the nearest candidates (at most m_iMaxNearPointsCount) become the near points;
	 * without a captured point the nearest one within the anchor radius is captured.
	 */
	public final void commitResults() {
		final SensiblePointsList nearest = new SensiblePointsList();
		final int max = (m_iMaxNearPointsCount > 0) ? m_iMaxNearPointsCount : Integer.MAX_VALUE;
		for (int i = 0; i < m_oSensiblePointsList.size() && i < max; i++)
			nearest.addPoint(m_oSensiblePointsList.get(i));
		m_oNearestPointsList.replaceAll(nearest);
		if (m_oNearPointSens == null && nearest.size() > 0) {
			final NewPointSource first = nearest.get(0);
			if (first.getDistance() * first.getDistance() <= m_dAnchorRadiusReal2)
				m_oNearPointSens = first;
		}
	}
}
