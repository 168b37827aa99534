package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads a drawable resource (vector ones too); null when it can't be loaded.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        if (context == null || resId == 0)
            return null;
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (Exception e) {
            return null;
        }
    }
}
