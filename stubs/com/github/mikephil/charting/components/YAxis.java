// Stands in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

/**
 * A y axis; W (shrunk name) leaves no extra space above the highest value.
 */
public class YAxis extends AxisBase {
	private float mSpaceTop = 10f;

	/** No space above the highest value. */
	public void W() {
		mSpaceTop = 0f;
	}

	/** Space above the highest value, percent of the range. */
	public float getSpaceTop() {
		return mSpaceTop;
	}
}
