// Stands in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its range, its label formatter and whether grid lines are drawn. F and H (names as
 * in the program's shrunk build) turn the grid lines off.
 */
public class AxisBase extends ComponentBase {
	private float mMin = Float.NaN;
	private float mMax = Float.NaN;
	private float mGranularity = Float.NaN;
	private boolean mGridLines = true;
	private boolean mCenterLabels;
	private ValueFormatter mFormatter = new ValueFormatter();

	/** Maximum of the axis. */
	public void setAxisMaximum(float max) {
		mMax = max;
	}

	/** Minimum of the axis. */
	public void setAxisMinimum(float min) {
		mMin = min;
	}

	/** Step between the labels. */
	public void setGranularity(float granularity) {
		mGranularity = granularity;
	}

	/** No grid lines. */
	public void F() {
		mGridLines = false;
	}

	/** Whether the labels are centred between the steps. */
	public void setCenterAxisLabels(boolean enabled) {
		mCenterLabels = enabled;
	}

	/** No grid lines. */
	public void H() {
		mGridLines = false;
	}

	/** Formatter of the labels. */
	public void setValueFormatter(ValueFormatter formatter) {
		if (formatter != null)
			mFormatter = formatter;
	}

	public float getMin() {
		return mMin;
	}

	public float getMax() {
		return mMax;
	}

	public float getGranularity() {
		return mGranularity;
	}

	public boolean isDrawGridLines() {
		return mGridLines;
	}

	public boolean isCenterLabels() {
		return mCenterLabels;
	}

	public ValueFormatter getValueFormatter() {
		return mFormatter;
	}
}
