/*
 * Keeps the antenna-height field in step with the measured-height field. After each edit, the
 * measured value is parsed and pushed into the owner's temAntenna, and the derived antenna height
 * is written back as text.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

public final class FoifMeasureHeightWatcher implements TextWatcher {

   final FoifRoverSetActivity owner; // class parent instance

   public FoifMeasureHeightWatcher(FoifRoverSetActivity owner) {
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
      // The measured height is read from the owner's edit field, not from the Editable passed in.
      double dMeasureHeight = UnitUtils.parseSpecialValue(FoifRoverSetActivity.getMeasureHeightEdit(owner).getText().toString());
      owner.temAntenna.setMeasureHeight(dMeasureHeight);
      String heightText = UnitUtils.formatWithOptions(owner.temAntenna.getAntennaHeight(), 3, false);
      FoifRoverSetActivity.getAntennaHeightEdit(owner).setText(heightText);
   }

}
