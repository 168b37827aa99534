/*
 * Dialog button listener that copies the date picker's current date string into the limit-date
 * field of the encrypted parameter save screen.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

import com.bratania.base.widget.DatePicker_new;
import com.bratania.cube.v6.R;

public final class DateSetClickListener implements DialogInterface.OnClickListener {

    final EncryptParameterSaveActivity activity;
    final DatePicker_new datePicker;

    public DateSetClickListener(EncryptParameterSaveActivity activity, DatePicker_new datePicker) {
        this.activity = activity;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setTextViewText(R.id.text_LimitDate, datePicker.getDateString());
    }
}
