package com.bratania.CAD;

import com.bratania.project.data.LayerPoint;

import java.util.ArrayList;

/** The survey points picked for a COGO command, in picking order. */
public final class CogoPointNodes extends ArrayList<LayerPoint> {
}
