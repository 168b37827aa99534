package a3;

import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text layout helper: a StaticLayout builder for the first length characters of a text, wrapped
 * at width pixels.
 */
public final class d_2 {
    private d_2() {
    }

    public static StaticLayout.Builder i(CharSequence text, int length, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, length, paint, Math.max(1, width));
    }
}
