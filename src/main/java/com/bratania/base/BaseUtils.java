/*
 * Answers licence, edition and user-setting questions for the rest of the app. The edition, option
 * bits and trial flag are cached in static fields: load() fills them once from the licence
 * preference file, and setLicense overwrites and persists them. The licence level is not cached
 * here; each call asks LicenseConfig. Most licence-dependent checks go through isLicensed, so an
 * unlicensed install fails them, while isDemo and the restricted or limited checks turn true.
 * Settings are read from the base settings file on every call and fall back to their defaults
 * while no context is available.
 */
package com.bratania.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 * Edition, licence level and licensed options of the running installation, and the switches that
 * follow from them. The level is the one LicenseConfig accepted (0 when the licence is refused);
 * the edition and options are what the activation stored (setLicense) and count only with a valid
 * licence. With no licence every licensed entry stays hidden.
 */
public final class BaseUtils {
    /**
     * The stored edition is compared with these by exact, case-sensitive equals; a stored string
     * that matches none of them still counts as licensed through isLicensed, but every named
     * edition check stays false for it.
     */
    public static final String EDITION_NONE = "";
    public static final String EDITION_LITE = "lite";
    public static final String EDITION_BASIC = "basic";
    public static final String EDITION_STANDARD = "standard";
    public static final String EDITION_ADVANCED = "advanced";
    public static final String EDITION_PRO = "pro";
    public static final String EDITION_FULL = "full";
    public static final String EDITION_CES = "ces";
    public static final String EDITION_SFS = "sfs";
    public static final String EDITION_CUBESP = "cubesp";
    public static final String EDITION_SPECIAL = "special";

    private static final String PREFS_LICENSE = "license_state";
    /**
     * This is the same file name BaseSettings uses, so the switches read here and BaseSettings'
     * options share one preference file.
     */
    private static final String PREFS_SETTINGS = "base_settings";

    /**
     * WMS background maps of the whole world (not only the national services).
     */
    public static boolean bEnableWMSWorldWide = true;

    /**
     * Null means "not loaded yet": load() returns early once this is non-null, so later outside
     * edits to the licence file are only seen through setLicense.
     */
    private static String sEdition = null;
    private static long sOptions = 0;
    private static boolean sTrial = false;
    /**
     * Volatile because isShuttingDown and setShuttingDown touch it without the class lock that
     * guards the other fields.
     */
    private static volatile boolean sShuttingDown = false;

    private BaseUtils() {
    }

    private static synchronized void load() {
        if (sEdition != null)
            return;
        Context ctx = AppContext.getContext();
        // Without a context the fields stay unloaded (sEdition null), so the next call tries
        // again; getEdition reports no edition in the meantime.
        if (ctx == null) {
            return;
        }
        SharedPreferences p = ctx.getSharedPreferences(PREFS_LICENSE, Context.MODE_PRIVATE);
        // On a first run nothing is stored, so these defaults give the unlicensed state: no
        // edition, no options, no trial.
        sEdition = p.getString("edition", EDITION_NONE);
        sOptions = p.getLong("options", 0);
        sTrial = p.getBoolean("trial", false);
    }

    /**
     * Stores the edition and options the activation granted. Only the activation calls this; the
     * level stays the one LicenseConfig accepts.
     */
    public static synchronized void setLicense(String edition, long options, boolean trial) {
        // A null edition is stored as EDITION_NONE, which keeps load()'s non-null "loaded" marker
        // set and stops getEdition from ever returning null.
        sEdition = edition == null ? EDITION_NONE : edition;
        sOptions = options;
        sTrial = trial;
        // Without a context the new state lives only in memory until the process ends; apply()
        // writes the file asynchronously.
        Context ctx = AppContext.getContext();
        if (ctx != null)
            ctx.getSharedPreferences(PREFS_LICENSE, Context.MODE_PRIVATE).edit()
                    .putString("edition", sEdition)
                    .putLong("options", sOptions).putBoolean("trial", sTrial).apply();
    }

