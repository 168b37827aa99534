package com.bratania.cubebasedefs;

import java.util.ArrayList;

/**
 * An ordered list of points (e.g. the vertices of an entity).
 */
public class PointList extends ArrayList<Point3D> {
    public PointList() {
    }

    public boolean hasItem(int index) {
        return index >= 0 && index < size();
    }

    public Point3D getItem(int index) {
        return getPoint(index);
    }

    public Point3D getPoint(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }
}
