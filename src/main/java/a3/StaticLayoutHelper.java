package a3;

import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text layout helper: a StaticLayout builder for the first length characters of a text, wrapped
 * at width pixels (at least 1).
 */
public final class StaticLayoutHelper {
    private StaticLayoutHelper() {
    }

    public static StaticLayout.Builder obtainBuilder(CharSequence text, int length, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, length, paint, Math.max(1, width));
    }
}
