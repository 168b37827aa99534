package com.bratania.device.data.ts;

import com.bratania.device.data.ts.events.TpsDataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes a total station measurement back as the session's current measurement.
 */
public final class TsRecordWriter {
	private TsRecordWriter() {
	}

	/**
	 * Copies every value of {@code data} into {@link TPSDataStore}; with {@code notify} a
	 * {@link TpsDataEvent} tells the screens.
	 */
	public static void save(TPSData data, boolean notify) {
		if (data == null)
			return;
		TPSDataStore store = TPSDataStore.getInstance();
		if (data != store)
			data.enumAllValues(store);
		if (notify)
			EventBus.getDefault().post(new TpsDataEvent());
	}
}
