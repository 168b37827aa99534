package com.google.android.material.datepicker;

/**
 * A click target that runs its action (see q_2, kind 0).
 */
public final class r_2 {
    private final Runnable mAction;

    public r_2(Runnable action) {
        mAction = action;
    }

    public static void f(r_2 target) {
        if (target != null && target.mAction != null)
            target.mAction.run();
    }
}
