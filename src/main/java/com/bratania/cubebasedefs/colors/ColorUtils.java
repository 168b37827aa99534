package com.bratania.cubebasedefs.colors;

import android.graphics.Color;

/**
 * AutoCAD color index (ACI) to RGB. Indexes 1..9 are the standard colors, 10..249 a hue wheel of
 * 24 hues in 15 degree steps with five brightness levels, each at full and half saturation, and
 * 250..255 a gray ramp. 0 (by block) and 256 (by layer) name no color; they, and anything out of
 * range, give white (index 7).
 */
public final class ColorUtils {

    private static final int[] STANDARD = {
            Color.BLACK,                // 0 (by block), not a color of its own
            Color.rgb(255, 0, 0),       // 1 red
            Color.rgb(255, 255, 0),     // 2 yellow
            Color.rgb(0, 255, 0),       // 3 green
            Color.rgb(0, 255, 255),     // 4 cyan
            Color.rgb(0, 0, 255),       // 5 blue
            Color.rgb(255, 0, 255),     // 6 magenta
            Color.rgb(255, 255, 255),   // 7 white / black
            Color.rgb(128, 128, 128),   // 8 dark gray
            Color.rgb(192, 192, 192),   // 9 light gray
    };

    private static final int[] GRAYS = {51, 91, 132, 173, 214, 255};
    private static final float[] LEVELS = {1.0f, 0.8f, 0.6f, 0.5f, 0.3f};

    /** The ACI index that names no colour. */
    public static final int ciInvalid = 0;

    /** The RGB colour of each ACI index 0..256 (0 and 256, by block and by layer, give white). */
    public static final int[] colorTable = new int[257];

    static {
        for (int i = 0; i < colorTable.length; i++)
            colorTable[i] = toRgb(i);
    }

    private ColorUtils() {
    }

    /** "r,g,b" of an RGB colour. */
    public static String toRgbCsv(int rgb) {
        return Color.red(rgb) + "," + Color.green(rgb) + "," + Color.blue(rgb);
    }

    /** "r,g,b" of an ACI index. */
    public static String toRgbText(int aci) {
        return toRgbCsv(toRgb(aci));
    }

    /** The RGB color (alpha 255) of an ACI index. */
    public static int toRgb(int aci) {
        if (aci >= 1 && aci <= 9)
            return STANDARD[aci];
        if (aci >= 10 && aci <= 249) {
            int hueIndex = (aci - 10) / 10;
            int shade = (aci - 10) % 10;
            float[] hsv = new float[3];
            hsv[0] = hueIndex * 15f;
            hsv[1] = (shade % 2 == 0) ? 1.0f : 0.5f;
            hsv[2] = LEVELS[shade / 2];
            return Color.HSVToColor(hsv);
        }
        if (aci >= 250 && aci <= 255) {
            int g = GRAYS[aci - 250];
            return Color.rgb(g, g, g);
        }
        return STANDARD[7];
    }
}
