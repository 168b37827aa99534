package com.bratania.cubebasedefs.layer;

/**
 * An element of an imported drawing layer (DXF, DWG) that can be selected on the map.
 */
public interface LayerElement {

    /** The kind of geometry of an element. */
    enum ElementKind {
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

        ElementKind(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    ElementKind getKind();

    int getVertexCount();
}
