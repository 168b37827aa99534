/*
 * String adapter for the owning activity's spinners. It uses the platform's
 * simple_spinner_dropdown_item layout.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class SokkiaSpinnerAdapter extends ArrayAdapter<String> {
    final SokkiaBaseActivity owner; // class parent instance


    public SokkiaSpinnerAdapter(SokkiaBaseActivity owner, Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, items);
        this.owner = owner;
    }
}
