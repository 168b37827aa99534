package com.bratania.device.data.ts;

/**
 * The total station data of the running session: settings, the current station and the last
 * measurement. One instance for the whole app.
 */
public class TPSDataStore extends TSDataStore {
	private static final TPSDataStore sInstance = new TPSDataStore();

	private TPSDataStore() {
	}

	public static TPSDataStore getInstance() {
		return sInstance;
	}

	/** True once a station position (east and north) has been set. */
	public boolean isStationDefined() {
		return !Double.isNaN(getDouble("dbl.stn.e", Double.NaN)) && !Double.isNaN(getDouble("dbl.stn.n", Double.NaN));
	}

	/** A deep copy of the current data, as a store object of its own. */
	@Override
	public TPSDataStore Clone() {
		TPSDataStore copy = new TPSDataStore();
		enumAllValues(copy);
		return copy;
	}

	/** True while a total station is connected. */
	public boolean isConnected() {
		return TSDriverManager.getInstance().isConnected();
	}

	/** Starts the automatic data reading of the connected total station. */
	public void startStream() {
		TSDriverManager.getInstance().setRunning(true);
	}

	private volatile boolean mBusy;

	/** Marks that a screen is computing with the store (a station set-up, say). */
	public void setBusy(boolean busy) {
		mBusy = busy;
	}

	public boolean isBusy() {
		return mBusy;
	}
}
