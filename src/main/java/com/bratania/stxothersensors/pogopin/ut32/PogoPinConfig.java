package com.bratania.stxothersensors.pogopin.ut32;

/**
 * The pogo-pin port's configuration: the device path of the accessory's serial port ("" when the
 * handheld does not name one).
 */
public final class PogoPinConfig {

	private final String mPortName;

	public PogoPinConfig(String portName) {
		mPortName = portName != null ? portName : "";
	}

	public String getPortName() {
		return mPortName;
	}
}
