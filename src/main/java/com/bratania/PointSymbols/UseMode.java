package com.bratania.PointSymbols;

/** Whether point symbols are drawn on the display. */
public enum UseMode {
    UseOnDisplayOff, UseOnDisplayOn
}
