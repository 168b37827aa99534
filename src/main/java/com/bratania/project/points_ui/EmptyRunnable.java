/*
 * A Runnable whose run does nothing; it only keeps the activity it was given.
 */
package com.bratania.project.points_ui;

public final class EmptyRunnable implements Runnable {
   final NewPointListActivity activity;

   public EmptyRunnable(NewPointListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
   }
}
