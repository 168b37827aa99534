/*
 * String adapter for the static-setting activity's spinners. It shows its items with the
 * platform's simple_spinner_dropdown_item layout.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class FoifStaticSpinnerAdapter extends ArrayAdapter<String> {

   final FoifStaticSetActivity  owner; // class parent instance


   public FoifStaticSpinnerAdapter(FoifStaticSetActivity owner, Context context, String[] items) {
      super(context, android.R.layout.simple_spinner_dropdown_item, items);
      this.owner  = owner;
   }

}
