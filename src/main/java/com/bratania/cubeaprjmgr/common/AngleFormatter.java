package com.bratania.cubeaprjmgr.common;

import java.util.Locale;

/**
 * Formats angles given in decimal degrees as text and reads them back.
 * <ul>
 * <li>DEG: decimal degrees, "12.3456789"</li>
 * <li>DMS: packed degrees, "12.3456789" meaning 12 deg 34 min 56.789 s</li>
 * <li>DDMMmmmm: degrees and decimal minutes, "12\u00b034.5678'"</li>
 * <li>FORMAT_ANGLE_DU_STANDARD_DMS: "12\u00b034'56.78900\""</li>
 * <li>FORMAT_ANGLE_DU_BEARING_DMS: quadrant bearing, "N12\u00b034'56.78900\"E"</li>
 * <li>ADJLPILPI_DMS: packed DMS after bringing the angle into (-180, 180]</li>
 * </ul>
 * The decimals argument counts the digits after the point of the decimal value, the decimals of
 * the minutes in DDMMmmmm and the decimals of the seconds in the DMS forms (packed: 6 gives
 * "12.3456789012", seconds to a millionth).
 */
public class AngleFormatter {

    public enum AngleFormat {
        DEG, DMS, DDMMmmmm, ADJLPILPI_DMS, FORMAT_ANGLE_DU_STANDARD_DMS, FORMAT_ANGLE_DU_BEARING_DMS;

        public int asInt() { return ordinal(); }

        /** The format of a stored code (its position above); an unknown code gives DEG. */
        public static AngleFormat fromInt(int code) {
            AngleFormat[] all = values();
            return code >= 0 && code < all.length ? all[code] : DEG;
        }
    }

    /** Unit of the value given to {@link #format(double, AngleUnit, int)}. */
    public enum AngleUnit { DEG, RAD }

    protected AngleFormatter() {
    }

    public static String format(double degrees) {
        return formatAngle(degrees, AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 2);
    }

    public static String format(double degrees, AngleFormat format, int decimals) {
        return formatAngle(degrees, format, decimals);
    }

    /** Decimal text of the angle in the given unit. */
    public static String format(double value, AngleUnit unit, int decimals) {
        if (Double.isNaN(value)) return "";
        return String.format(Locale.ENGLISH, "%." + Math.max(0, decimals) + "f", value);
    }

    /** As formatAngle with the format given by its stored code (AngleFormat.fromInt). */
    public static String formatAngle(double degrees, int formatCode, int decimals) {
        return formatAngle(degrees, AngleFormat.fromInt(formatCode), decimals);
    }

    public static String formatAngle(double degrees, AngleFormat format, int decimals) {
        if (Double.isNaN(degrees) || Double.isInfinite(degrees)) return "";
        int dec = Math.max(0, decimals);
        switch (format) {
            case DEG:
                return String.format(Locale.ENGLISH, "%." + dec + "f", degrees);
            case ADJLPILPI_DMS: {
                double a = degrees % 360.0;
                if (a > 180.0) a -= 360.0;
                if (a <= -180.0) a += 360.0;
                return packedDms(a, dec);
            }
            case DMS:
                return packedDms(degrees, dec);
            case DDMMmmmm: {
                String sign = degrees < 0 ? "-" : "";
                double a = Math.abs(degrees);
                long d = (long) Math.floor(a);
                double m = (a - d) * 60.0;
                String ms = String.format(Locale.ENGLISH, "%0" + (dec > 0 ? dec + 3 : 2) + "." + dec + "f", m);
                if (ms.startsWith("60")) {
                    d++;
                    ms = String.format(Locale.ENGLISH, "%0" + (dec > 0 ? dec + 3 : 2) + "." + dec + "f", 0.0);
                }
                return sign + d + "\u00b0" + ms + "'";
            }
            case FORMAT_ANGLE_DU_BEARING_DMS: {
                double az = degrees % 360.0;
                if (az < 0) az += 360.0;
                String ns, ew;
                double q;
                if (az <= 90.0) { ns = "N"; ew = "E"; q = az; }
                else if (az <= 180.0) { ns = "S"; ew = "E"; q = 180.0 - az; }
                else if (az <= 270.0) { ns = "S"; ew = "W"; q = az - 180.0; }
                else { ns = "N"; ew = "W"; q = 360.0 - az; }
                return ns + dmsText(q, dec) + ew;
            }
            default:
                return (degrees < 0 ? "-" : "") + dmsText(Math.abs(degrees), dec);
        }
    }

