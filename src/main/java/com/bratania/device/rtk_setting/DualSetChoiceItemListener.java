/*
 * Writes the picked entry of the dual-base choices into the activity's choice view, then closes
 * the dialog. The which index is used directly on the same choices array that filled the dialog,
 * so index 2 shows the third string.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * 双基站配置内容选择监听<br>
 * 
 */
public final class DualSetChoiceItemListener implements DialogInterface.OnClickListener {
    final DualSetChoiceClickListener outer;

    public DualSetChoiceItemListener(DualSetChoiceClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DualSetActivity.getChoiceView(outer.activity).setText(DualSetActivity.getChoices(outer.activity)[which]);
        dialog.dismiss();
    }
}
