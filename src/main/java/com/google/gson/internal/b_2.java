package com.google.gson.internal;

import android.app.Activity;

import androidx.appcompat.app.d0_2;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubecore.ts.base.HostToSlaveData;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's own number parsing and small screen helpers (shrunk name kept from the build; not
 * a gson class). The parsers accept surrounding blanks and a ',' as decimal separator and return
 * the default for empty or unparsable text.
 */
public final class b_2 {

    private b_2() {
    }

    /** s as an int, or def (see d0_2.s0). */
    public static int X(int def, String s) {
        return d0_2.s0(def, s);
    }

    /** s as a long, or def (see d0_2.t0). */
    public static long Y(long def, String s) {
        return d0_2.t0(def, s);
    }

    /** s as a double, or def (see d0_2.p0). */
    public static double U(double def, String s) {
        return d0_2.p0(def, s);
    }

    /** s as a double, or 0 when empty or unparsable. */
    public static double T(String s) {
        return d0_2.o0(s);
    }

    /**
     * The icon of the Bluetooth link to a CAN adapter: not connected, connected without recent
     * messages, or connected with messages arriving.
     */
    public static int b(boolean connected, boolean linkActive) {
        if (!connected)
            return R.drawable.x_disconnect_selected;
        return linkActive ? R.drawable.can2bt_set_bratania : R.drawable.x_bluetooth_datalink;
    }

    /** Sends one command of an R20 total station; handler hears the outcome. */
    public static void m(Activity activity, HostToSlaveData command, ActivityResultListener handler) {
        shared.R25CmdSender.sendCommand(activity, command, handler);
    }

    /** Sends the commands of an R120 total station in order; handler hears the outcome. */
    public static void n(Activity activity, List<HostToSlaveData> commands, ActivityResultListener handler) {
        shared.R25CmdSender.sendCommands(activity, commands, handler);
    }

    /**
     * Sends the commands of an R80 total station in order; handler hears the outcome. The flag
     * asks for a progress display, which the drivers here do not have.
     */
    public static void o(Activity activity, ActivityResultListener handler, ArrayList<HostToSlaveData> commands, boolean showProgress) {
        shared.R25CmdSender.sendCommands(activity, commands, handler);
    }
}
