/*
 * Labels the x axis of SatelliteBarChartFragment with satellite names from its xVals list, and
 * shows bar values as whole numbers.
 */
package com.bratania.device.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class SatelliteAxisFormatter extends ValueFormatter {

    final SatelliteBarChartFragment chartFragment;

    public SatelliteAxisFormatter(SatelliteBarChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // The axis value is truncated to an index, so 2.6 maps to label 2; an index outside the
        // list gives an empty label.
        int iidx = (int)value;
        if (iidx < 0 || iidx >= SatelliteBarChartFragment.getXVals(chartFragment).size())
            return "";

        return SatelliteBarChartFragment.getXVals(chartFragment).get(iidx);
    }

    @Override
    public String getBarLabel(BarEntry barEntry) {
        return String.valueOf((int)barEntry.getY());
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int)value);
    }
}
