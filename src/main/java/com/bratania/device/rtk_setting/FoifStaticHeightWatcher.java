/*
 * Recomputes the static-mode antenna height whenever the measured-height field changes. It stores
 * the measured value in the owner's device info and writes the resulting height to the edittext7
 * view. Only afterTextChanged does any work.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;

import java.util.Locale;

public final class FoifStaticHeightWatcher implements TextWatcher {

   final FoifStaticSetActivity owner; // class parent instance

   public FoifStaticHeightWatcher(FoifStaticSetActivity owner) {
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
      // The text goes through ProgramHelpers.parseDouble and then UnitUtils.formatRawValue before
      // it is stored as the measured value.
      double dMeasureHeight = UnitUtils.formatRawValue(androidx.appcompat.app.ProgramHelpers.parseDouble(FoifStaticSetActivity.getMeasureHeightEdit(owner).getText().toString()));
      owner.mDeviceInfo.StaticMode.Antenna.setMeasuredValue(dMeasureHeight);
      double dAntennaHeight = UnitUtils.convertAngle(owner.mDeviceInfo.StaticMode.Antenna.getHeightValue());
      // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale, and the value
      // is shown with eleven decimal places.
      owner.setTextViewText(R.ViewIds.edittext7, text.StringFormat.formatWithLocale(Locale.ENGLISH, "%.11f", dAntennaHeight));
   }
}
