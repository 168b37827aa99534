/*
 * Dialog button handler for the rover-setting activity whose only action is to dismiss the dialog
 * that was clicked.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

   final UM980RoverSetActivity owner; // class parent instance

   public DismissDialogClickListener(UM980RoverSetActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
