package com.bratania.cube.config;

/**
 * The hardware keys that record a point directly on the total-station record screen, as Android
 * key codes; -1 means no key is assigned.
 */
public class ShortcutKeys {

	public int mKeyLandform = -1;
	public int mKeyContinuum = -1;
	public int mKeyControl = -1;

	/** The key that records a landform point. */
	public int getKeyLandform() {
		return mKeyLandform;
	}

	/** The key that starts continuous recording. */
	public int getKeyContinuum() {
		return mKeyContinuum;
	}

	/** The key that records a control point. */
	public int getKeyControl() {
		return mKeyControl;
	}
}
