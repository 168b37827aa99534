package com.bratania.CAD;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.stxrefsys.georef.GeoRefPointPair;

/**
 * Control point of the image georeferencing: the image (src) and survey (dst) positions in a
 * {@link GeoRefPointPair.PointPairData}, the survey point it comes from (appRef, customID) and
 * the local point drawn on the image (m_iLocalPtID, m_oSensPoint).
 */
public class GeoRefPoint extends com.bratania.stxrefsys.georef.GeoRefPoint {

	/** If true the point is left out of the fit. */
	public boolean m_bIgnore = false;

	/** ID of the local point in the image DB. */
	public long m_iLocalPtID = -1;

	/** The picked point on the image. */
	public NewPointSource m_oSensPoint = null;

	/** Position of src through the last computed transform (null before it). */
	public Point2D m_oCalcPoint = null;

	public GeoRefPoint() {
		data = new GeoRefPointPair.PointPairData();
	}

	public final GeoRefPointPair.PointPairData getPair() {
		return (GeoRefPointPair.PointPairData) data;
	}
}