    /**
     * Drops the licence (deactivation or expiry).
     */
    public static void clearLicense() {
        // Going through setLicense means the cleared state is also written to the file; the level
        // LicenseConfig reports is left as it is.
        setLicense(EDITION_NONE, 0, false);
    }

    public static synchronized String getEdition() {
        load();
        return sEdition == null ? EDITION_NONE : sEdition;
    }

    /**
     * The level LicenseConfig accepted, checking the licence on first use; 0 when refused.
     */
    public static synchronized int getLicenseLevel() {
        Context ctx = AppContext.getContext();
        if (ctx == null)
            return 0;
        com.bratania.cube.config.LicenseConfig lc = com.bratania.cube.config.LicenseConfig.getInstance(ctx);
        // The licence is checked only when LicenseConfig says it has not been checked yet; later
        // calls just read its stored level.
        if (!lc.isChecked())
            lc.check();
        return lc.getLicenseLevel();
    }

    private static synchronized long options() {
        load();
        return sOptions;
    }

    private static boolean isEdition(String e) {
        // Requires a valid licence as well, so a stored "pro" edition with level 0 makes
        // isProEdition false.
        return isLicensed() && e.equals(getEdition());
    }

    public static boolean isLicensed() {
        // Both parts are needed: edition "basic" with level 0 is unlicensed, and level 3 with no
        // stored edition is unlicensed too.
        return !getEdition().isEmpty() && getLicenseLevel() > 0;
    }

    // ---- levels and options -------------------------------------------------------------------

    public static boolean hasLicenseLevel(int level) {
        return isLicensed() && getLicenseLevel() >= level;
    }

    public static boolean hasEditionLevel(int level) {
        return hasLicenseLevel(level);
    }

    public static boolean isAtLeastVersion(int level) {
        return hasLicenseLevel(level);
    }

    /**
     * Licensed option number n (0..63).
     */
    public static boolean hasFeature(int n) {
        // The range test comes before the shift because Java uses only the low six bits of a long
        // shift count, so 1L << 64 equals 1L << 0 and n = 64 would report bit 0. Example: options
        // 5 (bits 0 and 2) gives true for n = 2 (5 & 4 = 4) and false for n = 1 (5 & 2 = 0).
        return isLicensed() && n >= 0 && n < 64 && (options() & (1L << n)) != 0;
    }

    public static boolean isFeatureEnabled(int n) {
        return hasFeature(n);
    }

    public static boolean isFeatureAvailable(int n) {
        return hasFeature(n);
    }

    public static boolean hasModule(int n) {
        return hasFeature(n);
    }

    public static boolean isModuleEnabled(int n) {
        return hasFeature(n);
    }

    public static boolean isModuleAvailable(int n) {
        return hasFeature(n);
    }

    public static boolean isFunctionEnabled(int n) {
        return hasFeature(n);
    }

    public static boolean hasPermission(int n) {
        return hasFeature(n);
    }

    public static boolean hasCapability(int n) {
        return hasFeature(n);
    }

    public static boolean isSupported(int n) {
        return hasFeature(n);
    }

    public static boolean checkFlag(int n) {
        return hasFeature(n);
    }

    /**
     * True when any licensed option is set.
     */
    public static boolean isFlagSet() {
        // True when at least one of the 64 option bits is set, whatever its number.
        return isLicensed() && options() != 0;
    }

    public static boolean isFlagSet(int n) {
        return hasFeature(n);
    }

    public static boolean isGlobalFlagSet() {
        return isFlagSet();
    }

    /**
     * Whether a change of message kind n is to be saved at once.
     */
    public static boolean getMessage(int n) {
        // Reads the same option bit as hasFeature(n), so message kind n and option n share one
        // bit.
        return hasFeature(n);
    }

    // ---- editions ---------------------------------------------------------------------------

    public static boolean isLiteEdition() {
        return isEdition(EDITION_LITE);
    }

