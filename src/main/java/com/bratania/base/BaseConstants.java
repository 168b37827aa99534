package com.bratania.base;

/**
 * Constants shared by the screens.
 */
public final class BaseConstants {
    /**
     * The first id of the length-unit choices in option lists (unit code + this).
     */
    public static final int UNIT_ID_BASE = 1000;

    private BaseConstants() {
    }
}
