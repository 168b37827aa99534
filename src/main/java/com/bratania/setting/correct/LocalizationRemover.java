/*
 * Strips localization from the current coordinate system and can later put the earlier settings
 * back. The constructor snapshots a copy of the active parameters. removeLocalization clears
 * non-standard settings on the live parameters and reloads datum grids in the background.
 * restoreSavedLocalization installs the snapshot and reloads again. Create the object before
 * removing, so that the snapshot holds the state to restore.
 */
package com.bratania.setting.correct;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.BackgroundRunner;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.DatumGridReloadTask;

public final class LocalizationRemover
{
  /**
   * A separate instance from the reader's own parameters, filled by copyFrom at construction.
   */
  private CoordinateSystemParameterEx mSavedParEx;
  /**
   * Starts false, and afterwards reflects whether the last removeLocalization call actually
   * cleared anything.
   */
  private boolean mLocalizationRemoved;

  public LocalizationRemover()
  {
    CoordinateSystemParameterEx currentParEx = CoordinateSystemManager.getInstance().getCoordSystemFileReader().getParameterEx();
    CoordinateSystemParameterEx ex = new CoordinateSystemParameterEx();
    ex.copyFrom(currentParEx);
    this.mSavedParEx = ex;
    this.mLocalizationRemoved = false;
  }

  public final boolean isLocalizationRemoved()
  {
    return this.mLocalizationRemoved;
  }

  public final void removeLocalization(GeoBaseActivity activity, final LoadFinishedCallback after)
  {
    final CoordinateSystemManager manager = CoordinateSystemManager.getInstance();
    CoordSystemFileReader fileReader = manager.getCoordSystemFileReader();
    CoordinateSystemParameterEx par = fileReader.getParameterEx();
    GpsParameterMode mode1 = par.getLocalizationType();
    boolean haveOriginalPar = true;
    // Only localization types other than the ones based on the original seven parameters drop them
    if ((mode1 != GpsParameterMode.None) && (mode1 != GpsParameterMode.GPSStandardWithOriginal7Params) && (mode1 != GpsParameterMode.GPSOnePtWithOriginalSevenParams))
      haveOriginalPar = false;
    // par is edited in place, and the return value tells whether anything was cleared.
    boolean removed = par.clearNonStandardSettings(haveOriginalPar);
    this.mLocalizationRemoved = removed;
    if (removed)
    {
      // The edited parameters go to both the file reader and the manager before the grid reload is
      // started.
      fileReader.setParameterEx(par);
      manager.setParameterSet(activity, par);
      LongOpProgressDialog.executeWithMessageRes("LocalizationRemover.RemoveLocalization", activity, R.string.longop_waitdlg_wait, new LongOpProgressDialog.LongOpCallback()
      {
        @Override
        public void run()
        {
          // after is passed to DatumGridReloadTask instead of being called here.
          BackgroundRunner.execute(new DatumGridReloadTask(manager, this, after), this);
        }

        @Override
        public void onBegin()
        {
        }

        @Override
        public void onCancel()
        {
        }

        @Override
        public void onError()
        {
        }
      }
        , false);
    }
    else
    {
      // Nothing was cleared, so no reload is started and the caller is notified at once.
      after.onFinished();
    }
  }

  public final void restoreSavedLocalization(GeoBaseActivity activity, final LoadFinishedCallback after)
  {
    final CoordinateSystemManager manager = CoordinateSystemManager.getInstance();
    // The snapshot instance itself is installed, not a fresh copy of it.
    manager.getCoordSystemFileReader().setParameterEx(this.mSavedParEx);
    manager.setParameterSet(activity, this.mSavedParEx);
    LongOpProgressDialog.executeWithMessageRes("LocalizationRemover.RestoreSavedRefSystem", activity, R.string.longop_waitdlg_wait, new LongOpProgressDialog.LongOpCallback()
    {
      @Override
      public void run()
      {
        // The reload gets a null callback, because the caller is told through onBegin instead.
        BackgroundRunner.execute(new DatumGridReloadTask(manager, this, null), this);
      }

      @Override
      public void onBegin()
      {
        // after is called from onBegin rather than from the reload task, unlike in
        // removeLocalization.
        after.onFinished();
      }

      @Override
      public void onCancel()
      {
      }

      @Override
      public void onError()
      {
      }
    }
      , false);
  }
}
