package com.bratania.survey;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratania.App;
import com.bratania.CAD.ActivityNewCAD;
import com.bratania.base.AppConfig;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.HeightStakeoutConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.mapview.MapViewController;
import com.bratania.project.data.DataManager;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.mainsurveyactivityclickers.AcquisitionClicker;
import com.bratania.survey.mainsurveyactivityclickers.CadElementTapClicker;
import com.bratania.survey.mainsurveyactivityclickers.CloseProcessClicker;
import com.bratania.survey.mainsurveyactivityclickers.CompassClicker;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpDispModeClicker;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpOtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.MeasureAreaClicker;
import com.bratania.survey.mainsurveyactivityclickers.OtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.PointListClicker;
import com.bratania.survey.mainsurveyactivityclickers.RoadsClicker;
import com.bratania.survey.mainsurveyactivityclickers.SelPtFromCadClicker;
import com.bratania.survey.mainsurveyactivityclickers.StakeSideClicker;
import com.bratania.survey.mainsurveyactivityclickers.StakedOutListClicker;
import com.bratania.survey.mainsurveyactivityclickers.StakeoutModeClicker;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClickTarget;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClicker;
import com.bratania.survey.mainsurveyactivityclickers.StopMeasureClicker;
import com.bratania.survey.mainsurveyactivityclickers.TrianglePointListClicker;
import com.bratania.survey.mainsurveyactivityclickers.TsAimToPointClicker;
import com.bratania.survey.mainsurveyactivityclickers.TsAimToRoverClicker;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.TpsRecordManager;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import com.bratania.survey.tps.uvccamera.CameraPermissionHandler;
import com.bratania.survey.triangle.TrianglePopupCancelListener;
import com.bratania.survey.triangle.TrianglePopupTask;

import java.util.Objects;
import java.util.ArrayList;

//****************************************************************************
//
// Main Activity For Survey
//
//****************************************************************************
public class MainSurveyActivity extends BaseSurveyActivity implements View.OnTouchListener, PointQueryTool.Listener, fragment_ptstakeout_modes.OnModeSelectedListener, GpsRecord.SurveyRecordListener, TpsRecord.SurveyRecordListener {

	public static final int unused_REQCODE_A;

	private CubeSpDispModeClicker m_clklst_cubesp_dispmode;
	private CubeSpOtherButtonsClicker m_clklst_cubesp_otherbtns;
	protected StartMeasureClicker m_clklst_startmeasure;
	protected OtherButtonsClicker m_clklst_otherbuttons;
	private SelPtFromCadClicker m_clklst_selptfromcad;
	private RoadsClicker m_clklst_roads;
	private CadElementTapClicker m_clklst_btn_choose_cadelementbytap;

	/***
	 * 保存流动的测量、采集、放样模式。
	 */
	private WorkMode mSurveyModeId = WorkMode.WORK_MODE_NULL;
	/**
	 * Initialized from the field above, so it starts as WORK_MODE_NULL; the declaration order
	 * matters.
	 */
	private WorkMode mPrevSurveyModeId = mSurveyModeId;

	/**
	 * 点放样的显示模式
	 */
	protected PointStakeoutDisplayMode mPointStakeoutDisplayMode = PointStakeoutDisplayMode.Standard;

	public enum StakeoutQueryMode {
		ActiveTargetPointOrPointListQuery,
		ActiveOrVirtualTargetPointQuery
	}

