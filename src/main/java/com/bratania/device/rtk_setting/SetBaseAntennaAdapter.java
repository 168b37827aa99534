/*
 * String adapter for the base-antenna activity's spinners. It draws items with the platform's
 * simple_spinner_dropdown_item layout.
 */
package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class SetBaseAntennaAdapter extends ArrayAdapter<String> {

   final SetBaseAntennaActivity owner;

   public SetBaseAntennaAdapter(SetBaseAntennaActivity owner, Context context, String[] strArray) {
      super(context, android.R.layout.simple_spinner_dropdown_item, strArray);
      this.owner = owner;
   }
}
