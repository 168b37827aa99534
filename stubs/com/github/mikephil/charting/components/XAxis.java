// Stands in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

/**
 * The x axis: where its labels go (P, shrunk name) and whether long labels are avoided at the
 * chart's edges (O).
 */
public class XAxis extends AxisBase {
	public enum XAxisPosition {
		TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	private boolean mAvoidFirstLast;

	/** Where the labels go. */
	public void P(XAxisPosition position) {
		if (position != null)
			mPosition = position;
	}

	/** Keeps the first and last label inside the chart. */
	public void O() {
		mAvoidFirstLast = true;
	}

	public XAxisPosition getPosition() {
		return mPosition;
	}

	public boolean isAvoidFirstLastClipping() {
		return mAvoidFirstLast;
	}
}
