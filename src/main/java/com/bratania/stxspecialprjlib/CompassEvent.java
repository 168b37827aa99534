package com.bratania.stxspecialprjlib;

/**
 * A heading of the machine's compass (degrees from the compass's north).
 */
public final class CompassEvent {

	public final double northAngle;

	public CompassEvent(double northAngle) {
		this.northAngle = northAngle;
	}
}
