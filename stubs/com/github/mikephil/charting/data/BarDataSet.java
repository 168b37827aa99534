// Stands in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one series with their label and colour.
 */
public class BarDataSet {
	private final List<BarEntry> mEntries;
	private final String mLabel;
	private int mColor = Color.GRAY;
	private boolean mDrawValues = true;
	private boolean mHighlight = true;
	private ValueFormatter mFormatter = new ValueFormatter();

	public BarDataSet(List<BarEntry> entries, String label) {
		mEntries = entries == null ? new ArrayList<>() : entries;
		mLabel = label;
	}

	public List<BarEntry> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}

	public int getColor() {
		return mColor;
	}

	public boolean isDrawValues() {
		return mDrawValues;
	}

	public ValueFormatter getValueFormatter() {
		return mFormatter;
	}

	/** Colour of the bars. */
	public void setColor(int color) {
		mColor = color;
	}

	/** Whether value texts are drawn above the bars. */
	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	/** Whether a touched bar is highlighted. */
	public void setHighlightEnabled(boolean enabled) {
		mHighlight = enabled;
	}

	public boolean isHighlightEnabled() {
		return mHighlight;
	}

	/** Formatter of the value texts. */
	public void setValueFormatter(ValueFormatter formatter) {
		if (formatter != null)
			mFormatter = formatter;
	}
}
