package com.bratania.cubedata.gis.datastruct;

/** Reads numbers typed with a point or a comma as decimal separator. */
public final class NumberParser {

    private static final NumberParser INSTANCE = new NumberParser();

    private NumberParser() {
    }

    public static NumberParser getInstance() {
        return INSTANCE;
    }

    /** The number of the text, or 0 when it is empty or no number. */
    public double parse(String text) {
        if (text == null) return 0.0;
        String t = text.trim().replace(',', '.');
        if (t.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
