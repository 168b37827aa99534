/*
 * AppConfig answers the screens' questions about licence, product mode, device state and a few
 * display settings. A lazily created singleton holds only the mileage format, loaded from the
 * app_config preferences when it is built or refreshed. Nearly every other member is static: it
 * either passes through to a BaseUtils licence check or reads a boolean from the same preferences.
 * Preferences are reached through AppContext.getContext(), so until that context is set, reads
 * return their defaults and writes are dropped.
 */
package com.bratania.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide configuration as the screens query it: the licensed edition and options (from
 * BaseUtils), the CubeSP product mode, a few runtime states (stakeout, GPS active) and the
 * instance-level display settings (mileage format, colour adjustment).
 */
public final class AppConfig {
    /**
     * A preferences file of its own, separate from the app_context file that AppContext and
     * AppConfig2 use, so flags of the same key in the two files are independent.
     */
    private static final String PREFS_NAME = "app_config";

    /**
     * Created on the first getInstance call, under the class lock that refresh also takes.
     */
    private static AppConfig mInstance;

    /**
     * These three states are held in memory only and are never written to preferences, so each
     * starts false in a new process; volatile makes a write on one thread visible to readers on
     * others.
     */
    private static volatile boolean sStakeOutMode = false;
    private static volatile boolean sGpsActive = false;
    private static volatile boolean sCubeSpProject = false;

    /**
     * The default applies until reload finds preferences, and it stays in place when there is no
     * context yet.
     */
    private MileageType mMileageType = MileageType.Mileage_TYPE_K;

    private AppConfig() {
        // Loading in the constructor means the first getInstance already returns the stored
        // mileage format.
        reload();
    }

    public static synchronized AppConfig getInstance() {
        if (mInstance == null)
            mInstance = new AppConfig();
        return mInstance;
    }

    /**
     * Reads the stored settings again.
     */
    public static synchronized void refresh() {
        // Going through getInstance creates the singleton if needed; in that case it reloads
        // twice, which gives the same result.
        getInstance().reload();
    }

    private void reload() {
        SharedPreferences p = prefs();
        // Without a context the current value is kept rather than reset.
        if (p == null)
            return;
        // The format is stored as its int code (asInt) and turned back with fromInt, with the K
        // type as the default when the key is missing.
        mMileageType = MileageType.fromInt(p.getInt("mileage_type", MileageType.Mileage_TYPE_K.asInt()));
    }

    private static SharedPreferences prefs() {
        Context ctx = AppContext.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns def both when the key is unset and when there is no context yet.
     */
    private static boolean flag(String key, boolean def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getBoolean(key, def);
    }

    public static void setFlag(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null)
            p.edit().putBoolean(key, value).apply();
    }

    public MileageType getMileageType() {
        return mMileageType;
    }

    public void setMileageType(MileageType type) {
        // The field changes even when there are no preferences; the value then lives only until
        // the process ends.
        mMileageType = type;
        SharedPreferences p = prefs();
        if (p != null)
            p.edit().putInt("mileage_type", type.asInt()).apply();
    }

    /**
     * The colour to draw with, in the night mode of the drawings (com.bratania.cube.config.AppConfig).
     */
    public int adjustColor(int color) {
        // Passes the colour to the singleton of the other AppConfig class, in
        // com.bratania.cube.config, which does the night-mode adjustment.
        return com.bratania.cube.config.AppConfig.getInstance().adjustColor(color);
    }

    // ---- licence -----------------------------------------------------------------------------

    public static boolean isLicensed() {
        return BaseUtils.isLicensed();
    }

    public static boolean isUnrestricted() {
        return !BaseUtils.isRestrictedEdition();
    }

    public static boolean isTrial() {
        return BaseUtils.isTrialVersion();
    }

    public static boolean isDemoMode() {
        return BaseUtils.isDemoMode();
    }

    public static boolean isPremium() {
        // A licence alone is not enough: the edition must also be Pro or Full.
        return BaseUtils.isLicensed() && (BaseUtils.isProEdition() || BaseUtils.isFullEdition());
    }