    public static boolean isBasicEdition() {
        return isEdition(EDITION_BASIC);
    }

    public static boolean isStandardEdition() {
        return isEdition(EDITION_STANDARD);
    }

    public static boolean isAdvancedEdition() {
        // Pro and full count as advanced as well, so a pro licence passes both isAdvancedEdition
        // and isProEdition.
        return isEdition(EDITION_ADVANCED) || isEdition(EDITION_PRO) || isEdition(EDITION_FULL);
    }

    public static boolean isProEdition() {
        return isEdition(EDITION_PRO);
    }

    public static boolean isFullEdition() {
        return isEdition(EDITION_FULL);
    }

    public static boolean isCesEdition() {
        return isEdition(EDITION_CES);
    }

    public static boolean isSfsEdition() {
        return isEdition(EDITION_SFS);
    }

    /**
     * The SFS (screw-pile) edition is a CubeSP edition too.
     */
    public static boolean isCubeSpEdition() {
        return isEdition(EDITION_CUBESP) || isSfsEdition();
    }

    public static boolean isSpecialEdition() {
        return isEdition(EDITION_SPECIAL);
    }

    public static boolean isCubeSp() {
        return isCubeSpEdition();
    }

    public static boolean isFullVersion() {
        return isFullEdition();
    }

    public static boolean isProVersion() {
        // A full licence is also treated as pro here, while isProEdition stays false for it.
        return isProEdition() || isFullEdition();
    }

    /**
     * Lite, basic and unlicensed installations are restricted.
     */
    public static boolean isRestrictedEdition() {
        // Standard, advanced, pro, full, ces, sfs, cubesp, special and unrecognised editions are
        // unrestricted once licensed.
        return !isLicensed() || isLiteEdition() || isBasicEdition();
    }

    public static boolean isRestricted() {
        return isRestrictedEdition();
    }

    public static boolean isRestrictedMode() {
        return isRestrictedEdition();
    }

    public static boolean isLimitedMode() {
        // Unlike isRestrictedEdition, a licensed basic edition is not limited here.
        return !isLicensed() || isLiteEdition();
    }

    public static synchronized boolean isTrialVersion() {
        load();
        // A stored trial flag counts only while the licence is valid, so an unlicensed install is
        // neither trial nor unlocked.
        return isLicensed() && sTrial;
    }

    public static boolean isDemo() {
        return !isLicensed();
    }

    public static boolean isDemoMode() {
        return isDemo();
    }

    public static boolean isUnlocked() {
        return isLicensed() && !isTrialVersion();
    }

    public static boolean isAvailable() {
        return isLicensed();
    }

    public static boolean isSurveyAddonEnabled() {
        return hasLicenseLevel(5);
    }

    public static boolean isGisEnabled() {
        // Needs both level 5 and an unrestricted edition: a licensed basic edition at level 6
        // still has no GIS.
        return hasLicenseLevel(5) && !isRestrictedEdition();
    }

    public static boolean isGisDisabled() {
        return !isGisEnabled();
    }

    public static boolean isRemoteControlEnabled() {
        // Same edition rule as GIS, but one level higher.
        return hasLicenseLevel(6) && !isRestrictedEdition();
    }

    public static boolean isSpecialProjectEnabled() {
        return isSpecialEdition() || isCubeSpEdition();
    }

    public static boolean isRadioDetectionAvailable() {
        return hasLicenseLevel(5);
    }

    public static boolean hasBackgroundMaps() {
        return isLicensed() && !isLiteEdition();
    }

    public static boolean isOnePtAllowed() {
        return isLicensed() && !isLiteEdition();
    }

    public static boolean isSwitchToTpsAllowed() {
        // Needs an edition above lite and basic; isDeviceSwitchAllowed follows this rule, while
        // switching to GPS only needs a licence.
        return isLicensed() && !isLiteEdition() && !isBasicEdition();
    }

    public static boolean isSwitchToGpsAllowed() {
        return isLicensed();
    }

