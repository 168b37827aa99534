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
     * The feature set is built on first use.
     */
    public boolean hasFeature(AppFeature feature) {
        AppFeatures features;
        try {
            features = AppFeatures.getInstance();
        } catch (RuntimeException e) {
            AppFeatures.init();
            features = AppFeatures.getInstance();
        }
        return features.hasFeature(feature);
    }
}
