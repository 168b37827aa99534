/*
 * Dialog button handler that starts a GPS receiver factory reset. It dismisses the dialog and
 * sends an unlog-all command at once. Then, 300 ms later on the activity's reset handler, it sends
 * the reset command and marks the reset as programmatically requested in the shared GpsDeviceData
 * singleton. Finally it shows a confirmation dialog whose OK and cancel listeners are given the
 * main activity.
 */
package com.bratania.cube;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GpsDeviceData;

import gps.CommandSource;

public final class GpsFactoryResetListener implements DialogInterface.OnClickListener {

    final MainNavigationActivityCube cube;

    public GpsFactoryResetListener(MainNavigationActivityCube cube) {
        this.cube = cube;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        GpsDeviceData.getInstance().sendCommand("UNLOGALL\r\n");
        // The reset command goes out in a separate post, 300 ms after the unlog command, rather
        // than in the same call.
        cube.mReqGPSFactoryResetHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String command = "SET,DEVICE.FRESET\r\n";
                GpsDeviceData.getInstance().sendCommand(command);

                GpsDeviceData gs = GpsDeviceData.getInstance();
                // The command source is set after the reset command is sent, on the same singleton
                // instance that sent it.
                gs.setCommandSource(CommandSource.Programmatic);
                gs.setResetRequested(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(cube);
                builder.setIcon(R.drawable.adjust_sensor_bratania);
                builder.setTitle(R.string.alert_title_gpsresetreq);
                String part1 = cube.getString(R.string.alert_msg_gpsresetdone1);
                String part2 = cube.getString(R.string.alert_msg_gpsresetdone2);
                String part3 = cube.getString(R.string.alert_msg_gpsresetdone3);

                // Parts are joined with a newline after a part ending in a period and with a space
                // otherwise. For example, "A." and "B" give "A.\nB", then a space is added before
                // part3 because "B" has no period.
                String firstTwo = new StringBuilder(part1).append(part1.endsWith(".") ? "\n" : " ").append(part2).toString();
                String firstTwoAndSeparator = new StringBuilder(firstTwo).append(firstTwo.endsWith(".") ? "\n" : " ").toString();
                builder.setMessage(firstTwoAndSeparator + part3).setPositiveButton(R.string.button_ok, new GpsFactoryResetClickListener(cube));
                builder.setOnCancelListener(new GpsFactoryResetCancelListener(cube));
                builder.create().show();
            }
        }, 300);
    }

}
