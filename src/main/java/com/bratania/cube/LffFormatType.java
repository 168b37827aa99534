package com.bratania.cube;

/**
 * Two format type choices, lffCOT and lffCarlsonLOC, with no values attached.
 */
public enum LffFormatType {
    lffCOT,
    lffCarlsonLOC
}
