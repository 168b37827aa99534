// Stands in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

/**
 * The x axis: where its labels go and whether long labels are avoided at the chart's edges.
 */
public class XAxis extends AxisBase {
	public enum XAxisPosition {
		TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	private boolean mAvoidFirstLast;

	/** Where the labels go. */
	public void setPosition(XAxisPosition position) {
		if (position != null)
			mPosition = position;
	}

	/** Whether the first and last label are kept inside the chart. */
	public void setAvoidFirstLastClipping(boolean enabled) {
		mAvoidFirstLast = enabled;
	}

	public XAxisPosition getPosition() {
		return mPosition;
	}

	public boolean isAvoidFirstLastClipping() {
		return mAvoidFirstLast;
	}
}
