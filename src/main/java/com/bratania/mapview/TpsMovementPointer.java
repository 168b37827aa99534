package com.bratania.mapview;

/** The map marker that shows the total station prism's direction of movement. */
public final class TpsMovementPointer {

	public TpsMovementPointer() {
	}
}
