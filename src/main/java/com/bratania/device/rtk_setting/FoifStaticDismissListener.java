/*
 * Dialog button handler for the static-setting activity whose only action is to dismiss the dialog
 * that was clicked.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

public final class FoifStaticDismissListener implements DialogInterface.OnClickListener {

   final FoifStaticSetActivity owner; // class parent instance

   public FoifStaticDismissListener(FoifStaticSetActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
