package shared;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * Sends a command to a total station of the R15 / R25 / R35 family through the connected driver
 * and reports the outcome to a result listener: onActivityResult(RESULT_OK) once the instrument
 * answered, RESULT_CANCELED when no instrument is connected or the command cannot be sent.
 */
public final class R25CmdSender {

    private R25CmdSender() {
    }

    public static void sendCommand(final Activity activity, HostToSlaveData command, final ActivityResultListener handler) {
        BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
        if (driver == null || command == null) {
            AppContext.showMessage(R.string.toast_communication_not_connected_checked, false);
            finish(activity, handler, Activity.RESULT_CANCELED);
            return;
        }
        String cmd = command.command;
        // The angle request is the one command of this family the drivers expose; it ends with the
        // angles in the TPS data store.
        if (cmd != null && cmd.contains("TMC_GetAngle")) {
            if (!driver.StartMeasureNoStoreAnglesOnly(activity, () -> finish(activity, handler, Activity.RESULT_OK),
                    command.phaseID))
                finish(activity, handler, Activity.RESULT_CANCELED);
        } else {
            finish(activity, handler, Activity.RESULT_CANCELED);
        }
    }

    /**
     * Sends the commands in order (see sendCommand); the listener hears RESULT_OK once all of
     * them were answered, RESULT_CANCELED as soon as one cannot be sent.
     */
    public static void sendCommands(final Activity activity, final java.util.List<HostToSlaveData> commands,
                                    final ActivityResultListener handler) {
        if (commands == null || commands.isEmpty()) {
            finish(activity, handler, Activity.RESULT_OK);
            return;
        }
        sendFrom(activity, commands, 0, handler);
    }

    private static void sendFrom(final Activity activity, final java.util.List<HostToSlaveData> commands, final int index,
                                 final ActivityResultListener handler) {
        if (index >= commands.size()) {
            finish(activity, handler, Activity.RESULT_OK);
            return;
        }
        sendCommand(activity, commands.get(index), new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK)
                    sendFrom(activity, commands, index + 1, handler);
                else
                    finish(activity, handler, resultCode);
            }
        });
    }

    private static void finish(Activity activity, final ActivityResultListener handler, final int resultCode) {
        if (handler == null)
            return;
        Runnable r = () -> handler.onActivityResult(resultCode, new Intent());
        if (activity != null)
            activity.runOnUiThread(r);
        else
            r.run();
    }
}
