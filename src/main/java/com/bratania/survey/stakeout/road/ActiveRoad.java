package com.bratania.survey.stakeout.road;

import com.bratania.stxroadlib.swig.TRoadDoc;

/**
 * The road being staked out: its file, its document (alignment and cross sections computed by the
 * road library) and its display settings, its own or the global ones.
 */
public class ActiveRoad {

	private final String mPath;
	private final TRoadDoc mRoadDoc;
	private final DisplaySettings mLocalSettings;
	private boolean mUseGlobalSettings;
	private final StakeoutSettings mStakeoutSettings = new StakeoutSettings();

	public ActiveRoad(String path, TRoadDoc roadDoc, DisplaySettings localSettings, boolean useGlobalSettings) {
		mPath = path;
		mRoadDoc = roadDoc;
		mLocalSettings = localSettings;
		mUseGlobalSettings = useGlobalSettings;
	}

	public String getPath() {
		return mPath;
	}

	public TRoadDoc getRoadDoc() {
		return mRoadDoc;
	}

	public boolean isUseGlobalSettings() {
		return mUseGlobalSettings;
	}

	public void setUseGlobalSettings(boolean useGlobal) {
		mUseGlobalSettings = useGlobal;
	}

	/** The settings in use: the global ones or the road's own. */
	public DisplaySettings getDisplaySettings() {
		return mUseGlobalSettings ? SettingsProvider.getDisplaySettings() : mLocalSettings;
	}

	/** How the road is staked out. */
	public StakeoutSettings getStakeoutSettings() {
		return mStakeoutSettings;
	}

	/** The road's own settings. */
	public DisplaySettings getLocalDisplaySettings() {
		return mLocalSettings;
	}
}
