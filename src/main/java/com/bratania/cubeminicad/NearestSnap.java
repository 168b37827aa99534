package com.bratania.cubeminicad;

/** The snap nearest to a reference point, with its kind and distance. */
public class NearestSnap {
	public final SnapType m_eType;
	public final double m_dDistance;
	public final SnapPoint m_oPoint;

	public NearestSnap(final SnapType type, final double distance, final SnapPoint point) {
		m_eType = type;
		m_dDistance = distance;
		m_oPoint = point;
	}
}
