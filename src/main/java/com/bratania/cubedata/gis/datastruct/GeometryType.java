package com.bratania.cubedata.gis.datastruct;

public enum GeometryType {
    Arc, Circle, Point, Polygon, Polyline
}