    /** d, m and s of |degrees|, with the seconds rounded to dec decimals and carried over. */
    private static long[] split(double a, int dec, double[] secOut) {
        double scale = Math.pow(10, dec);
        double totalSec = Math.round(a * 3600.0 * scale) / scale;
        long d = (long) Math.floor(totalSec / 3600.0);
        double rest = totalSec - d * 3600.0;
        long m = (long) Math.floor(rest / 60.0 + 1e-12);
        double s = rest - m * 60.0;
        if (s < 0) s = 0;
        secOut[0] = s;
        return new long[]{d, m};
    }

    private static String dmsText(double a, int dec) {
        double[] s = new double[1];
        long[] dm = split(a, dec, s);
        String sec = String.format(Locale.ENGLISH, "%0" + (dec > 0 ? dec + 3 : 2) + "." + dec + "f", s[0]);
        return dm[0] + "\u00b0" + String.format(Locale.ENGLISH, "%02d", dm[1]) + "'" + sec + "\"";
    }

    private static String packedDms(double degrees, int dec) {
        int secDec = Math.max(0, dec);
        double[] s = new double[1];
        long[] dm = split(Math.abs(degrees), secDec, s);
        StringBuilder sb = new StringBuilder();
        if (degrees < 0) sb.append('-');
        sb.append(dm[0]).append('.').append(String.format(Locale.ENGLISH, "%02d", dm[1]));
        String sec = String.format(Locale.ENGLISH, "%0" + (secDec > 0 ? secDec + 3 : 2) + "." + secDec + "f", s[0]);
        sb.append(sec.replace(".", ""));
        return sb.toString();
    }

    public static double parse(String text, AngleFormat format, double defValue) {
        return parseAngle(text, format, defValue);
    }

    /** Reads text written in the given format back to decimal degrees; bad text gives NaN. */
    public static double parseAngle(String text, AngleFormat format) {
        return parseAngle(text, format, Double.NaN);
    }

    /** Reads text written in the given format back to decimal degrees; bad text gives defValue. */
    public static double parseAngle(String text, AngleFormat format, double defValue) {
        if (text == null) return defValue;
        String t = text.trim().replace(',', '.');
        if (t.isEmpty()) return defValue;
        try {
            switch (format) {
                case DEG:
                    return Double.parseDouble(t);
                case DMS:
                case ADJLPILPI_DMS:
                    if (t.indexOf('\u00b0') >= 0 || t.indexOf('\'') >= 0) return parseParts(t, defValue);
                    return unpackDms(t);
                case FORMAT_ANGLE_DU_BEARING_DMS: {
                    String u = t.toUpperCase(Locale.ROOT);
                    char ns = u.charAt(0), ew = u.charAt(u.length() - 1);
                    if ((ns != 'N' && ns != 'S') || (ew != 'E' && ew != 'W')) return parseParts(t, defValue);
                    double q = parseParts(u.substring(1, u.length() - 1), Double.NaN);
                    if (Double.isNaN(q)) return defValue;
                    if (ns == 'N') return ew == 'E' ? q : 360.0 - q;
                    return ew == 'E' ? 180.0 - q : 180.0 + q;
                }
                default:
                    return parseParts(t, defValue);
            }
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** "dd.mmssss" to degrees. */
    private static double unpackDms(String t) {
        boolean neg = t.startsWith("-");
        String a = neg ? t.substring(1) : t;
        int dot = a.indexOf('.');
        double d = Double.parseDouble(dot < 0 ? a : a.substring(0, dot));
        String frac = dot < 0 ? "" : a.substring(dot + 1);
        while (frac.length() < 4) frac += "0";
        double m = Double.parseDouble(frac.substring(0, 2));
        String sRaw = frac.substring(2, 4) + (frac.length() > 4 ? "." + frac.substring(4) : "");
        double s = Double.parseDouble(sRaw);
        double v = d + m / 60.0 + s / 3600.0;
        return neg ? -v : v;
    }

    /** Degrees, minutes and seconds separated by any non-numeric signs; S, W or '-' make it negative. */
    private static double parseParts(String t, double defValue) {
        String u = t.toUpperCase(Locale.ROOT);
        boolean neg = u.startsWith("-") || u.contains("S") || u.contains("W");
        String[] parts = u.replaceAll("[^0-9.]+", " ").trim().split(" +");
        if (parts.length == 0 || parts[0].isEmpty()) return defValue;
        double v = 0, div = 1;
        for (int i = 0; i < parts.length && i < 3; i++) {
            v += Double.parseDouble(parts[i]) / div;
            div *= 60.0;
        }
        return neg ? -v : v;
    }
}
