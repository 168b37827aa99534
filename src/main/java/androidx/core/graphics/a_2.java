package androidx.core.graphics;

/**
 * Color mixing of the list adapters (shrunk name kept from the build).
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * color1 moved towards color2 by ratio (0: color1, 1: color2), each ARGB channel mixed
     * linearly.
     */
    public static int b(float ratio, int color1, int color2) {
        return ColorUtils.blendARGB(color1, color2, ratio);
    }
}
