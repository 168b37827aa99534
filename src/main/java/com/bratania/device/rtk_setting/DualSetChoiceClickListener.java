/*
 * Opens a centred single-choice dialog listing the activity's choices, with the first item
 * preselected and dismissed by a touch outside. Picks are handled by DualSetChoiceItemListener,
 * which receives this listener so it can reach the same activity. The window is resized after
 * show(), to the default display's width and a fixed height of 800 pixels.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;

/**
 * 双基站设置弹出选择列表监听器<br>
 * 
 */
public final class DualSetChoiceClickListener implements View.OnClickListener {
    final DualSetActivity activity;

    public DualSetChoiceClickListener(DualSetActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(@SuppressWarnings("unused") View v) {
        // 显示单选列表弹窗
        Dialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(DualSetActivity.getChoices(activity), 0, new DualSetChoiceItemListener(this)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);

        Display currentDisplay = activity.getWindowManager().getDefaultDisplay();
        dialog.show();
        dialog.getWindow().setLayout(currentDisplay.getWidth(), 800);
    }
}
