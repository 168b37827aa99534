package com.bratania.custom.waitdlg;

import progress.WaitPhase;

/**
 * The images a wait dialog shows for each kind of long operation.
 */
public final class WaitDlgStyles {

    /** The icon of a wait dialog (0: none). */
    public static final class DrawableSet {
        public final int iconResId;

        public DrawableSet(int iconResId) {
            this.iconResId = iconResId;
        }
    }

    public static final DrawableSet NONE = new DrawableSet(0);

    private WaitDlgStyles() {
    }

    public static DrawableSet drawablesFor(WaitPhase phase) {
        if (phase == null)
            return NONE;
        switch (phase) {
            case Exporting:
                return new DrawableSet(android.R.drawable.ic_menu_upload);
            default:
                return NONE;
        }
    }
}
