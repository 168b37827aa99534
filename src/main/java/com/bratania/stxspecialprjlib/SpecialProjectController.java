package com.bratania.stxspecialprjlib;

/**
 * Runs the machine side of a special project: configured with the project's type and parameters
 * (the connection parameters of the machine's device, when given), enabled (the special-project
 * function becomes active) and started for one project, named by its key "path|name", which
 * connects the machine's device.
 */
public final class SpecialProjectController {

	private static SpecialProjectController sInstance;

	private SpecialProjectType mType = SpecialProjectType.None;
	private SpecialProjectParams mParams = new SpecialProjectParams("");
	private boolean mEnabled;
	private String mProjectKey = "";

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

	/**
	 * Connects the machine's device for the project; false when not enabled, without a project or
	 * when no link opened.
	 */
	public synchronized boolean start() {
		if (!mEnabled || mType == SpecialProjectType.None || mProjectKey.isEmpty())
			return false;
		SpecialPrjDevice device = SpecialPrjDevice.getInstance();
		if (!mParams.toString().isEmpty())
			device.setConnectionParams(mParams.toString());
		device.setEnabled(true);
		return device.connect();
	}
}
