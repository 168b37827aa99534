package util;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.ProgramHelpers;

/**
 * Small text, number and geometry helpers of the screens.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * text without its last count characters, starting at from (empty when too short).
     */
    public static String dropLast(String text, int count, int from) {
        int end = text.length() - count;
        return end <= from ? "" : text.substring(from, end);
    }

    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static String concatThree(String a, String b, String c) {
        return concat(concat(a, b), c);
    }

    public static StringBuilder appendSeparator(String text, String separator) {
        return new StringBuilder(text == null ? "" : text).append(separator);
    }

    public static StringBuilder createBuilderFrom(String a, String b) {
        return new StringBuilder(a == null ? "" : a).append(b == null ? "" : b);
    }

    /**
     * text without count characters at its end (keep is the minimum length kept).
     */
    public static String trimEnd(String text, int count, int keep) {
        if (text == null)
            return null;
        int end = Math.max(keep, text.length() - count);
        return text.substring(0, Math.max(0, Math.min(end, text.length())));
    }

    public static int parseIntOrDefault(TextView field, int def) {
        if (field == null || field.getText() == null)
            return def;
        return ProgramHelpers.parseInt(def, field.getText().toString());
    }

    public static int readIntOrDefault(TextView field, int def) {
        return parseIntOrDefault(field, def);
    }

    public static double getDoubleExtra(Intent intent, String name, double def) {
        return intent != null ? intent.getDoubleExtra(name, def) : def;
    }

    /**
     * alpha plus a quarter turn plus theta, theta converted from degrees to radians (pi /
     * halfTurnDeg per degree). With alpha the line's azimuth less 90 degrees (the peg screen), the
     * deflection turns clockwise from the line's direction: 90 is square to its right.
     */
    public static double computeRotation(double thetaDeg, double pi, double halfTurnDeg, double alpha) {
        return alpha + (thetaDeg + halfTurnDeg / 2) * pi / halfTurnDeg;
    }

    /**
     * north moved by distance along azimuth (radians).
     */
    public static double rotateFirst(double azimuth, double distance, double north) {
        return north + distance * Math.cos(azimuth);
    }

    /**
     * east moved by distance along azimuth (radians).
     */
    public static double rotateSecond(double azimuth, double distance, double east) {
        return east + distance * Math.sin(azimuth);
    }
}
