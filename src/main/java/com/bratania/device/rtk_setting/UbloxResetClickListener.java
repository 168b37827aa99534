/*
 * Dialog button handler that passes the confirmation to the owning rover activity's
 * onDialogConfirmed, for whichever button it is attached to.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class UbloxResetClickListener implements DialogInterface.OnClickListener{

   final UbloxRoverSetActivity owner; // class parent instance

   public UbloxResetClickListener(UbloxRoverSetActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      UbloxRoverSetActivity activity = owner;

      activity.onDialogConfirmed();
   }
}
