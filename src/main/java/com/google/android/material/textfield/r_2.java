package com.google.android.material.textfield;

/**
 * A click target that runs its action (see datepicker.q_2, kind 1).
 */
public final class r_2 {
    private final Runnable mAction;

    public r_2(Runnable action) {
        mAction = action;
    }

    public static void t(r_2 target) {
        if (target != null && target.mAction != null)
            target.mAction.run();
    }
}
