// Stands in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its range, its label formatter and whether grid lines are drawn. Short names as in the
 * program's shrunk build: C sets the maximum, D sets the minimum to 0, E a label step of 1,
 * F and H turn the grid lines off, G centres the labels between steps, K sets the formatter.
 */
public class AxisBase extends ComponentBase {
	private float mMin = Float.NaN;
	private float mMax = Float.NaN;
	private float mGranularity = Float.NaN;
	private boolean mGridLines = true;
	private boolean mCenterLabels;
	private ValueFormatter mFormatter = new ValueFormatter();

	/** Maximum of the axis. */
	public void C(float max) {
		mMax = max;
	}

	/** Minimum of the axis: 0. */
	public void D() {
		mMin = 0f;
	}

	/** Labels at whole steps. */
	public void E() {
		mGranularity = 1f;
	}

	/** No grid lines. */
	public void F() {
		mGridLines = false;
	}

	/** Labels centred between the steps. */
	public void G() {
		mCenterLabels = true;
	}

	/** No grid lines. */
	public void H() {
		mGridLines = false;
	}

	/** Formatter of the labels. */
	public void K(ValueFormatter formatter) {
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
