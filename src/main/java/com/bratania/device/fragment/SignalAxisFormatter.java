/*
 * Formats signal values of SatelliteBarChartFragment as whole numbers, adding a "db-Hz" suffix to
 * axis labels.
 */
package com.bratania.device.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class SignalAxisFormatter extends ValueFormatter {

    final SatelliteBarChartFragment chartFragment;

    public SignalAxisFormatter(SatelliteBarChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int)value);
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // Truncates rather than rounds, so 35.7 is labeled "35db-Hz".
        return String.valueOf((int)value) + "db-Hz";
    }

    @Override
    public String getBarLabel(BarEntry barEntry) {
        return String.valueOf((int)barEntry.getY());
    }
}
