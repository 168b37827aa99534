package com.bratania.PointSymbols;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxbasenative.swig.Rect2DFieldsNative;

import java.util.Locale;

import symbology.SymbolConfig;

/**
 * The symbol drawn at a point: a symbol of the symbol library (id >= 0) with scale, rotation
 * angle (degrees) and reference point, or the symbol of the point's layer (source eLayer).
 * The boolean argument of the getters asks for the value to draw with; the stored value is
 * returned either way.
 */
public class PointSymbol {

    /** Where the symbol comes from. */
    public enum Source { eEndPoint, eLayer, eSymbol }

    /** How the symbol sits on the point. */
    public enum Alignment { eEndPoint, eCenter }

    /** What the symbol is: none (a plain end point), the layer's symbol or a library symbol. */
    public enum PointSymbolKind { eEndPoint, eLayer, eLibrary }

    public enum SymbolType { eEndPoint, eLayer, eSymbol }

    private final boolean fromLayer;
    private int id = -1;
    private double scale = 1.0;
    private double angle = 0.0;
    private double refX = 0.0, refY = 0.0;
    private long layerId = -1;

    /** A symbol of the library drawn with the given configuration. */
    public PointSymbol(Alignment alignment, int id, SymbolConfig config) {
        this.fromLayer = false;
        this.id = id;
        if (config != null) place(config.m_dScale, config.m_dAngle, config.m_oPoint);
    }

    /** No symbol: the point is drawn as a plain end point. */
    public PointSymbol(PointSymbolKind kind) {
        this.fromLayer = kind == PointSymbolKind.eLayer;
    }

    /** A symbol of the given type drawn with the given configuration. */
    public PointSymbol(SymbolType type, int id, SymbolConfig config) {
        this.fromLayer = type == SymbolType.eLayer;
        this.id = id;
        if (config != null) place(config.m_dScale, config.m_dAngle, config.m_oPoint);
    }

    /** A library symbol drawn with the given transform (scale, angle, reference point). */
    public PointSymbol(SymbolType type, int id, symbol.SymbolTransform transform) {
        this.fromLayer = type == SymbolType.eLayer;
        this.id = id;
        if (transform != null) place(transform.m_dScale, transform.m_dAngle, transform.m_oPoint);
    }

    public PointSymbol(SymbolType type) {
        this.fromLayer = type == SymbolType.eLayer;
    }

    public PointSymbol(Source source, int id) {
        this.fromLayer = source == Source.eLayer;
        this.id = id;
    }

    private PointSymbol(PointSymbol o) {
        fromLayer = o.fromLayer;
        id = o.id;
        scale = o.scale;
        angle = o.angle;
        refX = o.refX;
        refY = o.refY;
        layerId = o.layerId;
    }

    /** A copy; a non-null config replaces scale, angle and reference point. */
    public PointSymbol copy(SymbolConfig config) {
        PointSymbol c = new PointSymbol(this);
        if (config != null) c.place(config.m_dScale, config.m_dAngle, config.m_oPoint);
        return c;
    }

    /** Takes scale, angle and (when given) the reference point. */
    private void place(double scale, double angle, Point2D ref) {
        this.scale = scale;
        this.angle = angle;
        if (ref != null) {
            refX = ref.getX();
            refY = ref.getY();
        }
    }

    public boolean isFromLayer() { return fromLayer; }
    public void setLayerNumber(long number) { layerId = number; }
    public int getId() { return id; }
    public int getSymbolId() { return id; }
    public int getSymbolID() { return id; }
    public double getScale(boolean effective) { return scale; }
    public double getAngle(boolean effective) { return angle; }
    public Point2D getRefPoint(boolean effective) { return new Point2D(refX, refY); }
    public Point2D getReferencePoint(boolean effective) { return getRefPoint(effective); }

    /** True for a library symbol (id >= 0), or with allowLayer also for the layer's symbol. */
    public boolean isValid(boolean allowLayer) {
        return id >= 0 || (allowLayer && fromLayer);
    }

    /**
     * Extent of a symbol in its own units before scaling: the unit square centred on its
     * origin (the shapes of the library symbols are not part of this program).
     */
    public static final double HALF_SIZE = 0.5;

    /** What the symbol is. */
    public PointSymbolKind getKind() {
        if (fromLayer) return PointSymbolKind.eLayer;
        return id >= 0 ? PointSymbolKind.eLibrary : PointSymbolKind.eEndPoint;
    }

    public void setScale(double scale) { this.scale = scale; }

    public void setAngle(double angle) { this.angle = angle; }

    /** The reference point (getRefPoint) as a ReferencePoint. */
    public ReferencePoint getRefPointAsReference(boolean effective) { return new ReferencePoint(refX, refY); }

    public void setRefPoint(Point2DNative ref) {
        refX = ref.getX();
        refY = ref.getY();
    }

    /** The symbol's extent in its own units. */
    public Rect2DFieldsNative getExtent() {
        return new Rect2DFieldsNative(-HALF_SIZE, -HALF_SIZE, HALF_SIZE, HALF_SIZE);
    }

    /** Scale that makes the larger side of the extent one unit long. */
    public void scaleToUnitSize() {
        Rect2DFieldsNative r = getExtent();
        double size = Math.max(r.getXMax() - r.getXMin(), r.getYMax() - r.getYMin());
        if (size > 0) scale = 1.0 / size;
    }

    /** "source;id;scale;angle;refX;refY", read back by {@link #deserialize(String)}. */
    public String serialize() {
        return String.format(Locale.ENGLISH, "%s;%d;%s;%s;%s;%s", fromLayer ? "L" : "S", id,
                Double.toString(scale), Double.toString(angle), Double.toString(refX), Double.toString(refY));
    }

    /** The symbol of a serialized text, or null for bad text. */
    public static PointSymbol deserialize(String text) {
        if (text == null) return null;
        String[] f = text.split(";");
        if (f.length != 6) return null;
        try {
            PointSymbol p = new PointSymbol("L".equals(f[0]) ? Source.eLayer : Source.eSymbol, Integer.parseInt(f[1]));
            p.scale = Double.parseDouble(f[2]);
            p.angle = Double.parseDouble(f[3]);
            p.refX = Double.parseDouble(f[4]);
            p.refY = Double.parseDouble(f[5]);
            return p;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
