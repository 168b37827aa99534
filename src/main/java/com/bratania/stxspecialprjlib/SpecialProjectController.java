package com.bratania.stxspecialprjlib;

/**
 * Runs the machine side of a special project: configured with the project's type and parameters,
 * enabled (the special-project function becomes active) and started for one project, named by its
 * key "path|name", which connects the machine's device.
 */
public final class SpecialProjectController {

	private static SpecialProjectController sInstance;

	private SpecialProjectType mType = SpecialProjectType.None;
	private SpecialProjectParams mParams = new SpecialProjectParams("");
	private boolean mEnabled;
	private String mProjectKey = "";
	private boolean mStarted;

	private SpecialProjectController() {
	}

	public static synchronized SpecialProjectController getInstance() {
		if (sInstance == null)
			sInstance = new SpecialProjectController();
		return sInstance;
	}

	public synchronized void configure(SpecialProjectType type, SpecialProjectParams params) {
		mType = type;
		mParams = params;
	}

	public synchronized void setEnabled(boolean enabled) {
		mEnabled = enabled;
		SpecialProjectManager.getInstance().setActive(enabled);
	}

	public synchronized void setProjectKey(String key) {
		mProjectKey = key == null ? "" : key;
	}

	public synchronized String getProjectKey() {
		return mProjectKey;
	}

	/** Connects the machine's device for the project; false when not enabled or no link opened. */
	public synchronized boolean start() {
		if (!mEnabled || mType == SpecialProjectType.None)
			return false;
		SpecialPrjDevice device = SpecialPrjDevice.getInstance();
		device.setEnabled(true);
		mStarted = device.connect();
		return mStarted;
	}

	public synchronized boolean isStarted() {
		return mStarted;
	}
}
