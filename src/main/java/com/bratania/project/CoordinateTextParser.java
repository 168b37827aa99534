package com.bratania.project;

import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.RefSystem;
import com.bratania.cube.RefSystemHolder;

/**
 * Reads a coordinate system written by CoordinateTextExporter (GEOCOORDSYSTEM text) into a
 * reference system, handed over through the holder.
 */
public final class CoordinateTextParser {

    private final RefSystemHolder holder;

    public CoordinateTextParser(RefSystemHolder holder) {
        this.holder = holder;
    }

    /** True when the text was a coordinate system; the holder then has it. */
    public boolean parse(String text) {
        if (text == null || text.isEmpty()) return false;
        CoordSystemFileReader reader = new CoordSystemFileReader();
        if (!new CoordinateSystemParser(reader).parseCoordinateSystem(text)) return false;
        holder.setRefSystem(new RefSystem(reader.getParameterEx()));
        return true;
    }
}
