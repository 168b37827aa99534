/*
 * Shows a scaled decimal value with a fixed count of decimals, and carries that count and the
 * scale into copies.
 */
package com.bratania.GenericData;

import java.util.Locale;

/** A decimal value shown with a fixed number of decimals (m_iDecimals). */
public class NumberData extends DoubleData {

    public int m_iDecimals = 3;

    public NumberData() {
    }

    public NumberData(double value) {
        super(value);
    }

    @Override
    public String getText() {
        double v = getDouble(Double.NaN);
        // Negative counts act as zero; 1.23456 m shown in millimetres with 3 decimals builds
        // "%.3f" and gives "1234.560".
        return Double.isNaN(v) ? "" : String.format(Locale.ENGLISH, "%." + Math.max(0, m_iDecimals) + "f", v * displayScale);
    }

    @Override
    public DataValue copy() {
        NumberData c = new NumberData();
        copyInto(c);
        c.m_iDecimals = m_iDecimals;
        c.displayScale = displayScale;
        return c;
    }
}
