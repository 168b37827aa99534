// Stands in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Turns chart values into texts.
 */
public class ValueFormatter {
	/** A value as text. */
	public String getFormattedValue(float value) {
		return String.valueOf(value);
	}

	/** The axis label at value. */
	public String getAxisLabel(float value, AxisBase axis) {
		return getFormattedValue(value);
	}

	/** The text of a bar. */
	public String getBarLabel(BarEntry barEntry) {
		return getFormattedValue(barEntry.getY());
	}
}
