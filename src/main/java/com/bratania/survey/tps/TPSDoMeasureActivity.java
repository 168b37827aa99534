/*
 * Runs a total station screen where the user can set or zero the horizontal angle, take an
 * angle-only or a full angle-and-distance measurement, or type values by hand, and then returns
 * the chosen observation to the caller. The caller passes a MeasureParams through ParamStore via
 * launch. onCreate reads it back, and on OK the same object, with msData filled in, is stored
 * again before the result is set. Each measurement path first clears the shared TPSDataStore, then
 * dispatches on the connected device type to a model-specific command sender or driver call.
 * Completion arrives through handler callbacks or through CallerNotificationEvent messages matched
 * by UID, which clone the store into msData; the event path then refreshes the display through
 * updateLocationToUI.
 */
package com.bratania.survey.tps;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.MeasureScreenUtils;

import com.bratania.FeatureAccess;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.MenuType;
import com.bratania.cube.YesNoDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.AngleUnits;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubebasedefs.utilities.PermissionsCheck;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.cubecore.ts.r120.BrataniaR120Cmds;
import com.bratania.cubecore.ts.r20.BrataniaR20Cmds;
import com.bratania.cubecore.ts.r25.BrataniaR25Cmds;
import com.bratania.cubecore.ts.r60.BrataniaR60Cmds;
import com.bratania.cubecore.ts.r80.BrataniaR80Cmds;
import com.bratania.custom.EditTextChangeWatcher;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TPSDataCalc;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSConnectionType;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.data.ts.events.CallerNotificationEvent;
import com.bratania.device.io.TSDevice;
import com.bratania.project.FormatUtils;
import com.bratania.survey.TSControlPanelActivity;
import com.bratania.survey.ViewStatusPanels.tps.TargetTypeNames;
import com.bratania.survey.tps.r120.R120AngleMeasureHandler;
import com.bratania.survey.tps.r120.R120FullMeasure;
import com.bratania.survey.tps.r20.R20AngleMeasureHandler;
import com.bratania.survey.tps.r20.R20FullMeasure;
import com.bratania.survey.tps.r25.R25AngleMeasureHandler;
import com.bratania.survey.tps.r25.R25FullMeasure;
import com.bratania.survey.tps.r60.R60AngleMeasureHandler;
import com.bratania.survey.tps.r60.R60FullMeasure;
import com.bratania.survey.tps.r80.R80AngleMeasureHandler;
import com.bratania.survey.tps.r80.R80FullMeasure;

import java.util.ArrayList;

