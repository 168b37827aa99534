package com.bratania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * A date picker that is set and read as year, month (1..12) and day, and as text "yyyy-mm-dd".
 */
public class DatePicker_new extends DatePicker {
    public DatePicker_new(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * month is 1..12.
     */
    public void setDate(int year, int month, int day) {
        updateDate(year, month - 1, day);
    }

    public String getDateString() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}
