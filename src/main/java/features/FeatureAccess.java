package features;

import com.bratania.base.BaseUtils;

/**
 * Which optional program features are on. The developer features are on only in developer mode.
 */
public final class FeatureAccess {
    public enum Feature {
        /**
         * The screen that sends raw commands to the GNSS receiver.
         */
        GPSCommandSendActivity
    }

    private FeatureAccess() {
    }

    public static boolean isEnabled(Feature feature) {
        switch (feature) {
            case GPSCommandSendActivity:
                return BaseUtils.isDeveloperMode();
            default:
                return false;
        }
    }
}
