package symbol;

import com.bratania.cubebasedefs.Point2D;

/**
 * How a point symbol is placed: its reference point, scale and rotation (radians); mirrored when
 * bMirror.
 */
public class SymbolTransform {
    public Point2D m_oPoint = new Point2D();
    public double m_dScale = 1.0;
    public double m_dAngle = 0.0;
    public boolean m_bMirror;

    public SymbolTransform(boolean bMirror) {
        m_bMirror = bMirror;
    }
}
