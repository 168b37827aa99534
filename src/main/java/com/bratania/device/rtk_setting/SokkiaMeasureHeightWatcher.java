/*
 * Passes each measured-height edit to the owning activity's temAntenna and shows the recomputed
 * antenna height in the edittext7 view. The input is read by view id, not from the Editable.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;

public final class SokkiaMeasureHeightWatcher implements TextWatcher {

   final SokkiaBaseActivity owner; // class parent instance

   public SokkiaMeasureHeightWatcher(SokkiaBaseActivity owner) {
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
      double dMeasureHeight = UnitUtils.parseSpecialValue(owner.getTextViewString(R.ViewIds.editText_Measuringheight));
      // The measured height is stored before getAntennaHeight is read, so the displayed height
      // comes from the new input.
      owner.temAntenna.setMeasureHeight(dMeasureHeight);
      String heightText = UnitUtils.formatWithOptions(owner.temAntenna.getAntennaHeight(), 3, false);
      owner.setTextViewText(R.ViewIds.edittext7, heightText);
   }

}
