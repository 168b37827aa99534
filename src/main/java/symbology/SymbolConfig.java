package symbology;

import com.bratania.cubebasedefs.Point2D;

/** Scale, rotation (degrees) and reference point with which a point symbol is drawn. */
public class SymbolConfig {

    public double m_dScale = 1.0;
    public double m_dAngle = 0.0;
    public Point2D m_oPoint;

    /** With defaults, the reference point is the origin; otherwise it is set by the caller. */
    public SymbolConfig(boolean withDefaults) {
        if (withDefaults) m_oPoint = new Point2D(0, 0);
    }
}
