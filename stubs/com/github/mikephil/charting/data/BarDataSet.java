// Stands in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one series with their label and colour. The short method names are those of the
 * program's shrunk build: R0 sets the colour, S0 and X0 turn off the value texts and the
 * highlight, f0 sets the formatter of the value texts.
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
	public void R0(int color) {
		mColor = color;
	}

	/** No value texts above the bars. */
	public void S0() {
		mDrawValues = false;
	}

	/** No highlight of a touched bar. */
	public void X0() {
		mHighlight = false;
	}

	public boolean isHighlightEnabled() {
		return mHighlight;
	}

	/** Formatter of the value texts. */
	public void f0(ValueFormatter formatter) {
		if (formatter != null)
			mFormatter = formatter;
	}
}
