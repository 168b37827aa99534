package com.bratania.survey.cubesp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.stxspecialprjlib.SpecialProjectManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * CubeSP survey configuration: the machine mode ("STD-DREDGE", "STD-BYROWS", "STD-BYPTS",
 * "STD-BYPTS-NOAB", "STD-POSINCAZMCHK", "STD-ROOFTROLLEY"), extra feature names, the output
 * (machine guidance) mode and the CAN-over-Bluetooth link. Stored in the "cubespsurvey"
 * preferences; read on first use with the special-project context when load() was not called.
 */
public final class CubespSurveyConfig {

    public static final String PREFS_NAME = "cubespsurvey";
    public static final String DEFAULT_MODE = "STD-BYROWS";

    private static final String KEY_MODE = "mode";
    private static final String KEY_FEATURES = "features";
    private static final String KEY_OUTMODE = "outmode";
    private static final String KEY_CANBT = "canbt";
    private static final String KEY_COMPASSIMU = "compassimu";

    private static CubespSurveyConfig sInstance;

    private boolean mLoaded = false;
    private String mMode = DEFAULT_MODE;
    private final Set<String> mFeatures = new HashSet<>();
    private boolean mOutMode = false;
    private boolean mCanBtEnabled = false;
    private boolean mCompassOrImu = false;

    private CubespSurveyConfig() {
    }

    public static synchronized CubespSurveyConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CubespSurveyConfig();
        }
        return sInstance;
    }

    public synchronized boolean load(Context context) {
        if (context == null) {
            return false;
        }
        final SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mMode = p.getString(KEY_MODE, DEFAULT_MODE);
        mFeatures.clear();
        for (String f : p.getString(KEY_FEATURES, "").split(",")) {
            if (!f.trim().isEmpty()) {
                mFeatures.add(f.trim().toUpperCase(Locale.ENGLISH));
            }
        }
        mOutMode = p.getBoolean(KEY_OUTMODE, false);
        mCanBtEnabled = p.getBoolean(KEY_CANBT, false);
        mCompassOrImu = p.getBoolean(KEY_COMPASSIMU, false);
        mLoaded = true;
        return true;
    }

    public synchronized boolean save(Context context) {
        if (context == null) {
            return false;
        }
        final StringBuilder features = new StringBuilder();
        for (String f : mFeatures) {
            if (features.length() > 0) {
                features.append(',');
            }
            features.append(f);
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_MODE, mMode)
                .putString(KEY_FEATURES, features.toString())
                .putBoolean(KEY_OUTMODE, mOutMode)
                .putBoolean(KEY_CANBT, mCanBtEnabled)
                .putBoolean(KEY_COMPASSIMU, mCompassOrImu)
                .apply();
        return true;
    }

    private void ensureLoaded() {
        if (!mLoaded) {
            load(SpecialProjectManager.getInstance().getContext());
        }
    }

    public synchronized String getMode() {
        ensureLoaded();
        return mMode;
    }

    public synchronized void setMode(String mode) {
        ensureLoaded();
        mMode = mode == null ? DEFAULT_MODE : mode.trim().toUpperCase(Locale.ENGLISH);
    }

    /**
     * True when mode is the configured machine mode.
     */
    public synchronized boolean isActive(String mode) {
        ensureLoaded();
        return mode != null && mMode.equalsIgnoreCase(mode);
    }

    /**
     * The customization code of the configured machine (its mode, e.g. "STD-BYPTS"); projects
     * store it and are loaded only by a compatible configuration.
     */
    public synchronized String getCustCode() {
        ensureLoaded();
        return mMode;
    }

    /**
     * True when a project saved with the customization code custCode can be used with the
     * configured machine: the codes are the same (case and blanks ignored).
     */
    public synchronized boolean isCompatible(String custCode) {
        ensureLoaded();
        return custCode != null && mMode.equalsIgnoreCase(custCode.trim());
    }

    /**
     * True when the configured mode is name or name is among the extra features.
     */
    public synchronized boolean hasFeature(String name) {
        ensureLoaded();
        return name != null && (mMode.equalsIgnoreCase(name) || mFeatures.contains(name.toUpperCase(Locale.ENGLISH)));
    }

    public synchronized void setFeatures(String... names) {
        ensureLoaded();
        mFeatures.clear();
        for (String n : Arrays.asList(names)) {
            mFeatures.add(n.toUpperCase(Locale.ENGLISH));
        }
    }

    public synchronized boolean isOutMode() {
        ensureLoaded();
        return mOutMode;
    }

    public synchronized void setOutMode(boolean outMode) {
        ensureLoaded();
        mOutMode = outMode;
    }

    public synchronized boolean isCanBtEnabled() {
        ensureLoaded();
        return mCanBtEnabled;
    }

    public synchronized void setCanBtEnabled(boolean enabled) {
        ensureLoaded();
        mCanBtEnabled = enabled;
    }

    public synchronized boolean hasCompassOrImu() {
        ensureLoaded();
        return mCompassOrImu;
    }

    /** True when the machine has the GATEWAY feature: the program relays the GNSS to it. */
    public synchronized boolean isGatewayEnabled() {
        return hasFeature("GATEWAY");
    }
}
