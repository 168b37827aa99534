package com.bratania.base;

import android.content.Context;

/**
 * The app-wide services (AppConfig2) and switches as the main menu reads them.
 */
public class BaseGlobals extends AppConfig2 {
    /**
     * The "scan and go" survey mode is offered in the survey menu.
     */
    public static boolean bEnableScanAndGo = true;

    protected BaseGlobals() {
    }

    /**
     * The menus use the new icon set.
     */
    public static boolean isNewIconsEnabled(Context context) {
        return getFlag(context, "new_icons", true);
    }
}
