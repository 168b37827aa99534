package com.bratania.base;

/**
 * Whether an application feature is available in this edition (the feature set of AppFeatures,
 * which is built on first use when nothing built it yet).
 */
public final class FeatureManager {

    private static final FeatureManager sInstance = new FeatureManager();

    private FeatureManager() {
    }

    public static FeatureManager getInstance() {
        return sInstance;
    }

    private static AppFeatures features() {
        try {
            return AppFeatures.getInstance();
        } catch (RuntimeException notInitialized) {
            AppFeatures.init();
            return AppFeatures.getInstance();
        }
    }

    public boolean isEnabled(AppFeature feature) {
        return feature != null && features().hasFeature(feature);
    }
}
