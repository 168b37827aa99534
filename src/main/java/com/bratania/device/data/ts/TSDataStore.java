package com.bratania.device.data.ts;

/**
 * The total station data of the running session, as the control panel names it. It is the same
 * object as {@link TPSDataStore#getInstance()}.
 */
public class TSDataStore extends TPSData {
	TSDataStore() {
	}

	public static TSDataStore getInstance() {
		return TPSDataStore.getInstance();
	}
}
