package com.bratania.mapview;

/** The map marker that shows the GNSS receiver's direction of movement. */
public final class GpsMovementPointer {

	public GpsMovementPointer() {
	}
}
