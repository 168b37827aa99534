/*
 * Shows the point-name row and the raw-record-rate row while the checkbox is checked. When it is
 * unchecked they are set to GONE, so they take no layout space.
 */
package com.bratania.device.rtk_setting;

import android.view.View;
import android.widget.CompoundButton;

import com.bratania.cube.v6.R;

public final class UbloxRecordCheckListener implements CompoundButton.OnCheckedChangeListener{

   final UbloxRoverSetActivity owner; // class parent instance
   public UbloxRecordCheckListener(UbloxRoverSetActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      owner.setVisibility(R.ViewIds.linearLayout_PointName, isChecked ? View.VISIBLE : View.GONE);
      owner.setVisibility(R.ViewIds.layoutrawrecordrate, isChecked ? View.VISIBLE : View.GONE);
   }

}
