/*
 * After each edit of the measured-height field, updates the owner's antenna with the parsed value
 * and writes the recomputed antenna height into et_AntennaHeight. The other two callbacks do
 * nothing.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

public final class SetBaseAntennaHeightWatcher implements TextWatcher {

   final SetBaseAntennaActivity owner; // class parent instance

   public SetBaseAntennaHeightWatcher(SetBaseAntennaActivity owner) {
      this.owner = owner;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,
                                 int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before,
                             int count) {

   }

   @Override
   public void afterTextChanged(Editable s) {
      // Reads et_MeasureHeight directly rather than the Editable argument, so the value always
      // comes from that field.
      double dMeasureHeight = UnitUtils.parseSpecialValue(owner.et_MeasureHeight.getText().toString());
      SetBaseAntennaActivity.getAntenna(owner).updateMeasureHeight( dMeasureHeight);
      String heightText = UnitUtils.formatWithOptions(SetBaseAntennaActivity.getAntenna(owner).getAntennaHeightValue(), 3, false);
      owner.et_AntennaHeight.setText(heightText);
   }
}
