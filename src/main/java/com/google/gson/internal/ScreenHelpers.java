package com.google.gson.internal;

import android.app.Activity;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubecore.ts.base.HostToSlaveData;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's own small screen helpers (not a gson class): the icon of a CAN adapter's
 * Bluetooth link and the command senders of the total stations.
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

    /** Sends one command of an R20 total station; handler hears the outcome. */
    public static void sendR20Command(Activity activity, HostToSlaveData command, ActivityResultListener handler) {
        shared.R25CmdSender.sendCommand(activity, command, handler);
    }

    /** Sends the commands of an R120 total station in order; handler hears the outcome. */
    public static void sendR120Commands(Activity activity, List<HostToSlaveData> commands, ActivityResultListener handler) {
        shared.R25CmdSender.sendCommands(activity, commands, handler);
    }

    /**
     * Sends the commands of an R80 total station in order; handler hears the outcome. The flag
     * asks for a progress display, which the drivers here do not have.
     */
    public static void sendR80Commands(Activity activity, ActivityResultListener handler, ArrayList<HostToSlaveData> commands, boolean showProgress) {
        shared.R25CmdSender.sendCommands(activity, commands, handler);
    }
}
