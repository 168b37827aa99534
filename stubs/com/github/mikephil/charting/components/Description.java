// Stands in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

/**
 * The description text of a chart.
 */
public class Description extends ComponentBase {
	private String mText = "Description Label";

	public String getText() {
		return mText;
	}

	/** Sets the text. */
	public void setText(String text) {
		mText = text;
	}
}
