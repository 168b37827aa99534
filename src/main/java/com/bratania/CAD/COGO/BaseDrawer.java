package com.bratania.CAD.COGO;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.stxbasenative.swig.Point2DNative;

/**
 * Base of the COGO drawers: the transform (scale and rotation about a base point, then an offset)
 * that a command's preview applies to the world points before they are drawn.
 */
public abstract class BaseDrawer {

	/** Whether the points are map coordinates; the path drawers draw nothing otherwise. */
	protected boolean m_bMapCoord = true;
	/** Centre of scale and rotation (null: none), and the origin of drawAngle. */
	protected Point2D m_oBasePoint = null;
	protected double m_dScale = 1.0;
	protected double m_dAngleRad = 0.0;
	/** Added after scale and rotation (null: none). */
	protected Point2D m_oOffset = null;

	protected BaseDrawer() {
	}

	/** Sets the preview transform: base point, scale, rotation (radians) and offset. */
	public final void setTransform(final Point2D basePoint, final double scale, final double angleRad, final Point2D offset) {
		m_oBasePoint = basePoint;
		m_dScale = scale;
		m_dAngleRad = angleRad;
		m_oOffset = offset;
	}

	/** The point scaled and rotated about the base point, then moved by the offset. */
	protected final Point2D transformPoint(final Point2DNative point) {
		final Point2D result = new Point2D(point.getX(), point.getY());
		if (m_oBasePoint != null) {
			result.setX(m_oBasePoint.getX() + m_dScale * (result.getX() - m_oBasePoint.getX()));
			result.setY(m_oBasePoint.getY() + m_dScale * (result.getY() - m_oBasePoint.getY()));
			result.RotateSelf(m_oBasePoint, m_dAngleRad);
		}
		if (m_oOffset != null) {
			result.add(m_oOffset);
		}
		return result;
	}
}
