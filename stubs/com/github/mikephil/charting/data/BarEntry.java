// Stands in for MPAndroidChart's BarEntry (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.data;

/**
 * One bar: its place on the x axis and its value.
 */
public class BarEntry {
	private float mX;
	private final float mY;

	public BarEntry(float x, float y) {
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	/** The value of the bar. */
	public float getY() {
		return mY;
	}
}
