package app.util;

import android.content.Context;
import android.util.Log;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.dxflibjava.parser.DxfParser;

import java.util.Locale;

/**
 * The helpers of GeoUtils.kt that Java code calls as app.util.GeoUtils. The Kotlin file has no
 * JvmName, so its functions compile into app.util.GeoUtilsKt; this class gives the Java callers
 * the name they use.
 */
public final class GeoUtils {

    private static final String TAG = "GeoUtils";

    /** Feature number of the Bluetooth radio data link (see BaseUtils.isFeatureEnabled). */
    private static final int FEATURE_BT_RADIO = 5;

    private GeoUtils() {
    }

    /** A parser for ASCII DXF files with all section handlers the layers need. */
    public static DxfParser createDxfParser() {
        return new DxfParser();
    }

    /** True when the app's language is Chinese (any region). */
    public static boolean isChineseLocale() {
        Locale locale = currentLocale();
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /** True for Chinese in mainland China (simplified script). */
    public static boolean isSimplifiedChineseLocale() {
        Locale locale = currentLocale();
        if (locale == null || !"zh".equals(locale.getLanguage()))
            return false;
        String script = locale.getScript();
        if ("Hans".equals(script))
            return true;
        if ("Hant".equals(script))
            return false;
        String country = locale.getCountry();
        return country.isEmpty() || "CN".equals(country) || "SG".equals(country);
    }

    private static Locale currentLocale() {
        Context context = AppContext.getContext();
        if (context == null)
            return Locale.getDefault();
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Brings the Bluetooth radio link in line with the receiver's data link settings after they
     * changed. Only editions with the radio feature have such a link; this build carries no
     * Bluetooth radio driver, so there is never a radio connection to open or close and the call
     * only logs that nothing was done.
     */
    public static void syncBluetoothRadioMode() {
        if (!BaseUtils.isFeatureEnabled(FEATURE_BT_RADIO))
            return;
        Log.d(TAG, "syncBluetoothRadioMode: no Bluetooth radio driver, nothing to synchronize");
    }
}
