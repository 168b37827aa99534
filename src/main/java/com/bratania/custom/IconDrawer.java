package com.bratania.custom;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bratania.cube.config.AppSettings;

/**
 * Builds an icon drawable from a resource, with the icons contrast of the app applied and an
 * optional padding around it.
 */
public class IconDrawer {
    private final Context mContext;
    private final int mResId;
    private boolean mWithPadding = false;

    public IconDrawer(Context context, int resId) {
        mContext = context;
        mResId = resId;
    }

    /**
     * The icons contrast level of the program settings (AppSettings), -100..100; 0 leaves the
     * icons as they are.
     */
    public static int getContrastLevel() {
        return Math.max(-100, Math.min(100, AppSettings.getInstance().getIconsContrastLevel()));
    }

    public void setWithPadding(boolean withPadding) {
        mWithPadding = withPadding;
    }

    /**
     * Null when the resource can't be loaded.
     */
    public Drawable build() {
        if (mResId == 0)
            return null;
        Drawable d;
        try {
            d = AppCompatResources.getDrawable(mContext, mResId);
        } catch (Exception e) {
            return null;
        }
        if (d == null)
            return null;
        d = d.mutate();
        applyContrast(d);
        if (mWithPadding) {
            int pad = Math.round(4 * mContext.getResources().getDisplayMetrics().density);
            d = new InsetDrawable(d, pad);
        }
        return d;
    }

    /**
     * Sets the contrast filter of the current level on the drawable; level 0 clears it.
     */
    public static void applyContrast(Drawable d) {
        if (d == null)
            return;
        d.setColorFilter(contrastFilter());
    }

    public static ColorMatrixColorFilter contrastFilter() {
        int level = getContrastLevel();
        if (level == 0)
            return null;
        float scale = 1.0f + level / 100.0f;
        float translate = (1.0f - scale) * 127.5f;
        ColorMatrix cm = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Sets the icon srcId on the view. btnId names the button the icon belongs to (kept as the
     * view's tag when it is not 0); with ccS the contrast is applied, else the plain icon is used.
     */
    public static void applyIcon(Context context, int srcId, ImageView view, int btnId, boolean ccS) {
        if (view == null || srcId == 0)
            return;
        Drawable d;
        if (ccS) {
            d = new IconDrawer(context, srcId).build();
        } else {
            d = AppCompatResources.getDrawable(context, srcId);
        }
        if (d != null)
            view.setImageDrawable(d);
        if (btnId != 0)
            view.setTag(btnId);
    }
}
