package com.bratania.GenericData;

import java.util.Locale;

/** A decimal value (metres unless shown in millimetres). */
public class DoubleData extends DataValue {

    double displayScale = 1.0;

    public DoubleData() {
        this(0.0);
    }

    public DoubleData(double value) {
        super(DataType.eDouble, value);
    }

    /** Shows and edits the value in millimetres; the value itself stays in metres. */
    public void setMillimeters() {
        displayScale = 1000.0;
        mUnits = "mm";
    }

    @Override
    public String getText() {
        double v = getDouble(Double.NaN);
        if (Double.isNaN(v)) return "";
        return String.format(Locale.ENGLISH, "%s", v * displayScale);
    }

    @Override
    public void setText(String text) {
        try {
            m_oValue = Double.parseDouble(text.trim().replace(',', '.')) / displayScale;
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public DataValue copy() {
        DoubleData c = new DoubleData();
        copyInto(c);
        c.displayScale = displayScale;
        return c;
    }
}
