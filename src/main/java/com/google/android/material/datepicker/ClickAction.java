package com.google.android.material.datepicker;

/**
 * A click target that runs its action (see ClickDispatchListener, kinds 0 and 1).
 */
public final class ClickAction {
    private final Runnable mAction;

    public ClickAction(Runnable action) {
        mAction = action;
    }

    public static void runAction(ClickAction target) {
        if (target != null && target.mAction != null)
            target.mAction.run();
    }
}
