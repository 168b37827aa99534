/*
 * After each edit, parses the owner's measured-height field, stores it in temAntenna and writes
 * the recomputed antenna height into et_AntennaHeight. Only afterTextChanged does any work.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

public final class UbloxMeasureHeightWatcher implements TextWatcher {

   final UbloxRoverSetActivity owner; // class parent instance

   public UbloxMeasureHeightWatcher(UbloxRoverSetActivity owner) {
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
      double dMeasureHeight = UnitUtils.parseSpecialValue(
            owner.et_MeasureHeight.getTextStr());
      // The measured height is set before getAntennaHeight is called, so the shown height reflects
      // the new input.
      owner.temAntenna.setMeasureHeight(dMeasureHeight);
      String heightText = UnitUtils.formatWithOptions(owner.temAntenna.getAntennaHeight(), 3, false);
      owner.et_AntennaHeight.setText(heightText);
   }

}
