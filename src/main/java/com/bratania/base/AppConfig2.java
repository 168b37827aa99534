package com.bratania.base;

import android.content.Context;

/**
 * The AppContext services under the names that later screens use, plus the app-wide switches
 * they read.
 */
public class AppConfig2 extends AppContext {
    /**
     * The augmented-reality stakeout view is built in.
     */
    public static boolean bEnableBrataniaAR = true;

    protected AppConfig2() {
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static void showMessage(int resId, boolean longDuration, boolean bOnTop) {
        showToast(getString(resId), longDuration, bOnTop);
    }

    public static void showMessageRes(int resId, boolean longDuration) {
        showToast(getString(resId), longDuration);
    }

    public static void showMessageText(String text, boolean longDuration, boolean bOnTop) {
        showToast(text, longDuration, bOnTop);
    }

    public static void showError(String text, boolean longDuration) {
        showToast(text, longDuration);
    }

    public static void notifyFileSaved(String path) {
        scanFile(path);
    }

    public static void notifyFileWritten(String path) {
        scanFile(path);
    }

    public static void refreshMediaFile(String path) {
        scanFile(path);
    }

    public static boolean useNewPointLibrary() {
        return isNewPointLibrary();
    }

    public static boolean isNewPointLibraryEnabled() {
        return isNewPointLibrary();
    }

    public static boolean isNewLibraryEnabled() {
        return isNewPointLibrary();
    }

    /**
     * Status icons are drawn from vector (SVG) resources.
     */
    public static boolean useSvgIcons(Context context) {
        return getFlag(context, "svg_icons", true);
    }

    /**
     * Buttons show text labels instead of icons.
     */
    public static boolean usesTextButtons(Context context) {
        return getFlag(context, "text_buttons", false);
    }

    /**
     * The suffix that data files get; with bWithExt the extension is included.
     */
    public static String getNameSuffix(boolean bWithExt) {
        return bWithExt ? "_rtk.dat" : "_rtk";
    }
}
