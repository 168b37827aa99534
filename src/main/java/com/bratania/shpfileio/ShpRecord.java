/*
 * Holds one shape decoded by ShpWriter.open. The lists are stored as passed, not copied. A point
 * shape has no parts and one vertex.
 */
package com.bratania.shpfileio;

import java.util.List;

import shapes.ShapeType;

/** One shape of a shapefile: its type, parts and vertices. */
public class ShpRecord {
    private final ShapeType shapeType;
    private final List<ShpPart> parts;
    private final List<ShpPoint> points;

    public ShpRecord(ShapeType shapeType, List<ShpPart> parts, List<ShpPoint> points) {
        this.shapeType = shapeType;
        this.parts = parts;
        this.points = points;
    }

    public ShapeType getShapeType() { return shapeType; }
    /**
     * Each part's start index and point count refer to positions in the points list.
     */
    public int getNumParts() { return parts.size(); }
    public int getNumPoints() { return points.size(); }
    public ShpPart getPart(int i) { return parts.get(i); }
    public ShpPoint getPoint(int i) { return points.get(i); }
}
