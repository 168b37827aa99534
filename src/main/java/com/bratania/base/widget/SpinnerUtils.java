package com.bratania.base.widget;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Spinner helpers that tolerate missing views, adapters and bad positions.
 */
public final class SpinnerUtils {

    private SpinnerUtils() {
    }

    /**
     * Selects position without animation. A null spinner, a missing adapter or a position outside
     * the adapter is ignored without an error; returns whether the selection was set.
     */
    public static boolean setSelectionQuietly(Spinner spinner, int position) {
        if (spinner == null)
            return false;
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount())
            return false;
        spinner.setSelection(position, false);
        return true;
    }
}
