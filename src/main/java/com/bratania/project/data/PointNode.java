package com.bratania.project.data;

import pointsource.PointOrigin;

/** A point as the CAD view's info panel shows it: name, code and where it came from. */
public class PointNode {
    private final String name;
    private final String code;
    private final PointOrigin origin;

    public PointNode(String name, String code, PointOrigin origin) {
        this.name = name == null ? "" : name;
        this.code = code == null ? "" : code;
        this.origin = origin;
    }

    public String getName() { return name; }
    public String getCode() { return code; }
    public PointOrigin getOrigin() { return origin; }
}
