package features;

import com.bratania.base.DeviceModelData;

/**
 * Whether an optional feature is on: the edition's feature set (com.bratania.base.AppFeatures)
 * decides for the features it knows; the new CAD point selection follows the new point list
 * setting.
 */
public final class AppFeatures {
    private AppFeatures() {
    }

    public static boolean isEnabled(AppFeature feature) {
        if (feature == AppFeature.afNewCadPointsSelection)
            return com.bratania.base.AppContext.isNewPointListEnabled();
        try {
            return DeviceModelData.getInstance().hasFeature(com.bratania.base.AppFeature.valueOf(feature.name()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
