/*
 * Saves the rover configuration under the name typed in the dialog. It first records the current
 * project path and the target config path in ConfigManager2. If BaseUtils.isAvailable() holds, it
 * queries the device configuration over the current connection. When the query succeeds, it writes
 * a rover-mode config file through ConfigWriter. Whatever the outcome, a toast reports success or
 * failure; an unavailable device, a failed query and a failed write all lead to the failure
 * message.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratania.base.BaseUtils;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.ProjectParamEx;
import com.bratania.cube.v6.R;

import configtransfer.ConfigWriter;
import configtransfer.DeviceConnector;
import connection.ConnectionManager;
import deviceconfig.DeviceConfigHolder;
import deviceconfig.DeviceConfigInfo;
import storage.FolderType;
import storage.PathManager;

/**
 * 保存配置确认监听<br>
 * 
 */
public final class RoverSetSaveConfigListener implements DialogInterface.OnClickListener {
    final RoverSetActivity activity;
    final EditText editText_ConfigName;

    public RoverSetSaveConfigListener(RoverSetActivity activity, EditText editText) {
        this.activity = activity;
        this.editText_ConfigName = editText;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        String configName = editText_ConfigName.getText().toString();

        // 记录当前工程及配置文件路径
        ConfigManager2 configManager = ConfigManager2.getInstance();
        configManager.setProjectPath(ProjectParamEx.getInstance().getPath());
        // The file name is the typed name plus ".set" in the config folder, so "base1" becomes
        // "base1.set"; empty text gives ".set".
        configManager.setConfigPath(PathManager.getInstance().getPath(FolderType.Folder_Config, configName + ".set"));

        // 保存配置
        boolean saved = false;
        if (BaseUtils.isAvailable()) {
            DeviceConfigHolder configHolder = new DeviceConfigHolder();
            // The holder is filled by the query; on a false result nothing is written and saved
            // stays false.
            boolean result = DeviceConnector.queryDeviceConfig(ConnectionManager.getInstance().getConnection(), AppConfig2.getInstance().getRegisteredMacAddress(), configHolder);
            if (result) {
                DeviceConfigInfo configInfo = new DeviceConfigInfo();
                // The same path is built again as the one given to ConfigManager2 above, so both
                // refer to one file.
                configInfo.DeviceConfig_ConfigAbsolutePath = PathManager.getInstance().getPath(FolderType.Folder_Config, configName + ".set");
                configInfo.DeviceConfig_RegisteredMacAddress = AppConfig2.getInstance().getRegisteredMacAddress();
                // The work mode is always rover here, whatever the queried device reports.
                configInfo.DeviceConfig_WorkMode = DeviceConfigHolder.DeviceWorkMode.DEVICE_ROVER;
                saved = ConfigWriter.writeConfig(ConnectionManager.getInstance().getConnection(), configInfo);
            }
        }

        // Success only when the config file was written.
        activity.makeTextString(saved ? R.string.toast_save_config_success : R.string.rtkgeo_save_config_failed, false, false);
    }
}
