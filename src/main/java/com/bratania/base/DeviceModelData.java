package com.bratania.base;

/**
 * What the device the app runs on offers: the app features its edition and model enable.
 */
public final class DeviceModelData {
    private static final DeviceModelData sInstance = new DeviceModelData();

    private DeviceModelData() {
    }

    public static DeviceModelData getInstance() {
        return sInstance;
    }

    /**
     * The feature set is built on first use (see FeatureManager).
     */
    public boolean hasFeature(AppFeature feature) {
        return FeatureManager.getInstance().isEnabled(feature);
    }
}