    public static boolean hasFeature(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean B(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean hasFlag(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean hasOption(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean isOptionSet(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean hasModule(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean hasPermission(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean isFeatureEnabled(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean isFeatureLicensed(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean isFeatureDisabled(int n) {
        // The inverse of hasFeature for the same number.
        return !BaseUtils.hasFeature(n);
    }

    public static boolean isModuleEnabled(int n) {
        return BaseUtils.hasFeature(n);
    }

    public static boolean hasLevel(int level) {
        return BaseUtils.hasLicenseLevel(level);
    }

    public static boolean isAtLeast(int level) {
        return BaseUtils.hasLicenseLevel(level);
    }

    public static boolean isVersionAtLeast(int level) {
        return BaseUtils.hasLicenseLevel(level);
    }

    public static boolean isV6Product() {
        return AppContext.isVersion6Plus();
    }

    public static boolean isFullVersion() {
        return BaseUtils.isFullVersion();
    }

    public static boolean isProVersion() {
        return BaseUtils.isProVersion();
    }

    public static boolean isProEdition() {
        return BaseUtils.isProEdition();
    }

    public static boolean isBasicEdition() {
        return BaseUtils.isBasicEdition();
    }

    public static boolean isBasic() {
        // Counts the Lite edition as basic too, unlike isBasicEdition.
        return BaseUtils.isBasicEdition() || BaseUtils.isLiteEdition();
    }

    public static boolean isStandardEdition() {
        return BaseUtils.isStandardEdition();
    }

    public static boolean isCubeSpEdition() {
        return BaseUtils.isCubeSpEdition();
    }

    /**
     * The CubeSP machine-control product (licensed as such).
     */
    public static boolean isCubeSpMode() {
        return BaseUtils.isCubeSpEdition();
    }

    public static boolean isCubeSpEnabled() {
        return isCubeSpMode();
    }

    public static boolean isCubeSP() {
        return isCubeSpMode();
    }

    /**
     * Simply the negation of the CubeSP licence check.
     */
    public static boolean isCube() {
        return !isCubeSpMode();
    }

    public static boolean isSpecialProject() {
        return BaseUtils.isSpecialProjectEnabled();
    }

    public static boolean isCubeSpProject() {
        // The runtime flag counts only under the CubeSP edition; setCubeSpProject(true) has no
        // effect on this result otherwise.
        return isCubeSpMode() && sCubeSpProject;
    }

    public static void setCubeSpProject(boolean b) {
        sCubeSpProject = b;
    }

    public static boolean isGisEnabled() {
        return BaseUtils.isGisEnabled();
    }

    public static boolean isAdvancedMode() {
        return BaseUtils.isAdvancedEdition();
    }

    public static boolean isAdvancedSharing() {
        return BaseUtils.hasLicenseLevel(7);
    }

    public static boolean isSymbolLoadAvailable() {
        return BaseUtils.hasLicenseLevel(5);
    }

    public static boolean isCrossSectionEnabled() {
        return BaseUtils.hasLicenseLevel(6);
    }

    public static boolean isNewCadBlocked() {
        return BaseUtils.isRestrictedEdition();
    }

    public static boolean isInclinometerEnabled() {
        return isCubeSpMode();
    }

    public static boolean isEmergencyCheckEnabled() {
        return isCubeSpMode();
    }

    public static boolean isAimToRoverEnabled() {
        return BaseUtils.hasLicenseLevel(6);
    }

    public static boolean isTpsEnabled() {
        return BaseUtils.isSwitchToTpsAllowed();
    }

    public static boolean hasTps() {
        return isTpsEnabled();
    }

    public static boolean isTpsStreamEnabled() {
        // Requires both the TPS switch permission and the licence level, so a licence level
        // without TPS gives false.
        return isTpsEnabled() && BaseUtils.hasLicenseLevel(6);
    }

    // ---- device and settings -------------------------------------------------------------------

    public static boolean hasGps() {
        return BaseUtils.hasGps();
    }

    public static boolean isGpsEnabled() {
        return BaseUtils.isSwitchToGpsAllowed();
    }

    public static boolean isGpsActive() {
        return sGpsActive;
    }

    public static void setGpsActive(boolean b) {
        sGpsActive = b;
    }

    public static boolean isStakeOutMode() {
        return sStakeOutMode;
    }

    public static void setStakeOutMode(boolean b) {
        sStakeOutMode = b;
    }

    public static boolean isNfcSupported() {
        Context ctx = AppContext.getContext();
        // Asks the package manager for the system feature; returns false before the context is
        // set.
        return ctx != null && ctx.getPackageManager().hasSystemFeature("android.hardware.nfc");
    }

    public static boolean isArSupported() {
        Context ctx = AppContext.getContext();
        return ctx != null && ctx.getPackageManager().hasSystemFeature("android.hardware.camera.ar");
    }

    public static boolean isArAvailable() {
        // Both the device feature and the licence level must hold.
        return isArSupported() && BaseUtils.hasLicenseLevel(7);
    }

    public static boolean isAugmentedRealityAvailable() {
        return isArAvailable();
    }

    public static boolean e() {
        return isArAvailable();
    }

    public static boolean isMultiBufferSupported() {
        // Constant, with no check behind it.
        return true;
    }

    public static boolean isDeveloperMode() {
        return BaseUtils.isDeveloperMode();
    }

    public static boolean isEnabled() {
        // Unlike the other flags below, this one defaults to true, so a missing key or a missing
        // context counts as enabled.
        return flag("enabled", true);
    }

    public static boolean isLocaleConfigDisabled() {
        return flag("locale_config_disabled", false);
    }

    public static boolean isTopBarHidden() {
        return flag("top_bar_hidden", false);
    }

    public static boolean isSimpleMode() {
        return flag("simple_mode", false);
    }

    public static boolean isSimpleRmsView() {
        return flag("simple_rms_view", false);
    }

    public static boolean isExtraAcqButtonsEnabled() {
        return flag("extra_acq_buttons", false);
    }
}
