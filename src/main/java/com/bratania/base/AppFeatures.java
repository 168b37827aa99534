/*
 * Holds the set of optional features this install may use, decided once from the edition flags,
 * edition level, Android version and controller model when the instance is built. init() must run
 * before getInstance(), which throws until then; calling init again replaces the instance and
 * rebuilds the list. Instance methods check the built list, while the static helpers ask
 * AppConfig, the survey mode controller or AppContext directly.
 */
package com.bratania.base;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class AppFeatures {
    /**
     * Guarded by the instance's lock through the synchronized add, remove and has methods;
     * duplicates are kept because add does not check membership.
     */
    private final List<AppFeature> mFeatures = new ArrayList<AppFeature>(16);

    private static AppFeatures mInstance;

    public static synchronized void init() {
        mInstance = new AppFeatures();
    }

    public static synchronized AppFeatures getInstance() {
        if (mInstance == null)
            throw new RuntimeException("AppFeatures used before initialization!");

        return mInstance;
    }

    /**
     * Each rule adds features independently, so one edition can match several blocks. For example,
     * a full edition on API 23 or later gets the rigid-body calibration option, the RMS fix, ZIP
     * export, the grayscale background map, USB mass storage and S790 RTK support; the
     * controller-specific accessories need a pro edition at level 7, or for UM980 a basic edition.
     */
    public AppFeatures() {
        boolean isBasicEdition = BaseUtils.isBasicEdition();
        boolean isFullEdition = BaseUtils.isFullEdition();
        boolean isProEdition = BaseUtils.isProEdition();

        if ((isProEdition && BaseUtils.hasEditionLevel(6)) || isFullEdition)
            addFeature(AppFeature.afSiteCalibrationRigidBodyOption);

        if (isFullEdition)
            addFeature(AppFeature.afUnicoreRMSFix);

        if (isFullEdition || (isProEdition && BaseUtils.hasEditionLevel(6))) {
            addFeature(AppFeature.afExportZIPWithExportedDataAndPhotos);
            if (Build.VERSION.SDK_INT >= 23)
                addFeature(AppFeature.afBkgndMapAsGrayscale);
        }

        if (isProEdition && BaseUtils.hasEditionLevel(6))
            addFeature(AppFeature.afForProjectExternalDrawings);

        if (isProEdition && BaseUtils.hasEditionLevel(7)) {
            addFeature(AppFeature.afNew3DCommands);
            addFeature(AppFeature.afEmailFileSharing);
            addFeature(AppFeature.afGmailFileSharing);
            addFeature(AppFeature.afInternetFileSharing);
            addFeature(AppFeature.afWiFiDirectFileSharing);
            addFeature(AppFeature.afEnableODA);
        }

        if (isFullEdition || (isProEdition && BaseUtils.hasEditionLevel(7))) {
            addFeature(AppFeature.afUSBMassStorageSupport);
            addFeature(AppFeature.afSupportBrataniaS790RTK);
        }

        if (androidx.appcompat.app.ProgramHelpers.isPogoPinController() && isProEdition && BaseUtils.hasEditionLevel(7))
            addFeature(AppFeature.afBTLongRangeAccessory_WLT8761);

        if (androidx.appcompat.app.ProgramHelpers.isS80Controller()) {
            if (isProEdition && BaseUtils.hasEditionLevel(7))
                addFeature(AppFeature.afBTLongRangeAccessory_WT41);

            if (isBasicEdition || (isProEdition && BaseUtils.hasEditionLevel(7)))
                addFeature(AppFeature.afRTKAccessory_UM980);
        }
    }

    public final synchronized void removeFeature(AppFeature feature) {
        // ArrayList.remove drops only the first match, so a feature added twice stays enabled
        // after one removal.
        mFeatures.remove(feature);
    }

    public final synchronized void addFeature(AppFeature feature) {
        mFeatures.add(feature);
    }

    public final synchronized boolean hasFeature(AppFeature feature) {
        return mFeatures.contains(feature);
    }

    /**
     * Same as hasFeature(feature).
     */
    public final boolean isEnabled(AppFeature feature) {
        return hasFeature(feature);
    }

    /**
     * Whether the licence includes the numbered feature (see AppConfig.hasFeature).
     */
    public static boolean hasFeature(int featureId) {
        // Unlike the instance overload, this consults the licence configuration, not the list
        // built in the constructor.
        return AppConfig.hasFeature(featureId);
    }

    /**
     * Same as hasFeature(featureId).
     */
    public static boolean isAllowed(int featureId) {
        return hasFeature(featureId);
    }

    /**
     * Premium editions: the full edition and the professional one.
     */
    public static boolean isPremium() {
        return BaseUtils.isFullEdition() || BaseUtils.isProEdition();
    }

    public static boolean isGisEnabled() {
        return AppConfig.isGisEnabled();
    }

    /**
     * True while the survey works in a stake-out mode.
     */
    public static boolean isStakeoutMode() {
        com.bratania.survey.WorkMode mode = com.bratania.survey.SurveyModeController.getInstance().getWorkMode();
        // A null work mode counts as not stake-out.
        return mode != null && mode.isStakeoutMode();
    }

    /**
     * True when points are picked from the project's point list (the new list screen) rather than
     * the old point library.
     */
    public static boolean usesProjectPoints() {
        return AppContext.useNewPointList();
    }
}
