/*
 * Deletes the selected config file from the config folder, then removes the entry from the list
 * and refreshes it. The file is deleted only if it exists, but the list entry is removed in either
 * case. The adapter entry is removed before refreshConfigList is called, so the refresh sees the
 * shortened list; the dialog is closed last.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

import java.io.File;

import storage.FolderType;
import storage.PathManager;

/**
 * 配置删除按键监听<br>
 * 
 */
public final class RtkConfigDeleteListener implements DialogInterface.OnClickListener {
    final RtkWorkModeConfigApplyActivity activity;

    public RtkConfigDeleteListener(RtkWorkModeConfigApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        // 删除配置
        File file = new File((PathManager.getInstance().getPath(FolderType.Folder_Config, RtkWorkModeConfigApplyActivity.getConfigFileName(activity))));
        if (file.exists()) {
            file.delete();
        }

        // 更新当前视图
        RtkWorkModeConfigApplyActivity.getConfigAdapter(activity).remove(RtkWorkModeConfigApplyActivity.getCurrentPosition(activity));
        activity.refreshConfigList();
        dialog.dismiss();
    }

}
