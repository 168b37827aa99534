/*
 * Saves the static mode configuration when the dialog's save button is pressed. The name is read
 * from the activity's name input at that moment and passed to saveStaticConfig.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * 静态模式中，保存按钮监听器<br>
 * 
 */
public final class StaticSetSaveDialogListener implements DialogInterface.OnClickListener {
    final StaticSetActivity activity;

    public StaticSetSaveDialogListener(StaticSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        String baseName = StaticSetActivity.getNameInput(activity).getTextStr();
        StaticSetActivity.saveStaticConfig(activity, baseName);
    }

}
