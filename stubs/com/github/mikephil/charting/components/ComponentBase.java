// Stands in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be turned on or off.
 */
public class ComponentBase {
	private boolean mEnabled = true;

	public boolean isEnabled() {
		return mEnabled;
	}

	/** Turns the component on or off. */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}
}
