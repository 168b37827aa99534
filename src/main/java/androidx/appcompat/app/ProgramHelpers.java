package androidx.appcompat.app;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Locale;

/**
 * The program's small helpers: number parsing with a default, the device model checks (the
 * controllers with an onboard instrument or a pogo-pin port), system properties, view lookup and CAD
 * line-type names.
 */
public final class ProgramHelpers {
    private static volatile int sReceiverSettingsRevision = 0;

    private static final String[] LINE_TYPE_NAMES = {
            "CONTINUOUS", "DASHED", "DOTTED", "DASHDOT", "CENTER", "HIDDEN", "PHANTOM", "BORDER", "DIVIDE"
    };

    private ProgramHelpers() {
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
    public static double parseDouble(double def, String text) {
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
    public static double parseDouble(String text) {
        return parseDouble(0.0, text);
    }

    public static float parseFloat(String text, float def) {
        return (float) parseDouble(def, text);
    }

    /**
     * The integer in text, or def.
     */
    public static int parseInt(int def, String text) {
        String s = clean(text);
        if (s == null)
            return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(long def, String text) {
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
    public static boolean isR120Controller() {
        return modelHas("R120");
    }

    /**
     * Running on the controller of an R180 instrument.
     */
    public static boolean isR180Controller() {
        return modelHas("R180");
    }

    /**
     * Running on the controller of an R60 / R80 instrument.
     */
    public static boolean isR60OrR80Controller() {
        return modelHas("R60", "R80");
    }

    /**
     * An S55 controller (pogo-pin port).
     */
    public static boolean isS55Controller() {
        return modelHas("S55");
    }

    /**
     * An S80 controller (pogo-pin port).
     */
    public static boolean isS80Controller() {
        return modelHas("S80");
    }

    /**
     * A controller whose pogo-pin port takes the long-range Bluetooth accessory.
     */
    public static boolean isPogoPinController() {
        return isS55Controller() || isS80Controller();
    }

    /**
     * One of the app's own controllers (any of the above), which use the device menu layout.
     */
    public static boolean isOwnController() {
        return isR120Controller() || isR180Controller() || isR60OrR80Controller() || isPogoPinController();
    }

    /**
     * The device has a radio station to set up (the controllers with a pogo-pin radio).
     */
    public static boolean hasRadioStation() {
        return isPogoPinController();
    }

    /**
     * The device runs without Google services (an instrument controller), so Google Earth is not
     * offered.
     */
    public static boolean isInstrumentController() {
        return isR120Controller() || isR180Controller() || isR60OrR80Controller();
    }

    /**
     * A system property, or def when it is not set or can't be read.
     */
    public static String getSystemProperty(Context ctx, String key, String def) {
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
    public static void markReceiverSettingsChanged() {
        sReceiverSettingsRevision++;
    }

    public static int receiverSettingsRevision() {
        return sReceiverSettingsRevision;
    }

    // ---- UI -----------------------------------------------------------------------------------

    /**
     * The view with the id inside root, or null.
     */
    public static View findView(int id, View root) {
        return root != null ? root.findViewById(id) : null;
    }

    /**
     * The name of a CAD line type.
     */
    public static String lineTypeName(int lineType, Context context) {
        if (lineType >= 0 && lineType < LINE_TYPE_NAMES.length)
            return LINE_TYPE_NAMES[lineType];
        return "LT" + lineType;
    }
}
