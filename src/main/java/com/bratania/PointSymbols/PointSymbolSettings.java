package com.bratania.PointSymbols;

/** The point symbol mode of the program: off when symbols are not drawn on the display. */
public final class PointSymbolSettings {

    private static volatile boolean sExport = false;

    private static final PointSymbolSettings INSTANCE = new PointSymbolSettings();

    private PointSymbolSettings() {
    }

    public static PointSymbolSettings getInstance() {
        return INSTANCE;
    }

    public static PointSymbolMode getPointSymbolMode() {
        if (PointSymbolsSettings.getUseMode() == UseMode.UseOnDisplayOff) return PointSymbolMode.CompletelyOff;
        return sExport ? PointSymbolMode.DisplayAndExport : PointSymbolMode.DisplayOnly;
    }

    public static PointSymbolMode getMode() { return getPointSymbolMode(); }

    public static void setExportSymbols(boolean export) { sExport = export; }
}