	/***
	 * GPS 放样坐标计算 线程
	 */
	public final class GpsStakeCalculateThread extends Thread {
		public volatile boolean isStarted = false;
		public volatile boolean isTerminated = false;
		public synchronized void start() {
			super.start();
			isStarted = true;
		}
		public final void run()	{
			super.run();
			try {
				while (!isTerminated) {
					// 进入等待
					synchronized (this) {
						// An interrupt from finish() makes wait() throw, which is how the thread
						// leaves the loop. If the interrupt lands outside wait(), the next wait()
						// throws at once.
						wait();
					}

					PosData posData;
					LocationReceiver locationReceiver = LocationManager.getCurrent();
					try {
						// Locking and unlocking use the same tag, and the unlock sits in finally
						// so the receiver is released even if calculatePosData throws.
						locationReceiver.lock("AsyncGPSStakeCalculateThread");
						posData = locationReceiver.calculatePosData(null);
					} finally {
						locationReceiver.unlock("AsyncGPSStakeCalculateThread");
					}

					// 更新放样结果到UI
					handleGpsStakeResult(posData);
				}
			}
			catch (InterruptedException e)	{
				isTerminated = true;
			}
			catch (Exception e) {
				e.printStackTrace();
				isTerminated = true;
			}
		}
	};
	/**
	 * One worker per activity instance; it is stopped in finish().
	 */
	private final GpsStakeCalculateThread mGNSSStakeoutThread = new GpsStakeCalculateThread();

	@Override
	public final void finish() {
		StoreRecordMode storeRecordMode;
		switch (App.getInstance().getDeviceType()) {
			case GPS:
				storeRecordMode = RecordManager.getInstance().getGpsRecord().getStoreRecordMode();
				// 处于自动采点模式，提示不可退出
				if (storeRecordMode != StoreRecordMode.STORERECORD_MODE_NULL) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.dialog_prompt)
							.setMessage(R.string.dialog_message_recording_auto_point)
							.setPositiveButton(R.string.button_ok, new GpsAutoRecordExitConfirmListener(this))
							.setNegativeButton(R.string.button_cancel, new GpsAutoRecordExitCancelListener(this))
							.show();
					return;
				}

