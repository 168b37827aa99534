/*
 * Answers whether the screen on top has the simple class name stored in an ActivityType constant,
 * so matching is by name alone.
 */
package activitystate;

import android.app.Activity;

import com.bratania.base.AppContext;

/**
 * Whether a given screen is the one in front.
 */
public final class ActivityChecks {
    public enum ActivityType {
        GPSCommandSendActivity("GPSCommandSendActivity");

        final String mSimpleName;

        ActivityType(String simpleName) {
            mSimpleName = simpleName;
        }
    }

    private ActivityChecks() {
    }

    public static boolean isActivityShown(ActivityType type) {
        Activity top = AppContext.getTopActivity();
        // No top activity gives false; type must not be null, since its name is read directly.
        return top != null && top.getClass().getSimpleName().equals(type.mSimpleName);
    }
}
