package com.bratania.cubeminicad;

import com.bratania.CAD.CadEntitySelection;
import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ViewBounds;
import com.bratania.cubebasedefs.xsync.SyncObject;

import java.util.ArrayList;

/**
 * What the CAD view hands to the near point search and gets back: the search radii (squared),
 * the snap mask, the pointer position and the visible layers in; the snap points found out.
 * Guarded by its lock (Lock) while the search thread works on it.
 */
public class SnapExchange extends SyncObject implements CadExchange {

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
	public final void copyFrom(final boolean settingsToo, final SnapExchange other) {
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
}
