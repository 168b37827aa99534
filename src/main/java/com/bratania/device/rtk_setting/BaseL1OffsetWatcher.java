/*
 * Recomputes the base antenna's offsets each time the L1 offset field changes, then has the owner
 * redraw the antenna height. Only afterTextChanged does any work.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

import java.util.Objects;

public final class BaseL1OffsetWatcher implements TextWatcher {

   final GetBaseAntennaHeightWithSchema owner; // class parent instance

   public BaseL1OffsetWatcher(GetBaseAntennaHeightWithSchema owner) {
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
      // Throws NullPointerException before any write if the owner has no offsets object.
      Objects.requireNonNull(GetBaseAntennaHeightWithSchema.getAntennaOffsets(owner));
      double dTopHeight = UnitUtils.parseSpecialValue(owner.et_L1Offset.getTextStr());
      // The parsed value replaces both the L1 and L2 offsets and DH is cleared; a parsed value of
      // 0.12 gives DH 0.0, DHl1 0.12 and DHl2 0.12.
      GetBaseAntennaHeightWithSchema.getAntennaOffsets(owner).DH = 0.0;
      GetBaseAntennaHeightWithSchema.getAntennaOffsets(owner).DHl1 = dTopHeight;
      GetBaseAntennaHeightWithSchema.getAntennaOffsets(owner).DHl2 = dTopHeight;
      owner.showAntennaHeight();
   }

}