    public static boolean isDeviceSwitchAllowed() {
        return isSwitchToTpsAllowed();
    }

    public static boolean isWorkingModeAlwaysAvailable() {
        return isFullEdition();
    }

    public static boolean isAdvancedMenu() {
        return isAdvancedEdition();
    }

    public static boolean isRmsLocked() {
        return isRestrictedEdition();
    }

    // ---- build and device ---------------------------------------------------------------------

    public static boolean isChinaBuild() {
        // These build answers are fixed and depend neither on the licence nor on the device.
        return false;
    }

    public static boolean isCustomBuild() {
        return false;
    }

    public static boolean isPartnerBrand() {
        return false;
    }

    public static boolean isPreinstalled() {
        return false;
    }

    public static boolean isSupportedDevice() {
        return true;
    }

    public static boolean isGatewaySupported() {
        return true;
    }

    public static boolean isGpsFwdBtUnsupported() {
        return false;
    }

    public static boolean hasGps() {
        Context ctx = AppContext.getContext();
        // Asks the package manager for the GPS hardware feature; without a context it answers
        // false.
        return ctx != null && ctx.getPackageManager().hasSystemFeature("android.hardware.location.gps");
    }

    public static boolean hasSensor() {
        Context ctx = AppContext.getContext();
        return ctx != null && ctx.getPackageManager().hasSystemFeature("android.hardware.sensor.accelerometer");
    }

    /**
     * A screen of at least 600 dp on its short side.
     */
    public static boolean isTablet() {
        Context ctx = AppContext.getContext();
        // Masks the size bits of screenLayout and compares the ordered size constants, so large
        // and xlarge layouts count; without a context the device is treated as a phone.
        return ctx != null && (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static boolean isShuttingDown() {
        return sShuttingDown;
    }

    public static void setShuttingDown(boolean b) {
        sShuttingDown = b;
    }

    // ---- user settings ------------------------------------------------------------------------

    private static boolean setting(String key, boolean def) {
        // The file is read on every call rather than cached, so a changed setting takes effect on
        // the next query.
        Context ctx = AppContext.getContext();
        if (ctx == null)
            return def;
        return ctx.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    private static int intSetting(String key, int def) {
        Context ctx = AppContext.getContext();
        if (ctx == null)
            return def;
        return ctx.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static boolean isDeveloperMode() {
        return setting("developer_mode", false);
    }

    public static boolean isSimulationMode() {
        return setting("simulation_mode", false);
    }

    public static boolean isConfigMode() {
        return setting("config_mode", false);
    }

    public static boolean isPrimaryMode() {
        // Defined as the negation, so exactly one of primary and secondary mode is true at any
        // time.
        return !isSecondaryMode();
    }

    public static boolean isSecondaryMode() {
        return setting("secondary_mode", false);
    }

    public static boolean isNonGeoMode() {
        return setting("non_geo_mode", false);
    }

    public static boolean isGeoUnitsEnabled() {
        return setting("geo_units", true);
    }

    public static boolean hideLocalCoordinates() {
        return setting("hide_local_coordinates", false);
    }

    public static boolean isDisplayMetricsHidden() {
        return setting("hide_display_metrics", false);
    }

    public static boolean isProjectNameHidden() {
        return setting("hide_project_name", false);
    }

    public static boolean isSystemMoreHidden() {
        return setting("hide_system_more", false);
    }

    public static boolean isSingleRecordMode() {
        return setting("single_record", false);
    }

    public static boolean isModeHelperEnabled() {
        return setting("mode_helper", true);
    }

    public static boolean isManualsEnabled() {
        return setting("manuals", true);
    }

    public static boolean useHighlightColors() {
        return setting("highlight_colors", true);
    }

    public static boolean isUiStyle(int style) {
        // An unset style or a missing context reads as 0, so isUiStyle(0) is true until a style is
        // stored.
        return intSetting("ui_style", 0) == style;
    }
}
