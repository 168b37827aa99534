package screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width of the screen in pixels in the current orientation (0 without a context). */
    public static int getScreenWidth(Context context) {
        if (context == null)
            return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** Height of the screen in pixels in the current orientation (0 without a context). */
    public static int getScreenHeight(Context context) {
        if (context == null)
            return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
