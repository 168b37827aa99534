package androidx.appcompat.app;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Locale;

/**
 * The program's small helpers: number parsing with a default, the device model checks (the
 * controllers with an onboard instrument or a pogo-pin port), system properties, view lookup, CAD
 * line-type names and the point-collection progress notice.
 */
public final class d0_2 {
    private static volatile int sReceiverSettingsRevision = 0;

    private static final String[] LINE_TYPE_NAMES = {
            "CONTINUOUS", "DASHED", "DOTTED", "DASHDOT", "CENTER", "HIDDEN", "PHANTOM", "BORDER", "DIVIDE"
    };

    private d0_2() {
    }

    // ---- parsing ------------------------------------------------------------------------------

    private static String clean(String s) {
        if (s == null)
            return null;
        s = s.trim().replace(',', '.');
        if (s.startsWith("+"))
            s = s.substring(1);
        return s.isEmpty() ? null : s;
    }

    /**
     * The number in text, or def when text is empty or not a number.
     */
    public static double p0(double def, String text) {
        String s = clean(text);
        if (s == null)
            return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The number in text, or 0.
     */
    public static double o0(String text) {
        return p0(0.0, text);
    }

    public static float q0(String text, float def) {
        return (float) p0(def, text);
    }

    /**
     * The integer in text, or def.
     */
    public static int s0(int def, String text) {
        String s = clean(text);
        if (s == null)
            return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long t0(long def, String text) {
        String s = clean(text);
        if (s == null)
            return def;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- device -------------------------------------------------------------------------------

    private static boolean modelHas(String... names) {
        String model = ((Build.MODEL != null ? Build.MODEL : "") + " " + (Build.DEVICE != null ? Build.DEVICE : ""))
                .toUpperCase(Locale.ROOT);
        for (String n : names)
            if (model.contains(n))
                return true;
        return false;
    }

    /**
     * Running on the controller of an R120 instrument (onboard total station).
     */
    public static boolean Z() {
        return modelHas("R120");
    }

    /**
     * Running on the controller of an R180 instrument.
     */
    public static boolean a0() {
        return modelHas("R180");
    }

    /**
     * Running on the controller of an R60 / R80 instrument.
     */
    public static boolean b0() {
        return modelHas("R60", "R80");
    }

    /**
     * An S55 controller (pogo-pin port).
     */
    public static boolean d0() {
        return modelHas("S55");
    }

    /**
     * An S80 controller (pogo-pin port).
     */
    public static boolean f0() {
        return modelHas("S80");
    }

    /**
     * A controller whose pogo-pin port takes the long-range Bluetooth accessory.
     */
    public static boolean j0() {
        return d0() || f0();
    }

    /**
     * One of the app's own controllers (any of the above), which use the device menu layout.
     */
    public static boolean Y() {
        return Z() || a0() || b0() || j0();
    }

    /**
     * The device has a radio station to set up (the controllers with a pogo-pin radio).
     */
    public static boolean W() {
        return j0();
    }

    /**
     * The device runs without Google services (an instrument controller), so Google Earth is not
     * offered.
     */
    public static boolean c0() {
        return Z() || a0() || b0();
    }

    /**
     * A system property, or def when it is not set or can't be read.
     */
    public static String P(Context ctx, String key, String def) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object v = sp.getMethod("get", String.class, String.class).invoke(null, key, def);
            String s = v != null ? v.toString() : def;
            return s.isEmpty() ? def : s;
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Marks the receiver settings as changed (a new datalink or work mode was applied).
     */
    public static void h() {
        sReceiverSettingsRevision++;
    }

    public static int receiverSettingsRevision() {
        return sReceiverSettingsRevision;
    }

    // ---- UI -----------------------------------------------------------------------------------

    /**
     * The view with the id inside root, or null.
     */
    public static View K(int id, View root) {
        return root != null ? root.findViewById(id) : null;
    }

    /**
     * The name of a CAD line type.
     */
    public static String j(int lineType, Context context) {
        if (lineType >= 0 && lineType < LINE_TYPE_NAMES.length)
            return LINE_TYPE_NAMES[lineType];
        return "LT" + lineType;
    }

    /**
     * The other name of PointCollectNotifier.notifyCollectState.
     */
    public static void J(int state, String message, Object data) {
        PointCollectNotifier.notifyCollectState(state, message, data);
    }
}
