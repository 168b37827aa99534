/*
 * Lets the user view and edit the coordinate reference system held by the CoordinateConverter
 * singleton, which every screen here reads and changes. Each parameter row first passes
 * checkRefSysEditable and then opens its own editor; when an editor returns RESULT_OK the check
 * icons are redrawn from the converter. onCreate decides from the project's conversion type
 * whether RTCM mode applies and whether a legacy or newer RTCM source backs it. Those fields must
 * be set before updateLayout and refreshButtonIcons run, because both read them. Systems come in
 * by QR scan, file, project or template and go out as an encrypted file or an on-screen QR image,
 * and imports all pass through mImportRSCB.
 */
package com.bratania.setting.coordsystem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.CoordinateResult;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.SaveChoiceDialog;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectDialog;
import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cube.LegacyRtcmConvert;
import com.bratania.cube.RefSysType;
import com.bratania.cube.RefSystem;
import com.bratania.cube.RefSystemHolder;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.CoordinateConverterBase;
import com.bratania.project.CoordinateTextExporter;
import com.bratania.project.CoordinateTextParser;
import com.bratania.project.ProjectManageActivity_v5;
import com.bratania.project.ProjectManager;
import com.bratania.project.RtcmRefSys;
import com.bratania.project.data.CoordConversionType;
import com.bratania.setting.coordsystem.sql.CoordSystemItem;
import com.bratania.stxrefsys.refframe.RefFrame;
import com.bratania.tools.ToolsTransformCoordinateActivity;
import b6.StorageFolder;
import b6.StorageLocator;
import ia.RscbParamSet;
import l8.AsyncRunner;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditCoordinateSystemActivity extends GeoEventBaseActivity implements SaveChoiceDialog.ChoiceListener {
   /**
    * True only when onCreate obtained an RtcmRefSys. It is passed to every sub-editor as the
    * "UsingNewRTCM" extra, and with mbTemUseRTCM1021_1027 it decides whether button_ok saves or
    * just closes.
    */
   private boolean mUsingNewRTCM;
   /**
    * Request codes used to start the parameter editors. onActivityResult handles only the QR
    * scanner's code on its own; any other code with RESULT_OK just redraws the icons.
    */
   public static final int REQCODE_NONE               = 0;
   private static final int REQCODE_EDITELLIPSOID      = 1;
   private static final int REQCODE_EDITPROJECTION     = 2;
   private static final int REQCODE_EDITSEVENPARMS     = 3;
   private static final int REQCODE_EDITROTO2D         = 4;
   private static final int REQCODE_EDITPOLYHEIGHTADJ  = 5;
   private static final int REQCODE_EDITVERTICALPARMS  = 6;
   private static final int REQCODE_EDITLOCALTRANSLATIONS = 7;
   private static final int REQCODE_EDITGEOIDMODEL     = 8;
   private static final int REQCODE_EDITITRFPARAMS     = 9;
   /**
    * Checked and unchecked icon images shared by every setCheckBackground call. They are loaded in
    * onCreate and recycled in onDestroy, and while either is null or recycled no icon is changed.
    */
   private Bitmap checkBgBitmap = null;
   private Bitmap noCheckBgBitmap = null;
	
   /**
    * Parameter group passed to checkRefSysEditable. When the system is localized or hard-coded,
    * only ITRFConversion and Geoid remain editable.
    */
   public enum CoordParamType {
	    Ellipsoid,
	    Projection,
	    SevenParams,
	    FourParams,
	    HeightFittingParams,
	    VerticalParams,
	    LocalOffsets,
	    ITRFConversion,
	    Geoid
	};
// 按键控制条件变量
  boolean mbTemUseRTCM1021_1027 = false;
  /**
   * Set only in RTCM mode when the newer RTCM reference system is not in use. It is never non-null
   * at the same time as mStxRTCMRefSys.
   */
  private LegacyRtcmConvert mOldRtcm31Convert = null;
  private RtcmRefSys mStxRTCMRefSys = null;

  /**
   * Starts the ZXing scan with ScanActivity, QR codes only, orientation unlocked, camera 0 and no
   * beep. The result comes back to onActivityResult under IntentIntegrator.REQUEST_CODE.
   */
  public final void launchQrScanner() {
  	IntentIntegrator scanIntegrator = new IntentIntegrator(this);
  	scanIntegrator.setCaptureActivity(ScanActivity.class);
  	scanIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", false);
  	scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
  	
  	final String prompt = getString(R.string.dialog_scan_qr_code_title);
  	// The prompt extra is added only when the string lookup gives a value.
  	if (null != prompt) scanIntegrator.addExtra("PROMPT_MESSAGE", prompt);
  	scanIntegrator.addExtra("SCAN_CAMERA_ID", 0);
  	scanIntegrator.addExtra("BEEP_ENABLED", false);
  	scanIntegrator.initiateScan();
  }
  
  /**
   * Builds a new BitmapDrawable on each call. It silently does nothing if the view is missing or
   * either shared bitmap is unavailable.
   */
  public final void setCheckBackground(int ivId, boolean bUse) {
	  ImageView imageView = (ImageView)findViewById(ivId);
  	if (null != imageView
  				&& null != checkBgBitmap &&!checkBgBitmap.isRecycled()
  				&& null != noCheckBgBitmap && !noCheckBgBitmap.isRecycled()) {
			imageView.setImageDrawable(
					new BitmapDrawable(getResources(), bUse?checkBgBitmap:noCheckBgBitmap));
  	}
  }
  
  
  /**
   * 如果坐标体系参数项不可编辑则提示并返回true, 否则返回false
   * @param pt 参数项类型
   * @return true/false
   */
  public final boolean checkRefSysEditable(CoordParamType pt) {
  	// Localization counts as set whenever the state reports any type other than RefSysType.None.
  	final boolean localization = (CoordinateConverter.getInstance().getRefSysState().getLocalization() != RefSysType.None);
  	final boolean hardCoded = CoordinateConverter.getInstance().getRefSysState().isHardcoded();
	  // rv means "locked". For example, on a localized system pt=Geoid leaves rv false, so the
	  // caller opens the Geoid editor, while pt=Ellipsoid keeps rv true, shows the warning and
	  // opens nothing.
	  boolean rv = localization | hardCoded;

  	if (rv) {
  		// 在本地化坐标系以及硬编码坐标体系中，只允许编辑ITRF参数和大地水准面模型
				rv = (pt != CoordParamType.ITRFConversion
  							&& pt != CoordParamType.Geoid);
		}
  	
  	if (rv) {
			final String msg;
			if (localization || hardCoded) {
				// Localized and hard-coded systems share the same warning text.
				msg = getString(R.string.warn_refsysisnoteditable);
			} else { msg = null; }
				
			if (msg != null) {
				makeTextString(msg, false);
			}
  	}
  	return rv;
  }

  /**
   * Chooses one of three sources for the icons. In legacy RTCM mode it uses the legacy converter's
   * validity checks. Outside RTCM it uses the converter's use flags and also writes the system
   * name into the edit field. When bUsRTCM is true and there is no legacy converter, nothing
   * changes.
   */
  public final void refreshButtonIcons(boolean bUsRTCM) {
  	final CoordinateConverterBase coordConv = CoordinateConverter.getInstance();

  	// 选择旧的RTCM3.1时
  	if (mbTemUseRTCM1021_1027 &&
  			mOldRtcm31Convert != null) {
			// The legacy branch leaves the ITRF icon alone, and updateLayout hides the ITRF row in
			// RTCM mode.
			setCheckBackground(R.id.iv_gear_ellipsoid, mOldRtcm31Convert.isValidEllipsoid());

			setCheckBackground(R.id.touying_parm_picture, mOldRtcm31Convert.isValidProjectPar());

			setCheckBackground(R.id.qi_parm_picture, mOldRtcm31Convert.isValidSevenPar());

			setCheckBackground(R.id.si_parm_picture, mOldRtcm31Convert.isValidFourPar());

			setCheckBackground(R.id.nihe_parm_picture, mOldRtcm31Convert.isValidHeightFittingPar());

			setCheckBackground(R.id.shuzhi_parm_picture, mOldRtcm31Convert.isValidVerticalBalancingPar());

			setCheckBackground(R.id.Geoidal_parm_picture, mOldRtcm31Convert.isValidGeoidPar());

			setCheckBackground(R.id.pinyi_parm_picture, mOldRtcm31Convert.isValidCorrectPar());

		} else if (!bUsRTCM){

  	setTextViewText(R.id.edittext_SystemParaName, coordConv.getSystemName());

			// Ellipsoid and projection are always marked as present for a normal system; the other
			// groups follow their own use flags.
			setCheckBackground(R.id.iv_gear_ellipsoid, true);

			setCheckBackground(R.id.touying_parm_picture, true);

			setCheckBackground(R.id.qi_parm_picture, coordConv.getSevenParam().isUsed());

			setCheckBackground(R.id.si_parm_picture, coordConv.getFourParam().getBUse());

			setCheckBackground(R.id.nihe_parm_picture, coordConv.getHeightFitting().getBUse());

			setCheckBackground(R.id.shuzhi_parm_picture, coordConv.getVerticalBalancing().getBUse());

			setCheckBackground(R.id.Geoidal_parm_picture, coordConv.getGeoid().isUsed());

			setCheckBackground(R.id.pinyi_parm_picture, coordConv.getCorrect().getBUse());

		// With the newer frame conversion, the icon is checked only when the frame is in use and
		// has a non-empty guid. For example, flgUse true with guid "" gives an unchecked icon.
		if(!AppConfig2.bUseNewFrameConv) {
			setCheckBackground(R.id.ITRF_parm_picture, coordConv.getItrf().getBUse());
		}else{
			RefFrame rf = coordConv.getRefFrame();
			boolean iconvalue = (rf.flgUse && !(null==rf.guid||rf.guid.isEmpty()));
			setCheckBackground(R.id.ITRF_parm_picture, iconvalue);
		}
	}

  }
 
  /**
   * Localization is checked before the hard-coded state, so a system that is both shows only the
   * localization warning. If neither applies, the text is cleared and the bar is removed from the
   * layout.
   */
  public final void updateTopWarning() {
   	final CoordinateConverterBase coordConv = CoordinateConverter.getInstance();

  	final boolean localization = (coordConv.getRefSysState().getLocalization() != RefSysType.None);
  	final boolean refsysHardCoded = coordConv.getRefSysState().isHardcoded();
 	
  	if (localization) { 
  		setVisibility(R.id.linearLayout_TopWarning, View.VISIBLE);
			setTextViewText(R.id.tvTopWarning, getResources().getString(R.string.warn_refsysislocalization));
  	} else if (refsysHardCoded){
	  	setVisibility(R.id.linearLayout_TopWarning, View.VISIBLE);
  		setTextViewText(R.id.tvTopWarning, getResources().getString(R.string.warn_refsysishardcoded));
  	} else {
  		setTextViewText(R.id.tvTopWarning, "");
  		setVisibility(R.id.linearLayout_TopWarning, View.GONE);
  	}
  }
  
  
  /**
   * The RTCM info panel shows only in RTCM mode. A legacy converter hides the import, save and
   * second button rows, and hides the ITRF row while RTCM is active. The method always ends by
   * redrawing the icons, so they match the rows now shown.
   */
  public final void updateLayout(boolean bUsRTCM) {
   	setVisibility(R.id.linearLayout_UsingRTCMRefSys,
  								mbTemUseRTCM1021_1027 ? View.VISIBLE : View.GONE);

  	// 按键控制
  	if (mOldRtcm31Convert != null) {
			setVisibility(R.id.System_parm_Name, mbTemUseRTCM1021_1027 ? View.GONE : View.VISIBLE);
			setVisibility(R.id.linearLayout_Button2, View.GONE);

			setButtonVisibility(R.id.btn_scanqr, View.GONE);
			setButtonVisibility(R.id.btn_fromfile, View.GONE);
			setButtonVisibility(R.id.btn_fromprj, View.GONE);
			setButtonVisibility(R.id.button_Save, View.GONE);

			setVisibility(R.id.ITRF_parm, (!mbTemUseRTCM1021_1027) ? View.VISIBLE : View.GONE);

  	} else {
			setVisibility(R.id.System_parm_Name, View.VISIBLE);
			setVisibility(R.id.linearLayout_Button, View.VISIBLE);
			setVisibility(R.id.ITRF_parm, View.VISIBLE);
	}
  								
  	setVisibility(R.id.ll_rototraslation2d, View.VISIBLE);
  	setVisibility(R.id.ll_polyheightadjust, View.VISIBLE);
  	setVisibility(R.id.ll_undulationplane, View.VISIBLE);
  	setVisibility(R.id.ll_localtranslation, View.VISIBLE);
  	setVisibility(R.id.ll_geoidmodel, View.VISIBLE);
  	
  	refreshButtonIcons(bUsRTCM);
  }

  
	@Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> popupActivityClass) {
		return false;
	}

	/**
	 * Does nothing when the returned intent is null. Only the QR request code produces a
	 * scanResult; its text is parsed into a RefSystem, wrapped in a CoordSystemItem and handed to
	 * mImportRSCB, the same path a file import takes.
	 */
	@Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    if (intent != null) {
      int qrScanRequestCode = IntentIntegrator.REQUEST_CODE;
			IntentResult scanResult = null;
      if (requestCode == qrScanRequestCode) {
      	if (resultCode == RESULT_OK) {
          String contents = intent.getStringExtra("SCAN_RESULT");
          String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
          byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
          int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
          Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;
          String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
          String imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
          scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        } else {
        	scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        }
    	}
      
    	if (null != scanResult) {
    		String text = scanResult.getContents();
        final RefSystemHolder refSysHolder = new RefSystemHolder();
        // The parser fills refSysHolder and reports success. Only on success is the holder's
        // RefSystem read.
        final boolean ok = new CoordinateTextParser(refSysHolder).parse(text);
    		if (ok) {
	 				final RefSystem refSys = refSysHolder.getRefSystem();
	 				final CoordSystemItem item = new CoordSystemItem();
	 				item.fromRefSystem(refSys);
	 				mImportRSCB.onImported(item);
    		} else {
 			 		mImportRSCB.onFailed();
    		}
	      
    	} else {
	    	// The result came from one of the parameter editors, which may have changed the
	    	// converter, so the icons are refreshed with the non-RTCM branch.
	    	if (resultCode == RESULT_OK) {
	        refreshButtonIcons(false);
    		}
    	}
    }
  }

  
  @Override
  @SuppressLint("MissingSuperCall")
  public final void onBackPressed() {
	// Outside RTCM mode, unsaved edits to the converter are undone and RESULT_CANCELED (0) is
	// returned. In RTCM mode nothing is undone and -1, which is RESULT_OK, is returned.
	if (!mbTemUseRTCM1021_1027) {
		CoordinateConverter.getInstance().revertChanges(this);

		setResult(0);
		finish();
	} else {
		setResult(-1);
		finish();
	}
  }

  
  /**
   * Each parameter row opens its editor only when checkRefSysEditable returns false, and passes
   * the RTCM flags as extras. Handled cases return, so super.onClick sees only ids that match no
   * case.
   */
  @Override
  public void onClick(View v) {
      // we only override this method to intercept the button clicks
      int id = v.getId();

  	switch (id) {
  	case R.id.ll_projection:
	    if (!checkRefSysEditable(CoordParamType.Projection)) {
      	Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
  	  	intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
      	intent.setClass(EditCoordinateSystemActivity.this, ProjectParameterActivity.class);
	      startActivityForResult(intent, REQCODE_EDITPROJECTION);
	    }
  		return;

  	case R.id.ll_ellipsoid:
	    if (!checkRefSysEditable(CoordParamType.Ellipsoid)) {
  			Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
  			intent.setClass(EditCoordinateSystemActivity.this, EllipsoidActivity.class);
	      startActivityForResult(intent, REQCODE_EDITELLIPSOID);
	    }
  		return;
  		
  	case R.id.ll_sevenparams:
	    if (!checkRefSysEditable(CoordParamType.SevenParams)) {
  		  Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
	      intent.setClass(EditCoordinateSystemActivity.this, SevenParameterActivity.class);
	      startActivityForResult(intent, REQCODE_EDITSEVENPARMS);
	    }
  		return;
  		
  	case R.id.ll_rototraslation2d:
	    if (!checkRefSysEditable(CoordParamType.FourParams)) {
  	  	Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
  	  	intent.setClass(EditCoordinateSystemActivity.this, FourParameterActivity.class);
	      startActivityForResult(intent, REQCODE_EDITROTO2D);
	    }
  		return;
  		
  	case R.id.ll_polyheightadjust:
	    if (!checkRefSysEditable(CoordParamType.HeightFittingParams)) {
  	  	Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
  	  	intent.setClass(EditCoordinateSystemActivity.this, HeightFittingParameterActivity.class);
	      startActivityForResult(intent, REQCODE_EDITPOLYHEIGHTADJ);
	    }
  		return;
  		
  	case R.id.ll_undulationplane:
	    if (!checkRefSysEditable(CoordParamType.VerticalParams)) {
  	  	Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
  	  	intent.setClass(EditCoordinateSystemActivity.this, VerticalParameterActivity.class);
		    startActivityForResult(intent, REQCODE_EDITVERTICALPARMS);
	    }
  		return;

  	case R.id.ll_localtranslation:
	    if (!checkRefSysEditable(CoordParamType.LocalOffsets)) {
  	  	Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
			  intent.setClass(EditCoordinateSystemActivity.this, CorrectParameterActivity.class);
		    startActivityForResult(intent, REQCODE_EDITLOCALTRANSLATIONS);
	    }
  		return;

  	case R.id.ll_geoidmodel:
	    if (!checkRefSysEditable(CoordParamType.Geoid)) {
  	  	Intent intent = new Intent();
  	  	intent.putExtra("UseRTCM1021_1027",mbTemUseRTCM1021_1027);
	  	  intent.putExtra("UsingNewRTCM",mUsingNewRTCM);
  	  	intent.setClass(EditCoordinateSystemActivity.this, GeoidFileActivity.class);
		    startActivityForResult(intent, REQCODE_EDITGEOIDMODEL);
	    }
  		return;
  		
  	// The editor chosen depends on the frame-conversion setting, and both share one request code.
  	// Unlike the other cases this one breaks, so super.onClick also receives the click.
  	case R.id.ITRF_parm:
	    if (!checkRefSysEditable(CoordParamType.ITRFConversion)) {
				if(!AppConfig2.bUseNewFrameConv) {
					Intent intent = new Intent();
					intent.setClass(EditCoordinateSystemActivity.this, ITRFParameterActivity.class);
					startActivityForResult(intent, REQCODE_EDITITRFPARAMS);
				}else {
					Intent intent = new Intent();
					intent.setClass(EditCoordinateSystemActivity.this, RefFrameConvParametersActivity.class);
					startActivityForResult(intent, REQCODE_EDITITRFPARAMS);
				}
			}
  		break;

  	case R.id.button_back:
			// Always undoes changes and cancels, whatever the RTCM mode, unlike onBackPressed.
			CoordinateConverter.getInstance().revertChanges(this);

  	  setResult(RESULT_CANCELED);
  	  finish();
  		return;

  	case R.id.button_choseexisting:
  		// Without feature 5 and outside a trial, a choice dialog with list id 2 (disk, QR code,
  		// template) is shown and onChoice handles the pick. Otherwise the template list opens
  		// directly.
  		if (!AppConfig.hasFeature(5) && !AppConfig.isTrial()) {
		      ArrayList<String> recallStringList =new ArrayList<String>();
		      recallStringList.add(getString(R.string.label_local_disk));
		      recallStringList.add(getString(R.string.label_qr_code));
		      recallStringList.add(getString(R.string.label_template));
	  		  SaveChoiceDialog recallChoiceDialog = SaveChoiceDialog.newInstance(2, getString(R.string.button_recall_refsys), recallStringList);
		      recallChoiceDialog.setChoiceListener(this);
		      recallChoiceDialog.show(getSupportFragmentManager(), "Dialog");
		      return;
  		}
  		startActivityForResultWithHandler(new Intent(this, CoordModelActivity.class), 0xfffc, new SensorModeListener(this));
  		return;

  	case R.id.button_ok: {
  				// With a legacy RTCM source the screen closes with RESULT_OK and nothing is saved.
  				if (mbTemUseRTCM1021_1027
							&& !mUsingNewRTCM) {
					setResult(RESULT_OK);
					finish();
					return;
				}

	  		if (getTextViewString(R.id.edittext_SystemParaName).isEmpty()) {
      		makeTextString(R.string.toast_no_coordinate_system_name, false);
	  			return;
				}

	  		    final CoordinateConverter converter = CoordinateConverter.getInstance();
		  	  converter.setSystemName(getTextViewString(R.id.edittext_SystemParaName));
		  	  // The expert flag uses the same feature-5-or-trial test as the rest of the screen.
		  	  // The save runs off the UI thread, named after the current system.
		  	  final boolean bExpert = (AppConfig.hasFeature(5)
	  										|| AppConfig.isTrial());
	
	  		    AsyncRunner.run(
	  		    		this, new SaveCoordSystemTask(this, com.bratania.project.CoordinateSystemManager.getInstance(), bExpert), converter.getCurrentRefSystem().getName());
	  		    return;
	  	}
  		
		  case R.id.button_Save: {
		      // List id 1 in onChoice: index 0 saves to disk, index 1 shows a QR code.
		      ArrayList<String> saveTargetNames =new ArrayList<String>();
		      saveTargetNames.add(getString(R.string.label_local_disk));
		      saveTargetNames.add(getString(R.string.label_qr_code));
	  		  SaveChoiceDialog saveChoiceDialog = SaveChoiceDialog.newInstance(1, AppConfig2.getStringRes(R.string.button_save), saveTargetNames);
		      saveChoiceDialog.setChoiceListener(this);
		      saveChoiceDialog.show(getSupportFragmentManager(), "Dialog");
	  		return;
			}
	        
	      case R.id.button_rebuilddb: {
      		BackgroundTaskRunner.run("EditCoordinateSystemActivity.OnButtonRebuildDB",
      				this, R.string.longop_waitdlg_wait, new RebuildDbTask(this), false);
	  		return;
	      }
  	  
	      case R.id.btn_scanqr: {
	    	  launchQrScanner();
	    	  return;
        }
        
	      case R.id.btn_fromfile: {
	      	RscbFileImporter.openFile(this, mImportRSCB);
	    	  return;
        }
        
	      case R.id.btn_fromprj: {
	        // Opens the project manager in "SelectProject" mode; ProjectSelectResultHandler
	        // handles the chosen project.
	        Intent intent = new Intent(this, ProjectManageActivity_v5.class);
	        intent.putExtra("Mode", "SelectProject");
	        
	        final int requestCode = 0xfffc;
					startActivityForResultWithHandler(intent, requestCode, new ProjectSelectResultHandler(this));
	    	  return;
        }
        
	      case R.id.btn_details: {
	        Intent intentd = null;
	        RefSystem refSysRtcm1021_1027 = null;
        	CoordSystemItem item = null;
 		  	  {
	        		// In legacy RTCM mode the details show the legacy converter's system.
	        		// Otherwise they show the converter's current system, passed as a serializable
	        		// "item".
	        		if (mbTemUseRTCM1021_1027 == true
				  			&& mOldRtcm31Convert != null) {
				  		refSysRtcm1021_1027 = mOldRtcm31Convert.getRefSystem();
				  		item = new CoordSystemItem(refSysRtcm1021_1027);
						intentd = new Intent(this, CoordModelDetailActivity_v5.class);
						Bundle mBnd = new Bundle();
						mBnd.putSerializable("item", item);
						intentd.putExtras(mBnd);
						startActivity(intentd);
						return;
					}
					refSysRtcm1021_1027= CoordinateConverter.getInstance().getCurrentRefSystem();
					item = new CoordSystemItem(refSysRtcm1021_1027);
 		  	  }
 		  	  
	    	  intentd = new Intent(this, CoordModelDetailActivity_v5.class);
		    	Bundle mBnd = new Bundle();
		    	mBnd.putSerializable("item", item);
					intentd.putExtras(mBnd);
					startActivity(intentd);
	    	  return;
	      }

	      case R.id.button_test:
	    	  {
		        Intent intent1 = null;
	        	CoordSystemItem item1 = null;
	 		  	  {
		        		if (mbTemUseRTCM1021_1027 == true
					  			&& mOldRtcm31Convert != null) {
								item1 = new CoordSystemItem(
										mOldRtcm31Convert.getRefSystem());
								intent1 = new Intent(this, ToolsTransformCoordinateActivity.class);
								Bundle mBnd = new Bundle();
								mBnd.putSerializable("item", item1);
								intent1.putExtras(mBnd);
								startActivity(intent1);
								return;
							}
			  		RefSystem r= CoordinateConverter.getInstance().getCurrentRefSystem();
			      item1 = new CoordSystemItem(r);
	 		  	  }

						intent1 = new Intent(this, ToolsTransformCoordinateActivity.class);
						Bundle mBnd = new Bundle();
		    	  mBnd.putSerializable("item", item1);
						intent1.putExtras(mBnd);
						startActivity(intent1);
	    	  }
	    	  return;
  	}
		super.onClick(v);

  }

  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The order matters: the layout is set first, then the icon bitmaps for this edition, then the
    // RTCM fields, and only then the listeners and first layout pass that read them.
    super.onCreate(savedInstanceState);

   	setContentView(R.layout.activity_coor_sys_new1);
   	
	// Turns GPS data on while this screen exists; onDestroy turns it off again.
	GpsDataManager.getInstance().setActive(true);
	
	try {
		if (AppConfig.hasFeature(5) || AppConfig.isTrial()) {
			checkBgBitmap = AppConfig2.loadBitmap(R.drawable.part_blue_used, this);
			noCheckBgBitmap = AppConfig2.loadBitmap(R.drawable.part_gray, this);
		} else {
			checkBgBitmap = AppConfig2.loadBitmap(R.drawable.coor_setting_checked, this);
			noCheckBgBitmap = AppConfig2.loadBitmap(R.drawable.black_gear, this);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}

	// Cases: not RTCM, both sources null. RTCM with feature 5 and the new RTCM system enabled uses
	// the RtcmRefSys. Any other RTCM case uses the legacy converter. For example, an RTCM project
	// without feature 5 gets the legacy converter and mUsingNewRTCM false.
	mbTemUseRTCM1021_1027 = ProjectManager.getInstance().getCoordConversionType() == CoordConversionType.RTCMCoordinateConversion;
	
	if (mbTemUseRTCM1021_1027 == false) {
		mOldRtcm31Convert = null;
		mStxRTCMRefSys = null;
		
	} else if (AppConfig.hasFeature(5)) {
		ConfigManager2.getInstance();
		if (CubeConfigSettings.getInstance().isNewRtcmRefSysEnabled()) { 
			mOldRtcm31Convert = null;
			mStxRTCMRefSys = CoordinateConverter.getInstance().getRtcmRefSys();
		} else{
			mOldRtcm31Convert = CoordinateConverter.getInstance().getLegacyRtcmConvert();
			mStxRTCMRefSys = null;
		}
	} else {
		mOldRtcm31Convert = CoordinateConverter.getInstance().getLegacyRtcmConvert();
		mStxRTCMRefSys = null;
	}

	mUsingNewRTCM = (mStxRTCMRefSys != null);
   	
  	// Rows and buttons present in every edition; the import and detail buttons are added below
  	// only for expert or trial use.
  	int btnIds[] = {
      R.id.ll_ellipsoid,
  	  R.id.ll_projection,
  	  R.id.ll_sevenparams,
  	  R.id.ll_rototraslation2d,
  	  R.id.ll_polyheightadjust,
  	  R.id.ll_undulationplane,
  	  R.id.ll_geoidmodel,
  	  R.id.ll_localtranslation,
  	  R.id.ITRF_parm,
  	  R.id.button_back,
  	  R.id.button_ok,
  	  R.id.button_choseexisting,
      R.id.button_Save,
  	};
  	
  	setOnClickListenerToThis(btnIds);

   	// Runs with bUsRTCM false, so a non-RTCM screen is filled from the converter's use flags
   	// straight away.
   	updateLayout(false);

    AppConfig.refresh();
    setButtonVisibility(R.id.button_rebuilddb, View.GONE);
    setButtonVisibility(R.id.button_test, View.GONE);
    if (AppConfig.hasFeature(5) || AppConfig.isTrial()) {
      setOnClickListenerToThis(new int[] {
          R.id.btn_scanqr,
          R.id.btn_fromfile,
          R.id.btn_fromprj,
          R.id.btn_details});

    } else {
      setButtonVisibility(R.id.btn_scanqr, View.GONE);
      setButtonVisibility(R.id.btn_fromfile, View.GONE);
      setButtonVisibility(R.id.btn_fromprj, View.GONE);
      setButtonVisibility(R.id.btn_details, View.GONE);
    }

   	updateTopWarning();
    refreshButtonIcons(false);

  	CoordinateConverter.getInstance().getRefSysState().refresh();	
  }
  
  
  @Override
  public final void onDestroy() {
  	// Ends the GPS activation started in onCreate.
  	GpsDataManager.getInstance().setActive(false);
  	
  	// Recycled bitmaps are also set to null, so later icon calls skip them.
  	if (checkBgBitmap != null && !checkBgBitmap.isRecycled()) {
  		checkBgBitmap.recycle();
  		checkBgBitmap = null;
  	}
  	if (noCheckBgBitmap != null && !noCheckBgBitmap.isRecycled()) {
  		noCheckBgBitmap.recycle();
  		noCheckBgBitmap = null;
  	}
  	super.onDestroy();
  }
  
  
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(GpsEvent event) {
	// In RTCM mode each GPS event runs the layout and icon pass again with bUsRTCM true. Without a
	// legacy converter that pass leaves the icons unchanged.
	if (event != null && mbTemUseRTCM1021_1027) {
		updateLayout(true);
	}
  }

  
  @Override
  public final void onResume() {
      super.onResume();
  }

  
  /**
   * Offers SP and EP files, plus JXL for expert or trial use, starting at the media storage root.
   * The callback is built with the params and then stored back into them for the dialog to call.
   */
  private void launchOpenFileDialog()
  {
    FileFilterList filters = new FileFilterList();
    filters.add("sp", "*.SP");
    filters.add("ep", "*.EP");
    if (AppConfig.hasFeature(5) || AppConfig.isTrial()) {
      filters.add("jxl", "*.JXL");
    }

    StorageLocator locator = StorageLocator.getInstance();
    String initialPath = locator.getPath(StorageFolder.Folder_MediaStorageRoot);

    FileSelectParams params = new FileSelectParams();
    params.path = initialPath;
    params.fileFilterList = filters;
    final FileSelectCallback handler = new FileSelectCallback(this, params);
    params.handler = handler;

    FileSelectDialog.getInstance().show(this, params);
    return;
  }

  @Override
  public final void onChoice(int listId, int choice) {
      // List 1 is the save dialog and needs a system name, which is stored in the converter before
      // either export reads it.
      if (listId == 1) {
        if (getTextViewString(R.id.edittext_SystemParaName).isEmpty()) {
        	makeTextString(R.string.toast_no_coordinate_system_name, false);
      	  return;
        }
  	    CoordinateConverter.getInstance().setSystemName(getTextViewString(R.id.edittext_SystemParaName));

        if (choice == 0) {
        	final Intent intent = new Intent(this, EncryptParameterSaveActivity.class);
          startActivity(intent);
        } else if (choice == 1) {
          final CoordinateConverter converter = CoordinateConverter.getInstance();
          final CoordinateTextExporter ctexport = new CoordinateTextExporter(converter);
          // The current system is serialized to text and encoded as a 512x512 QR matrix.
          final String text = ctexport.export();
		      com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
		      try {
		          BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, 512, 512);
		          int width = matrix.getWidth();
		          int height = matrix.getHeight();
		          int[] pixels = new int[width * height];
		          // Pixels are stored row by row at y*width+x; for example x=3, y=2 in a 512-wide
		          // matrix lands at index 1027. Set modules become black and the rest white.
		          for (int y = 0; y < height; y++) {
		              int offset = y * width;
		              for (int x = 0; x < width; x++) {
		                  pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
		              }
		          }
		          Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		          bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		          
		          ImageView imageView = new ImageView(this);
		          imageView.setImageBitmap(bitmap);

		          new AlertDialog.Builder(this)
		          .setTitle(R.string.dialog_scan_qr_code_title)
		          .setView(imageView)
		          .show();
		      } catch (WriterException e) {
		          e.printStackTrace();
		      }
        } else if (choice == 2) {
          CoordinateConverter.getInstance().setSystemName(getTextViewString(R.id.edittext_SystemParaName));
        }

      } else if (listId == 2) {
        // List 2 is the recall dialog: index 0 opens a file, 1 scans a QR code, and 2 opens the
        // template list.
        if (choice == 0) {
        	launchOpenFileDialog();
        	
        } else if (choice == 1) {
        	launchQrScanner();
        	
        } else if (choice == 2){
	  		    Intent intent = new Intent(this, CoordModelActivity.class);
	  		    final int requestCode = 0xfffc;
	  		    startActivityForResultWithHandler(intent, requestCode, new SensorModeListener(this));
        }
      }
}

  
	/**
	 * Shared handler for QR and file imports. onImported may choose a central meridian, then shows
	 * the item for confirmation and applies it when the result handler runs. onFailed only shows a
	 * toast.
	 */
	private final RscbFileImporter.ImportListener mImportRSCB = new RscbFileImporter.ImportListener() {
		@Override
		public void onImported(final CoordSystemItem item) {
  		// Fills the item's country, giving the unknown-country label as the fallback text.
  		RscbFileImporter.fillCountry(item,
  				getString(R.string.rs_country_unknown));

  		// 如果是rscb格式则计算最佳中央子午线
  		if(item.runtimeOnlyTag instanceof RscbParamSet) {
  			RscbParamSet ps = (RscbParamSet)item.runtimeOnlyTag;
				List<RscbParamSet.Point> tts = ps.getPoints();
				// Runs only for RSCB parameter sets that have at least one point; other items keep
				// their own central meridian.
				if(tts.size()>0) {
					// 统计在3个中央子午线下的转换投影后误差距离
					CoordinateConverter coordconverter = CoordinateConverter.getInstance();
					RefSystem srccoord = new RefSystem();
					// A copy is taken because applyRefSystem replaces the converter's current
					// system during the trial conversions. The copy is restored when they finish.
					srccoord.copyFrom(coordconverter.getCurrentRefSystem());
					RefSystem destcoord = item.toRefSystem();
					double progerror13= 0;
					double progerror10= 0;
					double progerror16= 0;
					for(int i1=0;i1<tts.size();i1++) {
						RscbParamSet.Point one = tts.get(i1);
						// Each candidate meridian has to be applied to the converter before
						// convertToGrid, since the conversion uses whichever system was applied
						// last.
						destcoord.getProjection().setCentralMeridian(10.3333333333);
						coordconverter.applyRefSystem(EditCoordinateSystemActivity.this,
								destcoord);
						CoordinateResult rb1= coordconverter
							.convertToGrid(one.lat1,one.lon1, one.alt1, 0.0, null);
						// Only the easting difference is summed, as an absolute value per point.
						progerror10+= Math.abs(one.east-rb1.getEast());
						
						destcoord.getProjection().setCentralMeridian(13.3333333333);
						coordconverter.applyRefSystem(EditCoordinateSystemActivity.this,
								destcoord);
						CoordinateResult rb2= coordconverter
							.convertToGrid(one.lat1,one.lon1, one.alt1, 0.0, null);
						progerror13+= Math.abs(one.east-rb2.getEast());

						destcoord.getProjection().setCentralMeridian(16.3333333333);
						coordconverter.applyRefSystem(EditCoordinateSystemActivity.this,
								destcoord);
						CoordinateResult rb3= coordconverter
							.convertToGrid(one.lat1,one.lon1, one.alt1, 0.0, null);
						progerror16+= Math.abs(one.east-rb3.getEast());
					}
					// Each sum becomes a mean. For example, two points off by 0.4 and 0.6 at
					// 10.333 give 0.5.
					progerror10/=tts.size();
					progerror13/=tts.size();
					progerror16/=tts.size();
					// Comparisons are strict. If the 10.333 and 13.333 errors are both 1 and
					// 16.333 has 2, then 13.333 wins; if all three are equal, 16.333 wins.
					if(progerror10<progerror13 && progerror10<progerror16) {
						item.dCentralMeridian = 10.3333333333;
					}else if(progerror13<progerror16) {
						item.dCentralMeridian = 13.3333333333;
					}else{
						item.dCentralMeridian = 16.3333333333;
					}
					// 恢复当前存在的坐标体系
					coordconverter.applyRefSystem(EditCoordinateSystemActivity.this,
							srccoord);
				}
  		}

      final Intent intent = new Intent(
        EditCoordinateSystemActivity.this, CoordModelDetailActivity_v5.class);
      // Opens the detail screen in preview mode with confirm and cancel, titled as a confirmation.
      intent.putExtra("previewokcancel", true);
      intent.putExtra("title", getString(R.string.dialog_title_ask_confirmation));
      intent.putExtra("item", item);
      final int requestCode = 0xfffc;
      startActivityForResultWithHandler(intent, requestCode,
        new ActivityResultHandler() {
          @Override 
          public void onResult(Intent argIntent) {
            // The system is rebuilt from the item, so it includes any central meridian chosen
            // above. The icons and warning are then refreshed to match it.
            final RefSystem refSysSaved = item.toRefSystem();

            CoordinateConverter
            .getInstance()
            .applyRefSystem(EditCoordinateSystemActivity.this, refSysSaved);

            refreshButtonIcons(false);
            updateTopWarning();
          }
      });
		}
		
		@Override
		public void onFailed() {
			// Used both when a scanned QR text fails to parse and when the file importer reports
			// failure.
			makeTextString(R.string.dataimport_err_invalidfileformat, false);
		}
	};
	
}
