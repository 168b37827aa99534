package com.bratania.cube;

import com.bratania.base.GeoBaseActivity;

/**
 * Base for menu action handlers. Subclasses implement handleAction, and isDebounced lets callers
 * drop clicks that repeat within a short window.
 */
public abstract class DebouncedClickHandler {

    protected GeoBaseActivity mActivity;
    private long lastClickTime = 0;

    public DebouncedClickHandler(GeoBaseActivity activity) {
        this.mActivity = activity;
    }

    public abstract void handleAction(MenuType tag);

    // True when called again within 1200 ms of the last accepted click
    public final boolean isDebounced() {
        long clickTime = System.currentTimeMillis();
        long dtClicks = clickTime - this.lastClickTime;
        // A zero or negative gap is accepted. A rejected click does not move lastClickTime, so
        // clicks at t, t+1000 and t+1300 ms are accepted, rejected and accepted.
        if ((0 < dtClicks) &&
                (dtClicks < 1200L)) {
            return true;
        }
        this.lastClickTime = clickTime;
        return false;
    }

}
