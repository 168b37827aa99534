package com.bratania.PointSymbols;

/** The display use of point symbols; the CAD view switches it off and back while it works. */
public final class PointSymbolsSettings {

    private static volatile UseMode sUseMode = UseMode.UseOnDisplayOn;

    private PointSymbolsSettings() {
    }

    public static UseMode getUseMode() { return sUseMode; }

    public static void setUseMode(UseMode mode) { sUseMode = mode; }
}
