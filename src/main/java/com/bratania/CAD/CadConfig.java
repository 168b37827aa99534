/*
 * Keeps the CAD module's global settings in one instance, created on first access and backed by
 * CADGlobal.cfg in the app's config folder. loadDefaults sets left-handed mode off, a medium
 * fingerprint size, 5 near points, and near and snap distances of 200 and 50 with pixel units.
 */
package com.bratania.CAD;

import com.bratania.cubebasedefs.config.ConfigBase;

import settings.AppSettings;
import settings.StorageFolderKeys;

public final class CadConfig extends ConfigBase {

	private static final String keyLeftHandedMode = "LeftHandedMode";
	private static final String keyFingerprintSize = "FingerprintSize";
	private static final String keyMaxNearPointsCount = "MaxNearPointsCount";
	private static final String keyIsNearPointsDistanceInPixels = "IsNearPointsDistanceInPixels";
	private static final String keyMaxNearPointsDistanceValue = "MaxNearPointsDistanceValue";
	private static final String keyIsSnapPointsDistanceInPixels = "IsSnapPointsDistanceInPixels";
	private static final String keyMaxSnapPointsDistanceValue = "MaxSnapPointsDistanceValue";

	public static final int MAX_NEAR_POINT_COUNT = 100;

	private static CadConfig mInstance;

	/**
	 * synchronized, so concurrent first calls still build only one instance.
	 */
	public static synchronized CadConfig getInstance() {
		if (mInstance == null) {
			final String filePath = AppSettings.getInstance().getFilePath(StorageFolderKeys.Folder_Config,
					"CADGlobal.cfg");

			mInstance = new CadConfig(filePath);
		}

		return mInstance;
	}

	public CadConfig(final String filePath) {
		super("CAD", filePath);
	}

	@Override
	public final void loadDefaults() {
		setDefaultBoolean(keyLeftHandedMode, false);
		// The enum is stored as its int value, which is 1 for eMedium.
		setDefaultInt(IconSize.eMedium.asInt(), keyFingerprintSize);

		// Clamps the default into 1..MAX_NEAR_POINT_COUNT; with 5 the result stays 5.
		setDefaultInt(Math.min(Math.max(1, 5), MAX_NEAR_POINT_COUNT), keyMaxNearPointsCount);
		setDefaultBoolean(keyIsNearPointsDistanceInPixels, true);
		setDefaultDouble(200.0, keyMaxNearPointsDistanceValue);
		setDefaultBoolean(keyIsSnapPointsDistanceInPixels, true);
		setDefaultDouble(50.0, keyMaxSnapPointsDistanceValue);

	}

}
