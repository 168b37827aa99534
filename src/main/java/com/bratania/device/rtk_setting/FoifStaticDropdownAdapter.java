/*
 * String adapter for spinners in the static-setting activity. It draws each item with the
 * platform's simple_spinner_dropdown_item layout, and the item array goes straight to
 * ArrayAdapter.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class FoifStaticDropdownAdapter extends ArrayAdapter<String> {

   final FoifStaticSetActivity  owner; // class parent instance


   public FoifStaticDropdownAdapter(FoifStaticSetActivity owner, Context context, String[] items) {
      super(context, android.R.layout.simple_spinner_dropdown_item, items);
      this.owner  = owner;
   }

}
