package com.bratania.PointSymbols;

/** How point symbols are used: not at all, on the display only, or also in exports. */
public enum PointSymbolMode {
    CompletelyOff, DisplayOnly, DisplayAndExport
}
