package com.bratania.setting.coordsystem;

import com.bratania.base.LongOpProgressDialog;

/**
 * Loads coord system with long op dialog.
 */
public final class CoordSystemLoadTask extends LongOpProgressDialog.LongOpCallback {
   /**
    * Where to place the catalog loaded.
    */
   final CoordSystemCatalog[] dst;
   /**
    * What to load.
    */
   final CoordSystemScope dbToUse;
   /**
    * Run after the catalog is loaded.
    */
   final Runnable afterLoad;

   /**
    * dst needs at least one slot, because the loaded catalog is written to dst[0].
    */
   public CoordSystemLoadTask(CoordSystemCatalog[] dst, CoordSystemScope dbToUse, Runnable afterLoad) {
      this.dst = dst;
      this.dbToUse = dbToUse;
      this.afterLoad = afterLoad;
   }

   @Override
   public final void onBegin() {
      // afterLoad may be null. It is called from onBegin, not from run.
      final Runnable runnable = this.afterLoad;
      if (runnable != null) {
         runnable.run();
      }
   }

   @Override
   public final void run() {
      // A new catalog replaces whatever dst[0] held, before loading starts.
      this.dst[0] = new CoordSystemCatalog();
      this.dst[0].loadCoordSystems(this.dbToUse, this);
   }

   @Override
   public final void onError() {
   }

   @Override
   public final void onCancel() {
   }
}
