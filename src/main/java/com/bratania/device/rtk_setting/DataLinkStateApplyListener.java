/*
 * Handles the confirm button of the radio channel dialog by building one CCA command per frequency
 * and storing the list through GpsConfigManager. Spinner position 0 uses every default UHF channel
 * frequency from the current device settings, so a table of four frequencies yields four commands.
 * Any other position uses the single frequency typed into editText1. After saving, the activity's
 * state list is cleared and its adapter refreshed, then the dialog is allowed to close.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.CmdItem;

import java.util.ArrayList;

/**
 * 电台信道设置确认监听器<br>
 * 
 */
public final class DataLinkStateApplyListener implements android.content.DialogInterface.OnClickListener {

    final DataLinkStateSetActivity activity;

    public DataLinkStateApplyListener(DataLinkStateSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        ArrayList<CmdItem> list_Cmds = new ArrayList<>();

        final int mode = DataLinkStateSetActivity.getViewSpinnerType(activity).getSelectedItemPosition();
        // Position 0 is the default entry; every other spinner position is handled as a custom
        // frequency.
        if (mode == 0) { // 默认设置
            double[] array_Default_Channel_Freq = com.bratania.device.data.gps.DeviceSettings.getCurrent().mDeviceWorkMode.DataLink.UHF.ChannelFrequencies;
            for (int i = 0; i < array_Default_Channel_Freq.length; i++) {
                list_Cmds.add(activity.createRadioCcaCommand(array_Default_Channel_Freq[i]));
            }
        } else { // 自定义设置
            final String freq_Str = ((EditText) DataLinkStateSetActivity.getViewAdd(activity).findViewById(R.ViewIds.editText1)).getText().toString();
            // Blank input keeps the dialog open and returns before anything is saved, so the
            // stored channel list stays as it was.
            if (freq_Str.isEmpty()) {
                activity.setDialogShowing(false, dialog); // 如果为空，阻止窗口关闭
                return;
            }
            // 解析输入的频率
            double freq = androidx.appcompat.app.ProgramHelpers.parseDouble(freq_Str);
            list_Cmds.add(activity.createRadioCcaCommand(freq));
        }

        // The list is set before save() is called, so the saved state holds these commands.
        com.bratania.device.data.gps.GpsConfigManager.getInstance().setChannelList(list_Cmds);
        com.bratania.device.data.gps.GpsConfigManager.getInstance().save();
        DataLinkStateSetActivity.getListState(activity).clear();
        DataLinkStateSetActivity.getAdapterState(activity).notifyDataSetChanged();

        // Passing true lets the dialog close, the opposite of the blank-input path above.
        activity.setDialogShowing(true, dialog);
    }

}
