package startup;

import android.app.Activity;

import com.bratania.base.AppContext;

/**
 * Run by every screen before its creation: makes the app context known (when the application has
 * not done it yet) and records the screen as the current one.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
        if (activity == null)
            return;
        if (AppContext.getContext() == null)
            AppContext.init(activity.getApplication() != null ? activity.getApplication() : activity);
        AppContext.onActivityAlive(activity);
    }
}
