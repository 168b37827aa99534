package com.bratania.CAD;

/** How the CAD view draws the snap points near the pointer. */
public enum RtkFileSelectHandler {
	eDrawNone,
	eDrawCircles,
	eDrawIcons;

	/** The following way, after the last the first. */
	public final RtkFileSelectHandler next() {
		final RtkFileSelectHandler[] all = values();
		return all[(ordinal() + 1) % all.length];
	}
}
