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

	/**
	 * Makes stn (x east, y north, z height) the active station with the instrument height, the
	 * orientation correction (rad; NaN keeps the current one) and the station name.
	 */
	public void setActiveStation(com.bratania.cubebasedefs.Point3D stn, double instrHeight, double azmCorr, String name) {
		put("dbl.stn.e", stn.getX());
		put("dbl.stn.n", stn.getY());
		put("dbl.stn.z", stn.getZ());
		put("dbl.instrheight", instrHeight);
		if (!Double.isNaN(azmCorr))
			put("dbl.stn.azmcorr", azmCorr);
		put("str.stn.name", name);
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