import gnss.GpsStatus;
import pole.PoleType;
import shared.ParamStore;
import shared.R25CmdSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TPSDoMeasureActivity extends GeoEventBaseActivity {
  /**
   * Input and output bundle exchanged with the caller through ParamStore. The four flgAllow flags
   * gate the matching buttons in updateButtonStates, and flgAllowHAOnlyMeasure also decides
   * whether OK accepts a result with no slope distance. When flgUseGlobalGroundToGridScaleFactor
   * is false, groundToGridScaleFactor is applied to measured and typed data. msData carries the
   * accepted observation back.
   */
  public final static class MeasureParams {
    /**
     * Key used by launch to store the params object, by onCreate to fetch it, and on OK to
     * republish it.
     */
    public static final String ObjRefID = "TPSDoMeasureActivityParams";
    public String strTitle = "?";
    public String strInstructions = "? ? ?";
    public boolean flgAllowHASet = true;
    public boolean flgAllowHAZeroSet = true;
    public boolean flgAllowHAOnlyMeasure = true;
    public boolean flgAllowHASDMeasure = true;
    public boolean flgUseGlobalGroundToGridScaleFactor = true;
    public double groundToGridScaleFactor = 1.0d;
    public boolean flgShowAdvancedPanel = false;
    public TPSData msData = null;
  }
  /**
   * Completion step for a set-HA command. This object is shared and reused, so setHAAngle must
   * write haRad before the command is sent. On success it seeds msData with a cleared clone of the
   * store holding the new angle and a level zenith angle of 100 gon (π/2 rad), then chains an
   * angle measurement through confirmHAMeasure.
   */
  public final class AfterHASetAction implements BrataniaTSBaseDriver.AfterHASetEvent {
    public double haRad = 0.0;
    @Override
    public final void AfterHASet(boolean success) {
      // A failed set returns without touching msData, which setHAAngle has already set to null.
      if (success == false) return;
      mParams.msData = TPSDataStore.getInstance().Clone();
      mParams.msData.ClearMeasurementData(false, false);
      mParams.msData.addCurrentDateTimeUTC();
      mParams.msData.put("dbl.ha", haRad);
      mParams.msData.put("dbl.va", AngleUnits.gonToRad(100.0));
      confirmHAMeasure();
      updateLocationToUI();
    } // AfterHASet
  } // class AfterHASetAction
  /**
   * Completion step shared by the angle-only paths: the per-model handlers receive it as a
   * Runnable, and the event handler calls it for the R180 path. startHAMeasure sets prevSD before
   * each run; NaN means the previous distance is dropped.
   */
  public final class HAMeasureRunnable implements Runnable {
    public double prevSD = 0.0;
    @Override
    public final void run() {
      // Only a positive previous slope distance is written back; NaN, zero or negative leaves the
      // freshly measured store as is. Restoring it as dbl.sd.org and recomputing the derived
      // distances lets an angle-only reading keep the earlier distance; for example, prevSD 25.0
      // with a new HA yields a clone holding both.
      if (Double.isNaN(prevSD) == false) {
        if (prevSD > 0.0) {
          TPSDataStore.getInstance().put("dbl.sd.org", prevSD);
          TPSDataCalc.recomputeDistances(TPSDataStore.getInstance(), false);
        }
      }
      // Whatever happens, clone the current tps data object
      mParams.msData = TPSDataStore.getInstance().CloneAndAddCurrentDateTimeUTC();
    } // run
  } // class HAMeasureRunnable

  /**
   * These UIDs tag driver requests so onEventMainThread can tell which operation a
   * CallerNotificationEvent completes.
   */
  private static final String MyCallerNotificationUIDForHASet = "TPSDoMeasureActivityHAS";
  private static final String MyCallerNotificationUIDForAnglesOnly = "TPSDoMeasureActivityAO";
  private static final String MyCallerNotificationUIDForFullMeas = "TPSDoMeasureActivityFM";
  private static final int REQCODE_ENTERHAANGLE = 2;
  /**
   * Display modes cycled by tapping a label or value: 0 shows VA as an angle, 1 as a slope
   * percentage. The mode also decides how a typed VA is parsed on OK.
   */
  private static final int TotalMeasInfoShowModes = 2;
  /**
   * Static, so the chosen display mode carries over to later instances of this screen within the
   * same process.
   */
  private static int mMeasInfoShowMode = 0;
  private MeasureParams mParams;
  private String mInvalidValueString;
  /**
   * Single instances reused for every request; their state (haRad, prevSD) is overwritten before
   * each command.
   */
  private final AfterHASetAction mAfterHASetEvent = new AfterHASetAction();
  private final HAMeasureRunnable mHAMeasRunnable = new HAMeasureRunnable();
  /**
   * One watcher per edit field, reset after each refresh so that isChanged reports only edits made
   * since the fields were last filled.
   */
  private EditTextChangeWatcher edHAWatcher;
  private EditTextChangeWatcher edVAWatcher;
  private EditTextChangeWatcher edSDWatcher;
  private EditTextChangeWatcher edHDWatcher;

  // Views
  TextView tvTitle;
  LinearLayout llInstructionsPanel;
  TextView tvInstructionsText;
  Button btnHAZeroSet;
  Button btnSetHA;
  Button btnDoMsHA;
  Button btnDoMsFull;
  LinearLayout llMSDataPanel;
  TextView tvLabelHA;
  EditText_new editHAValue;
  TextView tvHAValue;
  TextView tvLabelVA;
  EditText_new editVAValue;
  TextView tvVAValue;
  TextView tvLabelVAPercent;
  TextView tvLabelSD;
  EditText_new editSDValue;
  TextView tvSDValue;
  TextView tvLabelHD;
  EditText_new editHDValue;
  TextView tvHDValue;
  CheckBox cbEnterValuesManually;
  LinearLayout llAdvanced;

  /**
   * Stores params in ParamStore before starting the activity, because onCreate reads them from
   * there rather than from the intent. responseHandler receives the outcome under ReqCode when the
   * screen closes.
   */
  public static void launch(GeoBaseActivity activity, int ReqCode, MeasureParams params,
      ActivityResultHandler responseHandler) {
    ParamStore.getInstance().put(params, MeasureParams.ObjRefID);
    Intent intent = new Intent(activity, TPSDoMeasureActivity.class);
    activity.startActivityForResultWithHandler(intent, ReqCode, responseHandler);
  }

  /**
   * Static accessors used by the anonymous callback in startFullMeasure and by outside handlers to
   * reach this instance's state.
   */
  public static MeasureParams getParams(TPSDoMeasureActivity activity) { return activity.mParams; }
  public static AfterHASetAction getAfterHASetEvent(TPSDoMeasureActivity activity) { return activity.mAfterHASetEvent; }

  @Override
  public final synchronized IMUCalibrationStatus ShowNewIMUCalibrationUIIfRequired(GpsStatus oGpsStatus, boolean forceUI) {
    // Delegates unchanged to the base implementation.
    return super.ShowNewIMUCalibrationUIIfRequired(oGpsStatus, forceUI);
  }

  @Override
  public final boolean OnNewIMUPopupAboutToBeShown(Class<?> pCallerClass) {
    // Answers false for every caller class.
    return false;
  }

  /**
   * Sends a set-HA command with valRad in radians and the instruction text from instructionResID.
   * When no device is connected nothing is sent, and getConnectedDevice has already shown a toast.
   * Measurement data and measure state are reset first, so a failed or unanswered command leaves
   * msData null.
   */
  public final void setHAAngle(double valRad, int instructionResID) {
    TSDriverManager dev = getConnectedDevice();
    if (dev == null) return;
    TPSDataStore.getInstance().ClearMeasurementData(false, true); mParams.msData = null;
    TSDriverManager.getInstance().resetMeasureState();
    // AfterHASet reads this value once completion arrives, whether through the driver callback or
    // through the HAS UID event.
    mAfterHASetEvent.haRad = valRad;
    String strInstructions = getString(instructionResID);
    if (dev.getDevice() != null) {
      BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
      if (driver != null) {
        driver.SendSetHAAngle(this, strInstructions, valRad, mAfterHASetEvent, MyCallerNotificationUIDForHASet);
      }
    }
  }

  /**
   * Starts an angle-only measurement; flgKeepSD decides whether the current dbl.sd.org is carried
   * into the result. A device type not matched by the switch still gets the store cleared, but no
   * command is sent.
   */
  public final void startHAMeasure(boolean flgKeepSD) {
    TSDriverManager dev = getConnectedDevice();
    if (dev == null) return;
    if (flgKeepSD) {
      // Captured before the ClearMeasurementData call below, so the value taken is the one
      // measured before the clear.
      mHAMeasRunnable.prevSD = TPSDataStore.getInstance().getDouble("dbl.sd.org", Double.NaN);
    } else {
      mHAMeasRunnable.prevSD = Double.NaN;
    }
    TPSDataStore.getInstance().ClearMeasurementData(false, false); mParams.msData = null;
    TSDriverManager.getInstance().resetMeasureState();
    TSDevice device = TSDriverManager.getInstance().getDevice();
    if (device == null) return;
    BrataniaTSBaseDriver driver;
    // R80, R60 and R120 send a one-element command list tagged with phase "domeas" and a formatted
    // progress description. R15, R25, R35 and R20 send a single command. R180 goes through the
    // driver and reports completion by event with the angles-only UID.
    switch (device.getDeviceType()) {
    case BrataniaR80:
      String clos = getString(R.string.tsexecutingthis);
      HostToSlaveData prMeaHA = BrataniaR80Cmds.TMC_GetAngle();
      prMeaHA.phaseID = "domeas";
      prMeaHA.description = FormatUtils.format(clos, getString(R.string.tsmeasureha));
      ArrayList<HostToSlaveData> arrayOfCommands = new ArrayList<>();
      arrayOfCommands.add(prMeaHA);
      R25CmdSender.sendCommands(this, arrayOfCommands,
          new R80AngleMeasureHandler(arrayOfCommands, this, mHAMeasRunnable));
      break;
    case BrataniaR60_Onboard:
    case BrataniaR60_Remote:
      String clos1 = getString(R.string.tsexecutingthis);
      HostToSlaveData prMeaHA1 = BrataniaR60Cmds.TMC_GetAngle();
      prMeaHA1.phaseID = "domeas";
      prMeaHA1.description = FormatUtils.format(clos1, getString(R.string.tsmeasureha));
      ArrayList<HostToSlaveData> aOfCmds1 = new ArrayList<>();
      aOfCmds1.add(prMeaHA1);
      R25CmdSender.sendCommands(this, aOfCmds1,
          new R60AngleMeasureHandler(aOfCmds1, this, mHAMeasRunnable));
      break;
    case BrataniaR120_Onboard:
    case BrataniaR120_Remote:
      String clos2 = getString(R.string.tsexecutingthis);
      HostToSlaveData prMHA = BrataniaR120Cmds.TMC_GetAngle();
      prMHA.phaseID = "domeas";
      prMHA.description = FormatUtils.format(clos2, getString(R.string.tsmeasureha));
      ArrayList<HostToSlaveData> aCmds = new ArrayList<>();
      aCmds.add(prMHA);
      R25CmdSender.sendCommands(this, aCmds,
          new R120AngleMeasureHandler(aCmds, this, mHAMeasRunnable));
      break;
    case BrataniaR180_Onboard:
    case BrataniaR180_Remote:
      driver = TSDriverManager.getDriver();
      // For R180, completion comes back as a CallerNotificationEvent with this UID, which
      // onEventMainThread maps to mHAMeasRunnable.run.
      if (driver != null) driver.StartMeasureNoStoreAnglesOnly(this, mHAMeasRunnable, MyCallerNotificationUIDForAnglesOnly);
      break;
    case BrataniaR15:
    case BrataniaR15_NoFixedDistUnit:
    case BrataniaR25:
    case BrataniaR35:
      HostToSlaveData prMeaHA2 = BrataniaR25Cmds.TMC_GetAngle();
      FormatUtils.format(getString(R.string.tsexecutingthis), getString(R.string.tsmeasureha));
      R25CmdSender.sendCommand(this, prMeaHA2,
          new R25AngleMeasureHandler(prMeaHA2, this, mHAMeasRunnable));
      break;
    case BrataniaR20:
      HostToSlaveData prMeaHA3 = BrataniaR20Cmds.TMC_GetAngle();
      FormatUtils.format(getString(R.string.tsexecutingthis), getString(R.string.tsmeasureha));
      R25CmdSender.sendCommand(this, prMeaHA3,
          new R20AngleMeasureHandler(prMeaHA3, this, mHAMeasRunnable));
      break;
    } // switch
  } // startHAMeasure

  /**
   * Decides whether to keep an existing distance. With no msData, or no valid distance in it, the
   * measurement starts straight away and drops the distance. Otherwise a yes/no dialog asks: yes
   * keeps the distance, no drops it. Called by the HA button and after a successful HA set.
   */
  public final void confirmHAMeasure() {
    TPSData msData = mParams.msData;
    boolean askSDQuestion = ((msData != null) && msData.hasValidDistanceMeasurementData(false));
    if (askSDQuestion == false) {
      startHAMeasure(false);
      return;
    }
    YesNoDialog.show(this, R.string.ts_askiftokeepdistance,
        new Runnable() {
          @Override
          public final void run() {
            startHAMeasure(true);
          }
        },
        new Runnable() {
          @Override
          public final void run() {
            startHAMeasure(false);
          }
        }, null);
  } // confirmHAMeasure

  /**
   * Starts a full angle-and-distance measurement, dispatching on device type. R180 uses the driver
   * with the store's target type, duty cycle 1 and the full-measure UID. Each other model gets a
   * Params object carrying this activity, the shared callback and the mode.
   */
  public final void startFullMeasure() {
    TSDriverManager dev = getConnectedDevice();
    if (dev == null) return;
    TPSData tpsData = TPSDataStore.getInstance();
    tpsData.ClearMeasurementData(false, false); mParams.msData = null;
    TSDriverManager.getInstance().resetMeasureState();
    // Measure taking into account reflector
    BrataniaTSBaseDriver driver;
    // Read from the store after the clear above; only the R180 branch passes it on.
    TSTargetType reflector = tpsData.getTargetType();
    if (TSDriverManager.getInstance().getDevice() == null) return;
    // Runs when a model-specific full measurement finishes: msData becomes a timestamped clone of
    // the store, replaced by a scaled copy when the caller supplied its own ground-to-grid factor.
    // It does not refresh the display itself.
    final ActivityResultHandler fullMeasResCb = new ActivityResultHandler() {
      @Override
      public final void onResult(Intent data) {
        TPSDoMeasureActivity.getParams(TPSDoMeasureActivity.this).msData =
            TPSDataStore.getInstance().CloneAndAddCurrentDateTimeUTC();
        if (TPSDoMeasureActivity.getParams(TPSDoMeasureActivity.this).flgUseGlobalGroundToGridScaleFactor == false) {
          TPSDoMeasureActivity.getParams(TPSDoMeasureActivity.this).msData = TPSDataCalc.withScaleFactor(
              TPSDoMeasureActivity.getParams(TPSDoMeasureActivity.this).msData,
              TPSDoMeasureActivity.getParams(TPSDoMeasureActivity.this).groundToGridScaleFactor);
        }
      } // onResult
    }; // fullMeasResCb
    // Every model is asked for a single fine measurement; dutyCycle reaches only the R180
    // parameters.
    final TSMeasureMode msMode = TSMeasureMode.SingleFine;
    int dutyCycle = 1;
    TSDevice device = TSDriverManager.getInstance().getDevice();
    if (device == null) return;
    switch (device.getDeviceType()) {
      case BrataniaR60_Onboard:
      case BrataniaR60_Remote:
        R60FullMeasure.Params r60Params = new R60FullMeasure.Params();
        r60Params.activity = this;
        r60Params.handler = fullMeasResCb;
        r60Params.edmModeUser = msMode;
        R60FullMeasure.start(r60Params);
        break;
      case BrataniaR120_Onboard:
      case BrataniaR120_Remote:
        R120FullMeasure.Params r120Params = new R120FullMeasure.Params();
        r120Params.activity = this;
        r120Params.handler = fullMeasResCb;
        r120Params.edmModeUser = msMode;
        R120FullMeasure.start(r120Params);
        break;
      case BrataniaR80:
        R80FullMeasure.Params r80Params = new R80FullMeasure.Params();
        r80Params.activity = this;
        r80Params.handler = fullMeasResCb;
        r80Params.edmModeUser = msMode;
        R80FullMeasure.start(r80Params);
        break;
      case BrataniaR180_Onboard:
      case BrataniaR180_Remote:
        BrataniaTSBaseDriver.StartMeasureNoStoreParams params = new BrataniaTSBaseDriver.StartMeasureNoStoreParams(this,
            reflector, msMode, dutyCycle, true, false,
            MyCallerNotificationUIDForFullMeas, fullMeasResCb);
        driver = TSDriverManager.getDriver();
        if (driver != null) driver.StartMeasureNoStore(params);
        break;
      case BrataniaR25:
      case BrataniaR15:
      case BrataniaR15_NoFixedDistUnit:
      case BrataniaR35:
        R25FullMeasure.Params rXXParams = new R25FullMeasure.Params();
        rXXParams.activity = this;
        rXXParams.handler = fullMeasResCb;
        rXXParams.edmModeUser = msMode;
        R25FullMeasure.start(rXXParams);
        break;
      case BrataniaR20:
        R20FullMeasure.Params r20Params = new R20FullMeasure.Params();
        r20Params.activity = this;
        r20Params.handler = fullMeasResCb;
        r20Params.edmModeUser = msMode;
        R20FullMeasure.start(r20Params);
        break;
    } // switch
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Call the parent onCreate
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tpsdomeasure);
    // Pick up views references
    tvTitle = (TextView)findViewById(R.id.textview_title);
    llInstructionsPanel = (LinearLayout)findViewById(R.id.instructionspanel);
    tvInstructionsText = (TextView)findViewById(R.id.instructionstext);
    btnHAZeroSet = (Button)findViewById(R.id.btn_zeroset);
    btnSetHA = (Button)findViewById(R.id.btn_setazm);
    btnDoMsHA = (Button)findViewById(R.id.btn_doms_ha);
    btnDoMsFull = (Button)findViewById(R.id.btn_doms_hasd);
    llMSDataPanel = (LinearLayout)findViewById(R.id.tps_msdata_panel);
    tvLabelHA = (TextView)findViewById(R.id.tps_label_ha);
    editHAValue = (EditText_new)findViewById(R.id.tps_edit_havalue);
    tvHAValue = (TextView)findViewById(R.id.tps_tv_havalue);
    tvLabelVA = (TextView)findViewById(R.id.tps_label_va);
    editVAValue = (EditText_new)findViewById(R.id.tps_edit_vavalue);
    tvVAValue = (TextView)findViewById(R.id.tps_tv_vavalue);
    tvLabelVAPercent = (TextView)findViewById(R.id.tps_label_vapercent);
    tvLabelSD = (TextView)findViewById(R.id.tps_label_sd);
    editSDValue = (EditText_new)findViewById(R.id.tps_edit_sdvalue);
    tvSDValue = (TextView)findViewById(R.id.tps_tv_sdvalue);
    tvLabelHD = (TextView)findViewById(R.id.tps_label_hd);
    editHDValue = (EditText_new)findViewById(R.id.tps_edit_hdvalue);
    tvHDValue = (TextView)findViewById(R.id.tps_tv_hdvalue);
    cbEnterValuesManually = (CheckBox)findViewById(R.id.cb_entervaluesmanually);
    llAdvanced = (LinearLayout) findViewById(R.id.ll_advanced);
    // Setup generic buttons
    setOnClickListenerToThis(new int[] { R.id.button_ts_ctrlpanel });
    // Setup/configure views
    setOnClickListenerToThis(new int[] { R.id.tps_label_ha, R.id.tps_label_va, R.id.tps_label_sd, R.id.tps_label_hd });
    setOnClickListenerToThis(new int[] { R.id.tps_tv_havalue, R.id.tps_tv_vavalue, R.id.tps_tv_sdvalue, R.id.tps_tv_hdvalue });
    setOnClickListenerToThis(new int[] { R.id.cb_entervaluesmanually });
    setOnClickListenerToThis(new int[] { R.id.btn_zeroset });
    setOnClickListenerToThis(new int[] { R.id.btn_setazm });
    setOnClickListenerToThis(new int[] { R.id.btn_doms_ha });
    setOnClickListenerToThis(new int[] { R.id.btn_doms_hasd });
    setOnClickListenerToThis(new int[] { R.id.button_cancel, R.id.button_exit });
    setOnClickListenerToThis(new int[] { R.id.button_ok });
    setOnClickListenerToThis(new int[] { R.id.btn_changeprismtype, R.id.btn_changepolehgt, R.id.btn_changetargettype });
    // Pick up parameters
    mInvalidValueString = getString(R.string.tsnovalue);
    ParamStore paramStore = ParamStore.getInstance();
    // Params come from ParamStore, not the intent. If none were stored, defaults are created and
    // published under the same key so the OK path can store them back.
    mParams = (MeasureParams) paramStore.get(MeasureParams.ObjRefID);
    if (mParams == null) {
      mParams = new MeasureParams();
      paramStore.put(mParams, MeasureParams.ObjRefID);
    }
    // Configure views according to parameters
    tvTitle.setText(mParams.strTitle);
    tvInstructionsText.setText(mParams.strInstructions);
    // The advanced panel is shown only if requested and msData was already present at creation.
    // updateLocationToUI still fills its values whenever the flag is set, visible or not.
    llAdvanced.setVisibility(mParams.flgShowAdvancedPanel && (mParams.msData != null) ? View.VISIBLE : View.GONE);
    updateButtonStates();
    // Create specific controls watchers
    edHAWatcher = new EditTextChangeWatcher(editHAValue);
    edVAWatcher = new EditTextChangeWatcher(editVAValue);
    edSDWatcher = new EditTextChangeWatcher(editSDValue);
    edHDWatcher = new EditTextChangeWatcher(editHDValue);
    // Manual entry always starts off, and the checkbox is hidden unless the connection type is
    // DEMO.
    cbEnterValuesManually.setChecked(false);
    // Reveal "Enter by hand" only if we are connected in demo mode
    if (TSDriverManager.getInstance().getDeviceConnectionType() != TSConnectionType.DEMO)
      cbEnterValuesManually.setVisibility(View.GONE);
    // Reveal or hide calculations elements panel, in edit or show mode
    setManualEntryVisible(cbEnterValuesManually.isChecked());
    // Update UI with the current measurement data
    updateLocationToUI();
  }

  @Override
  public final void postInit() {
    super.postInit();
    // We further ensure that the required permissions have been given
    if (PermissionsCheck.check(this) != PermissionsCheck.Result.cprGranted) {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  /**
   * Returns the manager when connected; otherwise shows a not-connected toast and returns null.
   * Every measurement entry point checks for null first.
   */
  public final TSDriverManager getConnectedDevice() {
    TSDriverManager dev = TSDriverManager.getInstance();
    if (dev.isConnected() == false) {
      makeTextString(R.string.toast_communication_not_connect, false);
      dev = null;
    }
    return dev;
  }

  /**
   * Each of the four buttons is enabled only when its MeasureParams flag allows it and manual
   * entry is off. Disabled buttons get alpha 0, so they vanish while still occupying their layout
   * space.
   */
  public final void updateButtonStates() {
    // Manual data entry
    boolean isInMode = cbEnterValuesManually.isChecked();
    // Zero set HA
    btnHAZeroSet.setEnabled(mParams.flgAllowHAZeroSet && (isInMode == false));
    btnHAZeroSet.setAlpha(btnHAZeroSet.isEnabled() ? 1.0f : 0.0f);
    // Set HA
    btnSetHA.setEnabled(mParams.flgAllowHASet && (isInMode == false));
    btnSetHA.setAlpha(btnSetHA.isEnabled() ? 1.0f : 0.0f);
    // Measure HA
    btnDoMsHA.setEnabled(mParams.flgAllowHAOnlyMeasure && (isInMode == false));
    btnDoMsHA.setAlpha(btnDoMsHA.isEnabled() ? 1.0f : 0.0f);
    // Do Full Measure
    btnDoMsFull.setEnabled(mParams.flgAllowHASDMeasure && (isInMode == false));
    btnDoMsFull.setAlpha(btnDoMsFull.isEnabled() ? 1.0f : 0.0f);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CallerNotificationEvent event) {
    // Events, delivered on the main thread, are ignored while manual entry is checked; otherwise
    // updateLocationToUI would overwrite the typed fields. Unknown UIDs match no case but still
    // refresh the display.
    if (event == null) return;
    if (cbEnterValuesManually.isChecked()) return;
    // The comms layer notifies us that the operation we started has been
    // carried out, so we run the associated action
    switch (event.callerNotificationUID) {
      case MyCallerNotificationUIDForHASet:
        // The HAS event is treated as success, so AfterHASet seeds msData and starts the chained
        // angle measurement.
        mAfterHASetEvent.AfterHASet(true);
        break;
      case MyCallerNotificationUIDForAnglesOnly:
        mHAMeasRunnable.run();
        break;
      case MyCallerNotificationUIDForFullMeas:
        // Same steps as the fullMeasResCb callback, here for the R180 driver path.
        mParams.msData = TPSDataStore.getInstance().CloneAndAddCurrentDateTimeUTC();
        if (mParams.flgUseGlobalGroundToGridScaleFactor == false) {
          mParams.msData = TPSDataCalc.withScaleFactor(mParams.msData, mParams.groundToGridScaleFactor);
        }
        break;
    } // switch
    updateLocationToUI();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // In manual mode the typed values are validated and written into msData. Then, in both
      // modes, msData must hold a valid HA and VA, plus a slope distance when HA-only results are
      // not allowed. On success manual mode stays open (and on DEMO feeds the values to the
      // driver), while measured mode publishes params and closes.
      case R.id.button_ok: {
        // Let's see if user wants to manually specify the data
        boolean flgAsksToEnterValues = cbEnterValuesManually.isChecked();
        String errMsg = "";
        // If manual entry is active, read and validate the values typed by the user
        if (flgAsksToEnterValues) {
          Resources resources = getResources();
          // This is the same checkbox state as flgAsksToEnterValues, so inside this branch it is
          // always true and a NaN stored value always causes the field to be parsed.
          boolean kbInputFocus = cbEnterValuesManually.isChecked();
          // Each value starts from what msData already holds and is replaced by the parsed field
          // only when its watcher saw an edit or the stored value is NaN.
          double ha = (mParams.msData == null ? Double.NaN : mParams.msData.getDouble("dbl.ha", Double.NaN));
          double va = (mParams.msData == null ? Double.NaN : mParams.msData.getDouble("dbl.va", Double.NaN));
          double sd = (mParams.msData == null ? Double.NaN : mParams.msData.getDouble("dbl.sd.org", Double.NaN)); // we do not take sd_cor if keeping already acquired measurement!!
          double hd = (mParams.msData == null ? Double.NaN : mParams.msData.getDouble("dbl.hd.org", Double.NaN));
          // Horizontal Angle
          if ((edHAWatcher.isChanged()) || ((Double.isNaN(ha)) && (kbInputFocus))) {
            ha = UnitConverter.parseAngle(editHAValue.getTextStr());
          } // if
          if (Double.isNaN(ha)) {
            errMsg = resources.getString(R.string.tsprompt_invalidha);
          } // if
          // Each later field is parsed only while no error has been recorded, so the first invalid
          // field is the one reported.
          if (errMsg.isEmpty()) {
            // Vertical Angle
            if ((edVAWatcher.isChanged()) || ((Double.isNaN(va)) && (kbInputFocus))) {
              // In mode 0 the VA field holds an angle and in mode 1 a slope percentage, matching
              // what updateLocationToUI displayed.
              if (mMeasInfoShowMode == 0) {
                va = UnitConverter.parseAngle(editVAValue.getTextStr());
                if (Double.isNaN(va))
                  errMsg = resources.getString(R.string.tsprompt_invalidva);
              } else {
                // Vertical angle entered as slope percentage
                double slopePerc = androidx.appcompat.app.ProgramHelpers.parseDouble(
                    Double.NaN,
                    editVAValue.getTextStr());
                if (Double.isNaN(slopePerc) == false) {
                  // The percentage becomes a ratio before atan, and the elevation is turned into a
                  // zenith angle. For example, 10% gives π/2 - atan(0.1) ≈ 1.4711 rad.
                  va = Math.PI / 2 - Math.atan(slopePerc / 100.0);
                  if (Double.isNaN(va))
                    errMsg = resources.getString(R.string.tsprompt_invalidslope);
                } // if
              } // if
            } // if
          } // if
          if (errMsg.isEmpty()) {
            // Slope Distance
            if ((edSDWatcher.isChanged()) || ((Double.isNaN(sd)) && (kbInputFocus))) {
              // An unparseable distance stays NaN without raising an error. HD may still supply it
              // below, and the SD requirement is checked afterwards.
              sd = UnitConverter.parseDistance(Double.NaN, editSDValue.getTextStr());
            } // if
          } // if
          if (errMsg.isEmpty()) {
            // Horizontal Distance
            if ((edHDWatcher.isChanged()) || ((Double.isNaN(hd)) && (kbInputFocus))) {
              hd = UnitConverter.parseDistance(Double.NaN, editHDValue.getTextStr());
            } // if
          } // if
          // Let's compute a missing slope distance, knowing that most certainly
          // the stored vertical angle has a default value of 100gon
          if (errMsg.isEmpty()) {
            // A missing VA is taken as π/2, a level sight.
            if (Double.isNaN(va)) va = Math.PI / 2;
            // Derives SD from HD only when SD is missing, as sd = hd / sin(va). For hd 50 and va
            // π/2, sd is 50; for va 1.4711 rad (a 10% slope), sin is about 0.99504, giving about
            // 50.249. The result then passes through InverseCorrectSDByPSMDstOfsIfRequired on
            // msData, or on the live store when msData is null.
            if ((Double.isNaN(sd)) && (Double.isNaN(hd) == false)) {
              sd = hd / Math.sin(va);
              TPSData psmData = (mParams.msData != null) ? mParams.msData : TPSDataStore.getInstance();
              sd = psmData.InverseCorrectSDByPSMDstOfsIfRequired(sd);
            } // if
            // When HA-only results are not allowed, a missing SD is rejected, as is one smaller
            // than 0.001 in magnitude. For example, 0.0004 fails while 0.001 passes.
            if (mParams.flgAllowHAOnlyMeasure == false) {
              if ((Double.isNaN(sd)) || (Math.abs(sd) < 0.001))
                errMsg = resources.getString(R.string.tsprompt_invalidsd);
            } // if
          } // if
          if (errMsg.isEmpty()) {
            // Store new datas
            if (mParams.msData == null)  mParams.msData = TPSDataStore.getInstance().CloneAndAddCurrentDateTimeUTC();
            else mParams.msData.addCurrentDateTimeUTC();
            mParams.msData.put("dbl.ha", ha);
            mParams.msData.put("dbl.va", va);
            mParams.msData.put("dbl.sd.org", sd);
            if (mParams.flgUseGlobalGroundToGridScaleFactor == false) {
              TPSDataCalc.applyScaleFactor(mParams.msData, mParams.groundToGridScaleFactor);
            } else {
              TPSDataCalc.recomputeDistances(mParams.msData, false);
            } // if
          } // if
          if (errMsg.isEmpty() == false) {
            this.makeTextString(errMsg, true, false);
          } // if
          // Leaves the switch, so the common checks below are skipped after a reported input
          // error.
          if (errMsg.isEmpty() == false) break;
        } // if
        // Common acceptance check, applied to measured and typed data alike.
        if (mParams.msData == null)
          errMsg = getString(R.string.tsprompt_msnotperformed);
        else {
          double ha = mParams.msData.getDouble("dbl.ha", Double.NaN);
          double va = mParams.msData.getDouble("dbl.va", Double.NaN);
          if ((Double.isNaN(ha)) || (Double.isNaN(va))) {
            errMsg = getString(R.string.tsprompt_msnotperformedorinvalidangles);
          } else if (mParams.flgAllowHAOnlyMeasure == false) {
            double sd = mParams.msData.getDouble("dbl.sd.org", Double.NaN);
            if (Double.isNaN(sd))
              errMsg = getString(R.string.tsprompt_msmustbefull);
          } // if
        } // if
        if (errMsg.isEmpty() == false) {
          this.makeTextString(errMsg, true, false);
        } // if
        // Do we actually leave with this?
        if (errMsg.isEmpty()) {
          // In manual mode success does not close the screen: editing is switched off, and on a
          // DEMO connection the values become the driver's demo data. A full measurement is then
          // run with them, and its callback refreshes msData.
          if (flgAsksToEnterValues) { // This handles the case of demo
              cbEnterValuesManually.setChecked(false);
              setManualEntryVisible(false);
              updateButtonStates();
              TSDriverManager dev = getConnectedDevice();
              if ((dev != null) && (dev.getDeviceConnectionType() == TSConnectionType.DEMO)) {
                BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
                if (driver != null) {
                  driver.SetDemoData(mParams.msData);
                  startFullMeasure();
                } // if
              } // if
          } else {
            // When exiting what you do is to first save the parameters
            ParamStore.getInstance().put(mParams,
                MeasureParams.ObjRefID);
            // Clear measurement data
            TPSDataStore.getInstance().ClearMeasurementData(true, true);
            // By this point params are republished under ObjRefID and the store is emptied, so the
            // caller takes the observation from msData rather than from TPSDataStore.
            setResult(RESULT_OK);
            finish();
          } // if
        } // if
      } // case R.id.button_ok
      break;
      // Cancel and exit both clear the shared store and hand back RESULT_CANCELED.
      case R.id.button_cancel:
      case R.id.button_exit:
        // Clear local data
        TPSDataStore.getInstance().ClearMeasurementData(true, true);
        setResult(RESULT_CANCELED);
        finish();
        break;
      case R.id.button_ts_ctrlpanel:
        // The control panel opens only when FeatureAccess allows it, starting on the settings page
        // with the Invalid subpage id.
        if (FeatureAccess.isAllowed(false) == false) return;
        // Bring up the Control Panel
        Intent startpost = new Intent(this, TSControlPanelActivity.class);
        startpost.putExtra("idofpagetoactivate", MenuType.pg_Settings.asInt());
        startpost.putExtra("idofsubpagetoactivate", MenuType.Invalid.asInt());
        startActivity(startpost);
        break;
      case R.id.btn_changeprismtype:
      case R.id.btn_changepolehgt:
      case R.id.btn_changetargettype:
        break;
      case R.id.btn_zeroset:
        // Zeroing is a set-HA of 0 rad with the zero-set instruction text.
        setHAAngle(0.0, R.string.tshazeroset);
        break;
      case R.id.btn_setazm: {
        // Bring up the Enter HA activity
          Resources resources = getResources();
          // Requests an HA between 0 and 2π rad; the outcome goes to EnterHAResultHandler under
          // REQCODE_ENTERHAANGLE.
          Intent intent = new Intent(this, TPSEnterHAActivity.class);
          intent.putExtra("Instructions", resources.getString(R.string.tsprompt_enterhaangle));
          intent.putExtra("MinHA",0);
          intent.putExtra("MaxHA",2.0 * Math.PI);
          startActivityForResultWithHandler(intent, REQCODE_ENTERHAANGLE,
              new EnterHAResultHandler(this));
        }
        break;
      case R.id.cb_entervaluesmanually:
        // Toggling swaps the edit fields and the read-only values and re-gates the buttons, which
        // stay disabled while manual entry is on.
        setManualEntryVisible(cbEnterValuesManually.isChecked());
        updateButtonStates();
        break;
      case R.id.btn_doms_ha:
        // The HA button goes through confirmHAMeasure so that an existing distance can be kept.
        confirmHAMeasure();
        break;
      case R.id.btn_doms_hasd:
        startFullMeasure();
        break;
      // Toggle the measurement display mode
      case R.id.tps_tv_havalue:
      case R.id.tps_tv_vavalue:
      case R.id.tps_tv_sdvalue:
      case R.id.tps_tv_hdvalue:
      case R.id.tps_label_ha:
      case R.id.tps_label_va:
      case R.id.tps_label_sd:
      case R.id.tps_label_hd:
        // Cycles the modes 0 → 1 → 0. From 1 the increment reaches 2, equal to
        // TotalMeasInfoShowModes, and wraps to 0.
        if (++mMeasInfoShowMode >= TotalMeasInfoShowModes) mMeasInfoShowMode = 0;
        updateLocationToUI();
        break;
      default:
        super.onClick(view);
        break;
    } // switch
  }

  /**
   * Edit fields and read-only value views are mutually exclusive: true shows the four edits and
   * hides the four text views, and false does the reverse.
   */
  public final void setManualEntryVisible(boolean visible) {
    int edVis = (visible ? View.VISIBLE : View.GONE);
    int deVis = (visible ? View.GONE : View.VISIBLE);
    editHAValue.setVisibility(edVis);
    tvHAValue.setVisibility(deVis);
    editVAValue.setVisibility(edVis);
    tvVAValue.setVisibility(deVis);
    editSDValue.setVisibility(edVis);
    tvSDValue.setVisibility(deVis);
    editHDValue.setVisibility(edVis);
    tvHDValue.setVisibility(deVis);
  }

  // Refreshes the displayed measurement data
  public final void updateLocationToUI() {
    // Fills the edit fields and the read-only views from the same strings, so either set can be
    // shown.
    Resources resources = getResources();
    // Decode last measurement information
    TPSData lastMono = (mParams.msData != null) ? mParams.msData : TPSDataStore.getInstance();
    if ((mParams.msData == null) && (mParams.flgUseGlobalGroundToGridScaleFactor == false))
      lastMono = TPSDataCalc.withScaleFactor(lastMono, mParams.groundToGridScaleFactor);
    cbEnterValuesManually.isChecked();
    // Prepare current TS data to be displayed:
    // Horizontal Angle
    double ha = lastMono.getDouble("dbl.ha", Double.NaN);
    // Vertical angle
    double va = lastMono.getDouble("dbl.va", Double.NaN);
    // Corrected slope distance and scaled horizontal distance
    double sd = lastMono.getDouble("dbl.sd.cor", Double.NaN);
    lastMono.getDouble("dbl.hd.org", Double.NaN);
    // The display uses the corrected SD (dbl.sd.cor) and scaled HD (dbl.hd.scl), while OK and
    // manual entry work with dbl.sd.org.
    double hd = lastMono.getDouble("dbl.hd.scl", Double.NaN);
    // Format data strings according to preferences
    String fmtHA = resources.getString(R.string.tslabelha);
    String fmtVA = resources.getString(R.string.tslabelva);
    String fmtSD = resources.getString(R.string.tslabelsd);
    String fmtHD = resources.getString(R.string.tslabelhd);
    String haVal = "";
    String vaVal = "";
    String sdVal = "";
    String hdVal = "";
    // Passed to the formatters as the text for an invalid value. Below it becomes an empty string
    // in the edit fields and the tsnovalue text in the read-only views.
    String invalidValue = "**invalid**";
    int vaPercVis = View.INVISIBLE;
    switch (mMeasInfoShowMode) {
      case 0:
        haVal = MeasureScreenUtils.formatAngle(ha, invalidValue);
        vaVal = MeasureScreenUtils.formatAngle(va, invalidValue);
        sdVal = MeasureScreenUtils.formatDistance(sd, invalidValue);
        hdVal = MeasureScreenUtils.formatDistance(hd, invalidValue);
        break;
      case 1:
        // Mode 1 converts the zenith angle to a slope percentage and shows the percent label. Mode
        // 0 leaves the label invisible, though it keeps its space.
        vaVal = MeasureScreenUtils.formatSlopePercent(MeasureScreenUtils.zenithToSlopePercent(va), invalidValue, false);
        vaPercVis = View.VISIBLE;
        haVal = MeasureScreenUtils.formatAngle(ha, invalidValue);
        sdVal = MeasureScreenUtils.formatDistance(sd, invalidValue);
        hdVal = MeasureScreenUtils.formatDistance(hd, invalidValue);
        break;
    } // switch
    tvLabelHA.setText(fmtHA);
    editHAValue.setText(haVal.replace(invalidValue, ""));
    tvHAValue.setText(haVal.replace(invalidValue, mInvalidValueString));
    tvLabelVA.setText(fmtVA);
    editVAValue.setText(vaVal.replace(invalidValue, ""));
    tvVAValue.setText(vaVal.replace(invalidValue, mInvalidValueString));
    tvLabelVAPercent.setVisibility(vaPercVis);
    tvLabelSD.setText(fmtSD);
    editSDValue.setText(sdVal.replace(invalidValue, ""));
    tvSDValue.setText(sdVal.replace(invalidValue, mInvalidValueString));
    tvLabelHD.setText(fmtHD);
    editHDValue.setText(hdVal.replace(invalidValue, ""));
    tvHDValue.setText(hdVal.replace(invalidValue, mInvalidValueString));
    // Reset after setText, so the programmatic filling does not count as a user edit when OK
    // checks isChanged.
    edHAWatcher.reset();
    edVAWatcher.reset();
    edSDWatcher.reset();
    edHDWatcher.reset();
    // Advanced values are written whenever the flag is set. Each view is looked up by id and
    // skipped if it is absent from the layout.
    if (mParams.flgShowAdvancedPanel) {
      String poleType;
      String pcTp;
      String psmConst;
      String vOfs;
      String tgtHgt;
      PoleType pt;
      pt = lastMono.getPoleType();
      // Any pole type other than GPS is shown with the TS label.
      poleType = getString(pt == PoleType.GPS ? R.string.poletype_gps : R.string.poletype_ts);
      TSTargetType fz = lastMono.getTargetType();
      int targtypeid = TargetTypeNames.getNameResId(fz);
      // A resource id of 0 from TargetTypeNames means no name, shown as not available.
      pcTp = getString(targtypeid == 0 ? R.string.not_available : targtypeid);
      double dmVal = lastMono.getDouble("dbl.psm.dstofs", 0.0);
      // The prism distance and height offsets use 2 decimals and default to 0.0 when absent; the
      // target height is formatted by UnitConverter with 4 decimals.
      psmConst = FormatUtils.formatDecimals(dmVal, 2);
      double hmVal = lastMono.getDouble("dbl.psm.hgtofs", 0.0);
      vOfs = FormatUtils.formatDecimals(hmVal, 2);
      double thVal = lastMono.getDouble("dbl.tgthgt", 0.0);
      int cnt = UnitConverter.distanceUnit;
      tgtHgt = UnitConverter.formatDistance(thVal, 4, true);
      // Pole type
      TextView text = (TextView) findViewById(R.id.tvpoletype_val);
      if (text != null) text.setText(poleType);
      // Prism type
      text = (TextView) findViewById(R.id.tvprismtype_val);
      if (text != null) text.setText(pcTp);
      // Prism const.
      text = (TextView) findViewById(R.id.tvprismconst_val);
      if (text != null) text.setText(psmConst);
      // Prism height offset
      text = (TextView) findViewById(R.id.tvprismvofs_val);
      if (text != null) text.setText(vOfs);
      // Target height
      text = (TextView) findViewById(R.id.tvtargethgt_val);
      if (text != null) text.setText(tgtHgt);
    } // if
  }

}
