package res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawable loading.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** The drawable resource resId (themed), or null when it cannot be loaded. */
    public static Drawable get(Context context, int resId) {
        if (context == null || resId == 0)
            return null;
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {
            return null;
        }
    }
}
