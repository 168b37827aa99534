/*
 * Click listener for the "point not in library" dialog; its onClick does nothing with the dialog
 * or the callback.
 */
package com.bratania.project.points_ui;

import android.content.DialogInterface;

public final class OkDismissListener implements DialogInterface.OnClickListener {
   final PointNameResultCallback callback;

   public OkDismissListener(PointNameResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
