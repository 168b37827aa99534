package com.bratania.cube.config;

/**
 * The package name and version that last ran the first-time setup. A change of either means the
 * program was updated and its files must be copied again. The values live in the main config file
 * (ConfigFileManager); ConfigFileManager.save writes them.
 */
public final class InstallInfo {

	private static final String KEY_PACKAGE = "installed_package";
	private static final String KEY_VERSION = "installed_version";

	private static final InstallInfo sInstance = new InstallInfo();

	private InstallInfo() {
	}

	public static InstallInfo getInstance() {
		return sInstance;
	}

	/** The stored package name, "" when none is stored. */
	public String getInstalledPackage() {
		return ConfigFileManager.getString(KEY_PACKAGE, "");
	}

	public void setInstalledPackage(String packageName) {
		ConfigFileManager.putString(KEY_PACKAGE, packageName);
	}

	/** The stored version code, 0 when none is stored. */
	public int getInstalledVersion() {
		return ConfigFileManager.getInt(KEY_VERSION, 0);
	}

	public void setInstalledVersion(int version) {
		ConfigFileManager.putInt(KEY_VERSION, version);
	}
}