				// With a return mode set, the activity stays open and only its work mode and
				// display change.
				if(SurveyController.getInstance().hasReturnMode() == true) {
					setSurveyWorkModeQuick(SurveyController.getInstance().getGpsWorkMode(),false, true);
					updateWorkModeInfo();
					refreshScreen();
					return;
				} else if(mPrevSurveyModeId != WorkMode.WORK_MODE_NULL) {
					// Restores the mode that was in force before; this is skipped while it is
					// still WORK_MODE_NULL.
					SurveyController.getInstance().setWorkMode(mPrevSurveyModeId);
				}
				break;
			case TPS:
				storeRecordMode = TpsRecordManager.getInstance().getStoreRecordMode();
				// 处于自动采点模式，提示不可退出
				if (storeRecordMode != StoreRecordMode.STORERECORD_MODE_NULL) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.dialog_prompt)
							.setMessage(R.string.dialog_message_recording_auto_point)
							.setPositiveButton(R.string.button_ok, new TpsAutoRecordExitConfirmListener(this))
							.setNegativeButton(R.string.button_cancel, new TpsAutoRecordExitCancelListener(this))
							.show();
					return;
				}
				if(SurveyController.getInstance().hasReturnMode() == true) {
					setSurveyMode(SurveyController.getInstance().getTpsWorkMode(),false, false);
					updateWorkModeInfo();
					refreshScreen();
					return;
				} else if(mPrevSurveyModeId != WorkMode.WORK_MODE_NULL) {
					SurveyController.getInstance().setWorkMode(mPrevSurveyModeId);
				}
				break;
		}

		MapViewController.getInstance().release();

		try {
			// 关闭 GNSS 放样线程
			mGNSSStakeoutThread.isTerminated = true;
			mGNSSStakeoutThread.interrupt();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/***
	 * 绑定界面按钮的点击监听。
	 */
	public void bindClickListeners() {
		boolean usecubesp = AppConfig.isCubeSpEnabled();

		setOnClickListener(R.id.btn_selptfromcad, m_clklst_selptfromcad = new com.bratania.survey.mainsurveyactivityclickers.SelPtFromCadClicker(this));
		setOnClickListener(R.id.btn_selptfromcad2, m_clklst_selptfromcad);
		// 施工透明屏、放样列表按钮
		if (this.mSurveyModeId == WorkMode.WORK_MODE_CUBESP_STAKEOUT) {
			setOnClickListener(R.id.btn_stakedoutlist, new StakedOutListClicker(this, new ActivityResultHandler() {
				@Override
				public void onResult(int requestCode, Intent data) {
					super.onResult(requestCode, data);
				}
			}));
		} else if (this.mSurveyModeId == WorkMode.WORK_MODE_TRIANGLE) {
			setOnClickListener(R.id.btn_pointlist, new TrianglePointListClicker(this, new ActivityResultHandler() {
				@Override
				public void onResult(int requestCode, Intent data) {
					super.onResult(requestCode, data);
				}
			}));
			setOnClickListener(R.id.btn_popup, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Re-checked at click time because the listener outlives later mode changes.
					if (getSurveyModeId(MainSurveyActivity.this) == WorkMode.WORK_MODE_TRIANGLE) {
						MainSurveyActivity activity = MainSurveyActivity.this;
						androidx.appcompat.app.AlertDialog dialog = null;
						try {
							boolean is_inside_mode_with_arrows = HeightStakeoutConfig.getInstance().isShowArrows();
							int dialogLayoutId = is_inside_mode_with_arrows ? R.layout.dialog_heightstakeout_popup_with_arrows : R.layout.dialog_heightstakeout_popup;
							String dialogInfo = is_inside_mode_with_arrows ? "WORK_MODE_TRIANGLE_WITH_ARROWS" : "WORK_MODE_TRIANGLE";
							Rect rect = new Rect();
							activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect); //Rect为了得到屏幕的尺寸
							int width = rect.width();	//屏幕宽
							int height = rect.height();	//屏幕高
							// The popup is a square of 80% of the smaller visible side. For
							// example, a 1080x2000 frame gives 864x1600, so the popup is 864x864.
							width= (int)(width*0.8f);
							height= (int)(height*0.8f);
							int surveyPopupDialogSize = Math.min(width, height);
							androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainSurveyActivity.this);
							builder.d(false);
							LayoutInflater inflater = activity.getLayoutInflater();
							View layout = inflater.inflate(dialogLayoutId, null);
							builder.q(layout);
							dialog = builder.a();
							View btnCancel = layout.findViewById(R.id.btn_cancel);
							// A layout without btn_cancel gets no cancel handler.
							if (btnCancel != null)
								btnCancel.setOnClickListener(new TrianglePopupCancelListener(MainSurveyActivity.this, dialog));
							dialog.show();
							// Registered under dialogInfo, which differs between the arrow and
							// plain layouts.
							activity.addDialogToDismiss(dialogInfo, dialog);
							// Background and size are applied after show(), when the dialog window
							// exists.
							Window window = dialog.getWindow();
							if (window != null) {
								window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
								lp.copyFrom(window.getAttributes());
								lp.width = surveyPopupDialogSize;
								lp.height = surveyPopupDialogSize;
								window.setAttributes(lp);
							}
							layout.requestLayout();
							TrianglePopupTask.start(activity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			setOnClickListener(R.id.btn_pointlist, new PointListClicker(this, false, PointSelectMode.Invalid,new ActivityResultHandler() {
				@Override
				public void onResult(int requestCode, Intent data) {
					boolean allowchangeptname;
					switch (App.getInstance().getDeviceType()) {
						case GPS:
							WorkMode wm = SurveyController.getInstance().getGpsWorkMode();
							// Point renaming is checked only in survey and new-roads acquire
							// modes.
							allowchangeptname = wm == WorkMode.WORK_MODE_SURVEY || wm == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS;
							break;
						case TPS:
							wm = SurveyController.getInstance().getTpsWorkMode();
							allowchangeptname = wm == WorkMode.WORK_MODE_SURVEY || wm == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS;
							break;
						default:
							allowchangeptname = false;
							break;
					}
					if (allowchangeptname) {
						SurveyPanelController codepanel = getCodePanel();
						if (codepanel != null) {
							codepanel.applyEdits();

							// 检测当前测点名称是否与已存测点名称重名，若重名，提示用户，并生成新的测点名，赋值给当前测点。
							String AtPointName = PointNameGenerator.getInstance().getCurrentName();
							// An empty current name falls back to "1" before the collision check.
							if (AtPointName.isEmpty()) AtPointName = "1";
							//统计当前工程测点（去重）
							String strNewPtName = names.NameUtils.makeUnique(DataManager.getInstance().getPointNames(), AtPointName, false, 1);

							if (!AtPointName.equals(strNewPtName)) {
								// 更新当前测点名称，并赋值给codepanel
								synchronized (codepanel) {
									PointNameGenerator.getInstance().setCurrentName(strNewPtName, false);
								}
								codepanel.refreshPointName();
								// 提示用户测点已重名
								makeTextString(R.string.toast_currpointnamechangedbecauseofnamecollision, false);
							}
						}
					}
				}
			}));
		}
		setOnClickListener(R.id.btn_tsaimtorover, new TsAimToRoverClicker(this));
		if (AppConfig.hasLevel(5))
			setOnClickListener(R.id.btn_tsaimtopt, new TsAimToPointClicker(this));

		StakeSideClicker btn_dialog = new StakeSideClicker(this);
		setOnClickListener(R.id.imageButton_StakeLeft, btn_dialog);
		setOnClickListener(R.id.imageButton_StakeRight, btn_dialog);
		// The peg button is handled by this activity's own click handler.
		setOnClickListenerToThis(new int[]{R.id.imageButton_Peg});

		StartMeasureClickTarget starMeasureClickTarget = getStartMeasureClickTarget();
		// Fails fast here rather than later inside the measure clickers, which all share this
		// target.
		Objects.requireNonNull(starMeasureClickTarget);
		// Store and measure-without-store share the target but use separate clickers. Each handles
		// both click and long click.
		setOnClickListener(R.id.btn_StartMeasure, m_clklst_startmeasure = new StartMeasureClicker(starMeasureClickTarget, StartMeasureClicker.ButtonType.btStore, false));
		setOnLongClickListener(R.id.btn_StartMeasure, m_clklst_startmeasure);

		StartMeasureClicker clicker = new StartMeasureClicker(starMeasureClickTarget, StartMeasureClicker.ButtonType.btMeasureNoStore, false);
		setOnClickListener(R.id.btn_ts_measnostore, clicker);
		setOnLongClickListener(R.id.btn_ts_measnostore, clicker);

		setOnClickListener(R.id.btn_StopMeasure, new StopMeasureClicker(starMeasureClickTarget));

		// 关闭开/闭测量屏
		CloseProcessClicker btprocess = new CloseProcessClicker(starMeasureClickTarget);
		// Stop and close share one clicker instance.
		setOnClickListener(R.id.button_stop, btprocess);

		// 关闭开/闭测量屏
		setOnClickListener(R.id.button_close, btprocess);

		// 准备采集案例按钮
		setOnClickListener(R.id.btn_new_cad, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityNewCAD.launch(MainSurveyActivity.this, true);
			}
		});

		// 全站仪镜头按钮
		setOnClickListener(R.id.btn_ts_camera, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 65000 routes the permission result to CameraPermissionHandler.
				requestPermissionsWithHandler(65000, new String[] {android.Manifest.permission.CAMERA}, new CameraPermissionHandler(MainSurveyActivity.this, true));
			}
		});

		// 测量面积按钮
		setOnClickListener(R.id.btn_measurearea, new MeasureAreaClicker(this));

		// 点选CAD元素按钮
		setOnClickListener(R.id.btn_choose_cadelementbytap, m_clklst_btn_choose_cadelementbytap = new CadElementTapClicker(this));


		// 调试相关
		m_clklst_otherbuttons = new OtherButtonsClicker(this);
		setOnClickListener(new int[]{	R.id.btn_setfakecurrpos_ts,
										R.id.btn_setfakecurrpos_gps,
										R.id.btn_showfakegpsctrlpanel,
										R.id.btn_undoptstakeout,
										R.id.btn_fakeposisstatic_gps,
										R.id.btn_fakeposspeed_less,
										R.id.btn_fakeposspeed_plus,
										R.id.btn_movefakecurrpos_left,
										R.id.btn_movefakecurrpos_right,
										R.id.btn_movefakecurrpos_top,
										R.id.btn_movefakecurrpos_bottom,
										R.id.btn_rotfakecurrdir_left,
										R.id.btn_rotfakecurrdir_right,
										R.id.btn_fakepos_zinc,
										R.id.btn_fakepos_zset,
										R.id.btn_fakepos_zdec,
										R.id.btn_fakepos_heading,
										R.id.btn_fakerec,
										R.id.btn_debug_recalctin,
										R.id.btn_showptnamesopts,
										R.id.btn_layers,
										R.id.btnBkgndColorSwap
		}, m_clklst_otherbuttons);
		// Long click on point-name options is bound only with CubeSP or developer mode.
		if (AppConfig.isCubeSpEnabled() || AppConfig.isDeveloperMode()) {
			setOnLongClickListener(R.id.btn_showptnamesopts, m_clklst_otherbuttons);
		}
		AppConfig.isDeveloperMode();
		setOnSeekBarChangeListener(new int[] { R.id.seekbar_fakepos_heading, R.id.seekbar_fakepos_wire }, m_clklst_otherbuttons);

		AcquisitionClicker childRadiogroupClicker = new AcquisitionClicker(this);
		setOnClickListener(new int[] {
				// 采集
				R.id.btn_acq_point_parent,
				R.id.btn_acq_pline_parent,
				R.id.btn_acq_parcel_parent,
				R.id.btn_acq_square2p_parent,
				R.id.btn_acq_rectable_sideplus3rd_parent,
				R.id.btn_acq_rectable_centerplusmidpoints_parent,
				R.id.btn_acq_arc3p_parent,
				R.id.btn_acq_circle2p_parent,
				R.id.btn_acq_circle3p_parent,
				R.id.btn_acq_tin_parent,
				R.id.btn_acq_triangle_parent,
				// 编辑
				R.id.btn_change_enttype,
				R.id.btn_change_acqmode,
				// 其它
				R.id.btn_surveytools,
				// 停止采集
				R.id.btn_end_entacq,
		}, childRadiogroupClicker);
		// Fast coding is bound only at level 5.
		if (AppConfig.hasLevel(5)) {
			setOnClickListener(R.id.btn_fastcoding, childRadiogroupClicker);// 快捷编码
			setOnLongClickListener(R.id.btn_fastcoding, childRadiogroupClicker);// 快捷编码
		}

		StakeoutModeClicker childRadiogroupClicker2 = new com.bratania.survey.mainsurveyactivityclickers.StakeoutModeClicker(this);
		setOnClickListener(new int[] {
				// 编辑
				R.id.btn_change_stakeoutreference,
				R.id.btn_stkout_mode_navdir,
				R.id.btn_stkout_mode_bigdir,
				R.id.btn_stkout_mode_augreality,
				// 其它
				R.id.btn_stakeouttools,
		}, childRadiogroupClicker2);

		// Road buttons are bound only in developer mode at level 6; otherwise m_clklst_roads stays
		// null.
		if (AppConfig.isDeveloperMode()) {
			if (AppConfig.hasLevel(6)) {
				m_clklst_roads = new com.bratania.survey.mainsurveyactivityclickers.RoadsClicker(this);
				setOnClickListener(new int[]{
						R.id.btn_roadsection,
						R.id.btn_roadstkmodeswitch,
						R.id.btn_roads_mirrorcs,
						R.id.btn_roadeditsectionpoint
				}, m_clklst_roads);
			}

		}

		// 电子罗盘
		CompassClicker btidcompass = new CompassClicker(this);
		setOnClickListener(R.id.simplecompass, btidcompass);
		// btn_fakerec is hidden even though a listener is bound above.
		setVisibility(R.id.btn_fakerec, View.GONE);

		// 墙面放样业务
		boolean isCubeSPMode = false;
		if (usecubesp) {
			CubeSpSettings
					cubeSpSettings = com.bratania.project.cubesp.CubeSpProject.getSettings();
			if (this.mSurveyModeId.isCubeSp()) {
				isCubeSPMode = true;
				//配置的是隐藏，则把按钮的显示关闭掉
				if (!cubeSpSettings.getString("showrecbtninstkscrn").equals("yes"))
					setVisibility(R.id.btn_StartMeasure, View.GONE);
				m_clklst_cubesp_dispmode = new CubeSpDispModeClicker(this);
				setOnClickListener(new int[]{
						R.id.btn_cubesp_dir,
						R.id.tv_cubesp_dir,
						R.id.btn_cubesp_ptsetswitch,
						R.id.tv_cubesp_ptsetswitch}, m_clklst_cubesp_dispmode);
				m_clklst_cubesp_otherbtns = new CubeSpOtherButtonsClicker(this);
				setOnClickListener(new int[]{
						R.id.btn_spservicemenu,
						R.id.btn_CubeSP_CalibrateWireEncoder}, m_clklst_cubesp_otherbtns);
			}
		}
		// The service menu is visible only in a CubeSP work mode; it is hidden otherwise, even
		// when CubeSP is enabled.
		setVisibility(R.id.btn_spservicemenu, isCubeSPMode ? View.VISIBLE : View.GONE);


	} // bindClickListeners()

	@Override
	public MapTool.Result onPointsQueried(ArrayList result) {
		MapTool.Result r = MapTool.Result.ContinueWithTool;

		ActOnPtListActivity.setPointList(result);

		// 检查查询结果
		int n = result != null ? result.size() : 0;
		if (n > 0) {
			WorkMode wm = SurveyController.getInstance().getCurrentWorkMode();
			boolean issurvey = wm == WorkMode.WORK_MODE_SURVEY;
			boolean isroadstakeout = wm == WorkMode.WORK_MODE_STAKEOUT_NEWROADS;
			boolean isroadactive = isroadstakeout && RoadStakeoutManager.getInstance().isActive();

			Intent intent = new Intent(this, ActOnPtListActivity.class);
			intent.putExtra("clearlistonreturn", true);
			// Point, peg-point and new-roads stakeout offer target change and reference actions.
			// Other modes offer launching a stakeout.
			if (wm == WorkMode.WORK_MODE_STAKEOUT_POINT || wm == WorkMode.WORK_MODE_STAKEOUT_PEG_POINT || isroadstakeout) {
				intent.putExtra("act_stakeout_ptchange", true);
				intent.putExtra("act_useasstakerefpt1", true);
				intent.putExtra("act_useasstakerefpt2", true);
			} else
				intent.putExtra("act_stakeout_launch", true);
			// 允许删除点，道路放样处于激活状态时除外
			if (!isroadactive)
				intent.putExtra("act_delete", true);
			// Adding or removing vertices on the open entity is offered only in survey mode.
			if (issurvey) {
				intent.putExtra("act_addvtxtoopenentity", true);
				intent.putExtra("act_delvtxfromopenentity", true);
			}

			// Request code 10002 routes the result to PointListActionResultHandler.
			startActivityForResultWithHandler(intent, 10002, new PointListActionResultHandler(this));
			r = MapTool.Result.DisableTool;
		} else
			makeTextString(R.string.searchresult_nopoints, false);

		return r;
	}

	/***
	 * 切换点放样/放样数据的显示模式，并刷新画布。
	 * @param p	显示模式
	 */
	public final void setPointStakeoutDisplayMode(PointStakeoutDisplayMode p) {
		DeviceType devType = App.getInstance().getDeviceType();

		mPointStakeoutDisplayMode = p;
		applySurveyDeviceSelection(false);

		switch (devType) {
			case GPS: {
				setSurveyWorkModeQuick(mSurveyModeId, false, false);
				break;
			}
			case TPS: {
				setSurveyMode(mSurveyModeId,false, false);
				break;
			}
		}

		updateAugmentedTargets();

		if (mDrawPanelView != null) mDrawPanelView.invalidate();
	}

	/***
	 * 强制绘制一次放样数据。
	 */
	public final void refreshStakeoutView() {
		DeviceType devType = App.getInstance().getDeviceType();

		applySurveyDeviceSelection(false);

		switch (devType) {
			case GPS: {
				setSurveyWorkModeQuick(mSurveyModeId, false, false);
				break;
			}
			case TPS: {
				setSurveyMode(mSurveyModeId, false, false);
				break;
			}
		}

		updateAugmentedTargets();

		if (mDrawPanelView != null) mDrawPanelView.invalidate();

	}

}
