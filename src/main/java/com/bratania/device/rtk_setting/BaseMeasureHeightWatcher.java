/*
 * Feeds each edit of the base measured-height field into the owner's antenna object, then has the
 * owner redraw the antenna height. The before-change and on-change callbacks do nothing.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

import java.util.Objects;

public final class BaseMeasureHeightWatcher implements TextWatcher {

   final GetBaseAntennaHeightWithSchema owner; // class parent instance

   public BaseMeasureHeightWatcher(GetBaseAntennaHeightWithSchema owner) {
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
      // Throws NullPointerException if the owner has no antenna yet, so nothing is set or shown in
      // that case.
      Objects.requireNonNull(GetBaseAntennaHeightWithSchema.getAntenna(owner));
      double dMeasureHeight = UnitUtils.parseSpecialValue(owner.et_MeasureHeight.getTextStr());
      GetBaseAntennaHeightWithSchema.getAntenna(owner).setMeasuredValue(dMeasureHeight);
      owner.showAntennaHeight();
   }

}
