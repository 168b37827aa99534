package com.google.gson.internal;

import com.bratania.cube.v6.R;

/**
 * The program's own small screen helper (not a gson class): the icon of a CAN adapter's
 * Bluetooth link.
 */
public final class ScreenHelpers {

    private ScreenHelpers() {
    }

    /**
     * The icon of the Bluetooth link to a CAN adapter: not connected, connected without recent
     * messages, or connected with messages arriving.
     */
    public static int canLinkIcon(boolean connected, boolean linkActive) {
        if (!connected)
            return R.drawable.x_disconnect_selected;
        return linkActive ? R.drawable.can2bt_set_bratania : R.drawable.x_bluetooth_datalink;
    }
}
