/*
 * Three draw modes; next() cycles through them in declaration order and wraps from eDrawIcons back
 * to eDrawNone.
 */
package com.bratania.CAD;

public enum DrawMode {
	eDrawNone, eDrawCircles, eDrawIcons;

	private static final DrawMode[] mValues = values();

	public DrawMode next() {
		return mValues[(this.ordinal() + 1) % mValues.length];
	}
}
