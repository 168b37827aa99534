/*
 * Maps a color index to an opaque ARGB color: fixed colors for a few low indexes, a gray ramp for
 * 250 to 255, and HSV colors for 10 to 249.
 */
package com.bratania.cubedata.minicad;

/** A CAD color index with its screen color (AutoCAD color index palette). */
public class CadColor extends ColorValue {

    public CadColor() {
    }

    public CadColor(int aci) {
        super(aci);
    }

    /** The ARGB color of the index; 7 (white/black) and unknown indexes give white. */
    public int toArgb() {
        // Masking keeps 16 bits, so a negative short becomes a large index and ends up white.
        int i = value & 0xFFFF;
        switch (i) {
            case 1: return 0xFFFF0000;
            case 2: return 0xFFFFFF00;
            case 3: return 0xFF00FF00;
            case 4: return 0xFF00FFFF;
            case 5: return 0xFF0000FF;
            case 6: return 0xFFFF00FF;
            case 8: return 0xFF808080;
            case 9: return 0xFFC0C0C0;
            default: break;
        }
        // Gray ramp: 250 gives 51 and each step adds 41, so 255 would give 256 and is capped to
        // 255.
        if (i >= 250 && i <= 255) {
            int g = Math.min(255, 51 + (i - 250) * 41);
            return 0xFF000000 | (g << 16) | (g << 8) | g;
        }
        // Catches 0, 7 and anything above 255, all returned as white.
        if (i < 10 || i > 249) return 0xFFFFFFFF;
        // Each run of ten indexes shares a hue, 15 degrees apart: 21 gives hue 15, shade 1, half
        // saturation, full value.
        float hue = ((i / 10) - 1) * 15f;
        int shade = i % 10;
        float[] levels = {1.0f, 1.0f, 0.8f, 0.8f, 0.6f, 0.6f, 0.5f, 0.5f, 0.3f, 0.3f};
        float sat = (shade % 2 == 0) ? 1.0f : 0.5f;
        return hsvToArgb(hue, sat, levels[shade]);
    }

    /**
     * HSV to RGB with h in degrees from 0 to 360, and s and v in 0..1.
     */
    private static int hsvToArgb(float h, float s, float v) {
        float c = v * s, x = c * (1 - Math.abs((h / 60f) % 2 - 1)), m = v - c;
        float r, g, b;
        if (h < 60) { r = c; g = x; b = 0; }
        else if (h < 120) { r = x; g = c; b = 0; }
        else if (h < 180) { r = 0; g = c; b = x; }
        else if (h < 240) { r = 0; g = x; b = c; }
        else if (h < 300) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }
        return 0xFF000000 | (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }
}
