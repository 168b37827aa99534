package activities;

import activitystate.ActivityChecks;

/**
 * Whether a given screen is running (shown in front).
 */
public final class ActivityChecker {

    /** The screens that can be asked about. */
    public enum ActivityType {
        GPSCommandSendActivity(ActivityChecks.ActivityType.GPSCommandSendActivity);

        final ActivityChecks.ActivityType mType;

        ActivityType(ActivityChecks.ActivityType type) {
            mType = type;
        }
    }

    private ActivityChecker() {
    }

    public static boolean isRunning(ActivityType type) {
        return type != null && ActivityChecks.isActivityShown(type.mType);
    }
}
