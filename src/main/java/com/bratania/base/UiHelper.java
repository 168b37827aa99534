package com.bratania.base;

/**
 * Toasts and UI switches of the CAD screen.
 */
public final class UiHelper {
    private UiHelper() {
    }

    public static void showToast(int resId, boolean longDuration, boolean bOnTop) {
        AppContext.showToastResource(resId, longDuration, bOnTop);
    }

    /**
     * Points are chosen with the new point selection screen.
     */
    public static boolean isNewPointSelectionUi() {
        return AppContext.isNewPointListEnabled();
    }
}
