package com.bratania.cubebasedefs.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubebasedefs.colors.ColorUtils;
import com.bratania.stxbasenative.swig.Point2DNative;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawable entity of an imported drawing (DXF): its vertices (x east, y north, z height),
 * the DXF layer it belongs to, its ACI color index and whether it is highlighted. The owner is
 * the draw layer that holds it.
 */
public abstract class LayerEntity implements LayerElement {

    /** The kind of geometry of an entity. */
    public enum EntityType {
        etInvalid(-1),
        etPoint(0),
        etPolyline(1),
        etPolygon(2),
        etText(3),
        etCircle(4),
        etArc(5),
        et3DFace(6),
        etImage(7);

        private final int mValue;

        EntityType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        public static EntityType fromValue(int value) {
            for (EntityType t : values())
                if (t.mValue == value)
                    return t;
            return etInvalid;
        }
    }

    /** The geometry a whole layer holds. */
    public enum LayerType {
        etInvalid(-1),
        Point(0),
        Polyline(1),
        Polygon(2);

        private final int mValue;

        LayerType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    private final Object mOwner;
    private final int mId;
    private final List<ExportVertex> mPoints = new ArrayList<>();
    private long mLayerId = 0;
    private int mColorIndex = 7;
    private boolean mHighlighted = false;
    private String mName = "";

    protected LayerEntity(Object owner, int id) {
        mOwner = owner;
        mId = id;
    }

    public abstract EntityType getType();

    @Override
    public ElementKind getKind() {
        return ElementKind.valueOf(getType().name());
    }

    /** The draw layer that holds this entity. */
    public Object getOwner() {
        return mOwner;
    }

    public int getId() {
        return mId;
    }

    public long getLayerId() {
        return mLayerId;
    }

    public void setLayerId(long layerId) {
        mLayerId = layerId;
    }

    public int getColorIndex() {
        return mColorIndex;
    }

    public void setColorIndex(int aci) {
        mColorIndex = aci;
    }

    /** The RGB color of the entity's own ACI index. */
    public int getDefaultColor() {
        return ColorUtils.toRgb(mColorIndex);
    }

    public boolean isHighlighted() {
        return mHighlighted;
    }

    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
    }

    public void addPoint(ExportVertex v) {
        if (v != null)
            mPoints.add(v);
    }

    public void addPoint(Point3D p) {
        if (p != null)
            mPoints.add(new ExportVertex(-1, p));
    }

    @Override
    public int getVertexCount() {
        return mPoints.size();
    }

    /** Vertex i (x east, y north), or null when out of range. */
    public Point2DNative getPoint(int i) {
        return getVertex(i);
    }

    /** Vertex i with its height, or null when out of range. */
    public ExportVertex getVertex(int i) {
        return (i >= 0 && i < mPoints.size()) ? mPoints.get(i) : null;
    }

    /** The vertices in order (a new array). */
    public ExportVertex[] getVertices() {
        return mPoints.toArray(new ExportVertex[0]);
    }

    /** Same as addPoint. */
    public void addVertex(ExportVertex v) {
        addPoint(v);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name == null ? "" : name;
    }

    public void clearPoints() {
        mPoints.clear();
    }

    /** Adds the vertices to bounds; false when the entity has none. */
    public boolean fillBounds(Bounds bounds) {
        for (ExportVertex v : mPoints)
            bounds.add(v.getX(), v.getY());
        return !mPoints.isEmpty();
    }
}
