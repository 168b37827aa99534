package com.bratania.CAD;

import com.bratania.project.data.LayerPoint;

import java.util.ArrayList;

/** Survey points handed from the point list to the screen that asked for them. */
public final class PointCollection extends ArrayList<LayerPoint> {
}
