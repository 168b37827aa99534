package com.bratania.shpfileio;

/** A part of a polyline or polygon: its first vertex and number of vertices. */
public class ShpPart {

    /** Kind of part: a polygon ring or a polyline path. */
    public enum PartType { RING, PATH }

    private final PartType type;
    private final int startIndex;
    private final int pointCount;

    public ShpPart(PartType type, int startIndex, int pointCount) {
        this.type = type;
        this.startIndex = startIndex;
        this.pointCount = pointCount;
    }

    public PartType getPartType() { return type; }
    public int getStartIndex() { return startIndex; }
    public int getPointCount() { return pointCount; }
}
