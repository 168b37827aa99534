// Stands in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Turns chart values into texts. Short names as in the program's shrunk build: c formats a value,
 * a an axis label, b the text of a bar.
 */
public class ValueFormatter {
	/** A value as text. */
	public String c(float value) {
		return String.valueOf(value);
	}

	/** The axis label at value. */
	public String a(float value) {
		return c(value);
	}

	/** The text of a bar. */
	public String b(BarEntry barEntry) {
		return c(barEntry.d());
	}
}
