package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource (vector ones too); null when it can't be loaded (see
 * resources.ResourceUtils).
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return resources.ResourceUtils.getDrawable(context, resId);
    }
}
