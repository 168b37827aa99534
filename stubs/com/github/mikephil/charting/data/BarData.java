// Stands in for MPAndroidChart's BarData (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of a bar chart. s() (name as in the program's shrunk build) sets the
 * default bar width.
 */
public class BarData {
	/** Width of one bar, in x units. */
	private static final float DEFAULT_BAR_WIDTH = 0.3f;

	private final List<BarDataSet> mDataSets = new ArrayList<>();
	private float mBarWidth = 0.85f;

	public BarData(List<BarDataSet> dataSets) {
		if (dataSets != null)
			mDataSets.addAll(dataSets);
	}

	public List<BarDataSet> getDataSets() {
		return mDataSets;
	}

	public float getBarWidth() {
		return mBarWidth;
	}

	/** Sets the bar width used when bars are grouped. */
	public void s() {
		mBarWidth = DEFAULT_BAR_WIDTH;
	}

	/** Width of a group: each series' bar with its space, plus the space between groups. */
	public float getGroupWidth(float groupSpace, float barSpace) {
		return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
	}

	/** Places entry i of each series side by side in group i, the groups starting at fromX. */
	public void groupBars(float fromX, float groupSpace, float barSpace) {
		float groupWidth = getGroupWidth(groupSpace, barSpace);
		int count = 0;
		for (BarDataSet set : mDataSets)
			count = Math.max(count, set.getEntries().size());
		for (int i = 0; i < count; i++) {
			float x = fromX + i * groupWidth + groupSpace / 2f;
			for (BarDataSet set : mDataSets) {
				x += barSpace / 2f;
				if (i < set.getEntries().size())
					set.getEntries().get(i).setX(x + mBarWidth / 2f);
				x += mBarWidth + barSpace / 2f;
			}
		}
	}
}
