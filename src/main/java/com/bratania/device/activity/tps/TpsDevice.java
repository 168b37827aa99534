package com.bratania.device.activity.tps;

/**
 * A total station or other device whose link state is reported to the screens.
 */
public final class TpsDevice {

	private TpsDevice() {
	}

	/** Gets the link state changes of a device. */
	public interface StatusListener {
	}
}
