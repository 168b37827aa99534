package com.bratania.survey;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.bratania.App;
import com.bratania.RecordKeyHelper;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.StaticOptions;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.bounds.BoundsType;
import com.bratania.cubebasedefs.bounds.MapBounds;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.location.LocationManager;
import com.bratania.project.data.AlignmentType;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.ProjectData;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.project.points_ui.Old_ProjectDataViewActivity;
import com.bratania.setting.ShortcutKeysConfigActivity;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.fragment_ptstakeout_modes.PointStakeoutModesListener;
import com.bratania.survey.logic.mainsurveyactivity.LeftContentsPanelLogic;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpDispModeClicker;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.TpsRecordManager;
import com.bratania.survey.stakeout.CubeSpStakeoutManager;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.stakeout.StakeoutTargetInfo;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import com.bratania.survey.triangle.TriangleSurveyHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main survey screen. Hardware keys are routed per device type (GPS or TPS), and the map bounds
 * are computed from the current stakeout target.
 */
public class MainSurveyActivity extends BaseSurveyActivity implements
		View.OnTouchListener,
		PointStakeoutModesListener,
		IMUPopup.IMUPopupListener,
		GpsRecord.SurveyRecordListener,
		TpsRecord.SurveyRecordListener {


	private WorkMode mSurveyModeId;
	public topbar.GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;
	public topbar.TopTPSBarPanelsInstaller mTopTPSBarPanelsInstaller = null;
	LeftContentsPanelLogic mLeftContentsPanelLogic;
	private CubeSpDispModeClicker m_clklst_cubesp_dispmode;

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// Without a map/screen conversion the key is refused outright. Even super.onKeyDown is not
		// reached.
		MapScreenConvert convertInfo = getMapScreenConvert();
		if (convertInfo == null) {
			return false;
		}

		//得到按键
		keyCode = ShortcutKeysConfigActivity.toShortcutCode(keyCode, event);

		ConfigManager2 configManager = ConfigManager2.getInstance();
		App app = App.getInstance();
		// Branches that return true consume the key. Branches that break fall through to
		// super.onKeyDown, even after a point was recorded.
		switch (app.getDeviceType()) {
			case GPS:
				GpsRecord recGps = RecordManager.getInstance().getGpsRecord();
				WorkMode gpsWorkMode = SurveyController.getInstance().getGpsWorkMode();
				// shortcut codes 220 and 142 record a landform point
				if (keyCode == 220 || keyCode == 142)
				{
					// This check runs before the configured record key, so a record key set to 220
					// or 142 takes this path instead.
					if (RecordKeyHelper.isGpsKeyActive(false) && recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_LANDFORM, true);
					}
					break;
				}
				//记录键
				if (CubeConfigSettings.getInstance().getRecordKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(recGps.getPointRecordMode(), true);
						return true;
					}
					break;
				}
				//编码
				if (CubeConfigSettings.getInstance().getLandformKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_LANDFORM, false);
						return true;
					}
					break;
				}
				//控制点
				if (CubeConfigSettings.getInstance().getControlKey() == keyCode) {
					// Control, continuum, house-corner and three-point-tilted records are only
					// taken in survey work mode. In any other mode the key goes on to super.
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_CONTROL, false);
						return true;
					}
					break;
				}
				if (CubeConfigSettings.getInstance().getQuickKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_QUICK, false);
						return true;
					}
					break;
				}
				//连续采集
				if (CubeConfigSettings.getInstance().getContinuumKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, false);
						return true;
					}
					break;
				}
				//矩形房角
				if (CubeConfigSettings.getInstance().getHouseCornerKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER, false);
						return true;
					}
					break;
				}
				//三点倾斜
				if (CubeConfigSettings.getInstance().getThreePointTiltedKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS, false);
						return true;
					}
					break;
				}
				// The stakeout keys only match in point-stakeout work mode. With no active
				// stakeout a toast is shown and false is returned without calling super.
				if (CubeConfigSettings.getInstance().getStakeoutPointKey() == keyCode && gpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						StakeoutManager.getInstance().stakeoutAt(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				if (CubeConfigSettings.getInstance().getStakeoutKey() == keyCode && gpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						SurveyController.getInstance().storeStakeoutPoint(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				//下一点
				if (CubeConfigSettings.getInstance().getNextPointKey() == keyCode) {
					// The UI is refreshed only when the next point was actually recorded.
					if (SurveyController.getInstance().recordNextPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//上一点
				if (CubeConfigSettings.getInstance().getPrevPointKey() == keyCode) {
					if (SurveyController.getInstance().recordPrevPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//点列表
				if (CubeConfigSettings.getInstance().getPointListKey() == keyCode) {
					if (AppConfig2.useNewPointList()) {
						startActivity(new Intent(this, NewPointListActivity.class));
					} else {
						startActivity(new Intent(this, Old_ProjectDataViewActivity.class));
					}
					return true;
				}
				break;
			case TPS:
				TpsRecord recTps = TpsRecordManager.getTpsRecord();
				TPSDeviceType tpsDeviceType = app.getTpsDeviceType();
				// 0 means the device has no onboard key. Only the two onboard models listed get a
				// non-zero value.
				int tpsOnboardKey = 0;
				switch (tpsDeviceType) {
					case BrataniaR60_Onboard:
						tpsOnboardKey = 139;
						break;
					case BrataniaR180_Onboard:
						tpsOnboardKey = 133;
						break;
				}
				WorkMode tpsWorkMode = SurveyController.getInstance().getTpsWorkMode();
				// shortcut codes 220 and 142 record a landform point
				if (keyCode == 220 || keyCode == 142) {
					if (RecordKeyHelper.isTpsKeyActive(false) && recTps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						storePointRecord(PointRecordMode.POINT_RECORD_MODE_LANDFORM, true, false);
					}
					break;
				}
				if (CubeConfigSettings.getInstance().getRecordKey() == keyCode) {
					if (recTps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						storePointRecord(recTps.getPointRecordMode(), true, false);
						return true;
					}
					break;
				}
				//编码
				if (CubeConfigSettings.getInstance().getLandformKey() == keyCode || (tpsOnboardKey != 0 && keyCode == tpsOnboardKey)) {
					if (recTps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						storePointRecord(PointRecordMode.POINT_RECORD_MODE_LANDFORM, false, false);
						return true;
					}
					break;
				}
				if (CubeConfigSettings.getInstance().getStakeoutPointKey() == keyCode && tpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						StakeoutManager.getInstance().stakeoutAt(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				if (CubeConfigSettings.getInstance().getStakeoutKey() == keyCode && tpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						SurveyController.getInstance().storeStakeoutPoint(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				//下一点
				if (CubeConfigSettings.getInstance().getNextPointKey() == keyCode) {
					if (SurveyController.getInstance().recordNextPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//上一点
				if (CubeConfigSettings.getInstance().getPrevPointKey() == keyCode) {
					if (SurveyController.getInstance().recordPrevPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//点列表
				if (CubeConfigSettings.getInstance().getPointListKey() == keyCode) {
					if (AppConfig2.useNewPointList()) {
						startActivity(new Intent(this, NewPointListActivity.class));
					} else {
						startActivity(new Intent(this, Old_ProjectDataViewActivity.class));
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume(){
		super.onResume();

		if(mLeftContentsPanelLogic!=null){
			// Called with a null argument.
			mLeftContentsPanelLogic.refresh(null);
		}

        applySurveyDeviceSelection(true);

        boolean bIsAcquisition = PointNameGenerator.getInstance().isAutoNumbering();
        // mSurveyModeId must be set before resume, because the switch below throws on a null enum.
        // The fourth argument is the inverse of auto-numbering.
        setSurveyWorkMode(mSurveyModeId, false, false, !bIsAcquisition,true);
        updateWorkModeInfo();

		GpsDataManager.getInstance();
		TSDriverManager.getInstance().refreshConnection();
		updateAcqModeIcon();

		refreshSurveyUi();

        AppConfig.isCubeSpEnabled();

        // New-road modes need an active road stakeout. Without one the screen shows a toast and
        // closes, after the UI has already been refreshed above.
        switch (mSurveyModeId) {
            case WORK_MODE_STAKEOUT_NEWROADS:
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:{
                if(RoadStakeoutManager.getInstance().isActive()==false) {
                    makeTextString(R.string.roads_stakeout_terminated, false);
                    finish();
                }
                break;}
            default:
                break;
        }
	}

	@Override
	public final void onPause() {

		super.onPause();

	}
	
	@Override
	public final void onStart() {

		super.onStart();

        // Here the selection is applied with false, while onResume passes true.
        applySurveyDeviceSelection(false);
        // The display-mode clicker may be absent, so it is attached and refreshed only when it
        // exists.
        if(m_clklst_cubesp_dispmode !=null){
            m_clklst_cubesp_dispmode.attach();
            m_clklst_cubesp_dispmode.refresh();
        }
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		List<Integer> arrayList = new ArrayList<Integer>();
		arrayList.add(R.id.btnLeftBar);
		arrayList.add(R.id.btnRightBar);
		arrayList.add(R.id.btnFollowMeOnOff);
		arrayList.add(R.id.btn_pointlist);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i) != view.getId()) {
						View targetView = findViewById(arrayList.get(i));
						if (targetView != null) {
							targetView.setEnabled(true);
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				for (int i = 0; i < arrayList.size(); i++) {
					View targetView = findViewById(arrayList.get(i));
					if (targetView != null) {
						targetView.setEnabled(true);
					}
				}
				break;
			}
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the touched view still gets its normal
		// click handling.
		return false;
	}
	
	@Override
	public final void computeBounds(MapBounds mapBounds) {
		// Bounds start empty and grid-typed, so if no stakeout applies the caller receives empty
		// bounds.
		mapBounds.bounds.SetEmpty();
		mapBounds.boundsType = BoundsType.Grid;
		
		try {
			WorkMode currentWorkMode = SurveyController.getInstance().getCurrentWorkMode();
			if (AppConfig.isCubeSpEnabled()) {
				switch (currentWorkMode) {					
					case WORK_MODE_CUBESP_STAKEOUT:
						{
						StakeoutTargetInfo sto = CubeSpStakeoutManager.getInstance().getCurrentTarget();
						if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
							
							double ZoomRadius = sto.lateralDistFromNearestRow;
							// The zoom radius never drops below 5. For example, a target at (100,
							// 200) with lateral distance 2 gives a box from 95..105 in X and
							// 195..205 in Y.
							if (ZoomRadius < 5.0) {
								ZoomRadius = 5.0;
							}
							
							mapBounds.bounds.AddBegin();
							mapBounds.bounds.Add(sto.targetPtCoords3D.getX() + ZoomRadius, sto.targetPtCoords3D.getY() + ZoomRadius);
							mapBounds.bounds.Add(sto.targetPtCoords3D.getX() - ZoomRadius, sto.targetPtCoords3D.getY() - ZoomRadius);
							mapBounds.bounds.AddEnd(false);
							
						}
						}
						break;
					
					default:
						break;
				}
			}
			// This block runs after the CubeSP one and overwrites all four limits, so an active
			// point stakeout decides the final bounds.
			StakeoutManager stakeoutManager = StakeoutManager.getInstance();
			if (stakeoutManager.isActive()) {
				StakeoutPoint stkPt = stakeoutManager.getCurrentPoint();
				if (stkPt != null)
				{
					final Point2DNative ptCurrPosition = LocationManager.getInstance().getLastPosition();
					double ptCurrX = ptCurrPosition.getX();
					double ptCurrY = ptCurrPosition.getY();
					double stkX = stkPt.getX();
					double stkY = stkPt.getY();
					// 确保必须能看到目标点坐标
					double deltaX = Math.abs(ptCurrX - stkX);
					double deltaY = Math.abs(ptCurrY - stkY);
					if (deltaX < 0.5) {
						deltaX = 0.5;
					}
					if (deltaY < 0.5) {
						deltaY = 0.5;
					}
					
					mapBounds.bounds.setYMin(ptCurrY - deltaY);
					mapBounds.bounds.setYMax(ptCurrY + deltaY);
					mapBounds.bounds.setXMin(ptCurrX - deltaX);
					mapBounds.bounds.setXMax(ptCurrX + deltaX);
				}
			}

		} catch (Exception e) {
			// Errors are printed and swallowed, so the bounds may be left only partly updated.
			e.printStackTrace();
		}
	}
	
	public void refreshSurveyUi() {
		// The timestamp is updated even while paused. Everything else is skipped when paused.
		this.mLastUpdateLocationToUITime = System.currentTimeMillis();
		if (!mPaused) {
			DeviceType deviceType = App.getInstance().getDeviceType();

			updateWorkModeInfo();

			GpsDataManager.getInstance();

			// Both top bar installers are refreshed whenever present, regardless of device type.
			if (this.mTopGNSSBarPanelsInstaller != null) {
				this.mTopGNSSBarPanelsInstaller.refresh();
			}

			if (deviceType == DeviceType.GPS) {
				StaticOptions staticOptions = GetStaticOptions();
				boolean flag = true;
				if (staticOptions != null) {
					// When no static options exist the flag defaults to true.
					flag = staticOptions.getBoolean("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", true);
				}
				// Primary layers are redrawn for GPS only, and only when no single-click action is
				// pending on the map.
				if ((this.mDrawPanelView != null) && (this.mDrawPanelView.mOnScreenSingleClickMode == DrawPanelViewBase.SingleClickMode.NoAction) && flag && !mPaused) {
					this.mDrawPanelView.refreshPrimaryLayers();
				}
			}
			DeviceType tpsType = App.getInstance().getDeviceType();
			if (this.mTopTPSBarPanelsInstaller != null) {
				this.mTopTPSBarPanelsInstaller.refresh();
			}
			if (tpsType == DeviceType.TPS) {
				StaticOptions staticOptions = GetStaticOptions();
				boolean flag = true;
				if (staticOptions != null) {
					flag = staticOptions.getBoolean("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", true);
				}
				if ((this.mDrawPanelView != null) && (this.mDrawPanelView.mOnScreenSingleClickMode == DrawPanelViewBase.SingleClickMode.NoAction) && flag && !mPaused) {
					// For TPS the secondary layers are redrawn instead, under the same conditions
					// as the GPS primary layers.
					this.mDrawPanelView.refreshSecondaryLayers();
				}
			}

            UpdateGPSSensorRelatedControls();
            UpdateTPSSensorRelatedControls();
            if(this.mSurveyModeId==WorkMode.WORK_MODE_TRIANGLE)
                TriangleSurveyHelper.refresh(this);

            if (AppConfig.isCubeSpEnabled() && mSurveyModeId==WorkMode.WORK_MODE_CUBESP_STAKEOUT) {
                TextView textView = findViewById(R.id.tv_cubesp_tgt_info);
                if (textView != null) {
                    String cubeSpCustomizationCode = CubeSpConfig.getInstance().getCustomizationCode();
                    // For STD-ROOFTROLLEY the target text is never touched here and keeps whatever
                    // it last showed.
                    if (!cubeSpCustomizationCode.equals("STD-ROOFTROLLEY")) {
                        StakeoutTargetInfo sto = CubeSpStakeoutManager.getInstance().getCurrentTarget();
                        switch (cubeSpCustomizationCode) {
                            case "STD-BYPTS":
                            case "STD-BYPTS-NOAB":
                                if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
                                    String sDisp = sto.strTargetPtName;
                                    // The dZ suffix is added only when the Z correction is a
                                    // number. NaN suppresses it.
                                    if (!Double.isNaN(sto.appliedTargetPtCoordsZCorrection)) {
                                        sDisp += java.lang.String.format(Locale.ENGLISH, "  dZ=%s", UnitConverter.formatValue(sto.interpolatedZValue, 3, true));
                                    }
                                    textView.setText(sDisp);
                                } else if (cubeSpCustomizationCode.equals("STD-BYPTS")) {
                                    PointDataManager pointDataManager = PointDataManager.getInstance();
                                    ProjectData pd = pointDataManager.getCurrentProject();
                                    boolean bIsVirtPts = false;
                                    try {
                                        // Lock and unlock use the same tag, and the unlock sits in
                                        // finally so the read lock is released even if reading the
                                        // alignment throws.
                                        pd.LockForReading("CubeSP_DrawStkPointInfo_ByPts");
                                        AlignmentType pd_alignment_type = pd.getAlignment().getType();
                                        if (pd_alignment_type == AlignmentType.VirtualParallelAlignmentsToGivenABAlignmentAndDistanceFromA) {
                                            bIsVirtPts = true;
                                        }
                                    } finally {
                                        pd.UnlockForReading("CubeSP_DrawStkPointInfo_ByPts");
                                    }
                                    if (bIsVirtPts) {
                                        textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout_innearestalignment));
                                    } else {
                                        textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout));
                                    }
                                } else {
                                    textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout));
                                }
                                break;
                            case "STD-POSINCAZMCHK":
                                if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
                                    String sDisp = sto.strTargetPtName;
                                    String sInfo = "";
                                    // Each part is added only when it is a number. For example,
                                    // target "P1" with azimuth 45 and no height difference shows
                                    // "P1 (Az 45.0°)". With both parts NaN only "P1" is shown.
                                    if (!Double.isNaN(sto.wantedYawAngleDeg)) {
                                        sInfo = String.format(Locale.ENGLISH, "Az %.1f\u00b0", sto.wantedYawAngleDeg);
                                    }
                                    if (!Double.isNaN(sto.heightDiffCurrLessTgtZ)) {
                                        if (!sInfo.isEmpty()) {
                                            sInfo += " ";
                                        }
                                        sInfo += String.format(Locale.ENGLISH, "dZ %s", UnitConverter.formatValue(sto.heightDiffCurrLessTgtZ, 2, false));
                                    }
                                    if (!sInfo.isEmpty()){
                                        sDisp = sto.strTargetPtName + " (" + sInfo + ")";
                                    }
                                    textView.setText(sDisp);
                                } else {
                                    textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout));
                                }
                                break;
                            case "STD-BYROWS":
                                // With no valid target STD-BYROWS leaves the previous text in
                                // place rather than showing a message.
                                if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
                                    textView.setText(sto.strTargetPtName);
                                }
                                break;
                            // STD-DREDGE deliberately leaves the text view unchanged.
                            case "STD-DREDGE":
                                break;
                            default:
                                // Unknown codes are only logged, and the text is left unchanged.
                                Log.d("MSAct", "Unhandled customization code " + cubeSpCustomizationCode);
                        }
                    }
                }
            }

            isAugmentedRealityStakeoutActive();
		}
	}
}
